/*
 * Stand-in for Play Billing, which can't be had here. It connects at once and answers unpaid: each
 * purchase flow ends as cancelled by the user. Only a test's own call, deliverNextPurchase(),
 * makes the next flow deliver its product. Answers come on the main thread, as Play's do.
 */
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.Collections;

public class BillingClient {
    public @interface BillingResponse {
        int OK = 0;
        int USER_CANCELED = 1;
    }

    public @interface SkuType {
        String INAPP = "inapp";
        String SUBS = "subs";
    }

    private static boolean deliverNext;

    private final PurchasesUpdatedListener listener;
    private final Handler main = new Handler(Looper.getMainLooper());

    private BillingClient(PurchasesUpdatedListener listener) {
        this.listener = listener;
    }

    /** For tests only: the next purchase flow is paid and delivers its product. */
    public static void deliverNextPurchase() {
        deliverNext = true;
    }

    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    public static class Builder {
        private PurchasesUpdatedListener listener;

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        public BillingClient build() {
            return new BillingClient(listener);
        }
    }

    public void startConnection(BillingClientStateListener stateListener) {
        // This answers before returning, unlike Play, whose setup result comes later.
        stateListener.onBillingSetupFinished(BillingResponse.OK);
    }

    public int launchBillingFlow(Activity activity, BillingFlowParams params) {
        final boolean paid = deliverNext;
        deliverNext = false;
        main.post(new Runnable() {
            @Override
            public void run() {
                if (paid) {
                    listener.onPurchasesUpdated(BillingResponse.OK,
                            Collections.singletonList(new Purchase()));
                } else {
                    listener.onPurchasesUpdated(BillingResponse.USER_CANCELED, null);
                }
            }
        });
        return BillingResponse.OK;
    }

    public void consumeAsync(final String purchaseToken, final ConsumeResponseListener consumeListener) {
        main.post(new Runnable() {
            @Override
            public void run() {
                // This reports OK for any token, where Play answers an unowned one with an error.
                consumeListener.onConsumeResponse(BillingResponse.OK, purchaseToken);
            }
        });
    }
}
