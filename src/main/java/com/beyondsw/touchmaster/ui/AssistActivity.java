/*
 * The start that Android calls for the assist gesture: it runs the Assistant action stored from the
 * launcher screen (assistant_action) through the dispatcher, as a menu pick does, and finishes
 * without a screen of its own.
 */
package com.beyondsw.touchmaster.ui;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.media.session.MediaSessionCompat;

import app.prefs.GestureAction;
import app.prefs.Settings2;

public class AssistActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MediaSessionCompat.runAction(GestureAction.valueOf(Settings2.getAssistantAction()).code, 6);
        finish();
    }
}
