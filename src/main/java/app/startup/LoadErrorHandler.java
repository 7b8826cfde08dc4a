/*
 * Error handler of the label chain. It does the same as the success path, so loadFinished is set
 * and an AppListUpdatedEvent goes out whether labels loaded or not.
 */
package app.startup;

public class LoadErrorHandler implements g.b.h.b_2<Throwable> {
    public final AppListLoader owner;

    public LoadErrorHandler(AppListLoader loader) {
        this.owner = loader;
    }

    @Override
    public void a(Throwable t) throws Exception {
        owner.loadFinished = true;
        j.a.a.c_2.b().a(new AppListUpdatedEvent());
    }
}
