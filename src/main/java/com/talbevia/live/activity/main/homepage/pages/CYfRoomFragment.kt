package com.talbevia.live.activity.main.homepage.pages

/** The "cy" channel's room grid. */
class CYfRoomFragment : RoomGridPage("cy")
