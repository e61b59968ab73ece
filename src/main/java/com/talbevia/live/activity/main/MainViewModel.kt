/*
 * Each load starts one repository request and hands the answer to a LiveData the main screen
 * observes, to a ConstantCacha flag read elsewhere, or to the userData map. Errors are only
 * logged, except in enterRoom, which posts a toast. Requests for user info, recharge state and
 * named data are kept in one CompositeDisposable so stopRefresh can drop them. Switch, update,
 * sign-in, promotion and room requests are not kept, so stopRefresh leaves them running. The uid
 * and version are read afresh on every call.
 */
package com.talbevia.live.activity.main

import android.app.Application
import android.os.Bundle
import androidx.lifecycle.MutableLiveData
import com.example.basebean.ConstantCacha
import com.example.basebean.bean.ActiveModel
import com.example.basebean.bean.LiveModel
import com.example.basebean.bean.LoginModel
import com.example.basebean.bean.RechargeModel
import com.example.basebean.bean.SignModel
import com.example.basebean.bean.Switch
import com.galmeto.base.constants.SMALL_CONTROL_TRANSITION
import com.galmeto.base.constants.SMALL_CONTROL_TRANSITION_MOMENT
import com.galmeto.base.constants.SMALL_CONTROL_TRANSITION_VIDEO
import com.galmeto.base.constants.SPConstant
import com.galmeto.base.helper.UserInfoManager
import com.galmeto.base.service.config.ConfigReposity
import com.galmeto.base.service.live.LiveReposity
import com.galmeto.base.service.user.UserReposity
import com.galmeto.bzupdate.UpdateModel
import com.quararen.frame.mvvm.architecture.BaseViewModel
import com.quararen.logger.LogUtil
import com.quararen.ut.AppUtil
import com.quararen.ut.SpUtil
import com.talbevia.live.activity.main.homepage.pages.HomeSubPageViewModel
import com.talbevia.live.utils.ActiveUtils
import io.reactivex.disposables.CompositeDisposable

/**
 * The main screen's data: what it shows at start (update, sign-in, promotion, switches) and what it
 * refreshes on each return. Loads that no view shows here keep their answers in [userData].
 */
class MainViewModel(application: Application, bundle: Bundle?) : BaseViewModel(application, bundle) {
    val updateData = MutableLiveData<UpdateModel?>()
    val switchData = MutableLiveData<Switch?>()
    val rechargeData = MutableLiveData<RechargeModel?>()
    val signListData = MutableLiveData<List<SignModel>?>()
    val enterRoomData = MutableLiveData<HomeSubPageViewModel.EnterRoomWrap?>()
    val activeData = MutableLiveData<ActiveModel?>()
    val userInfoData = MutableLiveData<LoginModel?>()
    val socketTypeData = MutableLiveData<Int?>()
    val emulatorAllowedData = MutableLiveData<Boolean>()
    val videoSwitchData = MutableLiveData<Switch?>()

    /** Answers of the loads that no view here shows, by name. */
    val userData = HashMap<String, Any?>()

    /**
     * clear() disposes what it holds but leaves the container usable, so loads started after
     * stopRefresh are kept again.
     */
    private val refreshing = CompositeDisposable()
    private val config get() = getRepo(ConfigReposity::class.java)
    private val user get() = getRepo(UserReposity::class.java)
    private val uid get() = UserInfoManager.getUserId()
    private val version get() = AppUtil.getVersionCode(application).toString()

    private fun onError(throwable: Throwable) {
        LogUtil.e(throwable.message)
    }

    /**
     * Every name is its own request, and the answers arrive in any order; a failed one only logs
     * and leaves its target untouched.
     */
    private fun switch(name: String, onSwitch: (Switch) -> Unit) {
        config.getSwitchs(uid, name, version).subscribe(onSwitch, ::onError)
    }

    /** A newer version than this one, if the server has it. */
    fun checkUpdate() {
        config.checkUpdate(version).subscribe({
            // Compares numeric version codes: a server version of 120 against an app at 118 posts
            // the model, while 118 against 118 posts nothing.
            if (it.version > AppUtil.getVersionCode(application)) updateData.value = it
        }, ::onError)
    }

    fun loadSwitch() = switch("isSwitchOpen") { switchData.value = it }

    fun loadVideoEntrance() = switch("isShow91Video") {
        // The global flag is written before the LiveData, so an observer that reads ConstantCacha
        // already finds the new value.
        ConstantCacha.isShow91Video = it.isSwitchs
        videoSwitchData.value = it
    }

    fun checkEmulator() = switch("emulatorAllowed") { emulatorAllowedData.value = it.isSwitchs }

    /** The main screen's settings: the automatic charge offer (the first tab comes with the splash's switches). */
    fun loadConfig() {
        // These four only set ConstantCacha flags and post nothing, so readers see a flag change
        // only once its answer has come.
        switch("isShowChargeDialog") { ConstantCacha.isShowChargeDialog = it.isSwitchs }
        switch(SMALL_CONTROL_TRANSITION) { ConstantCacha.tranceChargeOpen = it.isSwitchs }
        switch(SMALL_CONTROL_TRANSITION_VIDEO) { ConstantCacha.videoDialogEnabled = it.isSwitchs }
        switch(SMALL_CONTROL_TRANSITION_MOMENT) { ConstantCacha.momentDialogEnabled = it.isSwitchs }
    }

    /** The week's sign-in, offered while today is not signed. */
    fun loadSignList() {
        // The list is posted only if some day is today and unsigned; an empty list, a list with no
        // today entry, or a signed today posts nothing.
        user.signList(uid).subscribe({ days ->
            if (days.any { it.isToday && !it.isSigned }) signListData.value = days
        }, ::onError)
    }

    /** The promotion, offered once a calendar day. */
    fun loadActiveInfo() {
        config.activeInfo().subscribe({
            val today = ActiveUtils.formatTime(System.currentTimeMillis().toString())
            // A key never stored reads as the empty string, which differs from any date, so the
            // first load shows the promotion. This method only reads the key, so the promotion
            // shows on each load until the key holds today's date.
            val lastShow = SpUtil.getInstance(SPConstant.AppConfig.SpName).getString(SPConstant.AppConfig.KEY_LAST_SHOW_ACTIVE_DIALOG, "")
            if (lastShow != today) activeData.value = it
        }, ::onError)
    }

    fun loadSocketType() {
        config.socketType().subscribe({ socketTypeData.value = it }, ::onError)
    }

    fun loadRechargeState() {
        refreshing.add(user.rechargeState(uid).subscribe({ rechargeData.value = it }, ::onError))
    }

    fun refreshRechargeState() = loadRechargeState()

    fun loadUserInfo() {
        refreshing.add(user.userInfo(uid).subscribe({
            // The shared user record is updated before observers run, so they can read either
            // source.
            UserInfoManager.updateLoginModel(it)
            userInfoData.value = it
        }, ::onError))
    }

    fun refreshUserInfo() = loadUserInfo()

    /** Enters a room picked from outside, such as a notification. */
    fun enterRoom(liveModel: LiveModel) {
        // Goes straight to the entry request with an empty key, without the blacklist and
        // secret-room checks of HomeSubPageViewModel.checkEnterRoom; a failure posts its message
        // as a toast.
        getRepo(LiveReposity::class.java).getEntenModel(liveModel.host.uid, liveModel.avRoomId, "", uid)
            .subscribe({ enterRoomData.value = HomeSubPageViewModel.EnterRoomWrap(liveModel, it) }, { showToastLiveData.value = it.message })
    }

    private fun load(name: String) {
        // Each answer replaces the entry of its name, and a failed load keeps the older answer.
        refreshing.add(user.userData(name, uid).subscribe({ userData[name] = it }, ::onError))
    }

    fun loadGiftConfig() = load("giftConfig")
    fun loadLevelConfig() = load("levelConfig")
    fun loadTaskInfo() = load("taskInfo")
    fun loadBannerConfig() = load("bannerConfig")
    fun refreshBalance() = load("balance")
    fun refreshFollowList() = load("followList")
    fun refreshMessageCount() = load("messageCount")
    fun refreshNoticeInfo() = load("noticeInfo")
    fun refreshWalletInfo() = load("walletInfo")
    fun refreshVipInfo() = load("vipInfo")
    fun refreshGuildInfo() = load("guildInfo")

    /** Drops the refreshes still under way when the screen leaves the front. */
    fun stopRefresh() {
        refreshing.clear()
    }
}
