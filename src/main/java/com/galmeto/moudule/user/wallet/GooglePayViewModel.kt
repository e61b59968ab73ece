/*
 * Holds two LiveData streams fed by UserReposity calls: the list of past payment orders and the
 * result of submitting a store purchase. Each call subscribes directly and pushes the success
 * value into its LiveData, so screens observe the LiveData and then trigger the calls. Failures
 * never reach the LiveData. They are printed, and submission failures are also shown as a toast.
 */
package com.galmeto.moudule.user.wallet

import android.app.Application
import androidx.lifecycle.MutableLiveData
import com.example.basebean.ConstantCacha
import com.quararen.frame.mvvm.architecture.BaseViewModel
import com.quararen.toast.ToastUtil
import com.galmeto.base.bean.GoogleConinsModel
import com.galmeto.base.bean.GoogleOrderModel
import com.galmeto.base.env.EnvironmentConfig
import com.galmeto.base.ext.appContext
import com.galmeto.base.helper.UserInfoManager
import com.galmeto.base.service.user.UserReposity

class GooglePayViewModel(application: Application) : BaseViewModel(application) {

    /**
     * Created lazily on first access, so observers and the subscribe callbacks share one instance.
     */
    val googleOrderLiveData by lazy { MutableLiveData<GoogleOrderModel>() }
    val googleConinsLiveData by lazy { MutableLiveData<GoogleConinsModel>() }


    fun queryGoogleOrders() {
        getRepo(UserReposity::class.java)
            .qygoogleorderlist()
            .subscribe(
                {
                    googleOrderLiveData.value = it
                }
                , {
                    // A failed query leaves googleOrderLiveData unchanged, so observers keep the
                    // last successful list, or nothing.
                    it.printStackTrace()
                }
            )
    }

    /**
     * 上传订单
     */
    fun submitGooglePayment(receipt: String, sku: String, inappSignature: String) {
        getRepo(UserReposity::class.java)
            .googlepaytransaction(UserInfoManager.getUserId().toString(),
                receipt, sku, inappSignature, "")
            .subscribe({
                // Marks in ConstantCacha that a recharge happened before the result is published.
                ConstantCacha.isRecharge = true
                googleConinsLiveData.value = it
                EnvironmentConfig.models = null
            }, {
                //错误信息显示出来.
                ToastUtil.show(appContext(), "支付异常\n${it.message}")
                it.printStackTrace()
                // EnvironmentConfig.models is cleared on both success and failure, so each
                // finished submission leaves it null.
                EnvironmentConfig.models = null
            })
    }

}
