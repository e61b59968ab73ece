package com.talbevia.live.activity.main.homepage.pages

/** The "gz" channel's room grid. */
class MkfRoomFragment : RoomGridPage("gz") {
    /** The first room of the list that is live now, if any. */
    fun getCurrentLiveModel() = roomAdapter.data.firstOrNull { it.type == 0 && it.liveModel?.online_live == "1" }?.liveModel
}
