/*
 * A serializable copy of the Play Billing purchase fields the app keeps: order id, raw JSON,
 * signature, product id and purchase token. The Purchase constructor copies them once.
 * consumePurchase later reads only the token. The JSON and signature are the ones the helper
 * checked before building the model.
 */
package com.quararen.googlepay;

import com.android.billingclient.api.Purchase;

import java.io.Serializable;

public class GooglePurchaseModel implements Serializable {

    private String orderId;

    private String originalJson;

    private String signature;

    private String productId;

    private String purchaseToken;


    public GooglePurchaseModel(Purchase purchase) {
        this.orderId = purchase.getOrderId();
        this.originalJson = purchase.getOriginalJson();
        this.signature = purchase.getSignature();
        // The product id comes from the purchase's getSku().
        this.productId = purchase.getSku();
        this.purchaseToken = purchase.getPurchaseToken();
    }

    /**
     * Leaves every field null so it can be filled through the setters.
     */
    public GooglePurchaseModel() {
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getOriginalJson() {
        return originalJson;
    }

    public void setOriginalJson(String originalJson) {
        this.originalJson = originalJson;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    public String getSignature() {
        return signature;
    }

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getPurchaseToken() {
        return purchaseToken;
    }

    public void setPurchaseToken(String purchaseToken) {
        this.purchaseToken = purchaseToken;
    }
}
