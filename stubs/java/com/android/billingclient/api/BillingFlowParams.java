// Stand-in for Play Billing's BillingFlowParams (the library binds to the Play Store service): the
// product a purchase sheet offers. Only the members this app calls, plus its aliases.
package com.android.billingclient.api;

public class BillingFlowParams {
    SkuDetails skuDetails;

    public static Builder newBuilder() {
        return new Builder();
    }

    /** Alias of newBuilder(). */
    public static Builder m() {
        return newBuilder();
    }

    public static class Builder {
        private final BillingFlowParams params = new BillingFlowParams();

        public Builder setSkuDetails(SkuDetails skuDetails) {
            params.skuDetails = skuDetails;
            return this;
        }

        public BillingFlowParams build() {
            return params;
        }

        /** Alias of setSkuDetails(SkuDetails). */
        public Builder a(SkuDetails skuDetails) {
            return setSkuDetails(skuDetails);
        }

        /** Alias of build(). */
        public BillingFlowParams a() {
            return build();
        }
    }
}
