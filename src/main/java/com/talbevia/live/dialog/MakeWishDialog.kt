/*
 * Collects a wish text in a centred dialog that cannot be cancelled, with a live length counter,
 * and leaves the confirm action to a listener set by the caller. init wires the cancel button, the
 * confirm button and the text watcher. onResume empties the field on every resume, and that also
 * resets the counter through onTextChanged.
 */
package com.talbevia.live.dialog

import android.text.Editable
import android.text.TextWatcher
import android.widget.EditText
import android.widget.TextView
import com.talbevia.live.R
import com.quararen.toast.ToastUtil
import com.galmeto.base.dialog.lifecycledialog.BaseDialogFragment
import com.galmeto.base.dialog.lifecycledialog.gravity.GravityEnum

class MakeWishDialog : BaseDialogFragment(), TextWatcher {
    override fun getViewLayoutId() = R.layout.dialog_make_wish
    private var itemClickListener: OnItemClickListener? = null

    init {
        applyGravityStyle(GravityEnum.Center)
        // Back presses and outside taps do not close it; only the cancel button or the caller
        // does.
        applyCancelable(false)
    }

    override fun init() {
        view!!.findViewById<TextView>(R.id.tvCancel).setOnClickListener {
            dismiss()
        }
        view!!.findViewById<TextView>(R.id.tvChat).setOnClickListener {
            // Empty input only shows a toast. Confirming never dismisses the dialog and passes no
            // text to the listener.
            if (view!!.findViewById<EditText>(R.id.etContent).text.length == 0) {
                ToastUtil.show(context, "请输入您的愿望内容")
            } else {
                itemClickListener?.onItemClick()
            }
        }
        view!!.findViewById<EditText>(R.id.etContent).addTextChangedListener(this)
    }

    override fun onResume() {
        // Clearing the field before super fires onTextChanged, so the counter reads "0/20" after
        // every resume.
        view!!.findViewById<EditText>(R.id.etContent).setText("")
        super.onResume()
    }

    fun setItemClickListener(listener: OnItemClickListener) {
        itemClickListener = listener
    }

    interface OnItemClickListener {
        fun onItemClick()
    }

    override fun afterTextChanged(s: Editable?) {

    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        // The counter shows the current length over 20, for example 7 characters gives "7/20";
        // nothing here blocks input beyond 20.
        val size = s?.length
        view!!.findViewById<TextView>(R.id.tvContentSize).text = "$size/20"
    }
}
