/*
 * Stand-in for Google Mobile Ads' rewarded video, which can't be had here: it loads at once, and
 * show() plays it through on the main thread after the call returns, rewarding REWARD_AMOUNT
 * credits (the amount the ad unit is set up with).
 */
package com.google.android.gms.ads.reward;

import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.AdRequest;

public class RewardedVideoAd {
    public static final int REWARD_AMOUNT = 5;

    private boolean loaded;
    private RewardedVideoAdListener listener;

    public void setRewardedVideoAdListener(RewardedVideoAdListener listener) {
        this.listener = listener;
    }

    public void loadAd(String adUnitId, AdRequest request) {
        loaded = true;
        listener.onRewardedVideoAdLoaded();
    }

    public boolean isLoaded() {
        return loaded;
    }

    /**
     * Here the video plays and rewards even when not loaded. The SDK would show nothing then.
     */
    public void show() {
        loaded = false;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onRewardedVideoAdOpened();
                listener.onRewardedVideoStarted();
                listener.onRewardedVideoCompleted();
                listener.onRewarded(new RewardItem(REWARD_AMOUNT));
                listener.onRewardedVideoAdClosed();
            }
        });
    }
}
