/*
 * Switches a FavoritesPanel from its spinner to the loaded app list and shows the picker child,
 * using the panel that its ListLoadConsumer holds.
 */
package app.quickpanel;

import android.view.View;

public class ShowAppsRunnable implements Runnable{
    public final ListLoadConsumer consumer;
    public ShowAppsRunnable(ListLoadConsumer consumer){
        this.consumer=consumer;
    }
    @Override
    public void run() {
        consumer.host.contentView.setVisibility(View.VISIBLE);
        consumer.host.loadingView.setVisibility(View.GONE);
        consumer.host.viewAnimator.setDisplayedChild(consumer.host.viewAnimator.indexOfChild(consumer.host.hiddenPanel));
    }
}
