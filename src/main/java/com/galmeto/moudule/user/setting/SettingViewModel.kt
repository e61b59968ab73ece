package com.galmeto.moudule.user.setting

import android.app.Application
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.galmeto.base.BaseActivity
import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import com.quararen.frame.mvvm.architecture.BaseViewModel

/**
 * Account settings: binding WeChat asks the WeChat app for the user's authorisation; WeChat's
 * answer comes back to its entry screen (not in this build), which would feed weChatBindData.
 */
class SettingViewModel(application: Application) : BaseViewModel(application) {
    private val weChatBind = MutableLiveData<Any>()
    private var activity: BaseActivity<*>? = null

    fun weChatBindData(): LiveData<Any> = weChatBind

    fun setActivityHandler(activity: BaseActivity<*>) {
        this.activity = activity
    }

    fun bindWeChat() {
        val req = SendAuth.Req()
        req.scope = "snsapi_userinfo"
        req.state = "bind"
        WXAPIFactory.createWXAPI(activity, "YOUR_WECHAT_APP_ID").sendReq(req)
    }

    override fun onCleared() {
        activity = null
    }
}
