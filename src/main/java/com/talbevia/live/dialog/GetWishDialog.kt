/*
 * Shows someone's wish from a MeetModel, with the avatar, name and hope text, plus cancel and chat
 * buttons, in a centered dialog that cannot be cancelled. Chat opens the chat route with the
 * model's name and uid as peer, then dismisses. Cancel only dismisses.
 */
package com.talbevia.live.dialog

import android.os.Bundle
import android.view.View
import android.widget.TextView
import com.talbevia.live.R
import com.alibaba.android.arouter.facade.Postcard
import com.alibaba.android.arouter.launcher.ARouter
import com.quararen.imageloader.ImageLoader
import com.quararen.prouter.PRouter
import com.galmeto.base.bean.MeetModel
import com.galmeto.base.dialog.lifecycledialog.BaseDialogFragment
import com.galmeto.base.dialog.lifecycledialog.gravity.GravityEnum

/**
 * The model arrives through the constructor rather than arguments, and is kept in the saved state
 * for a dialog the system recreates (through the no-argument constructor). A null model leaves the
 * avatar on its placeholder and both text fields empty.
 */
class GetWishDialog(wishData: MeetModel? = null) : BaseDialogFragment() {

    var meetModel : MeetModel? = wishData

    init {
        applyGravityStyle(GravityEnum.Center)
        applyCancelable(false)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A saved model overrides the constructor value. When none was saved, the constructor
        // value stays, and after recreation that value is null.
        savedInstanceState?.getSerializable("meetModel")?.let { meetModel = it as MeetModel }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // A null model is saved as null, and restoring then leaves meetModel as it was.
        outState.putSerializable("meetModel", meetModel)
    }

    companion object {
        private fun onCancelClick(getWishDialog: GetWishDialog, view: View?) {
            getWishDialog.dismiss()
        }

        private fun onChatClick(name: String?, peer: String?, getWishDialog: GetWishDialog, view: View?) {
            val postcard : Postcard = ARouter.getInstance().build("/chat/CHAT").withString("name",name).withString("peer",peer)
            // The dialog is dismissed straight after the navigate call, with no callback to check
            // whether navigation succeeded.
            PRouter.navigate(getWishDialog.context,postcard)
            getWishDialog.dismiss()
        }
    }

    override fun getViewLayoutId(): Int = R.layout.dialog_get_wish

    override fun init() {
        ImageLoader.with(context).load(meetModel?.avatar)
                .placeholder(R.drawable.default_circle_small)
                .error(R.drawable.default_circle_small)
                .into(view?.findViewById<View>(R.id.ivAvatar))

        view?.findViewById<TextView>(R.id.tvNickName)!!.setText(meetModel?.username)
        view?.findViewById<TextView>(R.id.tvContent)!!.setText(meetModel?.hope)

        this.let { getWishDialog ->  view?.findViewById<TextView>(R.id.tvCancel)!!.setOnClickListener {
            onCancelClick(getWishDialog, it)
        }
        }

        // Name and peer are read once here, so later changes to meetModel do not change the chat
        // target.
        val name = meetModel?.username
        val peer = meetModel?.uid

        this.let { getWishDialog -> view?.findViewById<TextView>(R.id.tvChat)!!.setOnClickListener {
            onChatClick(name, peer, getWishDialog, it)
        }
        }
    }
}
