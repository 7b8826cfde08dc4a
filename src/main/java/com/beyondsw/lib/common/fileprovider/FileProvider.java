/*
 * The app's file provider: the androidx FileProvider under the app's authority, with its path
 * strategy reachable so that a File can be turned into a content Uri.
 */
package com.beyondsw.lib.common.fileprovider;

import android.content.Context;
import android.net.Uri;

import java.io.File;

public class FileProvider extends androidx.core.content.FileProvider {
    public static final String AUTHORITY = "com.beyondsw.touchmaster.fileprovider";

    public static PathStrategy getPathStrategy(Context context, String authority) {
        return new PathStrategy(context, authority);
    }

    public static class PathStrategy {
        public final Context context;
        public final String authority;

        public PathStrategy(Context context, String authority) {
            this.context = context;
            this.authority = authority;
        }

        public Uri getUriForFile(File file) {
            return androidx.core.content.FileProvider.getUriForFile(context, authority, file);
        }
    }
}
