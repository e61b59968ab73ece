package com.galmeto.moudule.user

import android.app.Application
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.example.basebean.bean.LoginModel
import com.galmeto.base.helper.UserInfoManager
import com.galmeto.base.service.user.UserReposity
import com.google.gson.Gson
import com.quararen.frame.mvvm.architecture.BaseViewModel

/**
 * The "me" page's data: the user's profile from the server and the online status.
 */
class MeViewModel(application: Application) : BaseViewModel(application) {
    private val userInfoLiveData = MutableLiveData<LoginModel?>()

    fun getUserInfoLiveData(): LiveData<LoginModel?> = userInfoLiveData

    /** Fetches the profile; the answer is emitted, errors are only printed. */
    fun fetchUserInfo() {
        getRepo(UserReposity::class.java).getUserInfo(UserInfoManager.getUserId().toString())
            .subscribe({ userInfoLiveData.value = it }, { it.printStackTrace() })
    }

    /** Makes a fetched profile the current user's (the sign-in token is kept), before the page reads it. */
    fun refreshData() {
        val fetched = userInfoLiveData.value ?: return
        val current = UserInfoManager.getUserInfo() ?: return
        if (fetched.uid != current.uid) return
        val merged = Gson().toJsonTree(fetched).asJsonObject
        merged.addProperty("token", current.token)
        UserInfoManager.updateLoginModel(Gson().fromJson(merged, LoginModel::class.java))
    }

    /** A fetched profile has been shown: it is not applied again on later refreshes. */
    fun onUserInfoChanged() {
        userInfoLiveData.value = null
    }

    /** Sets online (1) or invisible (0); the callback answers whether the server took it. */
    fun setOnlineStatus(status: Int, callback: (Boolean) -> Unit) {
        getRepo(UserReposity::class.java).setOnlineStatus(UserInfoManager.getUserId().toString(), status)
            .subscribe({ callback(true) }, { callback(false) })
    }
}
