/*
 * A function object the video page calls when a comment is tapped; it routes through PRouter to
 * the "/Dynamic/DynamicVideo" path and passes the video's id as the "id" extra.
 */
package com.quararen.moment.dynamic.page

import com.alibaba.android.arouter.launcher.ARouter
import com.example.basebean.bean.MomentVideo
import com.quararen.prouter.PRouter

/** Opens a video's comments on the moment's own page. */
class CommentHandler(private val fragment: MomentVideoFragment) :
    (MomentVideo, (Int, Int) -> Unit) -> Unit {
    override fun invoke(video: MomentVideo, done: (Int, Int) -> Unit) {
        PRouter.navigate(fragment.context, ARouter.getInstance().build("/Dynamic/DynamicVideo").withString("id", video.id))
    }
}
