/*
 * Holds process-wide settings read at start. init works out the API base and restores the cached
 * host configuration, and BaseReposity and WebUrlConfig then read these on every call. init must
 * run before any request, since apiHost is empty until then.
 */
package com.galmeto.base.env

import android.content.Context
import com.galmeto.base.R
import com.galmeto.base.bean.config.HostConfig
import com.galmeto.base.constants.SPConstant
import com.galmeto.base.helper.UserInfoManager
import com.galmeto.base.helper.UserStatusMonitor
import com.google.gson.Gson
import com.quararen.logger.LogUtil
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
        // The system property wins over the resource, and a missing trailing slash is added: a
        // host "api" becomes "api/", and the default HOST_CONFIG becomes "api/config/host".
        apiHost = (System.getProperty(HOST_PROPERTY) ?: context.getString(R.string.server_host)).let {
            if (it.endsWith("/")) it else "$it/"
        }
        // Filled only while still null, so an address set before init is kept.
        if (HOST_CONFIG == null) {
            HOST_CONFIG = apiHost + "config/host"
        }
        // Restores the JSON stored by updateCahceConfig; with nothing stored, hostConfig stays
        // null.
        SpUtil.getInstance(SPConstant.Config.SpName).getString(KEY_HOST_CONFIG, null)?.let {
            hostConfig = Gson().fromJson(it, HostConfig::class.java)
        }
    }

    /** Keeps the host configuration for this run and the next start. */
    fun updateCahceConfig(config: HostConfig) {
        hostConfig = config
        // Stored as JSON under the same key that init reads back.
        SpUtil.getInstance(SPConstant.Config.SpName).putString(KEY_HOST_CONFIG, Gson().toJson(config))
    }

    /** Whether the beauty engine started. */
    var IS_BEAUTY_INIT = false

    /** Whether live rooms use the new gift panel. */
    var isUseGiftShell = false

    /** Keys of the outside services; blank here, so each runs without its account. */
    const val ZHICHI_APP_KEY = ""
    const val ZHICHI_GROUP_ID = ""
    const val TX_LICENCE = ""
    const val TX_KEY = ""
    const val IMSDK_BIGGROUDID = ""

    /**
     * Signs the user out (type: 1 emulator, 2 signed in elsewhere, 4 banned) and tells the
     * screens that listen.
     */
    fun onLogout(type: Int) {
        // The type is only logged here. The user is forgotten before listeners hear of the
        // sign-out, so they already see no user.
        LogUtil.d("logout type $type")
        UserInfoManager.logout()
        UserStatusMonitor.onLoginOut()
    }

    private const val KEY_HOST_CONFIG = "KEY_HOST_CONFIG"
}
