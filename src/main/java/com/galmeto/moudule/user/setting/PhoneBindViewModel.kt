/*
 * Each step is one UserReposity call that publishes to its own LiveData. On failure both steps
 * toast the error's message. Only binding also emits a result of false.
 */
package com.galmeto.moudule.user.setting

import android.app.Application
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.galmeto.base.helper.UserInfoManager
import com.galmeto.base.service.user.UserReposity
import com.quararen.frame.mvvm.architecture.BaseViewModel
import com.quararen.toast.ToastUtil

/**
 * Binding a phone number: the verification code is sent, then the number is bound with it.
 * A refused request shows the server's message.
 */
class PhoneBindViewModel(application: Application) : BaseViewModel(application) {
    /**
     * Carries whatever the server returns for the code request, typed Any.
     */
    private val codeSent = MutableLiveData<Any>()
    private val bindResult = MutableLiveData<Boolean>()

    fun codeSentData(): LiveData<Any> = codeSent

    fun bindResultData(): LiveData<Boolean> = bindResult

    fun sendVerifyCode(phone: String, type: String) {
        getRepo(UserReposity::class.java).sendVerifyCode(phone, type)
            .subscribe({ codeSent.value = it }, { ToastUtil.show(application, it.message) })
    }

    fun bindPhone(phone: String, code: String) {
        getRepo(UserReposity::class.java).bindPhone(UserInfoManager.getUserId().toString(), phone, code)
            .subscribe({ bindResult.value = true }, {
                ToastUtil.show(application, it.message)
                // False is emitted after the toast so the page learns the attempt ended; success
                // always emits true, whatever the response holds.
                bindResult.value = false
            })
    }
}
