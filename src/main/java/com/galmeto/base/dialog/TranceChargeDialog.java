/*
 * A charge offer on the liver layout that also accepts a Java callback interface.
 */
package com.galmeto.base.dialog;

import com.galmeto.base.R;

import kotlin.Unit;

/**
 * The charge offer shown when an anchor's rooms are handed over; the callback hears when a
 * charge went through.
 */
public class TranceChargeDialog extends ChargeOfferDialog {
    public void setCallback(ChargeCallback callback) {
        // The Java callback is wrapped in a lambda returning Unit and handed to the overload that
        // takes a Kotlin function.
        setCallback(() -> {
            callback.hasCharge();
            return Unit.INSTANCE;
        });
    }

    @Override
    protected int getViewLayoutId() {
        return R.layout.dialog_liver_charge;
    }

    public interface ChargeCallback {
        void hasCharge();
    }
}
