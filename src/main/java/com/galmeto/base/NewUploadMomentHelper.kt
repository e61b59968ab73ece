/*
 * Sends a moment to the server for the current user and reports the outcome to a single shared
 * listener, whichever one was set last.
 */
package com.galmeto.base

import com.galmeto.base.helper.UserInfoManager
import com.galmeto.base.service.live.LiveReposity
import com.quararen.frame.mvvm.architecture.ReposityManager

/**
 * Publishes moments in the background; the screen that set the callback hears the outcome.
 */
object NewUploadMomentHelper {
    private var callBack: UploadListenerWrap? = null

    @JvmStatic
    fun setCallBack(callBack: UploadListenerWrap?) {
        // Replaces any earlier listener; passing null silences the reports.
        this.callBack = callBack
    }

    /** content, comma-joined media paths and type (0 text, 1 images, 2 video). */
    @JvmStatic
    fun publish(content: String, paths: String, type: Int) {
        // A null error message reaches onError as an empty string.
        ReposityManager.getInstance().getReposity(LiveReposity::class.java)
            .publishMoment(UserInfoManager.getUserId().toString(), content, paths, type)
            .subscribe({ callBack?.onSuccess() }, { callBack?.onError(it.message ?: "") })
    }

    interface UploadListenerWrap {
        fun onSuccess()

        /**
         * Empty by default, so a listener may ignore failures.
         */
        fun onError(reason: String) {
        }
    }
}
