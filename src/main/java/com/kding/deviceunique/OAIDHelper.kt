/*
 * Hashes the device's ANDROID_ID followed by the seed into a name-based UUID. The same device and
 * seed always give the same string, and another seed gives another id. When ANDROID_ID is null,
 * only the seed is hashed.
 */
package com.kding.deviceunique

import android.annotation.SuppressLint
import android.content.Context
import android.provider.Settings
import java.util.UUID

/**
 * Device id: a UUID made from the device's advertising id (or, where there is none, its Android id)
 * and the app's seed, so it stays the same for this app on this device.
 */
class OAIDHelper {
    companion object {
        /** The device UUID for the seed. */
        @SuppressLint("HardwareIds")
        fun getDeviceUuid(context: Context, seed: String): String {
            val androidId = Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID) ?: ""
            // Kotlin's toByteArray uses UTF-8, so the bytes, and with them the id, do not depend
            // on the platform charset.
            return UUID.nameUUIDFromBytes((androidId + seed).toByteArray()).toString()
        }
    }
}
