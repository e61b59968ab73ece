package com.quararen.moment.dynamic
// TMP-PLACEHOLDER
class MomentScrollFragment : androidx.fragment.app.Fragment() {
    interface ShowVideoDialog { fun show() }
    fun setVideoDialogChecked(d: ShowVideoDialog) {}
    fun resumeVideo() {}
    fun releaseVideo() {}
}
class DynamicPageVm : androidx.lifecycle.ViewModel() { fun setVideoPageSelected(b: Boolean) {} }
