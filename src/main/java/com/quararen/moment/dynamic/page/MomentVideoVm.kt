/*
 * Sends the video feed's requests to MomentReposity with the signed-in user's id as text; results
 * reach the screen through videoListLiveData, or through callbacks that receive the updated video
 * object.
 */
package com.quararen.moment.dynamic.page

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.example.basebean.bean.MomentVideo
import com.example.basebean.bean.MomentVideoPage
import com.example.basebean.bean.MomontLike
import com.galmeto.base.ext.asToast
import com.galmeto.base.helper.UserInfoManager
import com.galmeto.base.service.live.MomentReposity
import com.quararen.frame.mvvm.architecture.ReposityManager

/**
 * The video feed: its pages (a failed page is posted as null), following a video's author and
 * liking a video. A refused follow or like is told in a toast and changes nothing.
 */
class MomentVideoVm : ViewModel() {
    /**
     * Observers see each loaded page in turn; a failed request posts null, so they must treat null
     * as an error.
     */
    val videoListLiveData = MutableLiveData<MomentVideoPage?>()

    /**
     * A getter, so the repository is fetched from ReposityManager on every use rather than held.
     */
    private val repo get() = ReposityManager.getInstance().getReposity(MomentReposity::class.java)

    fun loadPage(page: Int) {
        repo.videoList(UserInfoManager.getUserId().toString(), page)
            .subscribe({ videoListLiveData.value = it }, { videoListLiveData.value = null })
    }

    fun follow(video: MomentVideo, callback: (MomentVideo) -> Unit) {
        repo.follow(UserInfoManager.getUserId().toString(), video.uid).subscribe({
            // The passed video is changed in place before the callback, so the list item that
            // holds it already shows the follow.
            video.is_follow = true
            callback(video)
        }, { it.message?.asToast() })
    }

    fun fcLikeOrUnlike(video: MomentVideo, like: Boolean, callback: (MomentVideo, MomontLike) -> Unit) {
        repo.likeOrUnlike(UserInfoManager.getUserId().toString(), video.id, if (like) 1 else 0).subscribe({
            // The count moves by one in the asked direction: like_num 10 becomes 11 when like is
            // true and 9 when it is false.
            video.like_num += if (like) 1 else -1
            video.is_star = like
            callback(video, it)
        }, { it.message?.asToast() })
    }
}
