/*
 * Draws the visual feedback for a left or right edge swipe: a full-height overlay column holding a
 * TrailView. As the user drags, the view shows a bulge that grows out from the screen edge. onDrag
 * adds horizontal movement to a clamped progress value and rebuilds the three trail points around
 * anchorY. release animates the bulge back to the edge and passes the pull ratio to
 * AppHelper.reportGesture. setAnchorY must be called at the start of each gesture, because it sets
 * the vertical centre and resets progress.
 */
package gesture.overlay;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.PixelFormat;
import android.graphics.PointF;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.media.session.MediaSessionCompat;
import android.view.Gravity;
import android.view.WindowManager;

import app.anim.ExpInterpolator;
import app.prefs.AppHelper;
import floatwindow.WindowTypes;

public class EdgeIndicator {
    public Context context;
    public TrailView trail;
    public WindowManager windowManager;
    public WindowManager.LayoutParams params;
    public Handler handler;
    /**
     * How far the bulge sticks out, in pixels; onDrag keeps it within 0 to maxDistance.
     */
    public float progress;
    public float maxDistance;
    public float baseHeight;
    public float maxHeight;
    public int anchorY;
    public int edge;
    public int width;
    public ValueAnimator animator;
    /**
     * These three PointF objects are reused for every update and shared with the TrailView, which
     * keeps references to them.
     */
    public final PointF pointStart = new PointF();
    public final PointF pointEnd = new PointF();
    public final PointF pointControl = new PointF();

    /**
     * edge 1 is the left edge. Any other value is treated as the right edge, for gravity and for
     * the direction of the drag.
     */
    public EdgeIndicator(Context context, int edge, int width) {
        this.windowManager = (WindowManager)context.getSystemService(Context.WINDOW_SERVICE);
        this.context = context;
        this.width = width;
        this.edge = edge;
        this.handler = new Handler(Looper.getMainLooper());
        this.params = new WindowManager.LayoutParams();
        WindowManager.LayoutParams layoutParams = this.params;
        layoutParams.format = PixelFormat.RGBA_8888;
        layoutParams.type = WindowTypes.getType();
        layoutParams = this.params;
        layoutParams.flags |= 16777496;
        layoutParams = this.params;
        int gravity;
        if (this.edge == 1) {
            gravity = Gravity.LEFT | Gravity.CENTER_VERTICAL;
        } else {
            gravity = Gravity.RIGHT | Gravity.CENTER_VERTICAL;
        }

        layoutParams.gravity = gravity;
        // All sizes come from width. For example, width 180 gives maxDistance 180, baseHeight 243
        // and maxHeight 486.
        this.maxDistance = (float)this.width;
        this.baseHeight = (float)this.width * 1.35F;
        this.maxHeight = this.baseHeight * 2.0F;
        layoutParams = this.params;
        layoutParams.width = this.width;
        // A height of -1 is MATCH_PARENT, so the column covers the whole screen height and anchorY
        // can be used directly as a screen y.
        layoutParams.height = -1;
        this.trail = new TrailView(this.context);
        this.trail.setOnKeyListener(new IndicatorKeyListener(this));
    }

    public final void addView() {
        // Unlike EdgeWindow, this checks whether the view has a parent rather than a window token.
        // Errors are swallowed in the same way.
        if (this.trail.getParent() == null) {
            try {
                this.windowManager.removeViewImmediate(this.trail);
            } catch (Throwable removeError) {
                MediaSessionCompat.logError("", removeError);
            }

            try {
                this.windowManager.addView(this.trail, this.params);
            } catch (Throwable addError) {
                MediaSessionCompat.logError("", addError);
            }
        }

    }

    public final void removeView() {
        if (this.trail.getParent() != null) {
            try {
                this.windowManager.removeViewImmediate(this.trail);
            } catch (Throwable removeError) {
                MediaSessionCompat.logError("", removeError);
            }
        }

    }

    public void hide() {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            this.removeView();
        } else {
            this.handler.post(new Runnable() {
                @Override
                public void run() {
                    EdgeIndicator.this.removeView();
                }
            });
        }

    }

    /**
     * delta is the horizontal change in pixels. On the right edge it is negated, so pulling toward
     * the screen centre always increases progress. For example, with width 180, progress 90 and
     * anchorY 1000 on the left edge: the height is 486 - 243*0.5 = 364.5, which gives the points
     * (0,817.75), (90,1000) and (0,1182.25).
     */
    public void onDrag(int delta) {
        int offset = delta;
        if (this.edge == 2) {
            offset = -delta;
        }

        this.progress += (float)offset;
        if (this.progress > this.maxDistance) {
            this.progress = this.maxDistance;
        } else if (this.progress < 0.0F) {
            this.progress = 0.0F;
        }

        // The curve gets narrower the further it is pulled out
        float ratio = this.progress / this.maxDistance;
        float height = this.maxHeight - (this.maxHeight - this.baseHeight) * ratio;
        float halfHeight = height / 2.0F;
        if (this.edge == 1) {
            this.pointStart.set(0.0F, (float)this.anchorY - halfHeight);
            this.pointEnd.set(this.progress, (float)this.anchorY);
            this.pointControl.set(0.0F, halfHeight + (float)this.anchorY);
        } else {
            this.pointStart.set((float)this.width, (float)this.anchorY - halfHeight);
            this.pointEnd.set((float)this.width - this.progress, (float)this.anchorY);
            this.pointControl.set((float)this.width, halfHeight + (float)this.anchorY);
        }

        this.trail.updatePath(this.pointStart, this.pointEnd, this.pointControl);
    }

    /**
     * ratio is taken before the animation starts, so the reported value matches how far the bulge
     * was pulled. The animation redraws the points from progress down to 0 over 160 ms, but it
     * never writes to the progress field; only setAnchorY resets it.
     */
    public void release() {
        float ratio = this.progress / this.maxDistance;
        // A running animation is cancelled first, so two animators never write to the shared
        // points at once.
        if (this.animator != null && this.animator.isRunning()) {
            this.animator.cancel();
        }

        this.animator = ValueAnimator.ofFloat(new float[]{this.progress, 0.0F});
        this.animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = (Float)animation.getAnimatedValue();
                float valueRatio = value / EdgeIndicator.this.maxDistance;
                float fullHeight = EdgeIndicator.this.maxHeight;
                float shrink = (EdgeIndicator.this.maxHeight - EdgeIndicator.this.baseHeight) * valueRatio;
                float height = fullHeight - shrink;
                if (EdgeIndicator.this.edge == 1) {
                    EdgeIndicator.this.pointStart.set(0.0F, (float)EdgeIndicator.this.anchorY - height / 2.0F);
                    EdgeIndicator.this.pointEnd.set(value, (float)EdgeIndicator.this.anchorY);
                    EdgeIndicator.this.pointControl.set(0.0F, height / 2.0F + (float)EdgeIndicator.this.anchorY);
                } else {
                    EdgeIndicator.this.pointStart.set((float)EdgeIndicator.this.width, (float)EdgeIndicator.this.anchorY - height / 2.0F);
                    EdgeIndicator.this.pointEnd.set((float)EdgeIndicator.this.width - value, (float)EdgeIndicator.this.anchorY);
                    EdgeIndicator.this.pointControl.set((float)EdgeIndicator.this.width, height / 2.0F + (float)EdgeIndicator.this.anchorY);
                }

                EdgeIndicator.this.trail.updatePath(EdgeIndicator.this.pointStart, EdgeIndicator.this.pointEnd, EdgeIndicator.this.pointControl);
            }
        });
        this.animator.setDuration(160L);
        this.animator.setInterpolator(ExpInterpolator.INSTANCE);
        this.animator.start();
        MediaSessionCompat.logDebug("onGestureRelease,ratio=" + ratio);
        AppHelper.reportGesture(this.context, ratio, this.edge, this.handler);
    }

    /**
     * end() jumps the running animation to its final value of 0, which collapses the old bulge
     * before the new anchor takes effect.
     */
    public void setAnchorY(int anchorY) {
        if (this.animator != null && this.animator.isRunning()) {
            this.animator.end();
        }

        this.anchorY = anchorY;
        this.progress = 0.0F;
    }

    /**
     * Like hide, this attaches the view at once on the main thread and otherwise posts the attach
     * to it.
     */
    public void show() {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            this.addView();
        } else {
            this.handler.post(new Runnable() {
                @Override
                public void run() {
                    EdgeIndicator.this.addView();
                }
            });
        }

    }
}
