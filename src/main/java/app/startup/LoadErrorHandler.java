/*
 * Error handler of the label chain. It does the same as the success path, so loadFinished is set
 * and an AppListUpdatedEvent goes out whether labels loaded or not.
 */
package app.startup;

import org.greenrobot.eventbus.EventBus;
import io.reactivex.functions.Consumer;

public class LoadErrorHandler implements Consumer<Throwable> {
    public final AppListLoader owner;

    public LoadErrorHandler(AppListLoader loader) {
        this.owner = loader;
    }

    @Override
    public void accept(Throwable t) throws Exception {
        owner.loadFinished = true;
        EventBus.getDefault().post(new AppListUpdatedEvent());
    }
}
