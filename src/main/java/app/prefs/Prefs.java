/*
 * Holds the private "config" SharedPreferences that all settings helpers share, opened lazily. The
 * static block opens it early when an application context already exists; otherwise
 * ensureInitialized opens it on first use. Every reader must therefore call ensureInitialized
 * before touching prefs.
 */
package app.prefs;

import android.content.Context;
import android.content.SharedPreferences;

import com.beyondsw.touchmaster.app.TouchApp;

public class Prefs {

    public static int getInt(String keyName, int defValue) {
        Prefs.ensureInitialized();
        return prefs.getInt(keyName, defValue);
    }
    public static long getLong(String keyName, long defValue) {
        Prefs.ensureInitialized();
        return prefs.getLong(keyName, defValue);
    }
    public static void ensureInitialized() {
        // The class lock keeps the null check and the assignment together, so two threads cannot
        // both see null.
        synchronized (Prefs.class) {
            if (prefs == null) {
                prefs = TouchApp.getAppContext().getSharedPreferences("config", Context.MODE_PRIVATE);
            }
        }
    }
    public static boolean getBoolean(String keyName, boolean defValue) {
        Prefs.ensureInitialized();
        return prefs.getBoolean(keyName, defValue);
    }


    static {
        Context context = TouchApp.getAppContext();
        if (context != null) {
            prefs = context.getSharedPreferences("config", 0);
        }
    }
    /**
     * The field has no initializer, so the value set by the static block above is kept.
     */
    public static SharedPreferences prefs;
}
