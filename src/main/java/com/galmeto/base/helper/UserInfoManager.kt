package com.galmeto.base.helper

import com.example.basebean.bean.LoginModel
import com.galmeto.base.constants.SPConstant
import com.google.gson.Gson
import com.quararen.ut.SpUtil

/**
 * The signed-in user, kept in the user preferences so that the next start can sign in again.
 */
object UserInfoManager {
    private var loginModel: LoginModel? = null

    /** Reads the stored user. */
    fun init() {
        loginModel = SpUtil.getInstance(SPConstant.User.SpName).getString(SPConstant.User.KEY_USER_LOGIN_MODEL, null)
            ?.let { Gson().fromJson(it, LoginModel::class.java) }
    }

    fun getLoginModel(): LoginModel? = loginModel

    fun getUserInfo(): LoginModel? = loginModel

    fun getUserId(): Int = loginModel?.uid ?: 0

    fun getUserToken(): String = loginModel?.token ?: ""

    /** Stores the user after a sign-in. */
    fun updateLoginModel(model: LoginModel) {
        loginModel = model
        SpUtil.getInstance(SPConstant.User.SpName).putString(SPConstant.User.KEY_USER_LOGIN_MODEL, Gson().toJson(model))
    }
}
