/*
 * A drawable or holder that can crop the transparent border off what it shows (DynamicDrawable
 * trims its current drawable once, then after every update).
 */
package com.ss.utils;

import android.content.Context;

public interface Trimmable {
	void trim(Context context);
}
