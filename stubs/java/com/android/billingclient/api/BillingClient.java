// Stand-in for Play Billing's BillingClient (the real one binds to the Play Store service, which
// is not here). It answers unpaid: the Play store connects, lists every product asked for, and
// its purchase sheet is left unpaid (user cancelled), unless a test's own call sets nextPurchase.
// The account's unconsumed purchases are in owned (empty unless a test adds to it).
// Answers come on the main thread, as the real client's do. Only the members this app calls.
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public class BillingClient {
    /** Purchases the account owns and has not consumed. */
    public static final List<Purchase> owned = new ArrayList<>();
    /** What the next purchase sheet buys; null: the user leaves it unpaid. */
    public static Purchase nextPurchase;

    private static final int OK = 0, USER_CANCELED = 1, ITEM_NOT_OWNED = 8;

    private final Handler main = new Handler(Looper.getMainLooper());
    private final PurchasesUpdatedListener listener;

    private BillingClient(PurchasesUpdatedListener listener) {
        this.listener = listener;
    }

    /** Empties owned and nextPurchase. */
    public static void reset() {
        owned.clear();
        nextPurchase = null;
    }

    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    public void startConnection(BillingClientStateListener stateListener) {
        // Always answers success; the real client may report the store as unavailable or the
        // service as disconnected instead.
        main.post(() -> stateListener.onBillingSetupFinished(new BillingResult(OK)));
    }

    public void querySkuDetailsAsync(SkuDetailsParams params, SkuDetailsResponseListener detailsListener) {
        List<SkuDetails> details = new ArrayList<>();
        for (String sku : params.skus) {
            try {
                // Each product carries only productId and type, so its price and title read back
                // empty.
                details.add(new SkuDetails(new JSONObject().put("productId", sku).put("type", params.type).toString()));
            } catch (JSONException ignored) {
                // a blank id is no product
            }
        }
        main.post(() -> detailsListener.onSkuDetailsResponse(new BillingResult(OK), details));
    }

    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        Purchase bought = nextPurchase;
        nextPurchase = null;
        if (bought != null) {
            owned.add(bought);
        }
        main.post(() -> {
            if (listener == null) {
                return;
            }
            if (bought == null) {
                listener.onPurchasesUpdated(new BillingResult(USER_CANCELED), null);
            } else {
                listener.onPurchasesUpdated(new BillingResult(OK), Collections.singletonList(bought));
            }
        });
        return new BillingResult(OK);
    }

    public Purchase.PurchasesResult queryPurchases(String skuType) {
        return new Purchase.PurchasesResult(new BillingResult(OK), new ArrayList<>(owned));
    }

    public void consumeAsync(ConsumeParams params, ConsumeResponseListener consumeListener) {
        int code = ITEM_NOT_OWNED;
        for (Iterator<Purchase> it = owned.iterator(); it.hasNext(); ) {
            if (it.next().getPurchaseToken().equals(params.purchaseToken)) {
                it.remove();
                code = OK;
                break;
            }
        }
        BillingResult result = new BillingResult(code);
        main.post(() -> consumeListener.onConsumeResponse(result, params.purchaseToken));
    }

    public void endConnection() {
        // Only drops undelivered answers, and later calls still answer, whereas the real client
        // refuses calls after its connection has ended.
        main.removeCallbacksAndMessages(null);
    }

    public static class Builder {
        private PurchasesUpdatedListener listener;

        public Builder enablePendingPurchases() {
            return this;
        }

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        /**
         * Accepts a null listener and a missing enablePendingPurchases() call; the library's
         * build() throws IllegalArgumentException for either.
         */
        public BillingClient build() {
            return new BillingClient(listener);
        }
    }
}
