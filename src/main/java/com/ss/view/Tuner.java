/*
 * A numeric slider view that holds a position clamped to the range lower to upper and snaps it to
 * multiples of interval counted from lower. Setters change the position, range or colours and
 * redraw. Every real change of the position goes to one registered listener. A click opens a
 * dialog fragment that finds this view again through its id, so editing works only when the view
 * has an id and sits in an Activity. Subclasses do the drawing and gestures, using the shared
 * paint, sizes and getTick.
 */
package com.ss.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Paint;
import android.os.Build;
import android.os.Bundle;
import android.text.InputType;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

public class Tuner extends View implements View.OnClickListener {

	private int primeColor;
	/**
	 * Pixel sizes, set from dp in initialize; textSize is the size of the value text, and tick
	 * labels use half of it.
	 */
	protected int needleSize;
	protected float textSize;
	private int needleColor;
	protected Paint paint;

	protected float lower = 0;
	protected float upper = 100;
	protected float position = 50;
	protected String textLower;
	protected String textUpper;
	/**
	 * Step between ticks, measured from lower rather than from zero.
	 */
	protected float interval = 5;
	private OnPositionChangeListener callback;

	public interface OnPositionChangeListener {
		public void onPositionChanged(Tuner view, float position);
	}

	public Tuner(Context context) {
		super(context);
		initialize();
	}

	public Tuner(Context context, AttributeSet attrs) {
		super(context, attrs);
		initialize();
	}

	public Tuner(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initialize();
	}

	@SuppressWarnings("deprecation")
	private int getDefaultPrimeColor() {
		// Reads textColorPrimary from the current theme; -1 is the fallback when no colour is
		// found.
		TypedArray arr = getContext().obtainStyledAttributes(new int[] { android.R.attr.textColorPrimary });
		int color = arr.getColor(0, -1);
		arr.recycle();
		return color;
	}

	private void initialize() {
		Resources res = getResources();
		primeColor = getDefaultPrimeColor();
		if (Build.VERSION.SDK_INT >= 14)
			needleColor = res.getColor(android.R.color.holo_red_light);
		else
			needleColor = 0xffff0000;
		needleSize = DpToPixel(30);
		textSize = DpToPixel(25);
		paint = new Paint();
		paint.setAntiAlias(true);
		paint.setStrokeWidth(DpToPixel(2));
		setOnClickListener(this);
	}

	protected int DpToPixel(int dp) {
		DisplayMetrics metrics = getResources().getDisplayMetrics();
		// Scales by densityDpi over the 160 dpi baseline with integer division, e.g. 30 dp at 240
		// dpi gives 45 px.
		return dp * metrics.densityDpi / 160;
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		// A disabled view gets no touch events at all, so neither dragging nor clicking works.
		if (!isEnabled())
			return false;
		return super.dispatchTouchEvent(event);
	}

	public float getPosition() {
		return position;
	}

	protected float getTick(float position) {
		// Rounds to the nearest tick, with halves rounding up, e.g. lower 0, interval 5, position
		// 12.5: diff 2.5, tick 2, fraction 0.5 so tick 3, result 15.
		float diff = (position - lower) / interval;
		int tick = (int) diff;
		if (diff - tick >= 0.5f)
			tick++;
		return tick * interval + lower;
	}

	protected boolean isEditable() {
		// The dialog fragment keeps only the id and looks the view up in the activity, so all
		// three conditions must hold for it to find this view.
		return getContext() instanceof Activity && getId() != View.NO_ID
				&& ((Activity) getContext()).findViewById(getId()) != null;
	}

	public void onClick(View v) {
		DialogFragment frag = null;
		if (isEditable()) {
			frag = new EditPositionDlgFragment();
			Bundle args = new Bundle();
			args.putInt(EditPositionDlgFragment.ARG_TUNER_ID, getId());
			frag.setArguments(args);
			// The fragment's class name serves as the transaction tag.
			frag.show(((Activity) getContext()).getFragmentManager(), frag.getClass().getName());
		}
	}

	protected int resolveNeedleColor() {
		// Fixed greys replace the chosen colours while disabled.
		return isEnabled() ? needleColor : 0xff444444;
	}

	protected int resolvePrimeColor() {
		return isEnabled() ? primeColor : 0xff888888;
	}

	public static class EditPositionDlgFragment extends DialogFragment {

		public static final String ARG_TUNER_ID = "tunerId";

		private Tuner getTuner() {
			return (Tuner) getActivity().findViewById(
				getArguments().getInt(ARG_TUNER_ID));
		}

		@Override
		public Dialog onCreateDialog(Bundle savedInstanceState) {
			final AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
			View layout = View.inflate(getActivity(), R.layout.l_kit_dlg_int_input, null);
			final EditText editValue = (EditText) layout.findViewById(R.id.editValue);
			editValue.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL
					| InputType.TYPE_NUMBER_FLAG_SIGNED);
			float value = getTuner().getPosition();
			int v2 = (int) value;
			// Whole numbers are shown without a decimal part, e.g. 40 and not 40.0.
			if (v2 == value)
				editValue.setText(Integer.toString(v2));
			else
				editValue.setText(Float.toString(value));
			builder.setView(layout);
			builder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					try {
						// Empty input means 0, which setPosition then clamps to lower.
						getTuner().setPosition(editValue.getText().length() == 0 ? 0 : 
							Float.parseFloat(editValue.getText().toString()));
					} catch (Exception x) {
						/* just ignore */
					}
				}
			});
			builder.setNegativeButton(android.R.string.cancel, null);
			return builder.create();
		}

	}

	public void setNeedleColor(int needleColor) {
		this.needleColor = needleColor;
		invalidate();
	}

	public void setOnPositionChangeListener(OnPositionChangeListener l) {
		this.callback = l;
	}

	public void setPosition(float newPosition) {
		if (newPosition < lower)
			newPosition = lower;
		else if (newPosition > upper)
			newPosition = upper;
		// The listener fires only when the clamped value differs from the current one, so setting
		// the same value again is silent.
		if (position != newPosition) {
			position = newPosition;
			invalidate();
			if (callback != null)
				callback.onPositionChanged(this, newPosition);
		}
	}

	public void setPrimeColor(int primeColor) {
		this.primeColor = primeColor;
		invalidate();
	}

	public void setRange(int lower, int upper, int interval) {
		this.lower = lower;
		this.upper = upper;
		this.interval = interval;
		// Clears the cached end labels so onDraw builds them again from the new bounds.
		textLower = textUpper = null;
		setPosition(position);
		invalidate();
	}

}
