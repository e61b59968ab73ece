// Stand-in for Play Billing's SkuDetailsResponseListener, under the one-letter name the app
// overrides: c = onSkuDetailsResponse.
package com.android.billingclient.api;

import java.util.List;

public interface SkuDetailsResponseListener {
    void c(BillingResult billingResult, List<SkuDetails> skuDetailsList);
}
