/*
 * Finishes the asynchronous custom-background load: it takes the root layout's new background and
 * applies the menu's configured alpha, as the built-in path does.
 */
package app.quickpanel;

import app.glide.target.LoadCallback;

public class BackgroundChangeListener implements LoadCallback{
    public final FloatMenu menu;

    public BackgroundChangeListener(FloatMenu menu) {
        this.menu = menu;
    }

    @Override public void onComplete() {
        menu.background = menu.rootLayout.getBackground();
        menu.background.setAlpha(menu.backgroundAlpha);
    }
}
