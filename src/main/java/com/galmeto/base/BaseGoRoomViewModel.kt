/*
 * Enters a host's room in two requests: enterlive finds the live room, then getEntenModel fetches
 * its entry, and the two are posted together on enterRoomData.
 */
package com.galmeto.base

import android.app.Application
import android.os.Bundle
import androidx.lifecycle.MutableLiveData
import com.example.basebean.bean.EntenModel
import com.example.basebean.bean.LiveModel
import com.galmeto.base.helper.UserInfoManager
import com.galmeto.base.service.live.LiveReposity
import com.galmeto.base.service.user.UserReposity
import com.quararen.frame.mvvm.architecture.BaseViewModel

/** Finds a host's live room and enters it; an ended live or a refused entry is a toast. */
open class BaseGoRoomViewModel(application: Application, bundle: Bundle?) : BaseViewModel(application, bundle) {
    val enterRoomData = MutableLiveData<Pair<LiveModel, EntenModel>>()

    fun goInRoom(hostUid: Int) {
        getRepo(UserReposity::class.java).enterlive(hostUid).subscribe({ room ->
            if (room.host == null) {
                // A room with no host means the live is over, so the entry request is skipped.
                showToastLiveData.value = "直播已结束"
                return@subscribe
            }
            // A failure at either request posts its message as a toast instead of entering.
            getRepo(LiveReposity::class.java).getEntenModel(room.host.uid, room.avRoomId, "", UserInfoManager.getUserId())
                .subscribe({ enterRoomData.value = room to it }, { showToastLiveData.value = it.message })
        }, { showToastLiveData.value = it.message })
    }
}
