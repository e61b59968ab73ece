package com.talbevia.live.activity.main.homepage.pages
// TMP-PLACEHOLDER
class HomeSubPageViewModel { class EnterRoomWrap(val liveModel: com.example.basebean.bean.LiveModel, val enterModel: com.example.basebean.bean.EntenModel) }
class BaseHomeSubPage { companion object { @JvmStatic fun setNeedRefresh(b: Boolean) {} } }
