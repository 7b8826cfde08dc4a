/*
 * Wraps an android.widget.EdgeEffect behind an Object field and routes every operation through one
 * shared static implementation. The static initializer always installs EdgeEffectDefaultImpl,
 * whose methods cast the stored object back to EdgeEffect, so each instance's edgeEffect must be
 * one created by that implementation.
 */
package app.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.os.Build;
import android.widget.EdgeEffect;

public final class EdgeEffectCompat {

    public static final EdgeEffectProvider impl;
    /**
     * Held as Object; only the impl methods cast it back to EdgeEffect.
     */
    public Object edgeEffect;

    public interface EdgeEffectProvider {
    }


    public static class EdgeEffectDefaultImpl extends EdgeEffectImpl {
    }

    static {
        final int version = Build.VERSION.SDK_INT;
        impl = new EdgeEffectDefaultImpl();
    }

    public EdgeEffectCompat(Context context) {
        edgeEffect = ((EdgeEffectImpl) impl).createEdgeEffect(context);
    }

    public boolean isFinished() {
        return ((EdgeEffectImpl) impl).isFinished(edgeEffect);
    }

    public boolean release() {
        // Releases the effect, then returns true only if it is already finished.
        return ((EdgeEffectImpl) impl).onRelease(edgeEffect);
    }


    public static class EdgeEffectImpl implements EdgeEffectProvider {

        public Object createEdgeEffect(final Context context) {
            return new EdgeEffect(context);
        }

        public void finish(final Object o) {
            ((EdgeEffect) o).finish();
        }

        public void setSize(final Object o, final int n, final int n2) {
            ((EdgeEffect) o).setSize(n, n2);
        }

        /**
         * Always returns true, whatever onPull did.
         */
        public boolean onPull(final Object o, final float n) {
            ((EdgeEffect) o).onPull(n);
            return true;
        }

        public boolean drawEdge(final Object o, final Canvas canvas) {
            return ((EdgeEffect) o).draw(canvas);
        }

        public boolean isFinished(final Object o) {
            return ((EdgeEffect) o).isFinished();
        }

        public boolean onRelease(final Object o) {
            final EdgeEffect edgeEffect2 = (EdgeEffect) o;
            edgeEffect2.onRelease();
            return edgeEffect2.isFinished();
        }
    }
}
