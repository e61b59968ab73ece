/*
 * Wraps two message endpoints. messageSummary reads with a GET and clearUnread writes with a form
 * POST, and both unwrap BaseResult so callers receive only the payload.
 */
package com.galmeto.base.service.message

import com.example.basebean.bean.MessageSummaryModel
import com.galmeto.base.service.BaseResult
import com.galmeto.base.service.BaseReposity
import io.reactivex.Observable
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

/**
 * The message page's server calls: official notices, guild applications and moment interactions.
 */
class MessageReposity : BaseReposity() {
    /** The latest of each kind with its unread count. */
    fun messageSummary(uid: Int): Observable<MessageSummaryModel> =
        api(MessageApi::class.java).messageSummary(uid).unwrap()

    /** Marks all of them read. */
    fun clearUnread(uid: Int): Observable<Any> = api(MessageApi::class.java).clearUnread(uid).unwrap()

    /**
     * Both calls send only the Int uid. clearUnread's answer is typed Any, so its value carries
     * nothing callers can read as a type.
     */
    interface MessageApi {
        @GET("message/summary")
        fun messageSummary(@Query("uid") uid: Int): Observable<BaseResult<MessageSummaryModel>>

        @FormUrlEncoded
        @POST("message/clearUnread")
        fun clearUnread(@Field("uid") uid: Int): Observable<BaseResult<Any>>
    }
}
