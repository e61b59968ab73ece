/*
 * Shows a centered, cancelable promotional dialog built from an ActiveModel. newInstance stores
 * the model as a Parcelable in the arguments under a fixed key, and init reads it back under that
 * key and loads its image into the background view. Every init also saves the current formatted
 * time in shared preferences as the last time this dialog was shown. Both buttons only dismiss the
 * dialog.
 */
package com.talbevia.live.dialog

import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.ImageView
import com.talbevia.live.R
import com.talbevia.live.utils.ActiveUtils
import com.example.basebean.bean.ActiveModel
import com.quararen.imageloader.ImageLoader
import com.quararen.ut.SpUtil
import com.galmeto.base.constants.SPConstant
import com.galmeto.base.dialog.lifecycledialog.BaseDialogFragment
import com.galmeto.base.dialog.lifecycledialog.gravity.GravityEnum

class ActiveDialog : BaseDialogFragment() {

    private var activeModel: ActiveModel? = null

    init {
        applyGravityStyle(GravityEnum.Center)
        applyCancelable(true)
    }

    companion object {
        /**
         * The same key is used to write the model in newInstance and to read it in init, so the
         * two must stay in step.
         */
        private val activeModelKey = "key_Active_Model_ActiveDialog"
        fun getActiveModelKey() = activeModelKey
        fun newInstance(activeModel: ActiveModel): ActiveDialog {
            val bundle = Bundle()
            val activeDialog = ActiveDialog()
            bundle.putParcelable(getActiveModelKey(),activeModel)
            activeDialog.arguments = bundle
            return activeDialog
        }

        private fun onDetailClick(activeDialog: ActiveDialog, view: View?) {
            activeDialog.dismiss()
        }

        private fun onCloseClick(activeDialog: ActiveDialog, view: View?) {
            activeDialog.dismiss()
        }
    }

    override fun getViewLayoutId(): Int = R.layout.dialog_active

    override fun init() {
        // The time is saved before the arguments are read, so a dialog with no model still counts
        // as shown.
        val lastShowTime = ActiveUtils.formatTime(System.currentTimeMillis().toString())
        SpUtil.getInstance(SPConstant.AppConfig.SpName).put(SPConstant.AppConfig.KEY_LAST_SHOW_ACTIVE_DIALOG, lastShowTime)

        // Missing arguments or a missing key leave activeModel null, and no image is loaded.
        arguments?.let {
            activeModel = it.getParcelable(getActiveModelKey())
        }

        activeModel?.let {
            ImageLoader.with(context).load(it.img).into(view?.findViewById<View>(R.id.active_bg))
        }
        // init assumes the view is already inflated, because the !! throws if the button lookup
        // returns null.
        this.let { activeDialog ->
            view?.findViewById<Button>(R.id.btnDetail)!!.setOnClickListener {
                onDetailClick(activeDialog, it)
            }
        }
        this.let { activeDialog ->
            view?.findViewById<ImageView>(R.id.btnClose)!!.setOnClickListener {
                onCloseClick(activeDialog, it)
            }
        }

    }

    override fun createViewModelAndObserveLiveData() {

    }

}
