/*
 * Deferred step that shows the loaded entries. It uses the activity, list and empty view held by
 * the DotStyleListConsumer that posted it.
 */
package app.settings.listeners;

import com.beyondsw.touchmaster.ui.DotStyleSettingActivity;

public class DotStyleApplyRunnable implements Runnable {

    private final DotStyleListConsumer params;

    public DotStyleApplyRunnable(DotStyleListConsumer params) {
        this.params = params;
    }

    @Override
    public void run() {
        DotStyleSettingActivity.showEntries(params.activity, params.list, params.emptyView);
    }
}
