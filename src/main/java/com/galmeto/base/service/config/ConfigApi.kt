/*
 * Retrofit declarations: relative paths resolve against the apiHost ending in "/", and each answer
 * is wrapped in BaseResult.
 */
package com.galmeto.base.service.config

import com.example.basebean.bean.ActiveModel
import com.example.basebean.bean.BootImg
import com.example.basebean.bean.Switch
import com.galmeto.base.bean.config.HostConfig
import com.galmeto.base.bean.config.ShowAdConf
import com.galmeto.base.service.BaseResult
import com.galmeto.bzupdate.UpdateModel
import io.reactivex.Observable
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query
import retrofit2.http.Url

/** The server's configuration and statistics calls. */
interface ConfigApi {
    @GET
    fun hostConfig(@Url url: String): Observable<BaseResult<HostConfig>>

    @GET("config/switch")
    fun switchs(@Query("uid") uid: Int, @Query("name") name: String, @Query("version") version: String): Observable<BaseResult<Switch>>

    @GET("config/adConf")
    fun showAdConf(@Query("position") position: String): Observable<BaseResult<ShowAdConf>>

    @GET("config/bootImg")
    fun bootImg(): Observable<BaseResult<BootImg>>

    @GET("config/update")
    fun checkUpdate(@Query("version") version: String): Observable<BaseResult<UpdateModel>>

    @GET("config/active")
    fun activeInfo(): Observable<BaseResult<ActiveModel>>

    /**
     * The answer's data is a bare number.
     */
    @GET("config/socketType")
    fun socketType(): Observable<BaseResult<Int>>

    /**
     * Form-encoded, so the fields go in the POST body; uid is sent as a string here but as an Int
     * for the switches.
     */
    @FormUrlEncoded
    @POST("statistic/xrtj")
    fun xrtjAndFirstEnter(@Field("uid") uid: String, @Field("type") type: Int, @Field("action") action: String): Observable<BaseResult<Any>>

    @FormUrlEncoded
    @POST("statistic/rapidly")
    fun rapidlyStatistic(@Field("uid") uid: String, @Field("type") type: String): Observable<BaseResult<Any>>

    @FormUrlEncoded
    @POST("user/addPhone")
    fun addUserPhone(@Field("uid") uid: String, @Field("phone") phone: String): Observable<BaseResult<Any>>
}
