/*
 * Shared page state held as two LiveData values that screens post to and observe.
 */
package com.quararen.moment.dynamic

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

/**
 * The main screen's video page state: whether the video page is the selected one, and the feed's
 * state (1 data arrived, 2 shown while visible).
 */
class DynamicPageVm : ViewModel() {
    val visibleLiveData = MutableLiveData<Boolean>()
    val stateLiveData = MutableLiveData<Int>()

    /**
     * setValue is used, so this must be called on the main thread.
     */
    fun setVideoPageSelected(selected: Boolean) {
        visibleLiveData.value = selected
    }
}
