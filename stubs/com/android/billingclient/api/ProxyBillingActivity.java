/*
 * Stand-in for Play Billing's ProxyBillingActivity (Play Billing is not served). The stand-in
 * client answers every buy request "cancelled" before this screen would open, so it is never
 * started and has no manifest entry.
 */
package com.android.billingclient.api;

import android.app.Activity;

public class ProxyBillingActivity extends Activity {
}
