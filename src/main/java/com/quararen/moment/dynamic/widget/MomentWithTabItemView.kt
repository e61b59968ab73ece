/*
 * Tab title view for a MagicIndicator navigator that shows one topic's content text. The
 * constructor inflates the topic header layout into this LinearLayout and starts it with the
 * shape_topic background and white text. The navigator then calls onSelected and onDeselected to
 * swap styles. onEnter and onLeave do nothing, so the style changes at once instead of following
 * scroll progress.
 */
package com.quararen.moment.dynamic.widget

import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.example.basebean.bean.TopicBean
import com.quararen.moment.R
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView

class MomentWithTabItemView(context: Context, topicListBean: TopicBean) : LinearLayout(context),
    IPagerTitleView {


    var topic: TopicBean? = null
    var hostContext: Context? = null
    var contentText: TextView? = null
    var backgroundImage: ImageView? = null


    fun reset() {

    }

    override fun onEnter(index: Int, totalCount: Int, enterPercent: Float, leftToRight: Boolean) {
    }

    /**
     * Selected style: white, normal-weight text on the shape_ff879b_ff6cd3_r15 background.
     */
    override fun onSelected(index: Int, totalCount: Int) {
        contentText?.let {
            it.setTextColor(Color.WHITE)
            it.setBackgroundResource(R.drawable.shape_ff879b_ff6cd3_r15)
            it.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL))
        }
    }

    override fun onLeave(index: Int, totalCount: Int, leavePercent: Float, leftToRight: Boolean) {
    }

    /**
     * Deselected style restores shape_topic but uses color_FF2B56 bold text. This differs from the
     * white text set at construction, so a tab that has never been selected looks different from
     * one that has lost selection.
     */
    override fun onDeselected(index: Int, totalCount: Int) {
        hostContext?.let { host ->
            contentText?.let {
                it.setTextColor(host.resources.getColor(R.color.color_FF2B56))
            }
        }
        contentText?.let {
            it.setBackgroundResource(R.drawable.shape_topic)
            it.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD))
        }
    }


    init {
        this.topic = topicListBean
        hostContext = context
        // Inflating with this as parent but attachToRoot false gives the root this layout's params
        // without attaching it; addView below attaches it once.
        var view = LayoutInflater.from(context).inflate(R.layout.item_topic_header, this, false)
        contentText = view.findViewById(R.id.tvContent)
        backgroundImage = view.findViewById(R.id.ivBg)
        if (view.getParent() != null) {
            removeView(rootView)
        }
        addView(view)
        contentText?.text = topicListBean.content
        contentText?.setBackgroundResource(R.drawable.shape_topic)
        contentText?.setTextColor(Color.WHITE)
    }
}
