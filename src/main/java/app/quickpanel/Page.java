/*
 * Abstract base for panel pages: it holds the Context, has subclasses supply the view, and
 * provides lifecycle callbacks that track two flags. onWindowShow and onWindowHide set and clear
 * windowShown, and onPageShow and onPageHide set and clear shown. onWindowAdd and onWindowRemove
 * change no state. Subclasses that override these without calling super leave the flags unchanged.
 * QuickPanel calls onPageHide when it pushes a page and onPageShow when it removes it; these hand
 * on to the names some pages use instead (onAttach/onDetach, onStart/onStop, register/unregister),
 * and onWindowAdd and onWindowHide hand on to onPause and onDestroy.
 */
package app.quickpanel;

import android.content.Context;
import android.view.View;

public abstract class Page {

    public Context context;
    /**
     * 窗口是否在显示
     */
    public boolean windowShown;
    /**
     * 页面是否在显示
     */
    public boolean shown;

    public Page(Context context) {
        this.context = context;
    }

    /**
     * Pages that build their view under the name getContentView are reached through getView.
     */
    public View getView() {
        return getContentView();
    }

    public View getContentView() {
        return null;
    }

    /**
     * The pages name the push and removal hooks in several ways (onAttach/onDetach,
     * onStart/onStop, register/unregister) and the window hooks as onPause and onDestroy; the
     * hooks QuickPanel calls hand on to them.
     */
    public void onAttach() {
    }

    public void onDetach() {
    }

    public void onStart() {
    }

    public void onStop() {
    }

    public void register() {
    }

    public void unregister() {
    }

    public void onPause() {
    }

    public void onDestroy() {
    }

    public void onWindowAdd() {
        String message = this.getClass().getSimpleName() + " onWindowAdd";
        onPause();
    }

    public void onWindowShow() {
        String message = this.getClass().getSimpleName() + " onWindowShow";

        windowShown = true;
    }

    public void onWindowHide() {
        String message = this.getClass().getSimpleName() + " onWindowHide";
        windowShown = false;
        onDestroy();
    }

    public void onWindowRemove() {
        String message = this.getClass().getSimpleName() + " onWindowRemove";
    }

    public void onPageHide() {
        String message = this.getClass().getSimpleName() + " onPageHide";
        shown = false;
        onAttach();
        onStart();
        register();
    }

    public void onPageShow() {
        String message = this.getClass().getSimpleName() + " onPageShow";
        shown = true;
        onDetach();
        onStop();
        unregister();
    }
}
