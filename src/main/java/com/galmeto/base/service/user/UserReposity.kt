package com.galmeto.base.service.user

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
    }
}
