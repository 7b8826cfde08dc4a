/*
 * Reads the ro.miui.ui.version.name system property once at class load by running getprop and
 * taking the first line of output, then derives isMiui and isMiuiV6 from that text.
 */
package e.b.c.rom;

import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

public class MiuiVersion {

    /**
     * 是否MIUI rom
     */
    public static final boolean isMiui;

    private static final String KEY_VERSION_MIUI = "ro.miui.ui.version.name";
    private static final String V6 = "V6";
    private static final String V7 = "V7";
    private static final String V5 = "V5";

    public static final String miuiVersionName;
    /**
     * 是否miui v6版本
     */
    public static final boolean isMiuiV6;
    static {
        String line = "";
        BufferedReader input = null;
        try {
            Process p = Runtime.getRuntime().exec("getprop " + KEY_VERSION_MIUI);
            input = new BufferedReader(new InputStreamReader(p.getInputStream()), 1024);
            // readLine gives null when the process prints nothing, so miuiVersionName can be null
            // as well as empty; TextUtils.isEmpty and V6.equals both accept null.
            line = input.readLine();
            input.close();
        } catch (IOException ex) {
            // A command that fails to run is treated like an absent property.
            line = "";
        } finally {
            if (input != null) {
                try {
                    input.close();
                } catch (IOException e) {
                }
            }
        }
        miuiVersionName = line;
        isMiui = !TextUtils.isEmpty(miuiVersionName);
        isMiuiV6 = V6.equals(miuiVersionName);
        boolean isMiuiV5= V5.equals(miuiVersionName);
        boolean isMiuiV7= V7.equals(miuiVersionName);
    }
}
