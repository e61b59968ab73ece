package com.galmeto.base.service.config

import com.example.basebean.bean.BootImg
import com.example.basebean.bean.Switch
import com.galmeto.base.bean.config.HostConfig
import com.galmeto.base.bean.config.ShowAdConf
import com.galmeto.base.service.BaseReposity
import io.reactivex.Observable

/**
 * Start-up configuration: hosts, switches, ad settings, the boot picture, and visit statistics.
 */
class ConfigReposity : BaseReposity() {
    fun getHostConfig(url: String?): Observable<HostConfig> = api(ConfigApi::class.java).hostConfig(url ?: "").unwrap()

    fun getSwitchs(uid: Int, name: String, version: String): Observable<Switch> =
        api(ConfigApi::class.java).switchs(uid, name, version).unwrap()

    fun getShowAdConf(position: String): Observable<ShowAdConf> = api(ConfigApi::class.java).showAdConf(position).unwrap()

    fun getBootImg(): Observable<BootImg> = api(ConfigApi::class.java).bootImg().unwrap()

    fun rapidlyStatistic(uid: String, type: String): Observable<Any> = api(ConfigApi::class.java).rapidlyStatistic(uid, type).unwrap()
}
