/*
 * Provides a preference that opens a dialog pairing a number field with a Tuner slider, kept in
 * step both ways, and shows the current number as its summary. Subclasses supply the value through
 * getValue and receive edits through onValueChanged. init sets the range and step that the tuner
 * uses and that the OK button clamps to. On OK the text is parsed, clamped to [lower, upper],
 * handed to onValueChanged, and update then refreshes the summary.
 */
package com.ss.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.preference.Preference;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.ss.view.R;
import com.ss.view.Tuner;

public abstract class NumberPreference extends Preference {

	/**
	 * These defaults give a range of 0..100 with a step of 5 until init is called.
	 */
	private int lower, upper = 100, interval = 5;
	private boolean hasTextSummary;

	public NumberPreference(Context context) {
		super(context);
	}

	public NumberPreference(Context context, AttributeSet attrs) {
		super(context, attrs);
		// A summary given in attributes is kept, and update only writes the number when there is
		// none.
		hasTextSummary = !TextUtils.isEmpty(getSummary());
	}

	private static String floatToString(float f) {
		int intValue = (int) f;
		// Whole values print without a decimal, so 3.0f gives "3" while 2.5f gives "2.5".
		return (intValue == f) ? Integer.toString(intValue) : Float.toString(f);
	}

	protected AlertDialog.Builder getAlertDialogBuilder(CharSequence title, View view) {
		return new AlertDialog.Builder(getContext()).setTitle(title).setView(view);
	}

	protected int getInterval() {
		return interval;
	}

	protected int getLower() {
		return lower;
	}

	protected Context getThemeContext() {
		return getContext();
	}

	protected String getUnit() {
		return "";
	}

	protected int getUpper() {
		return upper;
	}

	protected abstract float getValue();

	public void init(int lower, int upper, int interval) {
		this.lower = lower;
		this.upper = upper;
		if (interval <= 0) { // set interval automatically
			int it = (upper - lower) / 20; // split the range into 20 steps
			if (it <= 0) { // at least 1
				it = 1;
			} else if (it < 10) { // below 10 - cap at 5
				if (it > 5) {
					it = 5;
				}
			} else { // 10 or more - drop the remainder
				// This rounds the step down to a multiple of its tens count: 37 gives digits 3 and
				// d = 37 % 30 = 7, so 30; 123 gives digits 12 and d = 3, so 120.
				int digits = it / 10;
				int d = it % (digits * 10);
				it -= d;
			}
			interval = it;
		}
		this.interval = interval;
	}

	protected boolean integerOnly() {
		return false;
	}

	@Override
	protected void onBindView(View view) {
		super.onBindView(view);
		update();
	}

	@Override
	protected void onClick() {
		final View view = View.inflate(getThemeContext(), R.layout.l_kit_dlg_edit_number, null);
		final EditText editValue = (EditText) view.findViewById(R.id.editValue);
		if (integerOnly()) {
			editValue.setInputType(InputType.TYPE_CLASS_NUMBER);
		}
		if (getLower() < 0) {
			// A negative lower bound adds the signed flag so a minus sign can be typed.
			editValue.setInputType(editValue.getInputType() | InputType.TYPE_NUMBER_FLAG_SIGNED);
		}
		editValue.setText(floatToString(getValue()));
		final Tuner tuner = (Tuner) view.findViewById(R.id.tuner);
		tuner.setRange(getLower(), getUpper(), getInterval());
		tuner.setPosition(getValue());
		tuner.setOnClickListener(null);
		tuner.setClickable(false);

		final Tuner.OnPositionChangeListener tunerListener = new Tuner.OnPositionChangeListener() {
			@Override
			public void onPositionChanged(Tuner source, float position) {
				editValue.setText(floatToString(position));
			}
		};
		tuner.setOnPositionChangeListener(tunerListener);
		editValue.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// The tuner listener is detached while it moves, so the tuner does not write text
				// back into the field that is being typed in.
				tuner.setOnPositionChangeListener(null);
				try {
					tuner.setPosition(Float.parseFloat(s.toString()));
				} catch (Exception e) {
					// Empty or unparsable text puts the tuner at the lower bound and leaves the
					// typed text as it is.
					tuner.setPosition(getLower());
				}
				tuner.setOnPositionChangeListener(tunerListener);
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});

		AlertDialog.Builder builder = getAlertDialogBuilder(getTitle(), view);
		builder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				String strValue = editValue.getText().toString();
				float value;
				try {
					// Empty text counts as 0 and bad text as lower, and both are then clamped;
					// with range 10..50, empty text gives 10.
					value = TextUtils.isEmpty(strValue) ? 0 : Float.parseFloat(strValue);
				} catch (NumberFormatException e) {
					value = getLower();
				}
				onValueChanged(Math.min(getUpper(), Math.max(getLower(), value)));
				update();
			}
		});
		builder.setNegativeButton(android.R.string.cancel, null);
		builder.show();
	}

	@Override
	protected View onCreateView(ViewGroup parent) {
		update();
		return super.onCreateView(parent);
	}

	protected abstract void onValueChanged(float value);

	protected void update() {
		if (!hasTextSummary) {
			setSummary(floatToString(getValue()) + " " + getUnit());
		}
	}
}
