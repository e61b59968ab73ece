/*
 * Offers three choices: photo and video each call the matching method of the registered Callback
 * and then dismiss, while close only dismisses. The callback is nullable, so taps made before
 * setCallback simply dismiss.
 */
package com.quararen.moment.dynamic.publish

import com.quararen.moment.R
import com.galmeto.base.dialog.lifecycledialog.BaseDialogFragment
import kotlinx.android.synthetic.main.dialog_moment_photo.*

class MomentPhotoDialog :BaseDialogFragment(){

    private var callback: Callback? = null
    override fun getViewLayoutId(): Int {
        return R.layout.dialog_moment_photo
    }

    override fun init() {
        tvPhoto.setOnClickListener {
            callback?.onPhotoSelected()
            dismiss()
        }
        tvVideo.setOnClickListener {
            callback?.onVideoSelected()
            dismiss()
        }
        tvClose.setOnClickListener {
            dismiss()
        }
    }

    fun setCallback(callback: Callback) {
        this.callback = callback
    }

    interface Callback{
        fun onPhotoSelected()
        fun onVideoSelected()
    }
}
