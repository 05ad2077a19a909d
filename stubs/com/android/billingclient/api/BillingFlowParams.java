/*
 * Stand-in for Play Billing, which can't be had here: the store decides nothing by the product,
 * as every purchase answers alike. Only the members the app calls.
 */
package com.android.billingclient.api;

public class BillingFlowParams {
    public static Builder newBuilder() {
        return new Builder();
    }

    public static class Builder {
        /**
         * Ignored here, and so is setType; Play Billing keeps both for the flow.
         */
        public Builder setSku(String sku) {
            return this;
        }

        public Builder setType(String type) {
            return this;
        }

        public BillingFlowParams build() {
            return new BillingFlowParams();
        }
    }
}
