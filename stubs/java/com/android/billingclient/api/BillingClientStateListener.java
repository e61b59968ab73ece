// Stand-in for Play Billing's BillingClientStateListener, under the one-letter names the app
// overrides: b = onBillingSetupFinished, a = onBillingServiceDisconnected.
package com.android.billingclient.api;

public interface BillingClientStateListener {
    void b(BillingResult billingResult);

    void a();
}
