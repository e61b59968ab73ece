package com.quararen.lib_multi_share

/**
 * Keys of the share platforms: the WeChat app id and secret, and the QQ app id.
 */
class IcedShareConfiguration private constructor(val wxAppId: String, val wxSecret: String, val qqAppId: String) {

    class Builder {
        private var wxAppId = ""
        private var wxSecret = ""
        private var qqAppId = ""

        /** WeChat app id and secret. */
        fun a(appId: String, secret: String): Builder {
            wxAppId = appId
            wxSecret = secret
            return this
        }

        /** QQ app id. */
        fun a(appId: String): Builder {
            qqAppId = appId
            return this
        }

        /** Builds the configuration. */
        fun a(): IcedShareConfiguration = IcedShareConfiguration(wxAppId, wxSecret, qqAppId)
    }

    companion object a {
        /** A new builder. */
        fun a(): Builder = Builder()
    }
}
