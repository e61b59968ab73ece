/*
 * Lets the billing helper report connection, purchase, cancel, error and restore outcomes to its
 * owner.
 */
package com.quararen.googlepay;

import java.util.List;

/**
 * googleplay 支付回调
 */
public interface GooglePlayCallBack {
    void onConnected();

    void onPurchased(List<GooglePurchaseModel> purchaseModelList);

    void onUserCancelled();

    void onError(int code);

    void onRestored(List<GooglePurchaseModel> purchaseModelList);
}
