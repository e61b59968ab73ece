/*
 * Makes one request per call: getEntenModel for the room's host and room id, then posts the room
 * and its entry together, or null on failure.
 */
package com.galmeto.base.comvm

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.example.basebean.bean.EntenModel
import com.example.basebean.bean.LiveModel
import com.galmeto.base.helper.UserInfoManager
import com.galmeto.base.service.live.LiveReposity
import com.quararen.frame.mvvm.architecture.ReposityManager

/**
 * Enters a live room: asks the server for the room's entry and posts the room with it, ready for
 * the live room screen. A refused entry posts null.
 */
class EnterRoomVm : ViewModel() {
    /**
     * Observers must handle null, which means the entry was refused.
     */
    val entenModelLiveData = MutableLiveData<EnterRoom?>()

    fun startEnterRoom(liveModel: LiveModel) {
        ReposityManager.getInstance().getReposity(LiveReposity::class.java)
            .getEntenModel(liveModel.host.uid, liveModel.avRoomId, "", UserInfoManager.getUserId())
            .subscribe({ entenModelLiveData.value = EnterRoom(liveModel, it) }, { entenModelLiveData.value = null })
    }

    /**
     * Pairs the room with its entry for the live room screen.
     */
    class EnterRoom(val liveModel: LiveModel, val entenModel: EntenModel)
}
