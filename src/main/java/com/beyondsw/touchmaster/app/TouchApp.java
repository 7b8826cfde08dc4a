/*
 * The Application. Its constructor publishes the statics that other classes read while they
 * load; onCreate starts the parts of the app.
 */
package com.beyondsw.touchmaster.app;

import android.content.Context;

import com.beyondsw.touchmaster.service.TouchService;

import app.doodle.pen.DoodlePenHolder;
import app.prefs.Settings2;

public class TouchApp extends DoodlePenHolder {
    public static TouchApp instance;
    public static Context application;
    public static Context context;

    public TouchApp() {
        instance = this;
        application = this;
        context = this;
    }

    public static Context getAppContext() {
        return appContext;
    }

    public static Context c() {
        return appContext;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        if (Settings2.isAppSwitch()) {
            TouchService.start(this);
        }
    }
}
