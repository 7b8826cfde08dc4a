/*
 * Success handler of the label chain. It ignores the returned string, sets the owner's
 * loadFinished and passes a new AppListUpdatedEvent to j.a.a.c_2.b().a.
 */
package app.startup;

public class LoadSuccessHandler implements g.b.h.b_2<String> {
    public final AppListLoader owner;

    public LoadSuccessHandler(AppListLoader loader) {
        this.owner = loader;
    }

    @Override
    public void a(String t) throws Exception {
        owner.loadFinished = true;
        j.a.a.c_2.b().a(new AppListUpdatedEvent());
    }
}
