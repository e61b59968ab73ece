/*
 * Each address is a getter worked out again on every read, so a host configuration stored later
 * takes effect at once.
 */
package com.galmeto.base.env

/** The web pages the app opens, on the web host from the host configuration. */
object WebUrlConfig {
    private val webHost: String
        get() = EnvironmentConfig.hostConfig?.web_host ?: (EnvironmentConfig.apiHost + "web/")

    val SIGN_IN: String get() = webHost + "signIn"
    val FLOWER_DRAW: String get() = webHost + "flowerDraw"
    val LUCKY_TOAST: String get() = webHost + "luckyToast"
    val PAY_PAL: String get() = webHost + "payPal"
    val userdiamond: String get() = webHost + "userDiamond"
    val WEB_MALL: String get() = webHost + "mall"
    val CASH_OUT: String get() = webHost + "cashOut"
    val treasureOfProps: String get() = webHost + "treasureOfProps"
    val PONITPAY: String get() = webHost + "pointPay"
    /** The live room's race records. */
    val BOOM_LIST: String get() = webHost + "boomList"
}
