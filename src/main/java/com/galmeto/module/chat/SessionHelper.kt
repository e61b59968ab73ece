/*
 * All state sits in the companion, readable anywhere but written only by startSession, which
 * replaces both values together with a random UUID and the current time in milliseconds.
 */
package com.galmeto.module.chat

import java.util.UUID

/**
 * The app session: a new id and start time each time the app starts, sent with chat statistics.
 */
class SessionHelper {
    companion object {
        var sessionId: String = ""
            private set
        var startTime: Long = 0
            private set

        /** Starts a new session. */
        fun startSession() {
            sessionId = UUID.randomUUID().toString()
            startTime = System.currentTimeMillis()
        }
    }
}
