package com.talbevia.live;

import android.app.Activity;
import android.os.Looper;
import android.util.Base64;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.Purchase;
import com.quararen.googlepay.GooglePlayBillingHelper;
import com.quararen.googlepay.GooglePlayCallBack;
import com.quararen.googlepay.GooglePurchaseModel;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.PrivateKey;
import java.security.Signature;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** GooglePlayBillingHelper over the Play Billing stand-in: buy, the signature check, restore and consume. */
@RunWith(RobolectricTestRunner.class)
public class GooglePlayBillingTest {
    private static final String JSON = "{\"orderId\":\"GPA.1\",\"productId\":\"coins_60\",\"purchaseToken\":\"tok1\"}";

    private final List<String> events = new ArrayList<>();
    private List<GooglePurchaseModel> models;

    private final GooglePlayCallBack callBack = new GooglePlayCallBack() {
        public void onConnected() { events.add("connected"); }
        public void onPurchased(List<GooglePurchaseModel> list) { events.add("purchased " + list.size()); models = list; }
        public void onUserCancelled() { events.add("cancelled"); }
        public void onError(int code) { events.add("error " + code); }
        public void onRestored(List<GooglePurchaseModel> list) { events.add("restored " + list.size()); models = list; }
    };

    @After
    public void tearDown() {
        BillingClient.reset();
    }

    private static KeyPair keys() throws Exception {
        KeyPairGenerator g = KeyPairGenerator.getInstance("RSA");
        g.initialize(1024);
        return g.generateKeyPair();
    }

    private static Purchase signed(PrivateKey key) throws Exception {
        Signature s = Signature.getInstance("SHA1withRSA");
        s.initSign(key);
        s.update(JSON.getBytes());
        return new Purchase(JSON, Base64.encodeToString(s.sign(), Base64.NO_WRAP));
    }

    private GooglePlayBillingHelper connect(KeyPair keys) {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        GooglePlayBillingHelper helper = new GooglePlayBillingHelper(activity,
                Base64.encodeToString(keys.getPublic().getEncoded(), Base64.NO_WRAP), callBack);
        shadowOf(Looper.getMainLooper()).idle();
        return helper;
    }

    private void restore(GooglePlayBillingHelper helper) {
        helper.restorePurchases("coins_60");
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void unpaidSheetCancelsAndBuysNothing() throws Exception {
        restore(connect(keys()));
        assertEquals("[connected, cancelled]", events.toString());
        assertTrue(BillingClient.owned.isEmpty());
    }

    @Test
    public void onlyPurchasesSignedWithTheLicenceKeyCount() throws Exception {
        KeyPair keys = keys();
        GooglePlayBillingHelper helper = connect(keys);
        BillingClient.nextPurchase = signed(keys().getPrivate());
        restore(helper);
        assertEquals("purchased 0", events.get(1));

        BillingClient.reset();
        BillingClient.nextPurchase = signed(keys.getPrivate());
        restore(helper);
        assertEquals("purchased 1", events.get(2));
        assertEquals("GPA.1", models.get(0).getOrderId());
        assertEquals("coins_60", models.get(0).getProductId());
    }

    @Test
    public void ownedPurchaseIsRestoredInsteadOfBoughtUntilConsumed() throws Exception {
        KeyPair keys = keys();
        BillingClient.owned.add(signed(keys.getPrivate()));
        GooglePlayBillingHelper helper = connect(keys);
        restore(helper);
        assertEquals("[connected, restored 1]", events.toString());

        helper.consumePurchase(models.get(0));
        shadowOf(Looper.getMainLooper()).idle();
        restore(helper);
        assertTrue(BillingClient.owned.isEmpty());
        assertEquals("cancelled", events.get(2));
    }
}
