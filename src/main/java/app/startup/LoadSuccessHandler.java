/*
 * Success handler of the label chain. It ignores the returned string, sets the owner's
 * loadFinished and posts a new AppListUpdatedEvent on the EventBus.
 */
package app.startup;

import org.greenrobot.eventbus.EventBus;
import io.reactivex.functions.Consumer;

public class LoadSuccessHandler implements Consumer<String> {
    public final AppListLoader owner;

    public LoadSuccessHandler(AppListLoader loader) {
        this.owner = loader;
    }

    @Override
    public void accept(String t) throws Exception {
        owner.loadFinished = true;
        EventBus.getDefault().post(new AppListUpdatedEvent());
    }
}
