/*
 * Immutable key set that can only be made through Builder, reached via newBuilder, because the
 * constructor is private.
 */
package com.quararen.lib_multi_share

/**
 * Keys of the share platforms: the WeChat app id and secret, and the QQ app id.
 */
class IcedShareConfiguration private constructor(val wxAppId: String, val wxSecret: String, val qqAppId: String) {

    class Builder {
        /**
         * Platforms never set keep empty strings, never null, so a built configuration always has
         * all three values.
         */
        private var wxAppId = ""
        private var wxSecret = ""
        private var qqAppId = ""

        /** WeChat app id and secret. */
        fun setWeChat(appId: String, secret: String): Builder {
            wxAppId = appId
            wxSecret = secret
            return this
        }

        /** QQ app id. */
        fun setQQ(appId: String): Builder {
            qqAppId = appId
            return this
        }

        /** Builds the configuration. */
        fun build(): IcedShareConfiguration = IcedShareConfiguration(wxAppId, wxSecret, qqAppId)
    }

    companion object {
        /** A new builder. */
        fun newBuilder(): Builder = Builder()
    }
}
