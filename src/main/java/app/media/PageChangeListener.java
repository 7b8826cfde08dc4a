/*
 * Jumps the active media session to the queue item that matches the bottom pager's page. When
 * state 0 is reported on a page other than the one the activity has recorded, the record is
 * updated first. The page position is then mapped to a queue index through the activity's
 * PageIndexMap and the item is looked up. Finally, the MediaController is asked to skip to that
 * item, and a slide event is logged.
 */
package app.media;

import android.media.session.MediaController;
import android.media.session.MediaSession;

import app.analytics.FirebaseTracker;

import com.beyondsw.touchmaster.music.PlayListActivity;

import java.util.List;

public class PageChangeListener extends androidx.viewpager.widget.ViewPager.SimpleOnPageChangeListener {
    public final PlayListActivity activity;

    public PageChangeListener(PlayListActivity playListActivity) {
        this.activity = playListActivity;
    }

    @Override
    public void onPageScrollStateChanged(int i) {
        StringBuilder sb = new StringBuilder();
        sb.append("onPageScrollStateChanged,state=");
        sb.append(i);
        sb.toString();
        if (i == 0) {
            int currentItem = this.activity.mBottomPager.getCurrentItem();
            // Comparing with currentPage means each page change leads to at most one skip; the
            // record is updated even if no queue item is found later.
            if (currentItem != this.activity.currentPage) {
                this.activity.currentPage = currentItem;
                int i2 = -1;
                if (this.activity.listAdapter != null) {
                    // Map the page position to its queue index
                    PlayListActivity.PageIndexMap indexMap = this.activity.pageIndexMap;
                    List queueIndexes = indexMap.queueIndexes;
                    // A missing map or a position past its end leaves -1, which falls back to the
                    // raw position: page 2 with queueIndexes [5, 7, 9] skips to index 9, but with
                    // only two entries it uses 2.
                    if (!(queueIndexes == null || queueIndexes.size() <= currentItem)) {
                        i2 = ((Integer) indexMap.queueIndexes.get(currentItem)).intValue();
                    }
                    if (i2 == -1) {
                        i2 = currentItem;
                    }
                } else {
                    i2 = currentItem;
                }
                MediaSession.QueueItem item = PlayListActivity.getQueueItem(this.activity, i2);
                // Without a queue item or a controller, nothing is skipped or logged.
                if (item != null) {
                    MediaController mediaController = this.activity.getMediaController();
                    if (mediaController != null) {
                        mediaController.getTransportControls().skipToQueueItem(item.getQueueId());
                        FirebaseTracker.logEvent("musicBottomBarSlide", null);
                    }
                }
            }
        }
    }
}
