/*
 * Pages moment lists from LiveReposity through one cursor shared by the grid loads and the feed
 * loads. load picks the cursor, subscribes to the repository's answer and posts it, or null on
 * failure, to the LiveData of the list that asked. reportMoment posts a toast text whether the
 * report succeeds or fails.
 */
package com.quararen.moment.dynamic

import android.app.Application
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.example.basebean.bean.LastIdModel
import com.example.basebean.bean.MomentModel
import com.galmeto.base.helper.UserInfoManager
import com.galmeto.base.service.live.LiveReposity
import com.quararen.frame.mvvm.architecture.BaseViewModel

/**
 * Moment lists, paged by the id of the last row received. lastId is the page's answered last id
 * ("-1" on the last page): "0" for the first page. A failed page is posted as null.
 */
class DynamicVm(application: Application) : BaseViewModel(application) {
    var lastId = "0"
    /**
     * The last_id from the most recent successful answer, used as the cursor for any page after 0.
     */
    private var nextId = "0"
    private val momentData = MutableLiveData<LastIdModel?>()
    val momentVideoLiveData = MutableLiveData<LastIdModel?>()

    fun momentLiveData(): LiveData<LastIdModel?> = momentData

    fun lastId(): String = lastId

    /** The grid's pages. */
    fun loadMoments(page: Int, type: String) = load(page, type, momentData)

    /** The full-screen feed's pages. */
    fun loadMomentList(page: Int, type: String) = load(page, type, momentVideoLiveData)

    private fun load(page: Int, type: String, into: MutableLiveData<LastIdModel?>) {
        // For example, page 0 sends "0"; if that answer's last_id is "57", page 1 sends "57".
        val cursor = if (page == 0) "0" else nextId
        getRepo(LiveReposity::class.java).momentList(UserInfoManager.getUserId().toString(), page, type, cursor)
            .subscribe({
                // On page 0, lastId stays "0" even though nextId takes the answered id.
                lastId = if (page == 0) "0" else it.last_id
                nextId = it.last_id
                into.value = it
            }, {
                // On failure lastId falls back to the cursor just sent and nextId is unchanged, so
                // retrying the same page repeats the same request.
                lastId = cursor
                into.value = null
            })
    }

    fun reportMoment(model: MomentModel, reason: String) {
        // Success posts a fixed message; failure posts the error's message, which may be null.
        getRepo(LiveReposity::class.java).reportMoment(UserInfoManager.getUserId().toString(), model.id, reason)
            .subscribe({ showToastLiveData.value = "举报成功" }, { showToastLiveData.value = it.message })
    }

    fun onPageResume() {
    }
}
