/*
 * Adds a dismiss hook to the shared charge dialog and uses the first-charge layout. The hook is a
 * Kotlin function, so Kotlin callers can pass a lambda and Java callers pass a Function0.
 */
package com.galmeto.base.dialog;

import com.galmeto.base.R;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * The first-charge offer. The callback runs once a charge has succeeded ({@link #onCharged});
 * the dismiss callback runs whenever the dialog goes away.
 */
public class FirstChargeDialog extends ChargeOfferDialog {
    private Function0<Unit> dismissCallback;

    public void setDismissCallback(Function0<Unit> dismissCallback) {
        this.dismissCallback = dismissCallback;
    }

    @Override
    protected int getViewLayoutId() {
        return R.layout.dialog_first_charge;
    }

    @Override
    public void onDismiss(android.content.DialogInterface dialog) {
        // The base dismissal runs first, so the hook fires after the dialog's own teardown, on
        // every dismissal; with no hook set nothing extra happens.
        super.onDismiss(dialog);
        if (dismissCallback != null) {
            dismissCallback.invoke();
        }
    }
}
