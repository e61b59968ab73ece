package com.galmeto.base

import android.app.Application
import android.os.Bundle
import androidx.lifecycle.MutableLiveData
import com.example.basebean.bean.EntenModel
import com.example.basebean.bean.LiveModel
import com.galmeto.base.helper.UserInfoManager
import com.galmeto.base.service.live.LiveReposity
import com.quararen.frame.mvvm.architecture.BaseViewModel

/** Finds a host's live room and enters it; a host not on air or a refused entry is a toast. */
open class BaseGoRoomViewModel(application: Application, bundle: Bundle?) : BaseViewModel(application, bundle) {
    val enterRoomData = MutableLiveData<Pair<LiveModel, EntenModel>>()

    fun goInRoom(hostUid: Int) {
        val live = getRepo(LiveReposity::class.java)
        live.hostRoom(hostUid.toString())
            .flatMap { room -> live.getEntenModel(room.host.uid, room.avRoomId, "", UserInfoManager.getUserId()).map { room to it } }
            .subscribe({ enterRoomData.value = it }, { showToastLiveData.value = it.message })
    }
}
