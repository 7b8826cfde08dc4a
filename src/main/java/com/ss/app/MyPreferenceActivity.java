/*
 * Base of the launcher's preference screens (a PreferenceActivity): hands activity results to the
 * subclass's onActivityResultEx and lets the screens reach the activity itself from inner
 * preference classes through getActivity().
 */
package com.ss.app;

import android.app.Activity;
import android.content.Intent;
import android.preference.PreferenceActivity;

public abstract class MyPreferenceActivity extends PreferenceActivity {

    /**
     * Returns true when the result was handled.
     */
    protected abstract boolean onActivityResultEx(int requestCode, int resultCode, Intent data);

    public Activity getActivity() {
        return this;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (!onActivityResultEx(requestCode, resultCode, data))
            super.onActivityResult(requestCode, resultCode, data);
    }
}
