/*
 * Switches the torch with CameraManager.setTorchMode on camera id "0", which is available from API
 * 23.
 */
package app.torch;

import android.annotation.TargetApi;
import android.content.Context;
import android.hardware.camera2.CameraManager;

import com.beyondsw.touchmaster.app.TouchApp;

@TargetApi(23)
public class ModernTorchController implements TorchController {
    public CameraManager cameraManager;
    public ModernTorchController(){
        cameraManager = (CameraManager) TouchApp.c().getSystemService(Context.CAMERA_SERVICE);
    }
    @Override
    public boolean turnOn() {
        // Starts as success and flips to false only when setTorchMode throws.
        boolean ret=true;
        try{
            cameraManager.setTorchMode("0", true);
        }catch (Throwable t){
            ret=false;
        }
        return ret;
    }

    @Override
    public boolean turnOff() {
        // Becomes true only once setTorchMode returns, so both methods signal success the same
        // way.
        boolean ret=false;
        try {
            cameraManager.setTorchMode("0", false);
            ret=true;
        } catch (Throwable t1) {
        }
        return ret;
    }
}
