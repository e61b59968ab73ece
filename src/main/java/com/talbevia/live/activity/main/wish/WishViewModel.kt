/*
 * Loads the current user's wish list and posts a new wish through the live repository, both keyed
 * by the user id as a string. A loaded list goes into wishListData, which the fragment observes.
 * Errors from either call are only printed.
 */
package com.talbevia.live.activity.main.wish

import android.app.Application
import androidx.lifecycle.MutableLiveData
import com.quararen.frame.mvvm.architecture.BaseViewModel
import com.galmeto.base.bean.MeetModel
import com.galmeto.base.helper.UserInfoManager
import com.galmeto.base.service.live.LiveReposity

class WishViewModel(application: Application) : BaseViewModel(application) {

    /**
     * Created on first access, so the fragment's observer and the loader share one instance.
     */
    val wishListData: MutableLiveData<List<MeetModel>> by lazy {
        MutableLiveData<List<MeetModel>>()
    }

    fun loadWishList() {
        getRepo(LiveReposity::class.java)
            .getTangCp(UserInfoManager.getUserId().toString())
            .subscribe({
                postWishList(it)
            }, {
                printError(it)
            })
    }

    /**
     * Puts the user's wish on the wall; like the load, a failure is only printed.
     */
    fun makeWish(hope: String) {
        getRepo(LiveReposity::class.java)
            .makeWish(UserInfoManager.getUserId().toString(), hope)
            .subscribe({}, {
                printError(it)
            })
    }

    private fun postWishList(wishes: List<MeetModel>) {
        // Assigns value directly rather than posting it, so observers see the list as soon as this
        // runs.
        wishListData.value = wishes
    }

    private fun printError(throwable: Throwable) {
        throwable.printStackTrace()
    }

}
