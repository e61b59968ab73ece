/*
 * Each load starts LiveReposity or UserReposity requests and hands the answers to LiveData; the
 * private ones are exposed only through read-only getters. Room entry runs in steps.
 * checkEnterRoom chooses between refusal, a key prompt and entry, and the page answers a key
 * prompt with enterSecretRoom. Both paths end in the private enterRoom, which posts an
 * EnterRoomWrap. Most failures are only printed, so the LiveData keeps its last value.
 */
package com.talbevia.live.activity.main.homepage.pages

import android.app.Application
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.example.basebean.ConstantCacha
import com.example.basebean.bean.ConfigBean
import com.example.basebean.bean.EntenModel
import com.example.basebean.bean.HomeTextBean
import com.example.basebean.bean.LiveModel
import com.example.basebean.bean.Switch
import com.galmeto.base.ext.asToast
import com.galmeto.base.helper.UserInfoManager
import com.galmeto.base.service.live.LiveReposity
import com.galmeto.base.service.user.UserReposity
import com.galmeto.base.utils.Utility
import com.quararen.frame.mvvm.architecture.BaseViewModel

/**
 * The home pages' data: each channel's room list, the hot page's header rows, the home config and
 * the room entry checks (blacklist, secret room key).
 */
class HomeSubPageViewModel(application: Application) : BaseViewModel(application) {
    /**
     * Holds the last answer of loadLiveList, whatever channel it asked for.
     */
    val liveListData = MutableLiveData<List<LiveModel>>()
    /**
     * Gets the Throwable of a failed list load or a failed blacklist query.
     */
    val loadErrorData = MutableLiveData<Any>()
    val enterRoomData = MutableLiveData<EnterRoomWrap?>()
    val prohibitEnterData = MutableLiveData<Any>()
    val secretRoomData = MutableLiveData<LiveModel?>()
    private val configData = MutableLiveData<ConfigBean?>()
    private val banners = MutableLiveData<List<Any>?>()
    private val switchs = MutableLiveData<Switch?>()
    private val topAnchors = MutableLiveData<List<LiveModel>>()
    private val bottomAnchors = MutableLiveData<List<LiveModel>>()
    private val newRecom = MutableLiveData<List<LiveModel>?>()
    private val marqueeTexts = MutableLiveData<List<HomeTextBean>>()
    private val avatarLive = MutableLiveData<AvatarLive>()

    private val repo get() = getRepo(LiveReposity::class.java)
    private val uid get() = UserInfoManager.getUserId().toString()

    fun getConfigData(): LiveData<ConfigBean?> = configData
    fun bannerList(): LiveData<List<Any>?> = banners
    fun switchData(): LiveData<Switch?> = switchs
    fun topAnchorList(): LiveData<List<LiveModel>> = topAnchors
    fun bottomAnchorList(): LiveData<List<LiveModel>> = bottomAnchors
    fun newRecomList(): LiveData<List<LiveModel>?> = newRecom
    fun marqueeTextList(): LiveData<List<HomeTextBean>> = marqueeTexts
    fun avatarLiveList(): LiveData<AvatarLive> = avatarLive

    fun loadConfig() {
        repo.homeConfig(uid).subscribe({ configData.value = it }, { it.printStackTrace() })
    }

    /** The daily sign-in is done: the config (daily draw entry) is asked again. */
    fun onSignOver() = loadConfig()

    fun loadLiveList(channel: String) {
        repo.liveList(uid, channel).subscribe({ liveListData.value = it }, { loadErrorData.value = it })
    }

    /** The hot page: its rooms, its header and the rooms handed over. */
    fun refreshList() {
        // These are independent requests: the "rm" list is fetched once here for the page and once
        // more for the header, and the answers come in any order.
        initPageData()
        initHeaderData()
        repo.avatarLive(uid).subscribe({ avatarLive.value = it }, { it.printStackTrace() })
    }

    fun initPageData() = loadLiveList("rm")

    /** The banner; the two header grids take the first hot rooms, two each; the new-recommendation row its own list. */
    fun initHeaderData() {
        repo.homeBanners(uid).subscribe({ banners.value = it }, { it.printStackTrace() })
        repo.liveList(uid, "rm").subscribe({
            // With three rooms, the top grid gets rooms 0 and 1 and the bottom grid gets room 2;
            // with one room, the bottom grid is empty.
            topAnchors.value = it.take(2)
            bottomAnchors.value = it.drop(2).take(2)
        }, { it.printStackTrace() })
        // A failure posts an empty list, so observers of this row always get an answer.
        repo.liveList(uid, "xr").subscribe({ newRecom.value = it }, { newRecom.value = emptyList() })
    }

    fun updateTransition(state: String) {
        // Changes the current value in place without setting it, so observers are not called; with
        // no value yet, it does nothing.
        avatarLive.value?.is_transition = state
    }

    fun checkFirstCharge() {
        getRepo(UserReposity::class.java).rechargeState(UserInfoManager.getUserId())
            .subscribe({ ConstantCacha.isRecharge = it.isRecharge }, { it.printStackTrace() })
    }

    /** Secret rooms ask for their key, blacklisted users are refused, a manager enters any room. */
    fun checkEnterRoom(liveModel: LiveModel) {
        // A manager skips both the blacklist query and the key prompt.
        if (UserInfoManager.getUserInfo()?.isManager == true) {
            enterRoom(liveModel, "1")
            return
        }
        repo.getGroupManage(0, liveModel.host.uid, liveModel.host.uid, "blacklist", "search", UserInfoManager.getUserId())
            .subscribe({
                // The blacklist is tested first, so a blacklisted user of a secret room is refused
                // rather than asked for the key.
                when {
                    it.countNum > 0 -> prohibitEnterData.value = it
                    liveModel.isSecret -> secretRoomData.value = liveModel
                    else -> enterRoom(liveModel, "")
                }
            }, { loadErrorData.value = it })
    }

    /**
     * The key goes straight to the entry request, since the blacklist was already checked in
     * checkEnterRoom.
     */
    fun enterSecretRoom(liveModel: LiveModel, key: String) = enterRoom(liveModel, key)

    /**
     * The public entry always runs the checks; only the private overload skips them.
     */
    fun enterRoom(liveModel: LiveModel) = checkEnterRoom(liveModel)

    private fun enterRoom(liveModel: LiveModel, secret: String) {
        // A failed entry shows a toast only when Utility.getErrMsg gives a message, and
        // enterRoomData is left as it was.
        repo.getEntenModel(liveModel.host.uid, liveModel.avRoomId, secret, UserInfoManager.getUserId())
            .subscribe({ enterRoomData.value = EnterRoomWrap(liveModel, it) }, { Utility.getErrMsg(it.message)?.asToast() })
    }

    class EnterRoomWrap(val liveModel: LiveModel, val enterModel: EntenModel) {
        val entenModel: EntenModel get() = enterModel

        fun liveModel() = liveModel

        fun enterModel() = enterModel
    }

    /** Rooms handed over when an anchor is switched to another room ("1" = switching). */
    class AvatarLive(var is_transition: String, val list: List<LiveModel>)
}
