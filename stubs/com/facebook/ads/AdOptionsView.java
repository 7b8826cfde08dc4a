/*
 * Stand-in for Facebook Audience Network's AdOptionsView (the ad service is not rebuilt): an empty
 * view where the ad-choices icon would go.
 */
package com.facebook.ads;

import android.content.Context;
import android.widget.FrameLayout;

public class AdOptionsView extends FrameLayout {
    public AdOptionsView(Context context, NativeAdBase ad, NativeAdLayout layout) {
        super(context);
    }

    public void setIconColor(int color) {
    }
}
