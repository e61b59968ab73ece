package com.galmeto.base.service.live

import com.example.basebean.bean.EntenModel
import com.example.basebean.bean.LiveModel
import com.example.basebean.bean.common.CommonListResult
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

    /**
     * Looks a user up in a room's group list (type "blacklist", action "search"); countNum is 0 when
     * the user is not on it.
     */
    fun getGroupManage(page: Int, hostUid: String, roomUid: String, type: String, action: String, uid: Int): Observable<CommonListResult> =
        api(LiveApi::class.java).groupManage(page, hostUid, roomUid, type, action, uid).unwrap()

    /** The live hosts recommended to a new user. */
    fun getNewUserAnchorPush(uid: Int): Observable<List<LiveModel>> = api(LiveApi::class.java).newUserAnchors(uid).unwrap()

    /** Counts a tap on a recommendation ("cyc", "kyk", "liaoll", "fxsy"). */
    fun addClickFunctionNum(uid: Int, type: String, statue: String): Observable<Any> =
        api(LiveApi::class.java).clickFunction(uid, type, statue).unwrap()

    interface LiveApi {
        @GET("live/groupManage")
        fun groupManage(
            @Query("page") page: Int, @Query("hostUid") hostUid: String, @Query("roomUid") roomUid: String,
            @Query("type") type: String, @Query("action") action: String, @Query("uid") uid: Int
        ): Observable<BaseResult<CommonListResult>>

        @GET("live/newUserAnchors")
        fun newUserAnchors(@Query("uid") uid: Int): Observable<BaseResult<List<LiveModel>>>

        @FormUrlEncoded
        @POST("statistic/clickFunction")
        fun clickFunction(@Field("uid") uid: Int, @Field("type") type: String, @Field("statue") statue: String): Observable<BaseResult<Any>>

        @GET("live/list")
        fun liveList(@Query("uid") uid: String, @Query("type") type: String): Observable<BaseResult<List<LiveModel>>>

        @FormUrlEncoded
        @POST("live/enter")
        fun enter(
            @Field("hostUid") hostUid: String, @Field("avRoomId") avRoomId: String, @Field("secret") secret: String,
            @Field("uid") uid: Int
        ): Observable<BaseResult<EntenModel>>
    }
}
