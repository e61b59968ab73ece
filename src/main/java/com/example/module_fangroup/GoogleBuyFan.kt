package com.example.module_fangroup

/**
 * Shared Google Play billing values; both are var, so they can be reassigned (the licence key is
 * the deployment's own).
 */
object GoogleBuyFan {

    var publicKey: String = "YOUR_GOOGLE_PLAY_LICENSE_PUBLIC_KEY"
    var packageName: String = "com.lorbevik.tv.app.fensi"
}
