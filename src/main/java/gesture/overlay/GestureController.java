/*
 * Singleton that owns the edge-gesture overlays: left and right strips, each paired with an
 * indicator, and a bottom strip. Each one is created lazily when the settings in AppHelper enable
 * it. All three strips share one GestureListener, which sends scroll and release events to the
 * indicator for the same edge. For the bottom strip, the listener keeps a running vertical
 * distance itself and reports it on release. refresh re-shows missing overlays, and when any of
 * them is shown, it removes the floating touch dot.
 */
package gesture.overlay;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.beyondsw.touchmaster.app.TouchApp;

import app.navbar.PanelTarget;
import app.navbar.TouchDotController;
import app.prefs.AppHelper;
import app.prefs.GestureAction;
import app.quickpanel.FloatingDot;
import app.screen.DimensionUtils;
import app.screen.ScreenUtils;
import floatwindow.WindowTypes;

public class GestureController {
    public Context appContext;
    /**
     * Thickness of each edge strip in pixels: one twentieth of the screen's short side.
     */
    public int step;
    /**
     * 60 dp in pixels. It is used both as the indicator width, which caps the side pull, and as
     * the cap for bottom travel.
     */
    public int maxDistance;
    public Handler handler;
    public EdgeWindow leftWindow;
    public EdgeWindow rightWindow;
    public EdgeWindow bottomWindow;
    public EdgeIndicator leftIndicator;
    public EdgeIndicator rightIndicator;
    public int lastX;
    public int lastY;
    /**
     * A single listener object serves all three windows, so its mCurrY value is shared and only
     * the bottom strip uses it.
     */
    public EdgeWindow.Listener callback = new GestureListener();

    /**
     * Private, so the only instance is the one InstanceHolder creates on first access. For
     * example, a short side of 1080 px gives step 54. If the short side reads 0, 10 dp is used as
     * the base instead.
     */
    private GestureController() {
        this.appContext = TouchApp.context;
        this.handler = new Handler(Looper.getMainLooper());
        int shortSide = ScreenUtils.getShortSide(this.appContext);
        int base = shortSide;
        if (shortSide == 0) {
            base = DimensionUtils.dpToPxInt(10.0F);
        }

        this.step = Math.round((float)base / 20.0F);
        this.maxDistance = DimensionUtils.dpToPxInt(60.0F);
    }

    /**
     * Only detaches views; the window and indicator objects are kept and reused by later show
     * calls.
     */
    public void hideAll() {
        if (this.leftWindow != null) {
            this.leftWindow.hide();
        }

        if (this.leftIndicator != null) {
            this.leftIndicator.hide();
        }

        if (this.rightWindow != null) {
            this.rightWindow.hide();
        }

        if (this.rightIndicator != null) {
            this.rightIndicator.hide();
        }

        if (this.bottomWindow != null) {
            this.bottomWindow.hide();
        }

    }

    /**
     * NONE hides the strip. Any other action goes through showBottom, which checks the stored
     * settings again, so the strip appears only if those settings allow it.
     */
    public void onBottomModeChanged(GestureAction action) {
        if (action == GestureAction.NONE) {
            if (this.bottomWindow != null) {
                this.bottomWindow.hide();
            }
        } else {
            this.showBottom();
        }

    }

    public void onLeftModeChanged(GestureAction action) {
        if (action == GestureAction.NONE) {
            if (this.leftWindow != null) {
                this.leftWindow.hide();
            }

            if (this.leftIndicator != null) {
                this.leftIndicator.hide();
            }
        } else {
            this.showLeft();
        }

    }

    public void onRightModeChanged(GestureAction action) {
        if (action == GestureAction.NONE) {
            if (this.rightWindow != null) {
                this.rightWindow.hide();
            }

            if (this.rightIndicator != null) {
                this.rightIndicator.hide();
            }
        } else {
            this.showRight();
        }

    }

    /**
     * Shown only when there is no navigation bar, gestures are enabled and the stored bottom
     * action differs from NONE's string form. A true result means the show was requested; the
     * attach itself may still be waiting in the main-thread queue.
     */
    public final boolean showBottom() {
        boolean shown = false;
        if (!ScreenUtils.hasNavigationBar(this.appContext) && AppHelper.isGestureEnabled() && !GestureAction.NONE.toString().equals(AppHelper.getBottomGestureAction())) {
            if (this.bottomWindow == null) {
                this.bottomWindow = new EdgeWindow(this.appContext, 3, this.step);
                this.bottomWindow.listener = this.callback;
            }

            this.bottomWindow.show();
            shown = true;
        }

        return shown;
    }

    /**
     * The indicator is created before the window. This way the window's onDown and onScroll always
     * find an indicator for the left edge.
     */
    public final boolean showLeft() {
        boolean shown = false;
        if (AppHelper.isGestureEnabled() && !GestureAction.NONE.toString().equals(AppHelper.getLeftGestureAction())) {
            if (this.leftIndicator == null) {
                this.leftIndicator = new EdgeIndicator(this.appContext, 1, this.maxDistance);
            }

            if (this.leftWindow == null) {
                this.leftWindow = new EdgeWindow(this.appContext, 1, this.step);
                this.leftWindow.listener = this.callback;
            }

            this.leftWindow.show();
            this.leftIndicator.show();
            shown = true;
        }

        return shown;
    }

    public final boolean showRight() {
        boolean shown = false;
        if (AppHelper.isGestureEnabled() && !GestureAction.NONE.toString().equals(AppHelper.getRightGestureAction())) {
            if (this.rightIndicator == null) {
                this.rightIndicator = new EdgeIndicator(this.appContext, 2, this.maxDistance);
            }

            if (this.rightWindow == null) {
                this.rightWindow = new EdgeWindow(this.appContext, 2, this.step);
                this.rightWindow.listener = this.callback;
            }

            this.rightWindow.show();
            this.rightIndicator.show();
            shown = true;
        }

        return shown;
    }

    /**
     * Only overlays that are missing or not attached are shown again; ones already attached are
     * not touched. If any show succeeds, the floating dot is removed and hidden, so the two input
     * methods are never shown together.
     */
    public void refresh() {
        boolean shown = false;
        if (this.leftWindow == null || !this.leftWindow.isShown()) {
            shown = false | this.showLeft();
        }

        if (this.rightWindow == null || !this.rightWindow.isShown()) {
            shown |= this.showRight();
        }

        if (this.bottomWindow == null || !this.bottomWindow.isShown()) {
            shown |= this.showBottom();
        }

        if (shown) {
            PanelTarget dotView = TouchDotController.getInstance().getDotView();
            if (dotView != null) {
                FloatingDot floatingDot = (FloatingDot)dotView;
                if (floatingDot.isAttached()) {
                    floatingDot.removeDot(true);
                    TouchDotController.InstanceHolder.instance.hideDot();
                }
            }
        }

    }

    /**
     * Refreshes the singleton only when WindowTypes.canDraw allows it for the given context;
     * otherwise it does nothing.
     */
    public void refreshIfPermitted(Context context) {
        if (WindowTypes.canDraw(context)) {
            InstanceHolder.INSTANCE.refresh();
        }

    }

    public class GestureListener implements EdgeWindow.Listener {
        public final GestureController controller = GestureController.this;
        public float mCurrY;

        /**
         * For the bottom strip, the ratio is the travel divided by maxDistance. For example, 120
         * px of travel with a maxDistance of 180 reports 0.667 for edge 3.
         */
        public final void onRelease(EdgeWindow window) {
            if (window == GestureController.this.leftWindow) {
                GestureController.this.leftIndicator.release();
            } else if (window == GestureController.this.rightWindow) {
                GestureController.this.rightIndicator.release();
            } else if (window == GestureController.this.bottomWindow) {
                float ratio = this.mCurrY / (float)GestureController.this.maxDistance;
                String message = "onGestureRelease ratio=" + ratio + ",mCurrY=" + this.mCurrY;
                AppHelper.reportGesture(GestureController.this.appContext, ratio, 3, GestureController.this.handler);
            }

        }

        /**
         * Side strips pass dx through, and each indicator applies its own sign. On the bottom
         * strip, dy is negated so that an upward swipe adds travel. For example, two scrolls with
         * dy of -50 give 100, clamped to the range 0 to maxDistance.
         */
        public void onScroll(EdgeWindow window, int dx, int dy) {
            String message = "onGestureRelease ratio,onGestureScroll,dy=" + dy;
            if (window == GestureController.this.leftWindow) {
                if (GestureController.this.leftIndicator == null) {
                    return;
                }

                GestureController.this.leftIndicator.onDrag(dx);
            } else if (window == GestureController.this.rightWindow) {
                if (GestureController.this.rightIndicator == null) {
                    return;
                }

                GestureController.this.rightIndicator.onDrag(dx);
            } else if (window == GestureController.this.bottomWindow) {
                this.mCurrY += (float)(-dy);
                if (this.mCurrY > (float)GestureController.this.maxDistance) {
                    this.mCurrY = (float)GestureController.this.maxDistance;
                } else if (this.mCurrY < 0.0F) {
                    this.mCurrY = 0.0F;
                }
            }

        }
    }

    /**
     * A nested holder class, so INSTANCE is built the first time InstanceHolder is used, and class
     * initialisation makes that happen only once.
     */
    public static class InstanceHolder {
        public static final GestureController INSTANCE = new GestureController();
    }
}
