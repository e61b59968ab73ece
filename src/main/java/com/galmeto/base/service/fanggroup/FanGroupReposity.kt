/*
 * Each public method forwards its arguments unchanged to the matching FanApi endpoint and unwraps
 * the answer, so callers get the bare bean on the main thread or an ApiException. Reads are GETs
 * with query parameters; leaving a group and finishing a task are form-encoded POSTs. uid is the
 * user, and auid is the host whose group is meant.
 */
package com.galmeto.base.service.fanggroup

import com.example.basebean.bean.ChatRoomListBean
import com.example.basebean.bean.FanMemberBean
import com.example.basebean.bean.FanModelBean
import com.example.basebean.bean.FinishTask
import com.example.basebean.bean.GroupGoalBean
import com.example.basebean.bean.MemberData
import com.example.basebean.bean.PrivilegeBean
import com.example.basebean.bean.RealLoveBean
import com.galmeto.base.service.BaseReposity
import com.galmeto.base.service.BaseResult
import io.reactivex.Observable
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

/**
 * Fan groups ("真爱团"): a host's group of paying fans with its chat, tasks, titles and privileges.
 */
class FanGroupReposity : BaseReposity() {
    /** All groups, and the user's own entry. */
    fun getAllFansTotalList(page: Int, memberCount: Int): Observable<MemberData> =
        api(FanApi::class.java).allList(page, memberCount).unwrap()

    /** The groups the user joined. */
    fun getHomeFansGroupPage(uid: Int): Observable<List<FanModelBean>> = api(FanApi::class.java).homeGroup(uid).unwrap()

    /** Leaves the group of host auid. */
    fun goOutFanGroup(uid: Int, auid: Int): Observable<Any> = api(FanApi::class.java).goOut(uid, auid).unwrap()

    /**
     * Pages through the group of host auid as seen by uid; page and memberCount go into the query
     * unchanged.
     */
    fun getFansGroupManagement(uid: Int, auid: Int, page: Int, memberCount: Int): Observable<ChatRoomListBean> =
        api(FanApi::class.java).management(uid, auid, page, memberCount).unwrap()

    /**
     * The answer's list must be present: an empty list passes, but a null one fails in unwrap.
     */
    fun getFansGroupTask(uid: Int, auid: Int): Observable<List<GroupGoalBean>> = api(FanApi::class.java).task(uid, auid).unwrap()

    fun getFansTitleInfo(uid: Int, auid: Int): Observable<RealLoveBean> = api(FanApi::class.java).titleInfo(uid, auid).unwrap()

    /**
     * taskId names the task within host auid's group, and the answer is the FinishTask bean.
     */
    fun finishFansGroupTask(uid: Int, auid: Int, taskId: Int): Observable<FinishTask> =
        api(FanApi::class.java).finishTask(uid, auid, taskId).unwrap()

    /**
     * rel_id goes into the query under that same name; the parameter is called relId only inside
     * FanApi.
     */
    fun getFansGroupPrivilegePage(page: Int, rel_id: Int): Observable<List<PrivilegeBean>> =
        api(FanApi::class.java).privilege(page, rel_id).unwrap()

    /**
     * cpi and limit are strings passed through unchanged.
     */
    fun getFansMember(uid: Int, page: Int, cpi: String, limit: String): Observable<FanMemberBean> =
        api(FanApi::class.java).member(uid, page, cpi, limit).unwrap()

    /**
     * Each function is one endpoint under fans/, built through api() on each call.
     */
    interface FanApi {
        @GET("fans/allList")
        fun allList(@Query("page") page: Int, @Query("memberCount") memberCount: Int): Observable<BaseResult<MemberData>>

        @GET("fans/homeGroup")
        fun homeGroup(@Query("uid") uid: Int): Observable<BaseResult<List<FanModelBean>>>

        // Form-encoded: uid and auid travel in the POST body, not the query.
        @FormUrlEncoded
        @POST("fans/goOut")
        fun goOut(@Field("uid") uid: Int, @Field("auid") auid: Int): Observable<BaseResult<Any>>

        @GET("fans/management")
        fun management(
            @Query("uid") uid: Int, @Query("auid") auid: Int, @Query("page") page: Int, @Query("memberCount") memberCount: Int
        ): Observable<BaseResult<ChatRoomListBean>>

        @GET("fans/task")
        fun task(@Query("uid") uid: Int, @Query("auid") auid: Int): Observable<BaseResult<List<GroupGoalBean>>>

        @GET("fans/titleInfo")
        fun titleInfo(@Query("uid") uid: Int, @Query("auid") auid: Int): Observable<BaseResult<RealLoveBean>>

        @FormUrlEncoded
        @POST("fans/finishTask")
        fun finishTask(@Field("uid") uid: Int, @Field("auid") auid: Int, @Field("taskId") taskId: Int): Observable<BaseResult<FinishTask>>

        @GET("fans/privilege")
        fun privilege(@Query("page") page: Int, @Query("rel_id") relId: Int): Observable<BaseResult<List<PrivilegeBean>>>

        @GET("fans/member")
        fun member(
            @Query("uid") uid: Int, @Query("page") page: Int, @Query("cpi") cpi: String, @Query("limit") limit: String
        ): Observable<BaseResult<FanMemberBean>>
    }
}
