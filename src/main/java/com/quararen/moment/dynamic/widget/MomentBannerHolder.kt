/*
 * Supplies one banner page for the ibanner pager. onCreateView inflates the item layout and keeps
 * it in view. onBind then casts the page data to a String URL and loads it into that layout's
 * image. onCreateView must run before onBind, because loadImage reads the lateinit view.
 */
package com.quararen.moment.dynamic.widget

import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import com.ibanner.interfaces.ViewPagerHolder
import com.quararen.imageloader.ImageLoader
import com.quararen.moment.R

class MomentBannerHolder : ViewPagerHolder {


    lateinit var view: View

    override fun onBind(context: Context, position: Int, data: Any?) {
        // A null or non-String page value makes this cast throw.
        loadImage(context, position, data as String)
    }

    fun loadImage(context: Context, position: Int, data: String) {
        val target = view.findViewById<ImageView>(R.id.iv_banner_item)
        // An empty URL skips loading, so the image keeps whatever it showed before.
        if(!TextUtils.isEmpty(data)){
            ImageLoader.with(context)
                .load(data)
                .placeholder(R.drawable.moments_loading_img_picture_hor)
                .error(R.drawable.moments_loading_img_picture_hor)
                .into(target)
        }
    }

    override fun onCreateView(context: Context): View {
        view = LayoutInflater.from(context).inflate(R.layout.item_moment_banner, null, false)
        return view
    }

}
