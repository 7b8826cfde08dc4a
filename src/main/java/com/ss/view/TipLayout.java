/*
 * Shows one coaching overlay at a time as a separate full-screen window on top of an activity. The
 * overlay dims everything and cuts clear holes where anchor views sit over chosen source views.
 * open() checks the saved opt-outs, replaces any current overlay, inflates a layout whose root
 * must be a TipLayout, and copies the activity window's system-bar flags. It then pads the overlay
 * by the insets, aligns each anchor to its source view's screen rectangle, and adds the window.
 * The static instance is shared state. dismiss() persists the "never show" checkbox, notifies the
 * close listener and removes the window. The back key also calls dismiss().
 */
package com.ss.view;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.os.Build;
import android.preference.PreferenceManager;
import android.util.AttributeSet;
import android.util.Log;
import android.view.ContextThemeWrapper;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Checkable;
import android.widget.RelativeLayout;

import com.ss.utils.U;

public class TipLayout extends RelativeLayout {
	private View anchors[];

	private static final String KEY_NEVER_SHOW_TIPS = "TipLayout.neverShowTips";
	private Checkable neverShowTips;
	private Activity activity;
	private int tipId;
	private Paint paint;
	private Rect out = new Rect();
	/**
	 * A scratch array reused by getScreenRectOf for every lookup.
	 */
	private static int[] location = new int[2];

	public static interface OnTipCloseListener {
		public void onClose();
	}

	private OnTipCloseListener onTipCloseListener;

	private void onClose() {
		if (onTipCloseListener != null) {
			onTipCloseListener.onClose();
		}
	}

	private static String getPrefKey(int tipId) {
		return "tipShown_" + tipId;
	}

	public static boolean doNotShowAgain(Context context, int tipId) {
		return PreferenceManager.getDefaultSharedPreferences(context).getBoolean(getPrefKey(tipId), false);
	}

	public static boolean doNotShowAllAgain(Context context) {
		return PreferenceManager.getDefaultSharedPreferences(context).getBoolean(KEY_NEVER_SHOW_TIPS, false);
	}

	/**
	 * Clearing the preference removes the key rather than writing false. The getters default to
	 * false, so both forms read the same.
	 */
	public static void setDoNotShowAgain(Context context, int tipId, boolean disabled) {
		SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
		if (disabled) {
			editor.putBoolean(getPrefKey(tipId), true);
		} else {
			editor.remove(getPrefKey(tipId));
		}
		editor.apply();
	}

	public static void setDoNotShowAllAgain(Context context, boolean disabled) {
		SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
		if (disabled) {
			editor.putBoolean(KEY_NEVER_SHOW_TIPS, true);
		} else {
			editor.remove(KEY_NEVER_SHOW_TIPS);
		}
		editor.apply();
	}

	private static void getScreenRectOf(View v, Rect r) {
		v.getLocationOnScreen(location);
		r.set(location[0], location[1], location[0] + v.getWidth(), location[1] + v.getHeight());
	}

	private static TipLayout instance;

	public static TipLayout getInstance() {
		return instance;
	}

	public static boolean isShowing() {
		return instance != null;
	}

	public static boolean dismiss(Activity activity) {
		// An overlay is only closed on behalf of the activity that opened it. Otherwise the call
		// returns false and changes nothing.
		if (instance == null || instance.activity != activity) {
			return false;
		}
		// The preference write and the listener callback happen before removeView. If removal
		// throws, those effects remain, instance is kept, and the call returns false.
		if (instance.neverShowTips != null && instance.neverShowTips.isChecked()) {
			setDoNotShowAllAgain(instance.getContext(), true);
		}
		instance.onClose();
		try {
			instance.activity.getWindowManager().removeView(instance);
			instance = null;
			return true;
		} catch (Exception e) {
			return false;
		}
	}

	public static boolean dismiss() {
		return instance != null && dismiss(instance.activity);
	}

	public static TipLayout open(Activity activity, int tipId, int layout, int neverShowTips, boolean touchOutside) {
		return open(activity, tipId, layout, null, null, neverShowTips, touchOutside);
	}

	public static TipLayout open(Activity activity, int tipId, int layout, View source, int anchorId, int neverShowTips, boolean touchOutside) {
		return open(activity, tipId, layout, new View[] { source }, new int[] { anchorId }, neverShowTips, touchOutside);
	}

	public static TipLayout open(Activity activity, int tipId, int layout, View[] sourceViews, int[] anchorIds,
			int neverShowTips, boolean touchOutside) {
		if (activity == null) {
			return null;
		}
		// Sources and anchor ids must be both null or both present with equal lengths. The
		// single-source overload always passes one-element arrays, which may hold a null source.
		if (sourceViews != null && anchorIds == null || sourceViews == null && anchorIds != null
				|| sourceViews != null && anchorIds != null && sourceViews.length != anchorIds.length) {
			Log.e("TipLayout", "sourceViews.length != anchorIds.length");
			return null;
		}

		// The per-tip flag and the global flag are checked before anything is inflated. An
		// opted-out tip returns null without touching the current overlay.
		if (doNotShowAgain(activity, tipId) || doNotShowAllAgain(activity)) {
			return null;
		}
		if (instance != null) {
			dismiss(instance.activity);
		}

		instance = (TipLayout) View.inflate(new ContextThemeWrapper(activity, android.R.style.Theme_DeviceDefault), layout, null);
		instance.tipId = tipId;
		instance.activity = activity;
		instance.neverShowTips = neverShowTips > 0 ? (Checkable) instance.findViewById(neverShowTips) : null;
		if (instance.neverShowTips != null) {
			instance.neverShowTips.setChecked(false);
		}
		WindowManager.LayoutParams wl = new WindowManager.LayoutParams();
		wl.width = LayoutParams.MATCH_PARENT;
		wl.height = LayoutParams.MATCH_PARENT;
		// Without touchOutside, FLAG_NOT_TOUCHABLE is added, so the overlay takes no touches and
		// input reaches the activity beneath.
		wl.flags = WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
		if (!touchOutside) {
			wl.flags |= WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE;
		}
		Window w = activity.getWindow();
		WindowManager.LayoutParams param = w.getAttributes();
		// The activity window's translucent, layout and system-bar-background flags are mirrored,
		// so the overlay lays out against the same screen area as the activity.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
				wl.flags |= (param.flags & WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
				wl.flags |= (param.flags & WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN);
				wl.flags |= (param.flags & WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
			}
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
				wl.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
			}
			wl.flags |= (param.flags & WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
			wl.flags |= (param.flags & WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
		} else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			int mask = U.resolveTransparentStatusBarFlag();
			if (mask != 0) {
				wl.systemUiVisibility |= (param.systemUiVisibility & mask);
			}
		}
		final Rect insets = new Rect();
		U.getInsets(activity, insets);
		// The root is padded by the activity insets so tip content avoids the system bars. Anchor
		// margins subtract that padding back out.
		instance.setPadding(insets.left, insets.top, insets.right, insets.bottom);
		if (anchorIds != null) {
			instance.anchors = new View[anchorIds.length];
			for (int i = 0; i < anchorIds.length; ++i) {
				instance.anchors[i] = instance.findViewById(anchorIds[i]);
				if (sourceViews[i] != null) {
					getScreenRectOf(sourceViews[i], instance.out);
					RelativeLayout.LayoutParams lp = (LayoutParams) instance.anchors[i].getLayoutParams();
					// Margins are the source's screen position minus the padding. For example, a
					// source at screen y 300 with top padding 60 gets a margin of 240, so it lands
					// at 300 again. This assumes the window starts at the screen origin, which
					// FLAG_LAYOUT_IN_SCREEN requests.
					lp.leftMargin = instance.out.left - instance.getPaddingLeft();
					lp.topMargin = instance.out.top - instance.getPaddingTop();
					lp.width = instance.out.width();
					lp.height = instance.out.height();
					instance.updateViewLayout(instance.anchors[i], lp);
				}
			}
		} else {
			instance.anchors = null;
		}

		// A translucent format is what lets the holes cut in dispatchDraw show the activity
		// underneath.
		wl.format = PixelFormat.TRANSLUCENT;
		wl.windowAnimations = 0;
		activity.getWindowManager().addView(instance, wl);
		return instance;
	}

	public int getTipId() {
		return tipId;
	}

	public TipLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public TipLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// Only the key-down of BACK closes the overlay. Consuming it keeps the activity from also
		// handling it.
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
			dismiss(activity);
			return true;
		} else {
			return super.dispatchKeyEvent(event);
		}
	}

	public void setOnTipCloseListener(OnTipCloseListener onTipCloseListener) {
		this.onTipCloseListener = onTipCloseListener;
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		// Draws the translucent black dim with alpha 0xC0 first, then erases anchor rectangles
		// with DST_OUT. Children are drawn afterwards, so they appear on top of both the dim and
		// the holes.
		canvas.drawColor(0xC0000000);
		if (anchors != null && anchors.length > 0) {
			if (paint == null) {
				paint = new Paint();
				paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));
				paint.setColor(Color.BLACK);
			}
			// punch holes into the dimmed background where the anchors are
			for (View anchor : anchors) {
				canvas.drawRect(anchor.getLeft(), anchor.getTop(), anchor.getRight(), anchor.getBottom(), paint);
			}

		}
		super.dispatchDraw(canvas);
	}
}
