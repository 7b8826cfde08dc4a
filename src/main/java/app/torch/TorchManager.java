/*
 * Single shared front for the torch: it uses the CameraManager-based controller on Android M (API
 * 23) and later, the Camera-based one before, and keeps enabled in step with the last successful
 * switch.
 */
package app.torch;

import android.os.Build;

import app.event.TorchStateEvent;

public class TorchManager {
    public TorchController controller;
    public  boolean enabled;
    private TorchManager(){
        controller = Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ? new ModernTorchController() : new LegacyTorchController();
    }

    public static class InstanceHolder{
        public static final TorchManager instance=new TorchManager();
    }
    public boolean disable(){
        boolean ret=false;
        try{
            // enabled changes and a TorchStateEvent is created only when the controller returns
            // true; any throw yields false and leaves the state unchanged.
            if(controller.turnOff()){
                enabled=false;
                org.greenrobot.eventbus.EventBus.getDefault().post(new TorchStateEvent(false));
                ret=true;
            }

        }catch (Throwable t) {

        }
        return ret;
    }
    public boolean enable(){
        boolean ret=false;
        try{
            if(controller.turnOn()){
                enabled=true;
                org.greenrobot.eventbus.EventBus.getDefault().post(new TorchStateEvent(true));
                ret=true;
            }

        }catch (Throwable t) {

        }
        return ret;
    }


}
