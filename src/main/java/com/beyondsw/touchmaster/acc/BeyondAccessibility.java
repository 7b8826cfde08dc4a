/*
 * The app's accessibility service. It is there so the dot, the menu and the edge gestures can run
 * global actions, and scroll to top, through AccessibilityActionHelper.
 */
package com.beyondsw.touchmaster.acc;

import android.accessibilityservice.AccessibilityService;
import android.content.Intent;
import android.view.accessibility.AccessibilityEvent;

import accessibility.service.AccessibilityActionHelper;

public class BeyondAccessibility extends AccessibilityService {

    @Override
    protected void onServiceConnected() {
        super.onServiceConnected();
        AccessibilityActionHelper.INSTANCE.setService(this);
    }

    @Override
    public void onAccessibilityEvent(AccessibilityEvent event) {
    }

    @Override
    public void onInterrupt() {
    }

    @Override
    public boolean onUnbind(Intent intent) {
        if (AccessibilityActionHelper.INSTANCE.service == this) {
            AccessibilityActionHelper.INSTANCE.setService(null);
        }
        return super.onUnbind(intent);
    }
}
