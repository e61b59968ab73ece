package com.galmeto.base.service.live

import com.example.basebean.bean.EntenModel
import com.example.basebean.bean.LiveModel
import com.galmeto.base.bean.MeetModel
import com.galmeto.base.service.BaseReposity
import com.galmeto.base.service.BaseResult
import io.reactivex.Observable
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

/**
 * Live rooms: the room lists of each channel and entering a room; and the wish wall.
 */
class LiveReposity : BaseReposity() {
    /** The rooms of a channel ("rm" hot, "gz", "lt", "cy"). */
    fun liveList(uid: String, type: String): Observable<List<LiveModel>> = api(LiveApi::class.java).liveList(uid, type).unwrap()

    /** Enters a room; a secret room needs its password (or "1" from a manager). */
    fun getEntenModel(hostUid: String, avRoomId: String, secret: String, uid: Int): Observable<EntenModel> =
        api(LiveApi::class.java).enter(hostUid, avRoomId, secret, uid).unwrap()

    /** Other users' wishes for the wish wall. */
    fun getTangCp(uid: String): Observable<List<MeetModel>> = api(LiveApi::class.java).getTangCp(uid).unwrap()

    /** Puts the user's wish on the wall; answers the stored wish. */
    fun makeWish(uid: String, hope: String): Observable<MeetModel> = api(LiveApi::class.java).makeWish(uid, hope).unwrap()

    interface LiveApi {
        @GET("live/list")
        fun liveList(@Query("uid") uid: String, @Query("type") type: String): Observable<BaseResult<List<LiveModel>>>

        @FormUrlEncoded
        @POST("live/enter")
        fun enter(
            @Field("hostUid") hostUid: String, @Field("avRoomId") avRoomId: String, @Field("secret") secret: String,
            @Field("uid") uid: Int
        ): Observable<BaseResult<EntenModel>>

        @FormUrlEncoded
        @POST("live/tangCp")
        fun getTangCp(@Field("uid") uid: String): Observable<BaseResult<List<MeetModel>>>

        @FormUrlEncoded
        @POST("live/makeWish")
        fun makeWish(@Field("uid") uid: String, @Field("hope") hope: String): Observable<BaseResult<MeetModel>>
    }
}
