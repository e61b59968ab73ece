/*
 * Holds the Play license public key and app package name.
 */
package com.example.module_fangroup

object GoogleBuyFan {

    val publicKey: String = "YOUR_GOOGLE_PLAY_LICENSE_PUBLIC_KEY"
    var packageName: String = "com.lorbevik.tv.app.fensi"
}
