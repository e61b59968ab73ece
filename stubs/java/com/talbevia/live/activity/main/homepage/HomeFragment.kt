package com.talbevia.live.activity.main.homepage
// TMP-PLACEHOLDER
class HomeFragment : androidx.fragment.app.Fragment() {
    interface RefreshListener { fun onRefresh(refresh: Boolean) }
    interface PositionListener { fun onPositionChanged(refresh: Boolean) }
    interface ShowMomenDialog { fun onShow() }
    fun setShowMomentDialog(l: ShowMomenDialog) {}
    fun setOnRefreshListener(l: RefreshListener) {}
    fun setOnPositionListener(l: PositionListener) {}
    fun pauseHotPage() {}
    fun resumeHotPage() {}
    fun checkCurrentPage() {}
    fun onChargeSuccess() {}
}
