package com.galmeto.base.dialog;

import com.galmeto.base.R;
import com.galmeto.base.dialog.lifecycledialog.BaseDialogFragment;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * Shared part of the charge offers: a close and a charge button. Charging goes through the
 * wallet's payment, which calls {@link #onCharged} when a purchase went through; only then the
 * callback runs.
 */
public abstract class ChargeOfferDialog extends BaseDialogFragment {
    private Function0<Unit> callback;

    public Function0<Unit> getCallback() {
        return callback;
    }

    public void setCallback(Function0<Unit> callback) {
        this.callback = callback;
    }

    @Override
    protected void init() {
        getView().findViewById(R.id.ivClose).setOnClickListener(v -> dismiss());
        getView().findViewById(R.id.tvCharge).setOnClickListener(v -> dismiss());
    }

    /** A charge went through: closes the offer and runs the callback. */
    public void onCharged() {
        if (isAdded()) {
            dismissAllowingStateLoss();
        }
        if (callback != null) {
            callback.invoke();
        }
    }
}
