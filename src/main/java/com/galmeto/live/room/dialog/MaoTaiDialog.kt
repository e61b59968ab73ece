/*
 * A non-cancelable dialog that shows the user's name, ID and avatar from UserInfoManager, runs an
 * hours, minutes and seconds countdown, and collects a phone number. init fills the user fields,
 * starts the timer and wires two buttons. img3 validates the phone and calls submitPhone, and
 * btnView opens WinMaotaiDialog. In this code the dialog dismisses only after the phone upload
 * succeeds, and then invokes callback. onDestroyView disposes the timer subscription.
 */
package com.galmeto.live.room.dialog

import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import com.quararen.frame.mvvm.architecture.ReposityManager
import com.quararen.imageloader.ImageLoader
import com.quararen.lib.rx.RxTimer
import com.galmeto.base.dialog.lifecycledialog.BaseDialogFragment
import com.galmeto.base.dialog.lifecycledialog.gravity.GravityEnum
import com.galmeto.base.ext.asToast
import com.galmeto.base.helper.UserInfoManager
import com.galmeto.base.service.config.ConfigReposity
import com.galmeto.base.utils.Utility
import com.galmeto.base.utils.VerificationUtils
import com.galmeto.live.R
import com.galmeto.live.room.maotai.dialog.WinMaotaiDialog
import io.reactivex.disposables.Disposable

class MaoTaiDialog : BaseDialogFragment() {
    var index = 0

    private var timerDisposable: Disposable? = null

    var callback:(()->Unit)? = null

    init {
        applyGravityStyle(GravityEnum.Center)
        applyCancelable(false)
    }

    override fun getViewLayoutId() = R.layout.dialog_maotai

    override fun init() {
        // The user fields are filled only when getUserInfo returns non-null. Even then, the name
        // and ID come from UserInfoManager properties, and only the avatar comes from the returned
        // object.
        UserInfoManager.getUserInfo()?.let {
            requireView().findViewById<TextView>(R.id.tvName).text = UserInfoManager.userName.toString()
            requireView().findViewById<TextView>(R.id.tvId).text = UserInfoManager.userId.toString()
            ImageLoader.with(context).load(it.avatar)
                .placeholder(R.drawable.default_circle_small)
                .error(R.drawable.default_circle_small).into(requireView().findViewById<ImageView>(R.id.ivUserAvatar))
        }
        startTimer()
        requireView().findViewById<ImageView>(R.id.img3).setOnClickListener {
            if (requireView().findViewById<EditText>(R.id.etPhone).text.isNullOrEmpty()) {
                "请输入手机号".asToast()
                return@setOnClickListener
            }
            // This check is reached only for non-empty input, and the format rule itself lives in
            // VerificationUtils.machPhoneNum.
            if (!VerificationUtils.machPhoneNum(requireView().findViewById<EditText>(R.id.etPhone).text)) {
                "手机号码格式不正确".asToast()
                return@setOnClickListener
            }
            submitPhone()
        }
        requireView().findViewById<View>(R.id.btnView).setOnClickListener {
            WinMaotaiDialog().show(parentFragmentManager)
        }
    }

    private fun submitPhone() {
        ReposityManager.getInstance().getReposity(ConfigReposity::class.java).addUserPhone(
            UserInfoManager.userId.toString(),
            requireView().findViewById<EditText>(R.id.etPhone).text.toString()
        ).subscribe({
            "您输入的手机号为${requireView().findViewById<EditText>(R.id.etPhone).text}\n记得持续关注中奖结果哦~".asToast()
            dismiss()
            callback?.invoke()
        },{
            it.message?.asToast()
        })
    }

    /**
     * 倒计时
     */
    fun startTimer() {
        timerDisposable =
            RxTimer.countDown(((5..15).random()) * 60 * 60).subscribe {
                val time = Utility.secToTime(it.toString())
                // The code expects at least three colon-separated fields from secToTime and writes
                // them to the hour, minute and second views in that order.
                val split = time.split(":")
                requireView().findViewById<TextView>(R.id.ivNumHour).text = split[0]
                requireView().findViewById<TextView>(R.id.ivNumMin).text = split[1]
                requireView().findViewById<TextView>(R.id.ivNumSecond).text = split[2]
            }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Disposing stops further ticks, because each tick's handler calls requireView and needs
        // the view that is being destroyed.
        timerDisposable?.let {
            if (!it.isDisposed) {
                it.dispose()
            }
        }
    }
}
