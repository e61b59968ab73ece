package com.galmeto.base.env

import android.content.Context
import com.galmeto.base.R
import com.galmeto.base.bean.config.HostConfig
import com.galmeto.base.constants.SPConstant
import com.google.gson.Gson
import com.quararen.googlepay.GooglePurchaseModel
import com.quararen.ut.SpUtil

/**
 * Where the app's server is and what it handed out at start. The server address is a setting:
 * the system property "app.server.host" or else the resource string server_host.
 */
object EnvironmentConfig {
    const val HOST_PROPERTY = "app.server.host"

    /** Address of the host configuration; the spider may replace it. */
    @JvmField
    var HOST_CONFIG: String? = null

    /** Google purchases that the server has not credited yet. */
    @JvmField
    var models: List<GooglePurchaseModel>? = null

    /** Base address of the server's API, ending in "/". */
    var apiHost: String = ""
        private set

    var hostConfig: HostConfig? = null
        private set

    fun init(context: Context) {
        apiHost = (System.getProperty(HOST_PROPERTY) ?: context.getString(R.string.server_host)).let {
            if (it.endsWith("/")) it else "$it/"
        }
        if (HOST_CONFIG == null) {
            HOST_CONFIG = apiHost + "config/host"
        }
        SpUtil.getInstance(SPConstant.Config.SpName).getString(KEY_HOST_CONFIG, null)?.let {
            hostConfig = Gson().fromJson(it, HostConfig::class.java)
        }
    }

    /** Keeps the host configuration for this run and the next start. */
    fun updateCahceConfig(config: HostConfig) {
        hostConfig = config
        SpUtil.getInstance(SPConstant.Config.SpName).putString(KEY_HOST_CONFIG, Gson().toJson(config))
    }

    private const val KEY_HOST_CONFIG = "KEY_HOST_CONFIG"
}
