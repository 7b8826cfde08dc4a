/*
 * Shows a single full-screen overlay menu in its own window on the activity's WindowManager. The
 * static instance holds the overlay that is open now. open dismisses any earlier one, inflates the
 * layout and adds it hidden. Once the overlay has a size, it becomes visible and its first child
 * is placed around the source view or custom rect. Everything outside that rect is dimmed, and a
 * background tap or the back key dismisses it.
 */
package com.ss.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.ss.utils.U;

public class MenuLayout extends RelativeLayout {

	private static MenuLayout instance;
	private static int[] location = new int[2];
	private static int statusHeight;

	public static MenuLayout getInstance() {
		return instance;
	}

	public static boolean isShowing() {
		return instance != null;
	}

	/**
	 * The listener is told before removal. If removeView throws, the labelled break skips to the
	 * shared cleanup, so instance is always cleared, and false reports that nothing was removed.
	 */
	public static boolean dismiss() {
		mdismiss: {
			if (instance != null) {
				instance.onClose();
				try {
					instance.activity.getWindowManager().removeView(instance);
					instance = null;
					return true;
				} catch (Exception e) {
					break mdismiss;
				}
			}
		}
		instance = null;
		return false;
	}

	/**
	 * implement this interface if you want to receive menu close event
	 */
	public interface OnMenuCloseListener {
		void onClose(View source);
	}

	private Rect rect, rectCustom;

	private Paint paint;

	private View target;

	private OnMenuCloseListener listener;

	private Activity activity;

	private int btnSize;

	private int btnPadding;

	public void setOnMenuCloseListener(OnMenuCloseListener listener) {
		this.listener = listener;
	}

	private void onClose() {
		if (listener != null)
			listener.onClose(target);
	}

	public View getSource() {
		return target;
	}

	public MenuLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public MenuLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setCustomSourceRect(Rect rect) {
		this.rectCustom = rect;
	}

	private static Rect getScreenRectOf(View v) {
		v.getLocationOnScreen(location);
		return new Rect(location[0], location[1], location[0] + v.getWidth(), location[1] + v.getHeight());
	}

	private static int getStatusBarHeight(Activity a) {
		// FLAG_FULLSCREEN is 1024, so a fullscreen window reports no status bar. Otherwise the
		// platform dimension is read, or 0 if it isn't found.
		if ((a.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) == 1024)
			return 0;
		int result = 0;
		int id = a.getResources().getIdentifier("status_bar_height", "dimen", "android");
		if (id > 0)
			result = a.getResources().getDimensionPixelSize(id);
		return result;
	}

	public static MenuLayout open(final Activity a, View source, int menuRes, int btnSize, int btnPadding, boolean btnInScreen) {
		dismiss();
		if (a == null) {
			return null;
		}
		statusHeight = getStatusBarHeight(a);

		// Requires menuRes to have a MenuLayout as its root, because the cast fails otherwise.
		instance = (MenuLayout) View.inflate(a, menuRes, null);
		instance.activity = a;
		instance.target = source;
		instance.btnSize = btnSize;
		instance.btnPadding = btnPadding;
		instance.btnInScreen = btnInScreen;

		instance.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Only taps on the overlay itself dismiss it; taps consumed by children never
				// reach this listener.
				if (v == instance)
					dismiss();
			}
		});

		android.view.WindowManager.LayoutParams params = new WindowManager.LayoutParams();
		params.width = LayoutParams.MATCH_PARENT;
		params.height = LayoutParams.MATCH_PARENT;
		params.flags = WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;

		// copy the activity window's system bar related flags
		final android.view.WindowManager.LayoutParams wp = a.getWindow().getAttributes();
		// The overlay mirrors the activity's fullscreen and system bar flags, so it lines up with
		// the content below it.
		params.flags |= wp.flags & WindowManager.LayoutParams.FLAG_FULLSCREEN;
		if (android.os.Build.VERSION.SDK_INT >= 19) {
			if (android.os.Build.VERSION.SDK_INT >= 21) {
				params.flags |= wp.flags & WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS;
				params.flags |= wp.flags & WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN;
				params.flags |= wp.flags & WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS;
			}
			if (android.os.Build.VERSION.SDK_INT >= 28) {
				params.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
			}
			params.flags |= wp.flags & WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
			params.flags |= wp.flags & WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION;
		} else if (android.os.Build.VERSION.SDK_INT >= 11) {
			// Between API 11 and 18, only the system UI visibility bit that U returns is copied,
			// and only if the activity has it set.
			int flag = U.resolveTransparentStatusBarFlag();
			if (flag != 0) {
				params.systemUiVisibility |= wp.systemUiVisibility & flag;
			}
		}

		params.format = PixelFormat.TRANSLUCENT;
		params.windowAnimations = 0;

		a.getWindowManager().addView(instance, params);
		// Stays hidden until onSizeChanged can place the child against the source rect.
		instance.setVisibility(View.INVISIBLE);
		return instance;
	}

	private boolean btnInScreen = true;

	private void onSourceAreaUpdated() {
		rect = rectCustom != null ? rectCustom : getScreenRectOf(target);
		LayoutParams lp = (LayoutParams) getChildAt(0).getLayoutParams();
		// With btnInScreen, each margin has a lower bound of -btnPadding. For example, btnSize 48,
		// btnPadding 8 and rect.left 10 give max(-8, -14) = -8. Otherwise MIN_VALUE is used:
		// -MIN_VALUE wraps back to MIN_VALUE, so the left, right and bottom bounds drop away, and
		// statusHeight - MIN_VALUE also wraps far negative.
		int sp = btnInScreen ? btnPadding : Integer.MIN_VALUE;
		lp.width = LayoutParams.MATCH_PARENT;
		lp.height = LayoutParams.MATCH_PARENT;
		// Each edge of the child sits half a button outside the matching edge of the source rect.
		lp.leftMargin = Math.max(-sp, rect.left - btnSize / 2);
		lp.topMargin = Math.max(statusHeight - sp, rect.top - btnSize / 2);
		lp.rightMargin = Math.max(-sp, getWidth() - rect.right - btnSize / 2);
		lp.bottomMargin = Math.max(-sp, getHeight() - rect.bottom - btnSize / 2);
		// Pushes the margins clear of system bar insets when U reports that they overlap the
		// window.
		if (btnInScreen && U.hasOverlappedSystemUi(activity)) {
			Rect insets = new Rect();
			U.getInsets(activity, insets);
			lp.leftMargin = Math.max(lp.leftMargin, insets.left - sp);
			lp.topMargin = Math.max(lp.topMargin, insets.top - sp);
			lp.rightMargin = Math.max(lp.rightMargin, insets.right - sp);
			lp.bottomMargin = Math.max(lp.bottomMargin, insets.bottom - sp);
		}
		updateViewLayout(getChildAt(0), lp);
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		// Posted so that getWidth and getHeight, which are used for the right and bottom margins,
		// already hold the new size.
		if (w > 0 && h > 0)
			post(new Runnable() {

				@Override
				public void run() {
					setVisibility(View.VISIBLE);
					onSourceAreaUpdated();
				}
			});
	}

	public void updateSourceArea() {
		onSourceAreaUpdated();
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
			dismiss();
			return true;
		}
		return super.dispatchKeyEvent(event);
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		if (rect != null) {
			if (paint == null) {
				paint = new Paint();
				paint.setColor(0x80000000);
			}
			// Four rectangles cover everything except the source rect with translucent black,
			// drawn under the children.
			canvas.drawRect(0, 0, getWidth(), rect.top, paint);
			canvas.drawRect(0, rect.bottom, getWidth(), getHeight(), paint);
			canvas.drawRect(0, rect.top, rect.left, rect.bottom, paint);
			canvas.drawRect(rect.right, rect.top, getWidth(), rect.bottom, paint);
		}

		super.dispatchDraw(canvas);
	}
}
