/*
 * Binds each picked file to a row: the image loader draws its thumbnail from the path, videos get
 * a mark, and taps on the remove button reach the adapter's child-click listener.
 */
package com.quararen.moment.dynamic.publish

import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.example.basebean.bean.PublishPicBean
import com.quararen.imageloader.ImageLoader
import com.quararen.moment.R

/** The files picked for a moment: a thumbnail each, with a remove button (ivClose). */
class PublishPicAdapter(layoutRes: Int, data: ArrayList<PublishPicBean>) :
    BaseQuickAdapter<PublishPicBean, BaseViewHolder>(layoutRes, data) {
    override fun convert(helper: BaseViewHolder, item: PublishPicBean) {
        ImageLoader.with(mContext).load(item.picPath)
            .placeholder(R.drawable.moments_loading_img_picture_sqr)
            .error(R.drawable.moments_loading_img_picture_sqr)
            .into(helper.getView<ImageView>(R.id.ivPic))
        // Non-video items get empty text, so a recycled row never keeps an earlier video's mark.
        helper.setText(R.id.tvVideoMark, if (item.isVideo) "▶" else "")
        helper.addOnClickListener(R.id.ivClose)
    }
}
