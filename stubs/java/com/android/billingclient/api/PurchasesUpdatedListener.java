// Stand-in for Play Billing's PurchasesUpdatedListener, under the one-letter name the app
// overrides: b = onPurchasesUpdated.
package com.android.billingclient.api;

import java.util.List;

public interface PurchasesUpdatedListener {
    void b(BillingResult billingResult, List<Purchase> purchases);
}
