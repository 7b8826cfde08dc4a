/*
 * Switches the torch through the older Camera API and keeps one opened Camera between calls.
 */
package app.torch;

import android.graphics.SurfaceTexture;
import android.hardware.Camera;

public class LegacyTorchController implements TorchController {
    public Camera camera;
    @Override
    public boolean turnOn() {
        boolean ret=false;
        if (camera == null) {
            try{
                // If open throws, camera stays null and turnOn returns false.
                camera = Camera.open();
            } catch(Throwable t){

            }

        }
        if (camera != null) {
            Camera.Parameters parameters = camera.getParameters();
            parameters.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
            try{

                // Gives startPreview a texture to draw into, so no visible view is needed.
                camera.setPreviewTexture(new SurfaceTexture(0));
                camera.setParameters(parameters);
                camera.startPreview();
                ret=true;
            }catch (Throwable e){
            }
        }
        return ret;
    }

    @Override
    public boolean turnOff() {
        boolean ret=false;
        if(camera!=null){
            try{
                camera.stopPreview();
                camera.release();
                // Cleared so the next turnOn opens a new Camera rather than reusing a released
                // one.
                camera = null;
            }catch (Throwable e){

            }
            ret=true;
        }
        return ret;
    }
}
