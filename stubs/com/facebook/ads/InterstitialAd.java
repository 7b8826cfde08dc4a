/*
 * Stand-in for Facebook Audience Network's InterstitialAd (the ad service is not rebuilt): an
 * interstitial that never fills.
 */
package com.facebook.ads;

public class InterstitialAd {
}
