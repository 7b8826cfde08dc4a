/*
 * A number preference whose value is stored in dp but edited in pixels. getValue scales the
 * persisted float by densityDpi/160, and onValueChanged divides by the same factor before
 * persisting. Bounds and step come from init, and only integer values are allowed.
 */
package com.ss.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;

public class DipPreference extends NumberPreference {

	private int lower;
	private int upper;
	private int interval;
	private float defValue = 0;
	
	public DipPreference(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		if (attrs != null) {
			for (int i = 0; i < attrs.getAttributeCount(); i++) {
				if (attrs.getAttributeName(i).equals("defaultValue")) {
					// The defaultValue attribute is read as a float in dp and used when nothing is
					// persisted yet.
					defValue = attrs.getAttributeFloatValue(i, 0);
					break;
				}
			}
		}
	}

	@Override
	protected int getInterval() {
		return interval;
	}

	@Override
	protected int getLower() {
		return lower;
	}

	@Override
	protected int getUpper() {
		return upper;
	}

	@Override
	protected float getValue() {
		DisplayMetrics dm = getContext().getResources().getDisplayMetrics();
		float rawValue = getPersistedFloat(defValue);
		// For example, 10 stored at densityDpi 480 is shown as 30.
		return (rawValue * dm.densityDpi / 160);
	}

	@Override
	public void init(int lower, int upper, int interval) {
		this.lower = lower;
		this.upper = upper;
		this.interval = interval;
	}

	@Override
	protected boolean integerOnly() {
		return true;
	}

	@Override
	protected void onValueChanged(float value) {
		DisplayMetrics dm = getContext().getResources().getDisplayMetrics();
		persistFloat(value * 160 / dm.densityDpi);
	}
}
