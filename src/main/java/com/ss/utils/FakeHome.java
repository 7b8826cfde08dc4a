/*
 * A HOME activity that is declared disabled. CheckDefaultHomePreference enables it only around
 * firing the HOME intent, so the system sees two home apps and asks which one to use; if it is
 * ever started itself, it closes at once.
 */
package com.ss.utils;

import android.app.Activity;
import android.os.Bundle;

public class FakeHome extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		finish();
	}
}
