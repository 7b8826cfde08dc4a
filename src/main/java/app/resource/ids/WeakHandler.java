/*
 * Delivers messages to a callback that is held only through a weak reference, so the handler does
 * not keep the callback reachable. Once the callback is collected, messages still arrive but are
 * dropped silently.
 */
package app.resource.ids;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.lang.ref.WeakReference;

public class WeakHandler<T extends Handler.Callback> extends Handler {
    public WeakReference<T> callbackRef;

    public WeakHandler(T callback) {
        // Defaults to the main thread's looper.
        super(Looper.getMainLooper());
        this.callbackRef = new WeakReference<>(callback);
    }

    public WeakHandler(T callback, Looper looper) {
        super(looper);
        this.callbackRef = new WeakReference<>(callback);
    }

    @Override
    public void handleMessage(Message msg) {
        Callback callback = this.callbackRef.get();
        if (callback != null) {
            callback.handleMessage(msg);
        }
    }
}
