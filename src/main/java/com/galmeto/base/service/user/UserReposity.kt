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

    interface UserApi {
        @FormUrlEncoded
        @POST("pay/googleTransaction")
        fun googlepaytransaction(
            @Field("uid") uid: String, @Field("receipt") receipt: String, @Field("sku") sku: String,
            @Field("signature") signature: String, @Field("auid") auid: String
        ): Observable<BaseResult<GoogleConinsModel>>
    }
}
