package com.galmeto.base.service.live

import com.galmeto.base.bean.MeetModel
import com.galmeto.base.service.BaseReposity
import com.galmeto.base.service.BaseResult
import io.reactivex.Observable
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

/**
 * Live and matching calls.
 */
class LiveReposity : BaseReposity() {
    /** Other users' wishes for the wish wall. */
    fun getTangCp(uid: String): Observable<List<MeetModel>> = api(LiveApi::class.java).getTangCp(uid).unwrap()

    /** Puts the user's wish on the wall; answers the stored wish. */
    fun makeWish(uid: String, hope: String): Observable<MeetModel> = api(LiveApi::class.java).makeWish(uid, hope).unwrap()

    interface LiveApi {
        @FormUrlEncoded
        @POST("live/tangCp")
        fun getTangCp(@Field("uid") uid: String): Observable<BaseResult<List<MeetModel>>>

        @FormUrlEncoded
        @POST("live/makeWish")
        fun makeWish(@Field("uid") uid: String, @Field("hope") hope: String): Observable<BaseResult<MeetModel>>
    }
}
