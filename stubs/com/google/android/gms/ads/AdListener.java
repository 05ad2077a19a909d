/*
 * Stand-in for Google Mobile Ads, which can't be had here. Only the members the app calls.
 */
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdClosed() {
    }
}
