// Stand-in for Play Billing's BillingResult (the library binds to the Play Store service): the
// response code of one billing call. Only the members this app calls.
package com.android.billingclient.api;

public class BillingResult {
    private final int responseCode;

    BillingResult(int responseCode) {
        this.responseCode = responseCode;
    }

    /** 0 OK, 1 user cancelled, 8 item not owned. */
    public int getResponseCode() {
        return responseCode;
    }
}
