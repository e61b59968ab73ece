/*
 * Fetches the current user's profile through UserReposity, merges it into the stored login model
 * with the stored token kept, saves the result and publishes it once. The page then clears it with
 * onUserInfoChanged. Online status changes are forwarded to the server, and their outcome is
 * reported through a Boolean callback.
 */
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
    /**
     * Null means there is no new profile to show.
     */
    private val userInfoLiveData = MutableLiveData<LoginModel?>()

    fun getUserInfoLiveData(): LiveData<LoginModel?> = userInfoLiveData

    /** Fetches the profile and makes it the current user's (the sign-in token is kept), then emits it; errors are only printed. */
    fun fetchUserInfo() {
        getRepo(UserReposity::class.java).userInfo(UserInfoManager.getUserId())
            .subscribe({ fetched ->
                val current = UserInfoManager.getUserInfo()
                // Drops the result if the user signed out or another uid signed in while the
                // request ran, so one account's profile never lands on another.
                if (current == null || current.uid != fetched.uid) return@subscribe
                // Every fetched field goes into a JSON tree so that "token" can be overwritten by
                // the stored one before parsing back. This relies on LoginModel's serialized name
                // for the token being "token".
                val merged = Gson().toJsonTree(fetched).asJsonObject
                merged.addProperty("token", current.token)
                val model = Gson().fromJson(merged, LoginModel::class.java)
                UserInfoManager.updateLoginModel(model)
                userInfoLiveData.value = model
            }, { it.printStackTrace() })
    }

    /** The page shows nothing but the profile, which fetchUserInfo brings; there is nothing more to refresh. */
    fun refreshData() {
    }

    /** A fetched profile has been shown: it is not delivered again to a re-created page. */
    fun onUserInfoChanged() {
        userInfoLiveData.value = null
    }

    /** Sets online (1) or invisible (0); the callback answers whether the server took it. */
    fun setOnlineStatus(status: Int, callback: (Boolean) -> Unit) {
        // Any error answers false; the subscription is not kept, so it runs to completion even
        // after the page leaves.
        getRepo(UserReposity::class.java).setOnlineStatus(UserInfoManager.getUserId().toString(), status)
            .subscribe({ callback(true) }, { callback(false) })
    }
}
