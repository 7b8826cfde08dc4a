/*
 * Receives the share target picked in a ResultWindow's share pager and shares that window's file
 * to it as video, then closes the window and logs the click.
 */
package app.screenrecord;

import android.content.pm.ResolveInfo;

import app.analytics.FirebaseTracker;
import app.share.ShareUtils;
import app.share.SharePagerAdapter;

import java.io.File;

public class ShareItemListener implements SharePagerAdapter.ItemClickListener{

    public final ResultWindow owner;
    public ShareItemListener(ResultWindow owner){
        this.owner=owner;
    }
    @Override
    public void shareTo(ResolveInfo info) {
        ShareUtils.shareFile(owner.context, info, new File(owner.filePath), "video/*");
        owner.dismiss();
        FirebaseTracker.logEvent("sr_result_clickShareItem",null);
    }
}
