// Stand-in for Play Billing's SkuDetailsParams (the library binds to the Play Store service): the
// product ids and type of a details query. Only the members this app calls.
package com.android.billingclient.api;

import java.util.ArrayList;
import java.util.List;

public class SkuDetailsParams {
    final List<String> skus = new ArrayList<>();
    String type;

    public static Builder newBuilder() {
        return new Builder();
    }

    public static class Builder {
        private final SkuDetailsParams params = new SkuDetailsParams();

        /**
         * Appends to the ids of earlier calls; the library keeps only the latest list.
         */
        public Builder setSkusList(List<String> skus) {
            params.skus.addAll(skus);
            return this;
        }

        public Builder setType(String type) {
            params.type = type;
            return this;
        }

        public SkuDetailsParams build() {
            return params;
        }
    }
}
