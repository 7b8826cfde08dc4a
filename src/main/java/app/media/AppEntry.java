/*
 * Pairs a package name with the ResolveInfo resolved for it, as a plain mutable holder.
 */
package app.media;

import android.content.pm.ResolveInfo;

public class AppEntry {
    public String packageName;
    public ResolveInfo resolveInfo;

    public AppEntry(String str, ResolveInfo resolveInfo2) {
        this.packageName = str;
        this.resolveInfo = resolveInfo2;
    }
}
