/*
 * Keeps the signed-in user in memory and mirrors it to preferences as JSON; init restores it, and
 * updateLoginModel and logout change it. Every getter reads the in-memory copy, so init must run
 * before them.
 */
package com.galmeto.base.helper

import com.example.basebean.bean.LoginModel
import com.galmeto.base.constants.SPConstant
import com.google.gson.Gson
import com.quararen.ut.SpUtil

/**
 * The signed-in user, kept in the user preferences so that the next start can sign in again.
 */
object UserInfoManager {
    var loginModel: LoginModel? = null
        /**
         * The renamed getter avoids a JVM name clash with the explicit getLoginModel function.
         */
        @JvmName("loginModelValue") get
        private set

    /** Reads the stored user. */
    fun init() {
        loginModel = SpUtil.getInstance(SPConstant.User.SpName).getString(SPConstant.User.KEY_USER_LOGIN_MODEL, null)
            ?.let { Gson().fromJson(it, LoginModel::class.java) }
    }

    fun getLoginModel(): LoginModel? = loginModel

    fun getUserInfo(): LoginModel? = loginModel

    /**
     * When signed out, the id reads 0 and the token and name read empty.
     */
    fun getUserId(): Int = loginModel?.uid ?: 0

    fun getUserToken(): String = loginModel?.token ?: ""

    fun getUserName(): String = loginModel?.username ?: ""

    /** Property forms of the getters above, for the callers that read them so. */
    val userId: Int @JvmName("userIdValue") get() = getUserId()
    /**
     * Renamed on the JVM for the same reason as loginModel: getUserInfo already exists as a
     * function.
     */
    val userInfo: LoginModel? @JvmName("userInfoValue") get() = loginModel
    val userName: String @JvmName("userNameValue") get() = getUserName()

    /** Stores the user after a sign-in and tells the listeners: a first sign-in or another account. */
    fun updateLoginModel(model: LoginModel) {
        val before = loginModel
        loginModel = model
        // Listeners are told before the model is saved, and they get the previous model, so they
        // can compare the two accounts.
        UserStatusMonitor.onLoginModelChanged(before, model)
        SpUtil.getInstance(SPConstant.User.SpName).putString(SPConstant.User.KEY_USER_LOGIN_MODEL, Gson().toJson(model))
    }

    /** Forgets the user here and in the preferences. */
    fun logout() {
        loginModel = null
        // Once the key is removed, the next init finds no user.
        SpUtil.getInstance(SPConstant.User.SpName).remove(SPConstant.User.KEY_USER_LOGIN_MODEL)
    }
}
