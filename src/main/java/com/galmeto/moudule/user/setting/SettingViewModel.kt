/*
 * The EventBus registration in the constructor lasts until onCleared. bindWeChat uses the activity
 * handed in by setActivityHandler, so that must be called first. The WeChat answer arrives as a
 * SendAuth.Resp event. Only a successful answer carrying the "bind" state leads to the server
 * bind, whose result is published through weChatBind.
 */
package com.galmeto.moudule.user.setting

import android.app.Application
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.galmeto.base.BaseActivity
import com.galmeto.base.helper.UserInfoManager
import com.galmeto.base.service.user.UserReposity
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import com.quararen.frame.mvvm.architecture.BaseViewModel
import com.quararen.toast.ToastUtil
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

/**
 * Account settings: binding WeChat asks the WeChat app for the user's authorisation; WeChat's
 * answer comes back to its entry screen (WXEntryActivity), which hands it on here; its code binds
 * the account on the server, and weChatBindData answers.
 */
class SettingViewModel(application: Application) : BaseViewModel(application) {
    private val weChatBind = MutableLiveData<Any>()
    /**
     * Held until onCleared nulls it.
     */
    private var activity: BaseActivity<*>? = null

    fun weChatBindData(): LiveData<Any> = weChatBind

    init {
        EventBus.getDefault().register(this)
    }

    fun setActivityHandler(activity: BaseActivity<*>) {
        this.activity = activity
    }

    fun bindWeChat() {
        val req = SendAuth.Req()
        req.scope = "snsapi_userinfo"
        // WeChat returns this state in its response, and onWeChatAuth checks it so that answers to
        // other authorisation requests are ignored.
        req.state = "bind"
        WXAPIFactory.createWXAPI(activity, "YOUR_WECHAT_APP_ID").sendReq(req)
    }

    @Subscribe
    fun onWeChatAuth(resp: SendAuth.Resp) {
        // Denied, cancelled or foreign responses are dropped without any message.
        if (resp.errCode != BaseResp.ErrCode.ERR_OK || resp.state != "bind") return
        getRepo(UserReposity::class.java).bindWeChat(UserInfoManager.getUserId().toString(), resp.code)
            .subscribe({ weChatBind.value = it }, { ToastUtil.show(application, it.message) })
    }

    override fun onCleared() {
        EventBus.getDefault().unregister(this)
        activity = null
    }
}
