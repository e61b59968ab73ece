/*
 * A centered, cancelable menu dialog with three image buttons. Start opens PublishRaceDialog,
 * record opens a WebDialogFragment on WebUrlConfig.BOOM_LIST, and close only dismisses. Each
 * button that opens another dialog shows it on parentFragmentManager before dismissing this one,
 * so the next dialog stays up after this one closes.
 */
package com.galmeto.live.room.dialog

import android.widget.ImageView
import com.example.basebean.bean.WebTransportModel
import com.galmeto.base.dialog.lifecycledialog.BaseDialogFragment
import com.galmeto.base.dialog.lifecycledialog.gravity.GravityEnum
import com.galmeto.base.env.WebUrlConfig
import com.galmeto.live.R
import com.galmeto.live.room.ViewerActivity.ViewerLiveRoomActivity
import web.WebDialogFragment

class LucyRaceDialog : BaseDialogFragment() {
    var callback:(()->Unit)? = null

    init {
        applyCancelable(true)
        applyGravityStyle(GravityEnum.Center)
    }

    override fun onStart() {
        super.onStart()
        //不要蒙层效果
        val window = dialog!!.window
        val layoutParams = window!!.attributes
        layoutParams.dimAmount = 0f
        // The edited attributes object is assigned back to window.attributes, and that assignment
        // is what applies the new dim amount to the window.
        window.attributes = layoutParams
    }

    override fun getViewLayoutId() = com.galmeto.live.R.layout.race_dialog

    override fun init() {
        requireView().findViewById<ImageView>(com.galmeto.live.R.id.ivStart).setOnClickListener {
            PublishRaceDialog().show(parentFragmentManager)
            dismiss()
        }
        requireView().findViewById<ImageView>(com.galmeto.live.R.id.ivRecord).setOnClickListener {
            WebDialogFragment.newInstance().apply {
                setTransportModel(WebTransportModel().apply {
                    url = WebUrlConfig.BOOM_LIST
                    // auid is read from the static ViewerLiveRoomActivity.anchorUid, so the web
                    // page gets whatever value that field holds when the button is tapped.
                    auid = ViewerLiveRoomActivity.anchorUid
                })
            }.show(parentFragmentManager)
            dismiss()
        }

        requireView().findViewById<ImageView>(com.galmeto.live.R.id.ivClose).setOnClickListener {
            dismiss()
        }
    }

    override fun createViewModelAndObserveLiveData() {
    }
}
