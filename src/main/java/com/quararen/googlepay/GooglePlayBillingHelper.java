/*
 * Wraps a Play Billing client for one-time in-app products: connecting, checking owned purchases,
 * buying one product, verifying signatures and consuming. The constructor connects immediately.
 * Once setup reports success, restorePurchases queries owned purchases and, if there are none,
 * looks up the requested product and launches checkout for it. Purchases from both the live
 * listener and the owned-purchase query are kept only if their signature verifies with the given
 * public key, and are then reported through GooglePlayCallBack. release ends the connection and
 * drops the activity, callback and listener.
 */
package com.quararen.googlepay;

import android.app.Activity;
import android.util.Log;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

/**
 * 对GoogleBilling的部分方法进行封装
 */
public class GooglePlayBillingHelper {
    /**
     * 上下文环境
     */
    private Activity activity;
    /**
     * GooglePlayBilling回调对象
     */
    private GooglePlayCallBack callBack;
    /**
     * 与GooglePlay的连接
     */
    private BillingClient billingClient;
    /**
     * 与GooglePlay连接标记
     */
    private boolean connected = false;
    /**
     * 公钥
     */
    private String publicKey = "";

    /**
     * Overwritten for each product in a details response, so it ends up holding the last product's
     * price. It is read only by the log line.
     */
    private String price;


    /**
     * Connecting starts right away. restorePurchases does nothing until setup has succeeded and
     * onConnected has been delivered.
     */
    public GooglePlayBillingHelper(Activity activity, String publicKey, GooglePlayCallBack callBack) {
        this.activity = activity;
        this.callBack = callBack;
        this.publicKey = publicKey;
        startConnection();
    }

    /**
     * 启动与GooglePlay的连接
     */
    private void startConnection() {
        // Without an activity, billingClient stays null and setup never reports back.
        if (activity == null) return;
        //实例化billingClient
        billingClient = BillingClient.newBuilder(activity).enablePendingPurchases().setListener(purchasesUpdatedListener).build();
        //启动连接
        billingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {
                // Response code 0 is the library's OK. Any other code goes to onError, and
                // connected stays false.
                if (billingResult.getResponseCode() == 0) {
                    connected = true;
                    if (callBack != null) {
                        callBack.onConnected();
                    }
                } else {
                    if (callBack != null) {
                        callBack.onError(billingResult.getResponseCode());
                    }
                }
            }

            @Override
            public void onBillingServiceDisconnected() {
                // Clearing the flag makes restorePurchases skip queries while the service is gone.
                // Nothing in this class reconnects.
                connected = false;
            }
        });
    }

    /**
     * 查询商品详情
     */
    private void querySkuDetails(List<String> moreSku) {
        SkuDetailsParams.Builder params = SkuDetailsParams.newBuilder();
        // Only one-time ("inapp") products are looked up, the same type the owned-purchase query
        // uses.
        params.setSkusList(moreSku).setType("inapp");
        billingClient.querySkuDetailsAsync(params.build(), new SkuDetailsResponseListener() {
            @Override
            public void onSkuDetailsResponse(BillingResult billingResult, List<SkuDetails> list) {
                if (billingResult.getResponseCode() == 0 && list != null) {
                    List<ChargePriceModel> chargePriceModels = new ArrayList();
                    for (SkuDetails skuDetails : list) {
                        String sku = skuDetails.getSku();
                        price = skuDetails.getPrice();
                        Log.e("billing_sku", "sku is " + sku + " price is " + price);

                        ChargePriceModel priceModel = new ChargePriceModel(skuDetails);
                        chargePriceModels.add(priceModel);
                    }

                    // Only the first returned product is bought, and queryPurchases asks for a
                    // single id. An empty list, or a helper released in the meantime, launches
                    // nothing and reports nothing.
                    if (chargePriceModels.size() > 0 && activity != null) {
                        launchBillingFlow(activity, chargePriceModels.get(0).getSkuDetails());
                    }

                } else {
                    if (callBack != null) {
                        callBack.onError(billingResult.getResponseCode());
                    }
                }
            }
        });


    }

    /**
     * The string is parsed as a product's raw JSON, as stored by ChargePriceModel. A parse failure
     * is only printed, and no callback fires.
     */
    private void launchBillingFlow(Activity activity, String sku) {
        try {
            SkuDetails skuDetails = new SkuDetails(sku);
            BillingFlowParams flowParams = BillingFlowParams.newBuilder()
                    .setSkuDetails(skuDetails)
                    .build();
            // The checkout outcome arrives later in purchasesUpdatedListener.
            billingClient.launchBillingFlow(activity, flowParams);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 释放billingClient，资源
     */
    public void release() {
        // Ending the connection and nulling the references means a later restorePurchases returns
        // early at the billingClient check.
        if (billingClient != null) {
            billingClient.endConnection();
            billingClient = null;
        }
        purchasesUpdatedListener = null;
        callBack = null;
        activity = null;
    }


    /**
     * 支付回调
     */
    private PurchasesUpdatedListener purchasesUpdatedListener = new PurchasesUpdatedListener() {
        @Override
        public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> list) {
            // Each purchase is kept only if its JSON verifies against its signature. onPurchased
            // still fires, with an empty list, when none pass. Code 1 is the library's
            // USER_CANCELED.
            if (billingResult.getResponseCode() == 0 && list != null) {
                List<GooglePurchaseModel> purchases = new ArrayList<>();
                for (Purchase purchase : list) {
                    //做判断
                    if (Security.verifyPurchase(Security.generatePublicKey(publicKey), purchase.getOriginalJson(), purchase.getSignature())) {
                        GooglePurchaseModel googlePurchaseModel = new GooglePurchaseModel(purchase);
                        purchases.add(googlePurchaseModel);
                    }
                }
                if (callBack != null) {
                    callBack.onPurchased(purchases);
                }
            } else if (billingResult.getResponseCode() == 1) {
                if (callBack != null) {
                    callBack.onUserCancelled();
                }
            } else {
                if (callBack != null) {
                    callBack.onError(billingResult.getResponseCode());
                }
            }
        }
    };

    /**
     * For example, restorePurchases("x") with nothing owned looks up x and opens checkout. With
     * owned purchases, it reports the verified ones through onRestored, and x is not bought. A
     * null id with nothing owned ends without any callback.
     */
    private void queryPurchases(String moreSku) {
        if (billingClient == null) return;
        Purchase.PurchasesResult purchasesResult = billingClient.queryPurchases("inapp");
        if (purchasesResult.getResponseCode() == 0) {
            if (purchasesResult.getPurchasesList() == null || purchasesResult.getPurchasesList().size() == 0) {
                if (moreSku != null) {
                    List<String> skuList = new ArrayList<>();
                    skuList.add(moreSku);
                    querySkuDetails(skuList);
                }
                return;
            }
            List<GooglePurchaseModel> purchases = new ArrayList<>();
            for (Purchase purchase : purchasesResult.getPurchasesList()) {
                if (Security.verifyPurchase(Security.generatePublicKey(publicKey), purchase.getOriginalJson(), purchase.getSignature())) {
                    GooglePurchaseModel googlePurchaseModel = new GooglePurchaseModel(purchase);
                    purchases.add(googlePurchaseModel);
                }
            }
            callBack.onRestored(purchases);
        } else {
            if (callBack != null) {
                callBack.onError(purchasesResult.getResponseCode());
            }
        }
    }

    /**
     * Consuming lets the same one-time product be bought again. The outcome is only logged, so the
     * caller gets no success or failure signal.
     */
    public void consumePurchase(GooglePurchaseModel model) {
        ConsumeParams mConsumeParams = ConsumeParams.newBuilder()
                .setPurchaseToken(model.getPurchaseToken())
                .build();
        ConsumeResponseListener listener = new ConsumeResponseListener() {
            @Override
            public void onConsumeResponse(BillingResult billingResult, String outToken) {
                Log.d("billing_consume", billingResult.getResponseCode() + "--" + outToken);
            }
        };
        billingClient.consumeAsync(mConsumeParams, listener);
    }


    /**
     * Does nothing before setup succeeds or after the service disconnects.
     */
    public void restorePurchases(String moreSku) {
        if (connected) {
            queryPurchases(moreSku);
        }
    }
    public BillingClient getBillingClient(){
        return billingClient;
    }

}
