/*
 * Wraps the auto sign-in endpoint: autoLogin posts the uid as a form field and unwraps the
 * BaseResult into a LoginModel.
 */
package com.galmeto.base.service.login

import com.example.basebean.bean.LoginModel
import com.galmeto.base.service.BaseResult
import com.galmeto.base.service.BaseReposity
import io.reactivex.Observable
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

/**
 * Sign-in calls.
 */
class LoginReposity : BaseReposity() {
    /** Signs the stored user in again with the stored token. */
    fun autoLogin(uid: Int): Observable<LoginModel> = api(LoginApi::class.java).autoLogin(uid).unwrap()

    interface LoginApi {
        @FormUrlEncoded
        @POST("login/autoLogin")
        fun autoLogin(@Field("uid") uid: Int): Observable<BaseResult<LoginModel>>
    }
}
