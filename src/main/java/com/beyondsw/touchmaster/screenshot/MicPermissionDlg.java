/*
 * The microphone-permission dialog as a screen, opened by ScreenRecordManager when the floating
 * dialog can't be shown: open the permission settings, record without sound, or close.
 */
package com.beyondsw.touchmaster.screenshot;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;

import com.ss.squarehome2.R;

import app.analytics.GuideHelper;
import app.screenrecord.ScreenRecordManager;

public class MicPermissionDlg extends Activity implements DialogInterface.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AlertDialog dialog = new AlertDialog.Builder(this)
                .setTitle(R.string.cap_mic_permission_title)
                .setMessage(R.string.cap_mic_permanently_denied_msg)
                .setPositiveButton(R.string.cap_mic_permanently_denied_positive, this)
                .setNegativeButton(R.string.cap_mic_permanently_denied_negative, this)
                .setNeutralButton(R.string.cap_mic_permanently_denied_neutral, this)
                .setCancelable(false)
                .create();
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface d) {
                finish();
            }
        });
        dialog.show();
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The positive button opens the permission settings and the negative one starts recording
        // with false passed, the no-sound choice; the neutral button only closes. Any button also
        // dismisses the dialog, which ends the page through the dismiss listener.
        if (which == DialogInterface.BUTTON_POSITIVE) {
            GuideHelper.openPermissionSettings(this);
        } else if (which == DialogInterface.BUTTON_NEGATIVE) {
            ScreenRecordManager.SingletonHolder.INSTANCE.startRecording(false);
        }
    }
}
