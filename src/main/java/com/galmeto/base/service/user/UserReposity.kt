package com.galmeto.base.service.user

import com.example.basebean.bean.LoginModel
import com.galmeto.base.bean.GoogleConinsModel
import com.galmeto.base.service.BaseResult
import com.galmeto.base.service.BaseReposity
import io.reactivex.Observable
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

/**
 * The user's account calls.
 */
class UserReposity : BaseReposity() {
    /** Reports a Google Play purchase for crediting; answers the new balance. */
    fun googlepaytransaction(uid: String, receipt: String, sku: String, signature: String, auid: String): Observable<GoogleConinsModel> =
        api(UserApi::class.java).googlepaytransaction(uid, receipt, sku, signature, auid).unwrap()

    /** Reports a visit to a list or entrance (type and key name it). */
    fun liveListStatistics(uid: Int, type: String, key: String): Observable<Any> =
        api(UserApi::class.java).liveListStatistics(uid, type, key).unwrap()

    /** The user's profile as the server has it now. */
    fun getUserInfo(uid: String): Observable<LoginModel> = api(UserApi::class.java).getUserInfo(uid).unwrap()

    /** Sets online (1) or invisible (0); answers the updated profile. */
    fun setOnlineStatus(uid: String, status: Int): Observable<LoginModel> =
        api(UserApi::class.java).setOnlineStatus(uid, status).unwrap()

    /** Sends a verification code by SMS for a purpose ("4": bind the phone). */
    fun sendVerifyCode(phone: String, type: String): Observable<Any> = api(UserApi::class.java).sendVerifyCode(phone, type).unwrap()

    /** Binds the phone number with the code it received. */
    fun bindPhone(uid: String, phone: String, code: String): Observable<Any> =
        api(UserApi::class.java).bindPhone(uid, phone, code).unwrap()

    interface UserApi {
        @FormUrlEncoded
        @POST("statistic/liveList")
        fun liveListStatistics(@Field("uid") uid: Int, @Field("type") type: String, @Field("key") key: String): Observable<BaseResult<Any>>

        @FormUrlEncoded
        @POST("pay/googleTransaction")
        fun googlepaytransaction(
            @Field("uid") uid: String, @Field("receipt") receipt: String, @Field("sku") sku: String,
            @Field("signature") signature: String, @Field("auid") auid: String
        ): Observable<BaseResult<GoogleConinsModel>>

        @FormUrlEncoded
        @POST("user/info")
        fun getUserInfo(@Field("uid") uid: String): Observable<BaseResult<LoginModel>>

        @FormUrlEncoded
        @POST("user/onlineStatus")
        fun setOnlineStatus(@Field("uid") uid: String, @Field("status") status: Int): Observable<BaseResult<LoginModel>>

        @FormUrlEncoded
        @POST("user/sendCode")
        fun sendVerifyCode(@Field("phone") phone: String, @Field("type") type: String): Observable<BaseResult<Any>>

        @FormUrlEncoded
        @POST("user/bindPhone")
        fun bindPhone(@Field("uid") uid: String, @Field("phone") phone: String, @Field("code") code: String): Observable<BaseResult<Any>>
    }
}
