/*
 * Builds one SoundPool on the first init; later calls keep the existing one.
 */
package com.galmeto.base.helper.soundpool

import android.content.Context
import android.media.AudioAttributes
import android.media.SoundPool

/** The app's short sound effects, played from one sound pool made at start. */
object MediaManager {
    private var soundPool: SoundPool? = null

    @JvmStatic
    fun init(context: Context) {
        if (soundPool == null) {
            // At most four sounds play at once, tagged as game audio.
            soundPool = SoundPool.Builder().setMaxStreams(4)
                .setAudioAttributes(AudioAttributes.Builder().setUsage(AudioAttributes.USAGE_GAME).build()).build()
        }
    }
}
