// Stand-in for Play Billing's SkuDetails (the library binds to the Play Store service): parses the
// SKU JSON with org.json. Only the members this app calls.
package com.android.billingclient.api;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class SkuDetails {
    private final String originalJson;
    private final JSONObject json;

    /** Any unusable text (null, empty, not JSON, no productId) is a JSONException, the only
     *  exception the app's launchBillingFlow catches. */
    public SkuDetails(String jsonSkuDetails) throws JSONException {
        if (TextUtils.isEmpty(jsonSkuDetails)) {
            throw new JSONException("SKU details JSON cannot be empty");
        }
        this.originalJson = jsonSkuDetails;
        this.json = new JSONObject(jsonSkuDetails);
        if (TextUtils.isEmpty(json.optString("productId"))) {
            throw new JSONException("SKU details JSON has no productId");
        }
    }

    public String getOriginalJson() {
        return originalJson;
    }

    public String getSku() {
        return json.optString("productId");
    }

    public String getPrice() {
        return json.optString("price");
    }

    public String getTitle() {
        return json.optString("title");
    }

    @Override
    public String toString() {
        return "SkuDetails: " + originalJson;
    }
}
