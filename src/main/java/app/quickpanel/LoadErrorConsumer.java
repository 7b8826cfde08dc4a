/*
 * Error side of the favorites app-list load: it drops the throwable and touches no view.
 */
package app.quickpanel;

import io.reactivex.functions.Consumer;

public class LoadErrorConsumer implements Consumer<Throwable> {
    public LoadErrorConsumer(FavoritesPanel favoritesPanel) {

    }

    @Override
    public void accept(Throwable error) throws Exception {
        // load errors are ignored
    }
}
