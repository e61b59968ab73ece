/*
 * Installs one process-wide handler that appends each uncaught exception to files/crash.log and
 * then passes it on to whichever handler was installed before.
 */
package com.galmeto.base.utils

import android.content.Context
import java.io.File

/**
 * Writes an uncaught exception to the app's crash file, then hands it to the previous handler.
 */
class CrashHandler private constructor() : Thread.UncaughtExceptionHandler {
    private var crashFile: File? = null
    private var previous: Thread.UncaughtExceptionHandler? = null

    fun init(context: Context) {
        crashFile = File(context.filesDir, "crash.log")
        // Without this check, a second init would save this handler as previous and recurse
        // forever on the first crash.
        if (Thread.getDefaultUncaughtExceptionHandler() !== this) {
            previous = Thread.getDefaultUncaughtExceptionHandler()
            Thread.setDefaultUncaughtExceptionHandler(this)
        }
    }

    override fun uncaughtException(t: Thread, e: Throwable) {
        // Writes one line per crash: epoch milliseconds, thread name and full stack trace. Nothing
        // is written if init was never called.
        crashFile?.appendText("${System.currentTimeMillis()} ${t.name}: ${e.stackTraceToString()}\n")
        previous?.uncaughtException(t, e)
    }

    companion object {
        private val instance = CrashHandler()

        @JvmStatic
        fun getInstance() = instance
    }
}
