/*
 * Stores a NumberPreference value as a persisted int, falling back to the XML defaultValue
 * attribute.
 */
package com.ss.utils;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Integer precense
 */

public class IntegerPreference extends NumberPreference {
	private int defValue = 0;
	
	public IntegerPreference(Context context) {
		super(context);
	}

	public IntegerPreference(Context context, AttributeSet attrs) {
		super(context, attrs);
        if (attrs!=null) {
            for (int i = 0; i < attrs.getAttributeCount(); i++) {
                // Matched by name only, in any namespace; without it the default stays 0.
                if (attrs.getAttributeName(i).equals("defaultValue")) {
                    defValue = attrs.getAttributeIntValue(i, 0);
                    break;
                }
            }
        }
	}

    @Override
    protected float getValue() {
        return getPersistedInt(defValue);
    }

	@Override
	protected boolean integerOnly() {
		return true;
	}

    @Override
    protected void onValueChanged(float value) {
        // The cast truncates toward zero, so 3.7 is stored as 3.
        persistInt((int) value);
    }

}
