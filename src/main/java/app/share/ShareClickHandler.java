/*
 * Receives a grid tap and closes the SharePanel's dialog first. It then sends the panel's current
 * file and MIME type to the tapped activity through ShareUtils.shareFile, which also records the
 * usage.
 */
package app.share;

import android.content.Context;
import android.content.pm.ResolveInfo;

public class ShareClickHandler implements SharePagerAdapter.ItemClickListener {

    public final SharePanel dialog;
    public final Context context;

    public ShareClickHandler(SharePanel dialog, Context context) {
        this.dialog = dialog;
        this.context = context;
    }

    @Override
    public void shareTo(ResolveInfo resolveInfo) {
        dialog.dialog.dismiss();
        ShareUtils.shareFile(context, resolveInfo, dialog.file, dialog.mimeType);
    }
}
