package com.galmeto.base.service.live

import com.example.basebean.bean.LastIdModel
import com.galmeto.base.service.BaseReposity
import com.galmeto.base.service.BaseResult
import io.reactivex.Observable
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

/**
 * The live and moment calls.
 */
class LiveReposity : BaseReposity() {
    /** One page of moments of a list type ("hot"); lastId is the last row of the page before ("0" first). */
    fun momentList(uid: String, page: Int, type: String, lastId: String): Observable<LastIdModel> =
        api(LiveApi::class.java).momentList(uid, page, type, lastId).unwrap()

    /** Publishes a moment: comma-joined media paths, mineType 0 text, 1 images, 2 video. */
    fun publishMoment(uid: String, content: String, paths: String, mineType: Int): Observable<Any> =
        api(LiveApi::class.java).publishMoment(uid, content, paths, mineType).unwrap()

    /** Reports a moment with a reason. */
    fun reportMoment(uid: String, momentId: String, reason: String): Observable<Any> =
        api(LiveApi::class.java).reportMoment(uid, momentId, reason).unwrap()

    interface LiveApi {
        @GET("moment/list")
        fun momentList(
            @Query("uid") uid: String, @Query("page") page: Int, @Query("type") type: String,
            @Query("last_id") lastId: String
        ): Observable<BaseResult<LastIdModel>>

        @FormUrlEncoded
        @POST("moment/publish")
        fun publishMoment(
            @Field("uid") uid: String, @Field("content") content: String, @Field("pic_path") paths: String,
            @Field("mine_type") mineType: Int
        ): Observable<BaseResult<Any>>

        @FormUrlEncoded
        @POST("moment/report")
        fun reportMoment(
            @Field("uid") uid: String, @Field("id") momentId: String, @Field("reason") reason: String
        ): Observable<BaseResult<Any>>
    }
}
