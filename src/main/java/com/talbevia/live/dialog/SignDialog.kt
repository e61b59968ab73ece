/*
 * newInstance turns the days into JSON in the fragment's arguments, and init reads them back with
 * Gson, so the list survives the fragment being rebuilt. The sign button sends one request per
 * press. Success toasts the reward and closes the dialog; failure toasts the message and leaves it
 * open.
 */
package com.talbevia.live.dialog

import android.os.Bundle
import android.widget.TextView
import com.example.basebean.bean.SignModel
import com.galmeto.base.dialog.lifecycledialog.BaseDialogFragment
import com.galmeto.base.dialog.lifecycledialog.gravity.GravityEnum
import com.galmeto.base.ext.asToast
import com.galmeto.base.helper.UserInfoManager
import com.galmeto.base.service.user.UserReposity
import com.google.gson.Gson
import com.quararen.frame.mvvm.architecture.ReposityManager
import com.talbevia.live.R

/** The week's sign-in: each day's reward and whether it is signed; the button signs today in. */
class SignDialog : BaseDialogFragment() {

    init {
        applyCancelable(true)
        applyGravityStyle(GravityEnum.Center)
    }

    override fun getViewLayoutId(): Int = R.layout.dialog_sign

    override fun init() {
        val days = Gson().fromJson(requireArguments().getString(KEY_DAYS), Array<SignModel>::class.java)
        // There is one line per day: a signed day shows 已签到 even if it is today, an unsigned today
        // shows 今天, and other days show no mark.
        requireView().findViewById<TextView>(R.id.tvDays).text = days.joinToString("\n") {
            "第${it.day}天  ${it.reward}  ${if (it.isSigned) "已签到" else if (it.isToday) "今天" else ""}"
        }
        requireView().findViewById<TextView>(R.id.tvSign).setOnClickListener {
            ReposityManager.getInstance().getReposity(UserReposity::class.java).sign(UserInfoManager.getUserId())
                .subscribe({ day ->
                    "签到成功，获得${day.reward}".asToast(context)
                    dismiss()
                }, { it.message?.asToast(context) })
        }
    }

    companion object {
        private const val KEY_DAYS = "days"

        @JvmStatic
        fun newInstance(days: List<SignModel>) = SignDialog().apply {
            arguments = Bundle().apply { putString(KEY_DAYS, Gson().toJson(days)) }
        }
    }
}
