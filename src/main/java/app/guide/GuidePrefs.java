/*
 * Guide flags: the later flag is written through Settings2, and the never flag is read through
 * Prefs with a default of false.
 */
package app.guide;

import app.prefs.Prefs;
import app.prefs.Settings2;

import java.util.concurrent.TimeUnit;

public class GuidePrefs {
    public static final long laterDelayMillis = TimeUnit.DAYS.toMillis(2);

    public static void setGuideLater(boolean z){
        Settings2.setBoolean("alive_guide_later",z);
    }
    public static boolean isGuideNever(){
        return Prefs.getBoolean("alive_guide_never",false);
    }
}
