/*
 * Checks Play Billing purchases in two steps. generatePublicKey turns the app's Base64 key text
 * into an RSA PublicKey, and verifyPurchase checks each purchase's data and signature against that
 * key. Both methods log and return null or false instead of throwing.
 */
package com.quararen.googlepay;

import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.Signature;
import java.security.spec.X509EncodedKeySpec;

/**
 * Checks that a purchase was signed by Google Play with the app's licence key.
 */
public class Security {

    /**
     * The licence key (Base64 X.509 RSA key), or null when the text is no such key; then no
     * purchase verifies.
     */
    public static PublicKey generatePublicKey(String encodedPublicKey) {
        try {
            // Base64.decode throws on malformed text and KeyFactory throws on a non-X.509 key; the
            // catch turns both into null.
            byte[] decoded = Base64.decode(encodedPublicKey, Base64.DEFAULT);
            return KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(decoded));
        } catch (Exception e) {
            Log.e("billing_security", "invalid public key", e);
            return null;
        }
    }

    /**
     * Whether signature (Base64) is the key's SHA1withRSA signature of signedData.
     */
    public static boolean verifyPurchase(PublicKey publicKey, String signedData, String signature) {
        // A missing key, data or signature fails at once, before any cryptographic work.
        if (publicKey == null || TextUtils.isEmpty(signedData) || TextUtils.isEmpty(signature)) {
            return false;
        }
        try {
            Signature verifier = Signature.getInstance("SHA1withRSA");
            verifier.initVerify(publicKey);
            // getBytes uses the default charset, which is UTF-8 on Android.
            verifier.update(signedData.getBytes());
            return verifier.verify(Base64.decode(signature, Base64.DEFAULT));
        } catch (Exception e) {
            Log.e("billing_security", "signature verification failed", e);
            return false;
        }
    }
}
