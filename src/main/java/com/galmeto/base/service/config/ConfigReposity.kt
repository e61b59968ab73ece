/*
 * Wraps each ConfigApi call with unwrap, giving bare results on the main thread or an
 * ApiException. A fresh API is built for each call, so each request uses the host and user current
 * at that moment.
 */
package com.galmeto.base.service.config

import com.example.basebean.bean.ActiveModel
import com.example.basebean.bean.BootImg
import com.example.basebean.bean.Switch
import com.galmeto.base.bean.config.HostConfig
import com.galmeto.base.bean.config.ShowAdConf
import com.galmeto.base.service.BaseReposity
import com.galmeto.bzupdate.UpdateModel
import io.reactivex.Observable

/**
 * Start-up configuration: hosts, switches, ad settings, the boot picture, and visit statistics.
 */
class ConfigReposity : BaseReposity() {
    /**
     * A null address is passed as an empty string.
     */
    fun getHostConfig(url: String?): Observable<HostConfig> = api(ConfigApi::class.java).hostConfig(url ?: "").unwrap()

    fun getSwitchs(uid: Int, name: String, version: String): Observable<Switch> =
        api(ConfigApi::class.java).switchs(uid, name, version).unwrap()

    /**
     * position goes into the query unchanged.
     */
    fun getShowAdConf(position: String): Observable<ShowAdConf> = api(ConfigApi::class.java).showAdConf(position).unwrap()

    fun getBootImg(): Observable<BootImg> = api(ConfigApi::class.java).bootImg().unwrap()

    /** The newest version of the app, for the version code given. */
    fun checkUpdate(version: String): Observable<UpdateModel> = api(ConfigApi::class.java).checkUpdate(version).unwrap()

    /** The promotion of the day. */
    fun activeInfo(): Observable<ActiveModel> = api(ConfigApi::class.java).activeInfo().unwrap()

    /** Which push connection the app opens (1 or 2; other values none). */
    fun socketType(): Observable<Int> = api(ConfigApi::class.java).socketType().unwrap()

    /** Counts a new user's visit or tap on the recommended hosts. */
    fun xrtjAndFirstEnter(uid: String, type: Int, action: String): Observable<Any> =
        api(ConfigApi::class.java).xrtjAndFirstEnter(uid, type, action).unwrap()

    /**
     * Like the other calls that return Any, it still needs non-null data to succeed, because
     * unwrap fails on null.
     */
    fun rapidlyStatistic(uid: String, type: String): Observable<Any> = api(ConfigApi::class.java).rapidlyStatistic(uid, type).unwrap()

    /** Leaves the user's phone number for a prize draw. */
    fun addUserPhone(uid: String, phone: String): Observable<Any> = api(ConfigApi::class.java).addUserPhone(uid, phone).unwrap()
}
