/*
 * Stand-in for Facebook Audience Network's NativeAd (the ad service is not rebuilt): a native
 * ad that never fills (see NativeAdBase).
 */
package com.facebook.ads;

import android.content.Context;

public class NativeAd extends NativeAdBase {
    public NativeAd(Context context, String placementId) {
        super(context, placementId);
    }
}
