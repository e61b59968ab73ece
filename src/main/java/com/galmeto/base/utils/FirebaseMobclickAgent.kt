/*
 * Sends the user id and login, sign-up and purchase events to Firebase Analytics. It fetches the
 * FirebaseAnalytics instance from the context on each call and packs the parameters into a Bundle.
 */
package com.galmeto.base.utils

import android.content.Context
import android.os.Bundle
import com.google.firebase.analytics.FirebaseAnalytics

object FirebaseMobclickAgent {

    /**设置用户id*/
    fun setUser(context: Context, uid: String) {
        FirebaseAnalytics.getInstance(context).setUserId(uid)
    }

    /**登录事件*/
    fun login(context: Context, uid: String) {
        val bundle = Bundle()
        // The uid is logged as the event's method parameter.
        bundle.putString("method", uid)
        FirebaseAnalytics.getInstance(context).logEvent(FirebaseAnalytics.Event.LOGIN, bundle)
    }

    /**注册事件*/
    fun signUp(context: Context, uid: String) {
        val bundle = Bundle()
        bundle.putString("method", uid)
        FirebaseAnalytics.getInstance(context).logEvent(FirebaseAnalytics.Event.SIGN_UP, bundle)
    }

    /**购买事件*/
    fun purchase(context: Context, uid: String, orderid: String,amount: Double) {
        val bundle = Bundle()
        bundle.putString("uid", uid)
        bundle.putDouble(FirebaseAnalytics.Param.VALUE, amount)
        // Currency is always USD, so amount is reported as a value in US dollars.
        bundle.putString(FirebaseAnalytics.Param.CURRENCY, "USD")
        bundle.putString("order_id", orderid)
        FirebaseAnalytics.getInstance(context).logEvent(FirebaseAnalytics.Event.PURCHASE, bundle)
    }
}
