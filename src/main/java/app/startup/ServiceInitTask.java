/*
 * Runs two startup steps in order with the application context. It first calls refreshIfPermitted
 * on the shared GestureController, then calls start on TouchDotController's instance.
 */
package app.startup;

import android.app.Application;
import android.content.Context;

import com.beyondsw.touchmaster.app.TouchApp;

import gesture.overlay.GestureController;
import app.navbar.TouchDotController;

public class ServiceInitTask implements Runnable {

    public final TouchApp app;

    public ServiceInitTask(TouchApp app) {
        this.app = app;
    }

    @Override
    public void run() {
        Context appContext = ((Application) app).getApplicationContext();
        // 刷新手势控制器
        GestureController.InstanceHolder.INSTANCE.refreshIfPermitted(appContext);

        // 初始化 TouchDot 控制器
        TouchDotController.getInstance().start();

    }
}
