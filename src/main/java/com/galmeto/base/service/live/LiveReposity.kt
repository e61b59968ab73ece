package com.galmeto.base.service.live

import com.example.basebean.bean.EntenModel
import com.example.basebean.bean.LiveModel
import com.galmeto.base.service.BaseReposity
import com.galmeto.base.service.BaseResult
import io.reactivex.Observable
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

/**
 * Live rooms: the room lists of each channel and entering a room.
 */
class LiveReposity : BaseReposity() {
    /** The rooms of a channel ("rm" hot, "gz", "lt", "cy"). */
    fun liveList(uid: String, type: String): Observable<List<LiveModel>> = api(LiveApi::class.java).liveList(uid, type).unwrap()

    /** Enters a room; a secret room needs its password (or "1" from a manager). */
    fun getEntenModel(hostUid: String, avRoomId: String, secret: String, uid: Int): Observable<EntenModel> =
        api(LiveApi::class.java).enter(hostUid, avRoomId, secret, uid).unwrap()

    /** The room a host is on air in; an error when the host is not live. */
    fun hostRoom(hostUid: String): Observable<LiveModel> = api(LiveApi::class.java).hostRoom(hostUid).unwrap()

    interface LiveApi {
        @GET("live/list")
        fun liveList(@Query("uid") uid: String, @Query("type") type: String): Observable<BaseResult<List<LiveModel>>>

        @FormUrlEncoded
        @POST("live/enter")
        fun enter(
            @Field("hostUid") hostUid: String, @Field("avRoomId") avRoomId: String, @Field("secret") secret: String,
            @Field("uid") uid: Int
        ): Observable<BaseResult<EntenModel>>

        @GET("live/hostRoom")
        fun hostRoom(@Query("hostUid") hostUid: String): Observable<BaseResult<LiveModel>>
    }
}
