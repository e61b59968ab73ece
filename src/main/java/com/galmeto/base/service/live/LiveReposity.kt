/*
 * Wraps the server's live-room, moment and wish-wall endpoints as RxJava Observables. Each
 * repository method gets the Retrofit LiveApi through api() from BaseReposity and passes its
 * Observable<BaseResult<X>> through unwrap, so callers receive only the payload type X. The class
 * keeps no state and needs no call order, except that momentList pages are chained: each page's
 * last row id goes back in as lastId. GET calls carry their arguments in the query string, and the
 * @FormUrlEncoded POST calls carry them in the form body.
 */
package com.galmeto.base.service.live

import com.example.basebean.bean.ConfigBean
import com.example.basebean.bean.EntenModel
import com.example.basebean.bean.LastIdModel
import com.example.basebean.bean.LiveModel
import com.galmeto.base.bean.MeetModel
import com.example.basebean.bean.common.CommonListResult
import com.galmeto.base.service.BaseReposity
import com.galmeto.base.service.BaseResult
import com.talbevia.live.activity.main.homepage.pages.HomeSubPageViewModel
import io.reactivex.Observable
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

/**
 * Live rooms: the room lists of each channel and entering a room; the moment calls and the wish wall.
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

    /** The live hosts recommended to a new user. */
    fun getNewUserAnchorPush(uid: Int): Observable<List<LiveModel>> = api(LiveApi::class.java).newUserAnchors(uid).unwrap()

    /** Counts a tap on a recommendation ("cyc", "kyk", "liaoll", "fxsy"). */
    fun addClickFunctionNum(uid: Int, type: String, statue: String): Observable<Any> =
        api(LiveApi::class.java).clickFunction(uid, type, statue).unwrap()

    /** One page of moments of a list type ("hot"); lastId is the last row of the page before ("0" first). */
    fun momentList(uid: String, page: Int, type: String, lastId: String): Observable<LastIdModel> =
        api(LiveApi::class.java).momentList(uid, page, type, lastId).unwrap()

    /** Publishes a moment: comma-joined media paths, mineType 0 text, 1 images, 2 video. */
    fun publishMoment(uid: String, content: String, paths: String, mineType: Int): Observable<Any> =
        api(LiveApi::class.java).publishMoment(uid, content, paths, mineType).unwrap()

    /** Reports a moment with a reason. */
    fun reportMoment(uid: String, momentId: String, reason: String): Observable<Any> =
        api(LiveApi::class.java).reportMoment(uid, momentId, reason).unwrap()

    /** The home screen's config (daily draw entry). */
    fun homeConfig(uid: String): Observable<ConfigBean> = api(LiveApi::class.java).homeConfig(uid).unwrap()

    /** The hot page's banner images. */
    fun homeBanners(uid: String): Observable<List<String>> = api(LiveApi::class.java).homeBanners(uid).unwrap()

    /** The rooms an anchor's room hands over to ("1" while the transition charge is on). */
    fun avatarLive(uid: String): Observable<HomeSubPageViewModel.AvatarLive> = api(LiveApi::class.java).avatarLive(uid).unwrap()

    /** Searches a host's group list ("blacklist") for a user; countNum > 0 when listed. */
    fun getGroupManage(page: Int, hostUid: String, authid: String, list: String, action: String, uid: Int): Observable<CommonListResult> =
        api(LiveApi::class.java).groupManage(page, hostUid, authid, list, action, uid).unwrap()

    interface LiveApi {
        // uid is an Int here and in clickFunction but a String in most other calls; Retrofit sends
        // both as their text, so the server receives the same form either way.
        @GET("live/newUserAnchors")
        fun newUserAnchors(@Query("uid") uid: Int): Observable<BaseResult<List<LiveModel>>>

        // type and statue are sent exactly as given; nothing on this side checks them against the
        // tap names listed on addClickFunctionNum.
        @FormUrlEncoded
        @POST("statistic/clickFunction")
        fun clickFunction(@Field("uid") uid: Int, @Field("type") type: String, @Field("statue") statue: String): Observable<BaseResult<Any>>

        @GET("config/home")
        fun homeConfig(@Query("uid") uid: String): Observable<BaseResult<ConfigBean>>

        @GET("live/banners")
        fun homeBanners(@Query("uid") uid: String): Observable<BaseResult<List<String>>>

        @GET("live/avatarLive")
        fun avatarLive(@Query("uid") uid: String): Observable<BaseResult<HomeSubPageViewModel.AvatarLive>>

        // All six values go into the form body unchanged. The page number is not checked here, so
        // each caller decides where counting starts.
        @FormUrlEncoded
        @POST("live/groupManage")
        fun groupManage(
            @Field("page") page: Int, @Field("hostUid") hostUid: String, @Field("authid") authid: String,
            @Field("list") list: String, @Field("action") action: String, @Field("uid") uid: Int
        ): Observable<BaseResult<CommonListResult>>

        // The channel type travels in the query string, so each channel's list has its own URL.
        @GET("live/list")
        fun liveList(@Query("uid") uid: String, @Query("type") type: String): Observable<BaseResult<List<LiveModel>>>

        // This is a form POST, so secret and uid travel in the request body rather than in the
        // URL.
        @FormUrlEncoded
        @POST("live/enter")
        fun enter(
            @Field("hostUid") hostUid: String, @Field("avRoomId") avRoomId: String, @Field("secret") secret: String,
            @Field("uid") uid: Int
        ): Observable<BaseResult<EntenModel>>

        // Although it only reads, this is a form POST that carries uid alone.
        @FormUrlEncoded
        @POST("live/tangCp")
        fun getTangCp(@Field("uid") uid: String): Observable<BaseResult<List<MeetModel>>>

        // hope is sent as given, with no length or blank check on this side.
        @FormUrlEncoded
        @POST("live/makeWish")
        fun makeWish(@Field("uid") uid: String, @Field("hope") hope: String): Observable<BaseResult<MeetModel>>

        // The Kotlin lastId goes out under the query key last_id. Both page and last_id are always
        // sent, so a caller that pages by id still passes a page number.
        @GET("moment/list")
        fun momentList(
            @Query("uid") uid: String, @Query("page") page: Int, @Query("type") type: String,
            @Query("last_id") lastId: String
        ): Observable<BaseResult<LastIdModel>>

        // The keys differ from the parameter names: paths goes out as pic_path and mineType as
        // mine_type.
        @FormUrlEncoded
        @POST("moment/publish")
        fun publishMoment(
            @Field("uid") uid: String, @Field("content") content: String, @Field("pic_path") paths: String,
            @Field("mine_type") mineType: Int
        ): Observable<BaseResult<Any>>

        // momentId goes out under the key id.
        @FormUrlEncoded
        @POST("moment/report")
        fun reportMoment(
            @Field("uid") uid: String, @Field("id") momentId: String, @Field("reason") reason: String
        ): Observable<BaseResult<Any>>
    }
}
