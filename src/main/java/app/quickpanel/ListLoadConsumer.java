/*
 * Takes the result of AppLabelLoader and installs it on the FavoritesPanel: stores the label map
 * and app list on the host, attaches a new FavAdapter, then reveals the list no sooner than 500
 * ms after startTime.
 */
package app.quickpanel;

import android.content.pm.ResolveInfo;
import android.view.View;

import java.util.List;

import io.reactivex.functions.Consumer;
import java.util.Map;

public class ListLoadConsumer implements Consumer<Object[]> {
    public final FavoritesPanel host;
    public final long startTime;

    public ListLoadConsumer(FavoritesPanel host, long startTime) {

        this.host = host;
        this.startTime = startTime;
    }

    @Override
    public void accept(Object[] array) throws Exception {
        // Index 0 is the label map and index 1 the list, matching the array AppLabelLoader
        // returns.
        host.labelMap=(Map<ResolveInfo,String>)array[0];
        host.resolveList=(List<ResolveInfo>)array[1];
        host.adapter=host.new FavAdapter();
        host.recyclerView.setAdapter(host.adapter);
        final long now=System.currentTimeMillis();
        long duration=now-startTime;
        // Example: finished 200 ms after startTime → ShowAppsRunnable is posted for 300 ms later;
        // finished at 700 ms → the content shows, the loading view hides and the hidden view is
        // displayed at once.
        if (duration<500) {
            host.viewAnimator.postDelayed(new ShowAppsRunnable(this), 500-duration);
        }else{
            host.contentView.setVisibility(View.VISIBLE);
            host.loadingView.setVisibility(View.GONE);
            host.viewAnimator.setDisplayedChild(host.viewAnimator.indexOfChild(host.hiddenPanel));
        }
    }
}
