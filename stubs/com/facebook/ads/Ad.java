/*
 * Stand-in for Facebook Audience Network's Ad (the ad service is not rebuilt): the common ad
 * interface.
 */
package com.facebook.ads;

public interface Ad {
    String getPlacementId();

    void loadAd();

    boolean isAdInvalidated();
}
