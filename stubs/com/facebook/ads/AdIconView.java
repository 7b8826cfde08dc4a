/*
 * Stand-in for Facebook Audience Network's AdIconView (the ad service is not rebuilt): an empty
 * view where the ad's icon would go.
 */
package com.facebook.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class AdIconView extends FrameLayout {
    public AdIconView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
