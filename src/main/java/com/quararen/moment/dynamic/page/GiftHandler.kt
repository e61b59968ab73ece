/*
 * A function object the video page calls when a gift is tapped; it opens the gift module's dialog
 * for the video's author and the video, and hands the video and the done callback on to
 * GiftSentListener.
 */
package com.quararen.moment.dynamic.page

import com.example.basebean.bean.MomentVideo
import com.galmeto.base.bridge.IOutGifProvider
import com.quararen.prouter.PRouter

/** Opens the gift module's dialog for a video's author; a sent gift goes to GiftSentListener. */
class GiftHandler(private val fragment: MomentVideoFragment) :
    (MomentVideo, (MomentVideo) -> Unit) -> Unit {
    override fun invoke(video: MomentVideo, done: (MomentVideo) -> Unit) {
        // When the lookup yields null or something that isn't an IOutGifProvider, the handler
        // returns and no dialog shows.
        val provider = PRouter.getProvider("/giftview/outRoomGiftDialog") as? IOutGifProvider ?: return
        provider.newOutGiftDialog(video.uid, "5", video.id)
            .setDefaultListener(GiftSentListener(video, fragment, done))
            .show(fragment.childFragmentManager)
    }
}
