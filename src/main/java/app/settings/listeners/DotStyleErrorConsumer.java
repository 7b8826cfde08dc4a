/*
 * Accepts a Throwable through a(...) and does nothing with it, so a failed load leaves
 * activity.entries as it was.
 */
package app.settings.listeners;

import com.beyondsw.touchmaster.ui.DotStyleSettingActivity;

public class DotStyleErrorConsumer implements io.reactivex.functions.Consumer<Throwable> {
    public DotStyleErrorConsumer(DotStyleSettingActivity activity) {
    }

    // Errors while loading the entries are ignored.
    @Override
    public void accept(Throwable throwable) throws Exception {
    }
}
