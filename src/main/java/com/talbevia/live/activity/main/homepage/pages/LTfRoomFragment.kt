package com.talbevia.live.activity.main.homepage.pages

/** The "lt" channel's room grid. */
class LTfRoomFragment : RoomGridPage("lt")
