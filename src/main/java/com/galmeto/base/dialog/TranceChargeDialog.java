package com.galmeto.base.dialog;

import com.galmeto.base.R;

/**
 * The charge offer shown when an anchor's rooms are handed over; the callback hears when a
 * charge went through.
 */
public class TranceChargeDialog extends ChargeOfferDialog {
    private ChargeCallback chargeCallback;

    public void setCallback(ChargeCallback callback) {
        this.chargeCallback = callback;
    }

    @Override
    protected int getViewLayoutId() {
        return R.layout.dialog_liver_charge;
    }

    /** A charge went through. */
    @Override
    public void onCharged() {
        super.onCharged();
        if (chargeCallback != null) {
            chargeCallback.hasCharge();
        }
    }

    public interface ChargeCallback {
        void hasCharge();
    }
}
