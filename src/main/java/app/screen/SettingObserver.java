/*
 * Observes one named Settings entry, choosing the Secure or System table by the secure flag. It
 * registers itself with the ContentResolver, so ContentObserver change callbacks arrive on the
 * supplied Handler. Construct it, then call register.
 */
package app.screen;

import android.content.ContentResolver;
import android.content.Context;
import android.database.ContentObserver;
import android.net.Uri;
import android.os.Handler;
import android.provider.Settings;

/**
 * settings value changes
 */
@SuppressWarnings({"UnusedParameters", "UnusedAssignment", "JavadocBlankLines", "unused"})
public class SettingObserver extends ContentObserver {

    public String settingName;
    public ContentResolver contentResolver;
    public boolean secure;

    // Leaves secure false, so register uses Settings.System.
    public SettingObserver(final Context context, final String settingName, final Handler handler) {
        super(handler);
        this.settingName = settingName;
        this.contentResolver = context.getContentResolver();
    }

    public SettingObserver(final Context context, final String settingName, final Handler handler, final boolean secure) {
        super(handler);

        this.secure = secure;
        this.settingName = settingName;
        this.contentResolver = context.getContentResolver();
    }

    /**
     * register
     */
    public void register() {
        Uri uri = null;
        if (secure) {
            uri = Settings.Secure.getUriFor(settingName);
        } else {
            uri = Settings.System.getUriFor(settingName);
        }
        // notifyForDescendants is false, so only the exact setting URI triggers callbacks.
        this.contentResolver.registerContentObserver(uri, false, this);
    }

}
