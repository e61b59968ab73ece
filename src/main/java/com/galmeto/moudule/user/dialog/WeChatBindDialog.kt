/*
 * Shows a dialog that binds a WeChat account or switches to phone binding.
 * createViewModelAndObserveLiveData creates mViewModel, and then init builds the WeChat API
 * client, wires the clicks and hands the host activity to the view model. The view model must
 * therefore exist before init runs. Tapping the logo checks that the WeChat client is installed
 * and then calls bindWeChat. A success emission shows a toast, posts the refresh event and
 * dismisses.
 */
package com.galmeto.moudule.user.dialog

import android.view.View
import android.widget.Toast

import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders

import com.example.basebean.bean.event.MessageEvent
import com.quararen.frame.mvvm.ViewModelFactory
import com.quararen.logger.LogUtil
import com.galmeto.base.BaseActivity
import com.galmeto.base.dialog.lifecycledialog.BaseDialogFragment
import com.galmeto.base.dialog.lifecycledialog.gravity.GravityEnum
import com.galmeto.base.ext.asToast
import com.galmeto.moudule.user.R
import com.galmeto.moudule.user.setting.SettingViewModel
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory

import kotlinx.android.synthetic.main.dialog_wechat_bind.*

import org.greenrobot.eventbus.EventBus

class WeChatBindDialog : BaseDialogFragment(), View.OnClickListener {
    private lateinit var mViewModel: SettingViewModel
    private var wxApi: IWXAPI? = null

    override fun getViewLayoutId(): Int = R.layout.dialog_wechat_bind

    override fun createViewModelAndObserveLiveData() {
        super.createViewModelAndObserveLiveData()
        mViewModel = ViewModelProviders.of(
            this, ViewModelFactory(requireActivity().application, arguments)
        )
            .get(SettingViewModel::class.java)
        // Every emission is treated as success; its value is not inspected.
        mViewModel.weChatBindData().observe(this, Observer {
            requireContext().run {
                Toast.makeText(this, R.string.bind_weixin_success, Toast.LENGTH_SHORT).show()
                EventBus.getDefault().post(MessageEvent("BIND_SUCCESS_REFRESH_WEB"))
            }
            this@WeChatBindDialog.dismiss()
        })
    }

    override fun init() {
        wxApi = WXAPIFactory.createWXAPI(this.context, null)
        wxApi?.registerApp("YOUR_WECHAT_APP_ID")
        iv_wechat_logo.setOnClickListener(this)
        ll_phone_bind.setOnClickListener(this)
        iv_cancel.setOnClickListener(this)
        // The host activity must be a BaseActivity, otherwise this cast throws.
        mViewModel.setActivityHandler(activity as BaseActivity<*>)
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.iv_wechat_logo -> {
                // Without the WeChat client, only a toast is shown; the log line runs in both
                // cases.
                if (!wxApi!!.isWXAppInstalled) {
                    "您还未安装微信客户端".asToast()
                } else {
                    mViewModel.bindWeChat()
                }
                LogUtil.log("绑定--------》微信")
            }
            R.id.ll_phone_bind -> {
                LogUtil.log("绑定--------》手机")
                // Mirrors PhoneBindDialog's switch: show the other dialog, then close this one.
                PhoneBindDialog().show(parentFragmentManager)
                this.dismiss()
            }
            R.id.iv_cancel -> {
                this.dismiss()
            }
            else -> Unit
        }
    }

    /**
     * The same non-cancelable, centered setup as PhoneBindDialog, applied at construction.
     */
    init {
        this.applyCancelable(false)
        this.applyGravityStyle(GravityEnum.Center)
    }

}
