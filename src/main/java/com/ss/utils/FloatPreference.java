/*
 * A number preference that persists the edited float unchanged and falls back to the defaultValue
 * attribute when nothing is stored.
 */
package com.ss.utils;

import android.content.Context;
import android.util.AttributeSet;

public class FloatPreference extends NumberPreference {

	private float defValue = 0;
	
	/**
	 * Without attributes, the fallback stays 0.
	 */
	public FloatPreference(Context context) {
		super(context);
	}

	public FloatPreference(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		if (attrs != null) {
			for (int i = 0; i < attrs.getAttributeCount(); i++) {
				if (attrs.getAttributeName(i).equals("defaultValue")) {
					defValue = attrs.getAttributeFloatValue(i, 0);
					break;
				}
			}
		}
	}

	@Override
	protected float getValue() {
		return getPersistedFloat(defValue);
	}

	@Override
	protected void onValueChanged(float value) {
		persistFloat(value);
	}
}
