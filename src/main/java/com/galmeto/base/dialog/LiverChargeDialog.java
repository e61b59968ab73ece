/*
 * A charge offer that differs from the shared charge dialog only by using the liver charge layout.
 */
package com.galmeto.base.dialog;

import com.galmeto.base.R;

/**
 * The charge offer shown to viewers of anchors and moments; the callback runs once a charge has
 * succeeded.
 */
public class LiverChargeDialog extends ChargeOfferDialog {
    @Override
    protected int getViewLayoutId() {
        return R.layout.dialog_liver_charge;
    }
}
