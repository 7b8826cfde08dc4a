/*
 * Closes itself as soon as it is created, showing nothing.
 */
package com.ss.squarehome2;

import android.app.Activity;
import android.os.Bundle;

public class DummyActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
    }
}
