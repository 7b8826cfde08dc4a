/*
 * Shows a square, draggable badge window over other apps. The badge marks one tap point for the
 * auto-clicker and shows the task's index as its text. The constructor centres the window on
 * screen and seeds the task settings from ClickSettings and the controller. isValid adds the
 * window, prepare removes it, and drags move it by changing params. buildPath turns the badge's
 * current position into the tap point, so params holds both the on-screen position and the tap
 * coordinates.
 */
package app.autoclick;

import android.content.Context;
import android.graphics.PixelFormat;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

import com.ss.squarehome2.R;

import app.drag.DragHelper;
import app.screen.DimensionUtils;
import app.screen.ScreenUtils;
import app.touch.overlay.settings.ClickSettings;
import app.touch.main.tools.autoclick.widget.BadgeView;
import floatwindow.WindowTypes;

public class CounterBadge extends ClickTask implements DragHelper.DragCallback {

    /**
     * True while the badge accepts touches. setPaused changes it together with the
     * FLAG_NOT_TOUCHABLE bit, so the two stay in step.
     */
    public boolean focusable = true;
    /**
     * Used by every add, move and remove call. With START|TOP gravity, x and y are the badge's
     * top-left corner in screen pixels.
     */
    public WindowManager.LayoutParams params;
    public BadgeView countView;

    public CounterBadge(Context context, WindowManager windowManager) {
        super(context,windowManager);
        params = new WindowManager.LayoutParams();
        // One size is used for both sides, so buildPath finds the centre by adding half of it on
        // each axis.
        int viewSize = this.context.getResources().getDimensionPixelSize(2131099772);
        params.width = viewSize;
        params.height = viewSize;
        params.format = PixelFormat.RGBA_8888;
        params.type = WindowTypes.getType();
        params.flags |= WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED
                | WindowManager.LayoutParams.FLAG_FULLSCREEN | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN
                | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        if (!focusable) {
            params.flags |= WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE;
        }
        params.gravity = Gravity.START | Gravity.TOP;
        int[] size = ScreenUtils.getScreenSize(this.context);
        int screenW = size[0];
        int screenH = size[1];
        // Centres the badge. On a 1080x2340 screen with a 120 px badge this gives x = 480 and y =
        // 1110.
        params.x = (screenW - viewSize) / 2;
        params.y = (screenH - viewSize) / 2;
        countView = new BadgeView(this.context);
        // A tap opens the task editor. PrimaryTouchListener passes touches to the DragHelper,
        // whose onDragMove callback below moves the window.
        countView.setOnClickListener(new ActionClickListener(this));
        DragHelper dragger = new DragHelper(this.context, this);
        dragger.targetView = countView;
        countView.setOnTouchListener(new PrimaryTouchListener(this,dragger));
        countView.setTextSize(DimensionUtils.dpToPxInt(16));
        countView.setLineSize(this.context.getResources().getDimensionPixelSize(R.dimen.margin_for_badge_negative));
        settings.enabled = true;
        // slideCount takes the random-pixel value, and buildPath uses it as its jitter range.
        settings.slideCount = ClickSettings.getRandomPixels();
        settings.clickSpacingMs = AutoClickController.getInstance().getDelay();
        settings.clickDurationMs = ClickSettings.getClickDuration();
        settings.clickRandomPixels = 0;
        settings.durationMs = 0;
    }

    @Override
    public void setIndex( int index) {
        this.index = index;
        countView.setText(String.valueOf(index));
    }

    @Override
    public void onDragEnd(View view) {

    }

    @Override
    public void onDragStart(View view, int relativeX, int relativeY) {
    }

    @Override
    public void onDragMove(View view, int relativeX, int relativeY) {
        // The values are added as deltas, so DragHelper must report movement since its previous
        // callback, not since the drag started.
        params.x += relativeX;
        params.y += relativeY;
        windowManager.updateViewLayout(countView, params);
    }

    @Override
    public void onDown(View view, int relativeX, int relativeY) {

    }

    @Override
    public void onDragRelease(View view, int vx, int vy, float velocityX, float velocityY) {

    }

    @Override
    public void setPaused(boolean paused) {
        // Acts only on a change. paused true makes the badge touchable so it can be dragged or
        // edited. false adds FLAG_NOT_TOUCHABLE, so touches fall through to the window below.
        if (focusable != paused) {
            focusable = paused;
            if (focusable) {
                params.flags &= ~WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE;
            } else {
                params.flags |= WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE;
            }
            // updateViewLayout throws for a view that is not in the window manager. A detached
            // badge keeps the new flags until isValid adds it.
            boolean added = countView.getParent() != null;
            if (added) {
                windowManager.updateViewLayout(countView, params);
            }
        }
    }

    @Override
    public boolean prepare() {
        boolean removed = false;
        // Returns true only when the window was attached and removeViewImmediate did not throw.
        // FloatMenuView drops the task from its list only on true.
        if (windowManager != null && (countView.getParent() != null)) {
            try {
                windowManager.removeViewImmediate(countView);
                removed = true;
            } catch (Throwable ignore) {
            }
        }
        return removed;
    }

    @Override
    public int getX() {
        return params.x;
    }

    /**
     * Stores the coordinate even when the badge is detached. A relayout failure is swallowed, and
     * the value still applies on the next addView.
     */
    public void setX(int x) {
        params.x = x;
        if (countView.getParent() != null) {
            try {
                windowManager.updateViewLayout(countView, params);
            } catch (Throwable ignore) {
            }
        }
    }

    @Override
    public int getY() {
        return params.y;
    }

    public void setY(int y) {
        params.y = y;
        if (countView.getParent() != null) {
            try {
                windowManager.updateViewLayout(countView, params);
            } catch (Throwable ignore) {
            }
        }
    }

    @Override
    public void buildPath(){
        super.buildPath();
        // The tap point is the badge centre plus optional jitter. With x = 480 and width = 120 the
        // centre is 540, and with slideCount 10 each axis gains 0 to 9 more pixels.
        int pointX = params.x + params.width / 2;
        int pointY = params.y + params.height / 2;
        int pxrandomValue = settings.slideCount;
        // nextInt rejects a bound of zero or less, so jitter is added only for a positive
        // slideCount.
        if (pxrandomValue>0){
             pointX += random.nextInt(pxrandomValue);
             pointY += random.nextInt(pxrandomValue);
        }
        path.moveTo(pointX, pointY);
    }

    @Override
    public boolean isValid() {
        boolean valid = false;
        // Adds the badge window only if it is not already attached. Returns true only for an add
        // made by this call, and false when the badge is already shown, windowManager is null, or
        // addView throws.
        if (windowManager != null && countView.getParent() == null) {
            try {
                windowManager.addView(countView, params);
                valid = true;
            } catch (Throwable e) {
            }
        }

        return valid;
    }
}
