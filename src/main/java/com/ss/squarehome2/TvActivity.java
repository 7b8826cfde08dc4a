/*
 * MainActivity variant that finishes itself when back is pressed.
 */
package com.ss.squarehome2;

public class TvActivity extends MainActivity {
    @Override
    protected boolean finishOnBackPressed() {
        return true;
    }
}
