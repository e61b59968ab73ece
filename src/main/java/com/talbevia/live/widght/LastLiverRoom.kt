/*
 * bindData stores the room and shows its host's name. A tap then opens the viewer room through
 * PRouter with that LiveModel, and refresh checks the hot "rm" list for it. Before bindData, both
 * the tap and refresh do nothing.
 */
package com.talbevia.live.widght

import android.content.Context
import android.util.AttributeSet
import android.widget.TextView
import androidx.fragment.app.FragmentManager
import com.alibaba.android.arouter.launcher.ARouter
import com.example.basebean.bean.LiveModel
import com.galmeto.base.helper.UserInfoManager
import com.galmeto.base.service.live.LiveReposity
import com.quararen.frame.mvvm.architecture.ReposityManager
import com.quararen.prouter.PRouter

/** The bar of the room the user last watched: tapping goes back in; it hides once the room is off air. */
class LastLiverRoom @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : TextView(context, attrs) {
    private var liveModel: LiveModel? = null

    init {
        setOnClickListener {
            liveModel?.let {
                PRouter.navigate(context, ARouter.getInstance().build("/liveroom/ViewerLiveRoomActivity").withParcelable("liveModel", it))
            }
        }
    }

    fun bindData(liveModel: LiveModel, fragmentManager: FragmentManager?) {
        this.liveModel = liveModel
        // An absent host leaves the name empty.
        text = "继续观看 ${liveModel.host?.username ?: ""}"
    }

    /** Asks the hot list again and hides the bar when the room is no longer in it. */
    fun refresh() {
        val room = liveModel ?: return
        // Rooms are matched by avRoomId; a room missing from the list hides the bar, and nothing
        // here shows it again if the room returns.
        ReposityManager.getInstance().getReposity(LiveReposity::class.java)
            .liveList(UserInfoManager.getUserId().toString(), "rm")
            .subscribe({ list -> if (list.none { it.avRoomId == room.avRoomId }) visibility = GONE }, { it.printStackTrace() })
    }
}
