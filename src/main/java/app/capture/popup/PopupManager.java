/*
 * Process-wide holder of the current capture popup and the application context. Holder creates the
 * single instance on first access, and the private constructor prevents other instances.
 */
package app.capture.popup;

import android.app.Application;
import android.content.Context;

import com.beyondsw.touchmaster.app.TouchApp;

public class PopupManager {
    public CapturePopup popup;

    public Context appContext;

    private PopupManager() {
        appContext = ((Application) TouchApp.application).getApplicationContext();
    }

    public static class Holder {
        public static final PopupManager instance = new PopupManager();
    }
}
