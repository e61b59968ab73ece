/*
 * Builds a billing helper whose callback reports each completed purchase to the view model,
 * passing the shared orderId, and then consumes it. Success, cancel and error all reset orderId to
 * empty, so a value set for one purchase is not sent with the next one. Restored purchases are
 * only consumed and are not reported.
 */
package com.example.module_fangroup.util

import android.app.Activity
import com.example.module_fangroup.FanViewModel
import com.example.module_fangroup.GoogleBuyFan
import com.quararen.googlepay.GooglePlayBillingHelper
import com.quararen.googlepay.GooglePlayCallBack
import com.quararen.googlepay.GooglePurchaseModel
import com.quararen.logger.LogUtil
import com.quararen.toast.ToastUtil

object GoogleBuy {

    /**
     * Read when each purchase is reported and reset to empty after success, cancel or error. One
     * value is shared by every helper built here.
     */
    var orderId = ""


    fun initBillingHelper(
        activity: Activity,
        fanGroupViewModel: FanViewModel,
        back: () -> Unit = {}
    ): GooglePlayBillingHelper? {

        // Declared before construction so the callback can reach the helper to consume purchases
        // once the helper exists.
        var helper: GooglePlayBillingHelper? = null

        helper = GooglePlayBillingHelper(activity, GoogleBuyFan.publicKey, object : GooglePlayCallBack {
            override fun onConnected() {
            }

            override fun onPurchased(models: List<GooglePurchaseModel>) {
                models.forEach { purchaseModel ->
                    fanGroupViewModel.googlepaytransaction(
                        purchaseModel.originalJson,
                        purchaseModel.productId,
                        purchaseModel.signature,
                        orderId
                    )
                    helper?.consumePurchase(purchaseModel)
                }
                orderId = ""
                back.invoke()
                ToastUtil.show(activity, "支付成功")
            }

            override fun onUserCancelled() {
                orderId = ""
                ToastUtil.show(activity, "支付取消")
            }

            override fun onError(code: Int) {
                orderId = ""
                LogUtil.e("支付失败--> " + code)
            }

            override fun onRestored(purchases: List<GooglePurchaseModel>) {
                purchases.forEach {
                    helper?.consumePurchase(it)
                }
            }
        })

        return helper
    }

}
