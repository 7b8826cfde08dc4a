/*
 * A see-through screen that asks Android for runtime permissions on behalf of code that has no
 * activity (the recorder, the music page). The answer goes back on the event bus as a FilterState
 * whose flags map each asked permission to granted or not and whose position is the caller's code.
 */
package com.beyondsw.lib.cap.screenshot;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;

import org.greenrobot.eventbus.EventBus;

import java.util.HashMap;
import java.util.Map;

import app.ui.model.FilterState;

public class PermissionReqActivity extends Activity {

    public int code;

    public static void request(Context context, String[] permissions, int code) {
        Intent intent = new Intent(context, PermissionReqActivity.class);
        intent.putExtra("permissions", permissions);
        intent.putExtra("code", code);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        code = getIntent().getIntExtra("code", 0);
        String[] permissions = getIntent().getStringArrayExtra("permissions");
        if (permissions == null) {
            finish();
            return;
        }
        requestPermissions(permissions, code);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        Map<String, Boolean> flags = new HashMap<>();
        for (int i = 0; i < permissions.length && i < grantResults.length; i++) {
            flags.put(permissions[i], grantResults[i] == PackageManager.PERMISSION_GRANTED);
        }
        finish();
        EventBus.getDefault().post(new FilterState(null, flags, code));
    }
}
