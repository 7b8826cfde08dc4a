/*
 * Stand-in for Facebook Audience Network's NativeAd (the ad service is not rebuilt): a native
 * ad that never fills.
 */
package com.facebook.ads;

public class NativeAd {
}
