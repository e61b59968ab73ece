/*
 * One wallet request whose result is published through a LiveData that is created on first use.
 */
package com.galmeto.moudule.user.wallet

import android.app.Application
import androidx.lifecycle.MutableLiveData
import com.galmeto.base.bean.MyWalletModel
import com.galmeto.base.helper.UserInfoManager
import com.galmeto.base.service.user.UserReposity
import com.quararen.frame.mvvm.architecture.BaseViewModel

/**
 * The signed-in user's wallet balances.
 */
class MyWalletViewModel(application: Application) : BaseViewModel(application) {

    /**
     * The LiveData is created on first access, whether the page observes it first or
     * loadWalletInfo runs first.
     */
    val myWalletLiveData by lazy { MutableLiveData<MyWalletModel>() }

    /** On failure only the stack trace is printed; the balances keep their text. */
    fun loadWalletInfo() {
        // Each call starts a new request; the subscription is not tracked.
        getRepo(UserReposity::class.java)
            .myWallet(UserInfoManager.getUserId())
            .subscribe({ myWalletLiveData.value = it }, { it.printStackTrace() })
    }
}
