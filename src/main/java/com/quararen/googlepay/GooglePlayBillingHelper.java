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

    private String price;


    /**
     * Connects at once. With a null activity, startConnection returns early and billingClient
     * stays null.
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
        if (activity == null) return;
        //实例化billingClient
        billingClient = BillingClient.a(activity).a().a(purchasesUpdatedListener).b();
        //启动连接
        billingClient.a(new BillingClientStateListener() {
            @Override
            public void b(BillingResult billingResult) {
                // A result code of 0 sets connected and fires onConnected. Any other code goes to
                // onError unchanged.
                if (billingResult.a() == 0) {
                    connected = true;
                    if (callBack != null) {
                        callBack.onConnected();
                    }
                } else {
                    if (callBack != null) {
                        callBack.onError(billingResult.a());
                    }
                }
            }

            @Override
            public void a() {
                // Only clears the flag and does not reconnect, so restorePurchases does nothing
                // after a disconnect.
                connected = false;
            }
        });
    }

    /**
     * 查询商品详情
     */
    private void querySkuDetails(List<String> moreSku) {
        // Queries in-app ("inapp") products only.
        SkuDetailsParams.Builder params = SkuDetailsParams.d();
        params.a(moreSku).a("inapp");
        billingClient.a(params.a(), new SkuDetailsResponseListener() {
            @Override
            public void c(BillingResult billingResult, List<SkuDetails> list) {
                if (billingResult.a() == 0 && list != null) {
                    List<ChargePriceModel> chargePriceModels = new ArrayList();
                    for (SkuDetails skuDetails : list) {
                        String sku = skuDetails.b();
                        // Overwritten for each item, so after the loop it holds the last item's
                        // price.
                        price = skuDetails.e();
                        Log.e("billing_sku", "sku is " + sku + " price is " + price);

                        ChargePriceModel priceModel = new ChargePriceModel(skuDetails);
                        chargePriceModels.add(priceModel);
                    }

                    // Only the first entry in the returned list starts a purchase. An empty list
                    // starts nothing and reports no error.
                    if (chargePriceModels.size() > 0 && activity != null) {
                        launchBillingFlow(activity, chargePriceModels.get(0).getSkuDetails());
                    }

                } else {
                    if (callBack != null) {
                        callBack.onError(billingResult.a());
                    }
                }
            }
        });


    }

    /**
     * sku is the stored text from ChargePriceModel.getSkuDetails(), not a product id. It is
     * rebuilt into a SkuDetails. If parsing fails, the stack trace is printed and no flow starts.
     */
    private void launchBillingFlow(Activity activity, String sku) {
        try {
            SkuDetails skuDetails = new SkuDetails(sku);
            BillingFlowParams flowParams = BillingFlowParams.m()
                    .a(skuDetails)
                    .a();
            billingClient.a(activity, flowParams);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 释放billingClient，资源
     */
    public void release() {
        if (billingClient != null) {
            billingClient.b();
            billingClient = null;
        }
        // Afterwards queryPurchases returns early because billingClient is null. Nothing here
        // reconnects.
        purchasesUpdatedListener = null;
        callBack = null;
        activity = null;
    }


    /**
     * 支付回调
     */
    private PurchasesUpdatedListener purchasesUpdatedListener = new PurchasesUpdatedListener() {
        @Override
        public void b(BillingResult billingResult, List<Purchase> list) {
            // Purchases that fail signature verification against publicKey are dropped without
            // notice, so onPurchased may receive an empty list. A result code of 1 goes to
            // onUserCancelled, and every other code goes to onError.
            if (billingResult.a() == 0 && list != null) {
                List<GooglePurchaseModel> purchases = new ArrayList<>();
                for (Purchase purchase : list) {
                    //做判断
                    if (Security.verifyPurchase(Security.generatePublicKey(publicKey), purchase.j(), purchase.k())) {
                        GooglePurchaseModel googlePurchaseModel = new GooglePurchaseModel(purchase);
                        purchases.add(googlePurchaseModel);
                    }
                }
                if (callBack != null) {
                    callBack.onPurchased(purchases);
                }
            } else if (billingResult.a() == 1) {
                if (callBack != null) {
                    callBack.onUserCancelled();
                }
            } else {
                if (callBack != null) {
                    callBack.onError(billingResult.a());
                }
            }
        }
    };

    /**
     * With no owned in-app purchases, moreSku is looked up and bought. Otherwise the verified
     * owned purchases go to onRestored and no purchase starts. A null moreSku with nothing owned
     * does nothing.
     */
    private void queryPurchases(String moreSku) {
        if (billingClient == null) return;
        Purchase.PurchasesResult purchasesResult = billingClient.b("inapp");
        if (purchasesResult.b() == 0) {
            if (purchasesResult.c() == null || purchasesResult.c().size() == 0) {
                if (moreSku != null) {
                    List<String> skuList = new ArrayList<>();
                    skuList.add(moreSku);
                    querySkuDetails(skuList);
                }
                return;
            }
            List<GooglePurchaseModel> purchases = new ArrayList<>();
            for (Purchase purchase : purchasesResult.c()) {
                if (Security.verifyPurchase(Security.generatePublicKey(publicKey), purchase.j(), purchase.k())) {
                    GooglePurchaseModel googlePurchaseModel = new GooglePurchaseModel(purchase);
                    purchases.add(googlePurchaseModel);
                }
            }
            callBack.onRestored(purchases);
        } else {
            if (callBack != null) {
                callBack.onError(purchasesResult.b());
            }
        }
    }

    /**
     * The consume result is only logged. Callers get no callback for success or failure.
     */
    public void consumePurchase(GooglePurchaseModel model) {
        ConsumeParams mConsumeParams = ConsumeParams.b()
                .a(model.getPurchaseToken())
                .a();
        ConsumeResponseListener listener = new ConsumeResponseListener() {
            @Override
            public void a(BillingResult billingResult, String outToken) {
                Log.d("billing_consume", billingResult.a() + "--" + outToken);
            }
        };
        billingClient.a(mConsumeParams, listener);
    }


    /**
     * Does nothing until the connection callback has reported success.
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
