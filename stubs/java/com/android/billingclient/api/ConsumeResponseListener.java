// Stand-in for Play Billing's ConsumeResponseListener, under the one-letter name the app
// overrides: a = onConsumeResponse.
package com.android.billingclient.api;

public interface ConsumeResponseListener {
    void a(BillingResult billingResult, String purchaseToken);
}
