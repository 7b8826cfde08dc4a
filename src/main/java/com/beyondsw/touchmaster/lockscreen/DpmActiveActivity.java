/*
 * Asks the user to activate LockReceiver as device admin (which lets the dot lock the screen and
 * helps keep the app alive), then closes; when it is already active it says so and closes.
 */
package com.beyondsw.touchmaster.lockscreen;

import android.app.Activity;
import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.beyondsw.touchmaster.R;

public class DpmActiveActivity extends Activity {
    public static final int REQUEST_ACTIVE = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ComponentName admin = new ComponentName(this, LockReceiver.class);
        DevicePolicyManager dpm = (DevicePolicyManager) getSystemService(DEVICE_POLICY_SERVICE);
        if (dpm != null && dpm.isAdminActive(admin)) {
            Toast.makeText(this, R.string.dpm_active_success, Toast.LENGTH_SHORT).show();
            finish();
            return;
        }
        Intent intent = new Intent(DevicePolicyManager.ACTION_ADD_DEVICE_ADMIN);
        intent.putExtra(DevicePolicyManager.EXTRA_DEVICE_ADMIN, admin);
        intent.putExtra(DevicePolicyManager.EXTRA_ADD_EXPLANATION, getString(R.string.dpm_guide));
        startActivityForResult(intent, REQUEST_ACTIVE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_ACTIVE && resultCode == RESULT_OK) {
            Toast.makeText(this, R.string.dpm_active_success, Toast.LENGTH_SHORT).show();
        }
        finish();
    }
}
