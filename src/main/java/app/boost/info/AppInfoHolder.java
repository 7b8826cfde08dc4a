/*
 * Pairs an installed application's ApplicationInfo with a checked flag for selection.
 */
package app.boost.info;

import android.content.pm.ApplicationInfo;

public class AppInfoHolder {
    public ApplicationInfo appInfo;
    public boolean checked;
}
