/*
 * Wraps the video feed, follow and like endpoints. Each method gets MomentApi through api() and
 * unwraps BaseResult so callers receive only the payload, and no state is kept between calls.
 */
package com.galmeto.base.service.live

import com.example.basebean.bean.MomentVideoPage
import com.example.basebean.bean.MomontLike
import com.galmeto.base.service.BaseReposity
import com.galmeto.base.service.BaseResult
import io.reactivex.Observable
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

/**
 * The video feed's calls: its pages, following an author and liking a video.
 */
class MomentReposity : BaseReposity() {
    /**
     * Returns one page of the video feed; page is sent in the query string exactly as given.
     */
    fun videoList(uid: String, page: Int): Observable<MomentVideoPage> =
        api(MomentApi::class.java).videoList(uid, page).unwrap()

    /**
     * Makes uid follow followUid; the answer's payload is untyped, so callers can only act on its
     * arrival.
     */
    fun follow(uid: String, followUid: String): Observable<Any> =
        api(MomentApi::class.java).follow(uid, followUid).unwrap()

    /** Likes (like=1) or unlikes (0) a video; the answer tells the coins earned. */
    fun likeOrUnlike(uid: String, momentId: String, like: Int): Observable<MomontLike> =
        api(MomentApi::class.java).like(uid, momentId, like).unwrap()

    interface MomentApi {
        @GET("moment/videoList")
        fun videoList(@Query("uid") uid: String, @Query("page") page: Int): Observable<BaseResult<MomentVideoPage>>

        @FormUrlEncoded
        @POST("user/follow")
        fun follow(@Field("uid") uid: String, @Field("followUid") followUid: String): Observable<BaseResult<Any>>

        // momentId is sent under the key id, and like is sent as the 0 or 1 flag.
        @FormUrlEncoded
        @POST("moment/like")
        fun like(@Field("uid") uid: String, @Field("id") momentId: String, @Field("like") like: Int): Observable<BaseResult<MomontLike>>
    }
}
