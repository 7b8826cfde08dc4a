/*
 * Error side of the favorites app-list load: it drops the throwable and touches no view.
 */
package app.quickpanel;

public class LoadErrorConsumer implements g.b.h.b_2<Throwable> {
    public LoadErrorConsumer(FavoritesPanel favoritesPanel) {

    }

    @Override
    public void a(Throwable error) throws Exception {
        // load errors are ignored
    }
}
