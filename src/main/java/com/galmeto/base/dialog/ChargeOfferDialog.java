/*
 * Runs a coin top-up from an offer dialog. A tap on charge asks the server for its coin products,
 * and the first product id goes to the billing helper. Purchases the helper reports are sent to
 * the server and consumed, and the server's coin answer triggers onCharged. The view model is
 * scoped to this fragment, and the billing helper lives from init until onDestroyView, so both
 * belong to one showing of the offer.
 */
package com.galmeto.base.dialog;

import androidx.lifecycle.ViewModelProvider;

import com.example.module_fangroup.GoogleBuyFan;
import com.galmeto.base.R;
import com.galmeto.base.bean.GoogleOrderModel;
import com.galmeto.base.dialog.lifecycledialog.BaseDialogFragment;
import com.galmeto.moudule.user.wallet.GooglePayViewModel;
import com.quararen.frame.mvvm.ViewModelFactory;
import com.quararen.googlepay.GooglePlayBillingHelper;
import com.quararen.googlepay.GooglePlayCallBack;
import com.quararen.googlepay.GooglePurchaseModel;
import com.quararen.logger.LogUtil;
import com.quararen.toast.ToastUtil;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * Shared part of the charge offers: a close and a charge button. Charging buys the first coin
 * product of the server's list on Google Play and reports the purchase to the server, which calls
 * {@link #onCharged} once it credited the coins; only then the callback runs.
 */
public abstract class ChargeOfferDialog extends BaseDialogFragment {
    private Function0<Unit> callback;
    private GooglePlayBillingHelper billingHelper;

    public Function0<Unit> getCallback() {
        return callback;
    }

    public void setCallback(Function0<Unit> callback) {
        this.callback = callback;
    }

    @Override
    protected void init() {
        getView().findViewById(R.id.ivClose).setOnClickListener(v -> dismiss());
        // Scoped to this dialog, so the order and coin data go away with it.
        GooglePayViewModel pay = new ViewModelProvider(this, new ViewModelFactory(requireActivity().getApplication(), null))
                .get(GooglePayViewModel.class);
        billingHelper = new GooglePlayBillingHelper(requireActivity(), GoogleBuyFan.INSTANCE.getPublicKey(), new GooglePlayCallBack() {
            @Override
            public void onConnected() {
            }

            @Override
            public void onPurchased(List<GooglePurchaseModel> purchases) {
                for (GooglePurchaseModel purchase : purchases) {
                    // Each purchase goes to the server with its JSON and signature, then is
                    // consumed so that the same product can be bought again.
                    pay.submitGooglePayment(purchase.getOriginalJson(), purchase.getProductId(), purchase.getSignature());
                    billingHelper.consumePurchase(purchase);
                }
            }

            @Override
            public void onUserCancelled() {
                ToastUtil.show(requireContext(), "支付取消");
            }

            @Override
            public void onError(int code) {
                LogUtil.e("支付失败--> " + code);
            }

            @Override
            public void onRestored(List<GooglePurchaseModel> purchases) {
                // Purchases the helper restores are consumed but not sent to the server.
                for (GooglePurchaseModel purchase : purchases) {
                    billingHelper.consumePurchase(purchase);
                }
            }
        });
        pay.getGoogleOrderLiveData().observe(getViewLifecycleOwner(), orders -> {
            List<GoogleOrderModel.ListBean> list = orders.getList();
            // An empty or missing list starts no purchase.
            if (list != null && !list.isEmpty()) {
                billingHelper.restorePurchases(list.get(0).getGoogle_id());
            }
        });
        // The coin payload is not read; any answer counts as a finished charge.
        pay.getGoogleConinsLiveData().observe(getViewLifecycleOwner(), coins -> onCharged());
        getView().findViewById(R.id.tvCharge).setOnClickListener(v -> pay.queryGoogleOrders());
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the billing connection together with the view that created it.
        billingHelper.release();
    }

    /** A charge went through: closes the offer and runs the callback. */
    public void onCharged() {
        // The isAdded check skips a dialog that is already gone; dismissAllowingStateLoss still
        // works after the host has saved its state.
        if (isAdded()) {
            dismissAllowingStateLoss();
        }
        // The callback runs even when the dialog was no longer added.
        if (callback != null) {
            callback.invoke();
        }
    }
}
