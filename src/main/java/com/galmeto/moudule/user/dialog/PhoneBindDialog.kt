/*
 * Shows a dialog that binds a phone number through an SMS code. Two text watchers copy the field
 * contents into phoneNum and codeNum, and they enable the send-code and submit buttons. Button
 * clicks call PhoneBindViewModel, which replies through two LiveData streams. When the code is
 * sent, the code input appears and a 60-second countdown starts; that countdown then drives the
 * resend label. A successful bind closes the dialog, shows a toast and posts a refresh event.
 * bindVm must be created in createViewModelAndObserveLiveData before any click reaches onClick.
 */
package com.galmeto.moudule.user.dialog

import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.Toast

import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders

import com.example.basebean.bean.event.MessageEvent
import com.quararen.frame.mvvm.ViewModelFactory
import com.galmeto.base.dialog.lifecycledialog.BaseDialogFragment
import com.galmeto.base.dialog.lifecycledialog.gravity.GravityEnum
import com.galmeto.base.ext.asToast
import com.galmeto.base.utils.TimeCountUtil
import com.galmeto.base.utils.VerificationUtils
import com.galmeto.moudule.user.R
import com.galmeto.moudule.user.setting.PhoneBindViewModel

import kotlinx.android.synthetic.main.dialog_phone_bind.*

import org.greenrobot.eventbus.EventBus

class PhoneBindDialog : BaseDialogFragment(), View.OnClickListener {

    /**
     * Runs at construction, before the dialog is shown, so the dialog is non-cancelable and
     * centered from the start.
     */
    init {
        this.applyCancelable(false)
        this.applyGravityStyle(GravityEnum.Center)
    }


    override fun getViewLayoutId(): Int {
        return R.layout.dialog_phone_bind
    }

    /**
     * Counts down 60 * 1000 = 60000 ms; onTick renders the remaining time as whole seconds on
     * tv_time_count.
     */
    private val timeCount = TimeCountUtil(60 * 1000)

    /**
     * Written only by the two text watchers; read by onClick and the button-enable checks.
     */
    private lateinit var phoneNum: String
    private lateinit var codeNum: String

    override fun createViewModelAndObserveLiveData() {
        super.createViewModelAndObserveLiveData()
        bindVm =
            ViewModelProviders.of(
                this, ViewModelFactory(
                    requireActivity().application, arguments
                )
            )
                .get(PhoneBindViewModel::class.java)

        // Any emission means a code was sent: reveal the code row, hide the send button and start
        // the countdown.
        bindVm.codeSentData().observe(this, Observer {
            rl_code_edit
                .visibility = View.VISIBLE
            btn_code.visibility =
                View.GONE
            timeCount.start()
        })
        // Only a true result acts; false leaves the dialog open for another try.
        bindVm.bindResultData().observe(this, Observer {
            if (it) {
                this.dismiss()
                activity?.run {
                    Toast.makeText(this, R.string.bind_phone_success, Toast.LENGTH_SHORT)
                        .show()
                }

                // The same event string is posted by WeChatBindDialog after a successful bind.
                EventBus.getDefault().post(MessageEvent("BIND_SUCCESS_REFRESH_WEB"))
            }
        })

    }

    private lateinit var bindVm: PhoneBindViewModel


    override fun init() {
        lifecycle.addObserver(timeCount)
        // Stays disabled until updatePhoneState sees exactly 11 characters.
        btn_code.isEnabled = false

        etUserId.addTextChangedListener(mTextWatcher)
        etCode.addTextChangedListener(codeTextWatcher)

        iv_cancel.setOnClickListener(this)
        ll_wechat_bind.setOnClickListener(this)
        btn_code.setOnClickListener(this)
        tv_time_count.setOnClickListener(this)
        btn_login.setOnClickListener(this)
        ivAccountDel.setOnClickListener(this)

        // When the countdown finishes, tv_time_count is re-enabled as a resend control; taps on it
        // take the same onClick branch as btn_code.
        timeCount.setTimeCountUtilListener(object : TimeCountUtil.TimeCountUtilListener {

            override fun onFinish() {
                tv_time_count?.let {
                    it.post { setResendText() }
                    it.isEnabled = true
                }
            }


            // Integer division truncates, e.g. 42500 ms left shows "42s".
            override fun onTick(millisUntilFinished: Long) {
                tv_time_count.let { tv ->
                    tv.isEnabled = false
                    tv.post { showCountdown(millisUntilFinished) }
                }
                btn_code.visibility = View.GONE
                btn_login.visibility = View.VISIBLE
            }


            private fun setResendText() {
                tv_time_count.text = "重新发送"
            }

            private fun showCountdown(millisUntilFinished: Long) {
                tv_time_count.text = "${millisUntilFinished / 1000}s"
            }

        })


    }


    /**
     * Submit is enabled only when both the code and the phone are non-empty, and its text turns
     * grey when it is disabled.
     */
    private fun updateLoginState() {
        codeNum = etCode.text.toString()
        btn_login.isEnabled =
            codeNum.isNotEmpty() && phoneNum.isNotEmpty()
        btn_login
            .setTextColor(if (btn_login.isEnabled) resources.getColor(R.color.white) else resources.getColor(
                R.color.color_bfbfbf
            ))
    }

    /**
     * Length is the only check here, e.g. 7 digits keeps the button disabled; the actual number
     * format is checked by machPhoneNum on click. The clear icon shows whenever the field has
     * text.
     */
    private fun updatePhoneState() {
        phoneNum = etUserId.text.toString()
        btn_code.isEnabled =
            phoneNum.length == 11
        btn_code
            .setTextColor(if (btn_code.isEnabled) resources.getColor(R.color.white) else resources.getColor(
                R.color.color_bfbfbf
            ))
        if (phoneNum.isNotEmpty()) {
            ivAccountDel
                .visibility = View.VISIBLE
        } else {
            ivAccountDel.visibility =
                View.GONE
        }
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.iv_cancel -> {
                this.dismiss()
            }

            R.id.ll_wechat_bind -> {
                // Switches to WeChat binding on the parent fragment manager, then closes this
                // dialog; WeChatBindDialog does the reverse.
                WeChatBindDialog().show(parentFragmentManager, null)
                this.dismiss()
            }

            // Initial send and resend share this path; a badly formatted number shows a toast and
            // sends no request.
            R.id.tv_time_count, R.id.btn_code -> {
                if (!VerificationUtils.machPhoneNum(phoneNum)) {
                    "手机号码格式不正确".asToast()
                    return
                }
                bindVm.sendVerifyCode(phoneNum, "4")
            }
            R.id.btn_login -> {
                // The outcome arrives through bindResultData, not as a return value.
                bindVm.bindPhone(phoneNum, codeNum)
            }
            R.id.ivAccountDel -> {
                // Clearing fires mTextWatcher, which resets phoneNum, disables send and hides this
                // icon.
                etUserId.text.clear()
            }
        }
    }


    /**
     * Only afterTextChanged does work, so every edit re-derives phone state from the full field
     * text.
     */
    private val mTextWatcher = object : TextWatcher {
        override fun beforeTextChanged(
            s: CharSequence,
            start: Int,
            count: Int,
            after: Int
        ) {

        }

        override fun onTextChanged(
            s: CharSequence,
            start: Int,
            before: Int,
            count: Int
        ) {
        }

        override fun afterTextChanged(s: Editable) {
            updatePhoneState()
        }


    }
    /**
     * Recomputes submit-button state after every edit of the code field.
     */
    private val codeTextWatcher = object : TextWatcher {
        override fun beforeTextChanged(
            s: CharSequence,
            start: Int,
            count: Int,
            after: Int
        ) {
        }

        override fun onTextChanged(
            s: CharSequence,
            start: Int,
            before: Int,
            count: Int
        ) {
        }

        override fun afterTextChanged(s: Editable) {
            updateLoginState()
        }

    }
}
