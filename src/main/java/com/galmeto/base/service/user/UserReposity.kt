/*
 * Wraps the account endpoints: profile, online status, phone and WeChat binding, daily sign-in,
 * wallet and Google Play coin purchases. Each method gets UserApi through api() and unwraps
 * BaseResult, so callers receive only the payload, and the class keeps no state. One order follows
 * from the arguments: bindPhone needs the code that an earlier sendVerifyCode had sent to the same
 * phone.
 */
package com.galmeto.base.service.user

import com.example.basebean.bean.LiveModel
import com.example.basebean.bean.LoginModel
import com.example.basebean.bean.OrganizeUserTypeBean
import com.example.basebean.bean.RechargeModel
import com.example.basebean.bean.SignModel
import com.galmeto.base.bean.GoogleConinsModel
import com.galmeto.base.bean.GoogleOrderModel
import com.galmeto.base.bean.MyWalletModel
import com.galmeto.base.service.BaseResult
import com.galmeto.base.service.BaseReposity
import io.reactivex.Observable
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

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

    /** Sets online (1) or invisible (0); answers the updated profile. */
    fun setOnlineStatus(uid: String, status: Int): Observable<LoginModel> =
        api(UserApi::class.java).setOnlineStatus(uid, status).unwrap()

    /** Sends a verification code by SMS for a purpose ("4": bind the phone). */
    fun sendVerifyCode(phone: String, type: String): Observable<Any> = api(UserApi::class.java).sendVerifyCode(phone, type).unwrap()

    /** Binds the phone number with the code it received. */
    fun bindPhone(uid: String, phone: String, code: String): Observable<Any> =
        api(UserApi::class.java).bindPhone(uid, phone, code).unwrap()

    /** Binds the WeChat account whose sign-in answer carried the code. */
    fun bindWeChat(uid: String, code: String): Observable<Any> = api(UserApi::class.java).bindWeChat(uid, code).unwrap()

    /** The week's sign-in days. */
    fun signList(uid: Int): Observable<List<SignModel>> = api(UserApi::class.java).signList(uid).unwrap()

    /** Signs today in; answers the day signed with its reward. */
    fun sign(uid: Int): Observable<SignModel> = api(UserApi::class.java).sign(uid).unwrap()

    /**
     * Returns the user's recharge state as the server reports it, in a RechargeModel.
     */
    fun rechargeState(uid: Int): Observable<RechargeModel> = api(UserApi::class.java).rechargeState(uid).unwrap()

    /** The user's profile as the server has it now. */
    fun userInfo(uid: Int): Observable<LoginModel> = api(UserApi::class.java).userInfo(uid).unwrap()

    /**
     * Returns the user's organization type from the organizeType endpoint.
     */
    fun getOrganizeUserType(uid: Int): Observable<OrganizeUserTypeBean> = api(UserApi::class.java).organizeType(uid).unwrap()

    /** One of the user's data sets kept by the server (balance, follows, ...), by name. */
    fun userData(name: String, uid: Int): Observable<Any> = api(UserApi::class.java).userData(name, uid).unwrap()

    /** The room the host is live in now; no host in it when the live has ended. */
    fun enterlive(auid: Int): Observable<LiveModel> = api(UserApi::class.java).enterlive(auid).unwrap()

    /** The coin packs sold through Google Play. */
    fun qygoogleorderlist(): Observable<GoogleOrderModel> = api(UserApi::class.java).googleOrderList().unwrap()

    /** The user's balances in the wallet. */
    fun myWallet(uid: Int): Observable<MyWalletModel> = api(UserApi::class.java).myWallet(uid).unwrap()

    /**
     * uid is an Int in some calls and a String in others; Retrofit turns both into the same text
     * on the wire.
     */
    interface UserApi {
        // The host is identified by auid, and no viewer id is sent.
        @GET("user/enterlive")
        fun enterlive(@Query("auid") auid: Int): Observable<BaseResult<LiveModel>>

        @GET("user/signList")
        fun signList(@Query("uid") uid: Int): Observable<BaseResult<List<SignModel>>>

        // Signing in writes data, so it is a form POST, while reading the week's days above is a
        // GET.
        @FormUrlEncoded
        @POST("user/sign")
        fun sign(@Field("uid") uid: Int): Observable<BaseResult<SignModel>>

        @GET("user/rechargeState")
        fun rechargeState(@Query("uid") uid: Int): Observable<BaseResult<RechargeModel>>

        @GET("user/info")
        fun userInfo(@Query("uid") uid: Int): Observable<BaseResult<LoginModel>>

        @GET("user/organizeType")
        fun organizeType(@Query("uid") uid: Int): Observable<BaseResult<OrganizeUserTypeBean>>

        // name selects the data set through the query string. The answer is typed Any because its
        // shape depends on name, so callers must cast it.
        @GET("user/data")
        fun userData(@Query("name") name: String, @Query("uid") uid: Int): Observable<BaseResult<Any>>

        // type and key are sent as given, and the answer carries no typed payload.
        @FormUrlEncoded
        @POST("statistic/liveList")
        fun liveListStatistics(@Field("uid") uid: Int, @Field("type") type: String, @Field("key") key: String): Observable<BaseResult<Any>>

        // All five purchase values, including the receipt and its signature, go into the form body
        // unchanged. auid is a separate field from uid.
        @FormUrlEncoded
        @POST("pay/googleTransaction")
        fun googlepaytransaction(
            @Field("uid") uid: String, @Field("receipt") receipt: String, @Field("sku") sku: String,
            @Field("signature") signature: String, @Field("auid") auid: String
        ): Observable<BaseResult<GoogleConinsModel>>

        // status goes out as the Int 1 or 0 passed to setOnlineStatus.
        @FormUrlEncoded
        @POST("user/onlineStatus")
        fun setOnlineStatus(@Field("uid") uid: String, @Field("status") status: Int): Observable<BaseResult<LoginModel>>

        // No uid is sent here, only the phone number and the purpose type.
        @FormUrlEncoded
        @POST("user/sendCode")
        fun sendVerifyCode(@Field("phone") phone: String, @Field("type") type: String): Observable<BaseResult<Any>>

        @FormUrlEncoded
        @POST("user/bindPhone")
        fun bindPhone(@Field("uid") uid: String, @Field("phone") phone: String, @Field("code") code: String): Observable<BaseResult<Any>>

        // code comes from the WeChat sign-in answer, and uid selects the account it is bound to.
        @FormUrlEncoded
        @POST("user/bindWeChat")
        fun bindWeChat(@Field("uid") uid: String, @Field("code") code: String): Observable<BaseResult<Any>>

        // This is the only call here that sends no user id at all.
        @GET("pay/googleOrderList")
        fun googleOrderList(): Observable<BaseResult<GoogleOrderModel>>

        @GET("user/wallet")
        fun myWallet(@Query("uid") uid: Int): Observable<BaseResult<MyWalletModel>>
    }
}
