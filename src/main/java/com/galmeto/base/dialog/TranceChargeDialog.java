package com.galmeto.base.dialog;

import com.galmeto.base.R;
import com.galmeto.base.dialog.lifecycledialog.BaseDialogFragment;

/**
 * The charge offer shown when an anchor's rooms are handed over; the callback hears when a
 * charge went through.
 */
public class TranceChargeDialog extends BaseDialogFragment {
    private ChargeCallback callback;

    public void setCallback(ChargeCallback callback) {
        this.callback = callback;
    }

    @Override
    protected int getViewLayoutId() {
        return R.layout.dialog_liver_charge;
    }

    @Override
    protected void init() {
        getView().findViewById(R.id.ivClose).setOnClickListener(v -> dismiss());
        getView().findViewById(R.id.tvCharge).setOnClickListener(v -> dismiss());
    }

    /** A charge went through. */
    public void onCharged() {
        dismissAllowingStateLoss();
        if (callback != null) {
            callback.hasCharge();
        }
    }

    public interface ChargeCallback {
        void hasCharge();
    }
}
