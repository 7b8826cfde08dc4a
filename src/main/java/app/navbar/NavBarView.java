/*
 * A view sized one pixel wide and full height that watches its window's visible display frame.
 * Once attached, it listens for global layouts and for system UI visibility changes. On either
 * event it refills one shared Rect through getWindowVisibleDisplayFrame and hands it, with the
 * last visibility value, to the callback. Listeners are added on attach and removed on detach, so
 * reports arrive only while the view is in a window.
 */
package app.navbar;

import android.content.Context;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowInsets;
import android.view.WindowManager;

import floatwindow.WindowTypes;

public class NavBarView extends View implements ViewTreeObserver.OnGlobalLayoutListener, View.OnSystemUiVisibilityChangeListener {

	public final WindowManager.LayoutParams windowParams;
	public final VisibleFrameListener callback;
	public final Rect visibleFrame;
	/**
	 * Holds the last reported system UI visibility; it stays -1 until the first change arrives,
	 * and onGlobalLayout passes it on as it stands.
	 */
	public int visibility;

	private int getFlags() {
        // not focusable, not touchable, not touch modal, fullscreen, hardware accelerated,
        // translucent status and navigation
        return 218104888;
    }


	public NavBarView(Context context,VisibleFrameListener listener) {
		super(context);
		callback=listener;
		windowParams = new WindowManager.LayoutParams();
		initWindowParams();
		visibleFrame = new Rect();
		visibility = -1;
	}

	private void initWindowParams() {
		// Width 1 and height -1 (MATCH_PARENT) give a thin strip that spans the screen height,
		// placed at the start edge with x set to 0.
		windowParams.width = 1;
		windowParams.height = -1;
		final Context context = getContext().getApplicationContext();

    windowParams.type = WindowTypes.getOverlayType();

		windowParams.flags = getFlags();
        windowParams.format = PixelFormat.TRANSLUCENT;
        windowParams.gravity = Gravity.START;
        windowParams.x = 0;

		if (Build.VERSION.SDK_INT >= 28){
			windowParams.layoutInDisplayCutoutMode= WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
        }
	}

	@Override
	public boolean fitSystemWindows(Rect insets) {
		String message = "full-observer:: fitSystemWindows,insets="+insets;
		boolean fitSystemWindows = super.fitSystemWindows(insets);
		return fitSystemWindows;
	}

	public WindowManager.LayoutParams getWindowLayoutParams() {
		return this.windowParams;
	}

    @Override
    public WindowInsets onApplyWindowInsets(WindowInsets insets) {
		String message = "full-observer:: onApplyWindowInsets,insets="+insets;
        return super.onApplyWindowInsets(insets);
    }

	@Override
	public void onAttachedToWindow() {
		super.onAttachedToWindow();
		getViewTreeObserver().addOnGlobalLayoutListener(this);
		setOnSystemUiVisibilityChangeListener(this);
	}

	@Override
	public void onDetachedFromWindow() {
		// The listeners are removed before super so that no report fires after the view has left
		// its window.
		getViewTreeObserver().removeOnGlobalLayoutListener(this);
		setOnSystemUiVisibilityChangeListener(null);
		super.onDetachedFromWindow();
	}

	@Override
	public void onGlobalLayout() {
		if (callback != null) {
			// The same visibleFrame instance is refilled on every report, so a callback that keeps
			// the Rect will see it change later and needs to copy it.
			getWindowVisibleDisplayFrame(visibleFrame);
			callback.onFrameChanged(visibleFrame, visibility);
		}
	}

	@Override
	public void onSystemUiVisibilityChange(int visibility) {
		this.visibility = visibility;
		if (callback != null) {
			getWindowVisibleDisplayFrame(visibleFrame);
			callback.onFrameChanged(visibleFrame, visibility);
		}
	}
}
