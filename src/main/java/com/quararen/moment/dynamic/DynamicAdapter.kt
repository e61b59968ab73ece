/*
 * Binds moment records into feed item views, choosing for each moment which of the text, single
 * cover image, image banner or video views are visible, and filling in counters, review label,
 * time, address and the follow button. Each DyHolder builds its own DyVideoCtronller, registers
 * its player with the adapter's LifecycleOwner, and exposes autoPlay and autoPause through
 * AutoPlayItem. Multi-image moments feed both a nested ImgAdapter grid and a Banner, and clicks on
 * the cover or grid cells go through the callback stored by setItemClickListener. The hideComment
 * and viewMode flags are read only inside bindMoment, so a change affects only items bound after
 * it.
 */
package com.quararen.moment.dynamic

import android.graphics.Rect
import android.net.Uri
import android.text.Spannable
import android.text.SpannableString
import android.text.TextUtils
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.example.basebean.bean.MomentModel
import com.hapi.player.video.list.LifeCircleListVideoPlayer
import com.hapi.player.video.list.ListEngineManager
import com.ibanner.Banner
import com.quararen.imageloader.ImageLoader
import com.quararen.moment.R
import com.quararen.moment.dynamic.widget.MomentBannerHolderCreator
import com.quararen.moment.dynamic.widget.MyIndicatorAdapter
import com.quararen.ut.ViewUtil
import com.quararen.widget.RoundImageView
import com.galmeto.base.helper.UserInfoManager
import com.galmeto.base.utils.TCUtils
import com.galmeto.base.widget.SquareImageView
import de.hdodenhof.circleimageview.CircleImageView
import java.text.SimpleDateFormat
import java.util.Date

/**
 * The adapter keeps its own LifecycleOwner so every holder it creates can attach its video player
 * to that lifecycle.
 */
class DynamicAdapter(private val lifecycleOwner: LifecycleOwner) :
    BaseQuickAdapter<MomentModel, DynamicAdapter.DyHolder>(R.layout.item_dynamic, ArrayList<MomentModel>()) {

    private var hideComment = false
    private var viewMode = 0
    private var itemClickListener: ((MomentModel, Int) -> Unit)? = null
    private var topicClickListener: ((String, String) -> Unit)? = null

    /**
     * One holder per item view; the player, its controller and the lifecycle observer are wired
     * once here and reused across every moment bound into this view.
     */
    inner class DyHolder(view: View) : BaseViewHolder(view), AutoPlayItem {
        private val videoController: DyVideoCtronller

        /**
         * The controller is built before it is attached, and the player is registered as an
         * observer of the adapter's lifecycle so it receives that owner's lifecycle events for as
         * long as the holder lives.
         */
        init {
            videoController = DyVideoCtronller(mContext)

            getLifecycleOwner().lifecycle.addObserver(itemView.findViewById<LifeCircleListVideoPlayer>(R.id.mVideoPlayer))

            itemView.findViewById<LifeCircleListVideoPlayer>(R.id.mVideoPlayer)
                .setController(videoController)
        }

        fun getVideoController(): DyVideoCtronller {
            return videoController
        }

        override fun getPlayView(): View = itemView.findViewById<LifeCircleListVideoPlayer>(R.id.mVideoPlayer)


        /**
         * Does nothing when the player is hidden, which is the case for non-video moments and for
         * video moments bound while hideComment is false.
         */
        override fun autoPlay() {
            if (itemView.findViewById<LifeCircleListVideoPlayer>(R.id.mVideoPlayer).visibility != View.VISIBLE) {
                return
            }
            itemView.findViewById<LifeCircleListVideoPlayer>(R.id.mVideoPlayer).startPlay()
        }

        /**
         * Pauses and rewinds to position 0 only when the player is visible and not already
         * stopped, so a later autoPlay starts from the beginning.
         */
        override fun autoPause() {
            if (itemView.findViewById<LifeCircleListVideoPlayer>(R.id.mVideoPlayer).visibility != View.VISIBLE) {
                return
            }
            if (!itemView.findViewById<LifeCircleListVideoPlayer>(R.id.mVideoPlayer).isStopped()) {
                itemView.findViewById<LifeCircleListVideoPlayer>(R.id.mVideoPlayer).pause()
                itemView.findViewById<LifeCircleListVideoPlayer>(R.id.mVideoPlayer).seekTo(0f)
            }
        }


    }

    fun getLifecycleOwner(): LifecycleOwner {
        return lifecycleOwner
    }

    override fun convert(helper: DyHolder, item: MomentModel) {
        bindMoment(helper, item)
    }

    fun setHideComment(hideComment: Boolean) {
        this.hideComment = hideComment
    }

    fun isHideComment(): Boolean {
        return hideComment
    }

    /**
     * Releases the shared ListEngineManager instance before the base adapter swaps in the new
     * list.
     */
    override fun setNewData(data: MutableList<MomentModel>?) {
        ListEngineManager.INSTANCE.release()
        super.setNewData(data)
    }

    fun setItemClickListener(listener: ((MomentModel, Int) -> Unit)?) {
        itemClickListener = listener
    }

    fun getItemClickListener(): ((MomentModel, Int) -> Unit)? {
        return itemClickListener
    }

    fun setTopicClickListener(listener: ((String, String) -> Unit)?) {
        topicClickListener = listener
    }

    fun getTopicClickListener(): ((String, String) -> Unit)? {
        return topicClickListener
    }

    /**
     * Every view this method touches is reset or overwritten on each call because holders are
     * recycled between moments; the media views are all hidden first and then the branch for the
     * moment's type shows only the ones it needs.
     */
    protected fun bindMoment(helper: DyHolder, item: MomentModel) {
        helper.addOnClickListener(R.id.tvLike)
        helper.addOnClickListener(R.id.tvShare)
        helper.addOnClickListener(R.id.tvGift)
        helper.addOnClickListener(R.id.flMore)
        helper.addOnClickListener(R.id.tvComment)
        helper.addOnClickListener(R.id.tvHotValue)
        helper.addOnClickListener(R.id.llLiving)
        helper.addOnClickListener(R.id.conFocus)
        helper.addOnClickListener(R.id.ivReturn)
        helper.addOnClickListener(R.id.ivReport)
        // This listener hides the follow button as soon as it is tapped and then forwards the tap
        // to the adapter's child-click listener, subtracting headerLayoutCount so the position
        // indexes the data list rather than the layout.
        helper.itemView.findViewById<ConstraintLayout>(R.id.conFocus).setOnClickListener {
            helper.itemView.findViewById<ConstraintLayout>(R.id.conFocus).visibility = View.GONE
            getOnItemChildClickListener()?.onItemChildClick(this, it, helper.layoutPosition - headerLayoutCount)
        }

        // The follow button is hidden when the moment is already followed or when its uid equals
        // the current user's id as a string; otherwise it is shown.
        if (item.isIsfollow || item.uid == UserInfoManager.getUserId().toString()) {
            helper.itemView.findViewById<ConstraintLayout>(R.id.conFocus).visibility =
                View.GONE
        } else {
            helper.itemView.findViewById<ConstraintLayout>(R.id.conFocus).visibility =
                View.VISIBLE
        }
        // The comment button is only ever hidden here; when hideComment is false this line leaves
        // whatever visibility the recycled view already had.
        if (hideComment) {
            helper.itemView.findViewById<TextView>(R.id.tvComment).visibility = View.GONE
        }

        ImageLoader.with(mContext).load(item.avatar)
            .placeholder(R.drawable.default_circle_small).into(helper.itemView.findViewById<CircleImageView>(R.id.ivAvatar))

        // The official thumb shows only when official_like is exactly "1"; empty, null or any
        // other value hides it.
        if (!TextUtils.isEmpty(item.official_like)) {
            if (item.official_like.equals("1")) {
                helper.itemView.findViewById<ImageView>(R.id.ivOfficialThumb).visibility =
                    View.VISIBLE
            } else {
                helper.itemView.findViewById<ImageView>(R.id.ivOfficialThumb).visibility =
                    View.GONE
            }
        } else {
            helper.itemView.findViewById<ImageView>(R.id.ivOfficialThumb).visibility =
                View.GONE
        }
        // Mode 1 hides the comment, gift, like, share and follow views and leaves the avatar
        // without a registered click; every other mode registers the avatar click.
        if (viewMode == 1) {
            helper.itemView.findViewById<TextView>(R.id.tvComment).visibility =
                View.GONE
            helper.itemView.findViewById<TextView>(R.id.tvGift).visibility = View.GONE
            helper.itemView.findViewById<TextView>(R.id.tvLike).visibility = View.GONE
            helper.itemView.findViewById<TextView>(R.id.tvShare).visibility = View.GONE
            helper.itemView.findViewById<ConstraintLayout>(R.id.conFocus).visibility =
                View.GONE
        } else {
            helper.addOnClickListener(R.id.ivAvatar)
        }
        helper.itemView.findViewById<TextView>(R.id.tvName).text = item.nickname

        // tv_hot_num is emptied when heat_num is empty, and tvHotValue is always overwritten.
        if (!TextUtils.isEmpty(item.heat_num)) {
            helper.setText(R.id.tv_hot_num, item.heat_num)
        } else {
            helper.setText(R.id.tv_hot_num, "")
        }
        helper.itemView.findViewById<TextView>(R.id.tvHotValue).text = item.heat_num

        // Content is set first and then hidden only if empty, so a recycled view that was hidden
        // becomes visible again for a moment with text.
        helper.itemView.findViewById<TextView>(R.id.tvContent).visibility = View.VISIBLE
        helper.itemView.findViewById<TextView>(R.id.tvContent).text = item.content
        if (TextUtils.isEmpty(item.content)) {
            helper.itemView.findViewById<TextView>(R.id.tvContent).visibility = View.GONE
        }
        helper.itemView.findViewById<TextView>(R.id.tvLike).isSelected = item.isIs_like
        helper.itemView.findViewById<TextView>(R.id.tvLike).text = item.like_num.toString()
        helper.itemView.findViewById<TextView>(R.id.tvShare).text = item.share_num.toString()
        helper.itemView.findViewById<TextView>(R.id.tvGift).text = item.gift_num.toString()
        helper.itemView.findViewById<TextView>(R.id.tvComment).text = item.comment_num.toString()


        // Status 1 and 3 each show a fixed label; status 2 and every other value hide the view.
        helper.itemView.findViewById<TextView>(R.id.tvReViewing).visibility = View.VISIBLE
        if (item.status == 1) {
            helper.setText(R.id.tvReViewing, "审核中")
        } else if (item.status == 2) {
            helper.itemView.findViewById<TextView>(R.id.tvReViewing).visibility =
                View.GONE
        } else if (item.status == 3) {
            helper.setText(R.id.tvReViewing, "审核未通过")
        } else {
            helper.itemView.findViewById<TextView>(R.id.tvReViewing).visibility =
                View.GONE
        }


        //1、时间格式化   2、地址
        if (!TextUtils.isEmpty(item.init_time)) {
            // init_time is read as seconds and scaled to milliseconds, for example 1700000000
            // becomes 1700000000000; a non-numeric value makes toLong throw NumberFormatException.
            // The address is appended after two spaces and a separator only when it is non-empty.
            val format = SimpleDateFormat("MM月dd日 HH:mm")
            val initMillis = item.init_time.toLong() * 1000
            val time = format.format(Date(initMillis))
            helper.itemView.findViewById<TextView>(R.id.tvNameCity).setText(
                time + "  " + (if (TextUtils.isEmpty(item.address)) "" else "· " + item.address)
            )
        } else {
            helper.setText(R.id.tvNameCity, "")
        }

        // Video moments (type "2") count plays and every other type counts views. The label is
        // emptied when view_num is empty.
        if (!TextUtils.isEmpty(item.view_num)) {
            if (item.mine_type == "2") {
                helper.itemView.findViewById<TextView>(R.id.tv_view_num).text =
                    item.view_num + "次播放"
            } else {
                helper.itemView.findViewById<TextView>(R.id.tv_view_num).text =
                    item.view_num + "次浏览"

            }

        } else {
            helper.setText(R.id.tv_view_num, "")
        }
        // Text-only moments hide the whole media frame; any other type shows it before the
        // type-specific branch below adjusts it again.
        if (item.mine_type == "0") {   //纯文字
            helper.itemView.findViewById<FrameLayout>(R.id.flMedia).visibility = View.GONE
        } else {
            helper.itemView.findViewById<FrameLayout>(R.id.flMedia).visibility = View.VISIBLE
        }
        // All media views start hidden with the default bottom background, so nothing from a
        // previously bound moment stays visible.
        helper.itemView.findViewById<RoundImageView>(R.id.ivCover).visibility = View.GONE
        helper.itemView.findViewById<LifeCircleListVideoPlayer>(R.id.mVideoPlayer).visibility =
            View.GONE
        helper.itemView.findViewById<CardView>(R.id.avVideoPlayer).visibility = View.GONE
        helper.itemView.findViewById<RecyclerView>(R.id.recyclerView).visibility = View.GONE
        helper.itemView.findViewById<CardView>(R.id.cv_banner).visibility = View.GONE
        helper.setBackgroundRes(R.id.cl_bottom_layout, R.drawable.bg_ffffff_r16)

        if (item.mine_type == "0") {   //纯文本
        } else {  //有媒介  类型   0文字 1图片 2视频
            val width = ViewUtil.dp2px(200.0f)
            val height = ViewUtil.dp2px(268.0f)

            // Single-image and video moments hide the frame here; their branches below show it
            // again, so a type outside "1" and "2" keeps the frame visible but empty.
            if (item.mine_type == "1" && item.pic_path.size == 1 || item.mine_type == "2") {   //单图和视频
                helper.itemView.findViewById<FrameLayout>(R.id.flMedia).visibility =
                    View.GONE
            }
            if (item.mine_type == "1") {   //图片 九宫格和单图需要区分处理
                // A single picture is loaded into the cover view, using the same drawable for
                // placeholder and error.
                if (item.pic_path.size == 1) {
                    helper.itemView.findViewById<FrameLayout>(R.id.flMedia).visibility =
                        View.VISIBLE
                    helper.itemView.findViewById<RoundImageView>(R.id.ivCover).visibility =
                        View.VISIBLE

                    ImageLoader.with(mContext).load(item.pic_path.get(0)).placeholder(R.drawable.moments_loading_img_picture_hor).error(R.drawable.moments_loading_img_picture_hor).into(
                        helper.itemView.findViewById<RoundImageView>(R.id.ivCover)
                    )
                } else {
                    // The grid stays hidden but is still filled, so its ImgAdapter always holds
                    // the current moment and pictures.
                    helper.itemView.findViewById<RecyclerView>(R.id.recyclerView).visibility =
                        View.GONE

                    // The nested adapter, grid layout and decoration are created only on the first
                    // bind of this holder, so the decoration is not added again on each rebind.
                    if (helper.itemView.findViewById<RecyclerView>(R.id.recyclerView).adapter == null) {
                        helper.itemView.findViewById<RecyclerView>(R.id.recyclerView).adapter =
                            ImgAdapter()
                        helper.itemView.findViewById<RecyclerView>(R.id.recyclerView).layoutManager =
                            GridLayoutManager(mContext, 3)

                        helper.itemView.findViewById<RecyclerView>(R.id.recyclerView).addItemDecoration(
                            GridThreeItemDecoration()
                        )
                    }
                    helper.itemView.findViewById<RecyclerView>(R.id.recyclerView).isNestedScrollingEnabled = false
                    (helper.itemView.findViewById<RecyclerView>(R.id.recyclerView).adapter as ImgAdapter).setMoment(
                        item
                    )
                    (helper.itemView.findViewById<RecyclerView>(R.id.recyclerView).adapter as ImgAdapter).setNewData(
                        item.pic_path
                    )

                    helper.itemView.findViewById<FrameLayout>(R.id.flMedia).visibility =
                        View.VISIBLE
                    helper.itemView.findViewById<CardView>(R.id.cv_banner).visibility =
                        View.VISIBLE

                    // The banner is what the user sees for two or more pictures; the safe calls
                    // skip configuration when the layout has no bannerView.
                    val bannerView = helper.itemView.findViewById<Banner>(R.id.bannerView)

                    bannerView?.let {
                        val params = it.getIndicatorParams()
                        params.bottomMargin = ViewUtil.dp2px(4.0f)
                        it.setIndicatorParams(params)
                        it.setIndicatorAdapter(MyIndicatorAdapter(mContext))
                    }
                    bannerView?.setHolderCreator(MomentBannerHolderCreator())


                    // At most four pictures go into the banner; for six pictures subList(0, 4)
                    // passes indices 0 through 3.
                    if (item.pic_path.size <= 4) {
                        bannerView?.updateData(item.pic_path)
                    } else {
                        bannerView?.updateData(item.pic_path.subList(0, 4))
                    }


                }
            } else if (item.mine_type == "2") {  //视频
                // With hideComment true the inline player and its card are shown; otherwise the
                // player stays hidden, which also makes autoPlay and autoPause skip it.
                if (hideComment) {
                    helper.itemView.findViewById<LifeCircleListVideoPlayer>(R.id.mVideoPlayer).visibility =
                        View.VISIBLE
                    helper.itemView.findViewById<FrameLayout>(R.id.flMedia).visibility =
                        View.VISIBLE

                    helper.itemView.findViewById<CardView>(R.id.avVideoPlayer).visibility =
                        View.VISIBLE
                } else {
                    helper.itemView.findViewById<LifeCircleListVideoPlayer>(R.id.mVideoPlayer).visibility =
                        View.GONE
                    helper.itemView.findViewById<FrameLayout>(R.id.flMedia).visibility =
                        View.VISIBLE
                    helper.itemView.findViewById<CardView>(R.id.avVideoPlayer).visibility =
                        View.GONE
                }
                // Video moments use a different bottom background from the default set above.
                helper.setBackgroundRes(R.id.cl_bottom_layout, R.drawable.bg_ffffff_r16_all)

                // The player is given the video path and the controller the moment in both cases,
                // even when the player is hidden.
                helper.itemView.findViewById<LifeCircleListVideoPlayer>(R.id.mVideoPlayer).setUp(
                    Uri.parse(item.video_path)
                )
                helper.getVideoController().setMoment(item)
            }
        }
        // A tap on the cover reports the moment with index 0 to the item click callback.
        helper.itemView.findViewById<RoundImageView>(R.id.ivCover).setOnClickListener {
            getItemClickListener()?.invoke(item, 0)

        }
    }

    fun setViewMode(mode: Int) {
        viewMode = mode
    }

    fun getViewMode(): Int {
        return viewMode
    }

    /**
     * Writes the same field as setViewMode.
     */
    fun setViewMode2(viewMode: Int) {
        this.viewMode = viewMode
    }

    /**
     * Puts a clickable span on every occurrence of #name# in the content, where topic_name and
     * topic_id are comma-separated lists paired by position. For content "x #a# y #a#" and topic
     * "a", spans cover [2,5) and [8,11), since end is start plus both hashes plus the name length
     * and the search resumes at end.
     */
    private fun setTopicContent(
        model: MomentModel,
        view: TextView,
        onTopicClick: ((String, String) -> Unit)?
    ) {

        val spannable = SpannableString(model.content)

        val topicNames = model.topic_name.split(",")
        val topicIds = model.topic_id.split(",")

        // With an empty topic_name no spans are added, but the text and link movement method are
        // still applied.
        if (!TextUtils.isEmpty(model.topic_name)) {
            for (topicIndex in 0..topicNames.size - 1) {
                var startIndex = 0
                while (model.content.indexOf("#" + topicNames[topicIndex] + "#", startIndex) != -1) {
                    val start = model.content.indexOf("#" + topicNames[topicIndex] + "#", startIndex)
                    val clickableSpan = object : ClickableSpan() {
                        override fun onClick(widget: View) {
                            onTopicClick?.invoke(topicNames[topicIndex], topicIds[topicIndex])
                        }
                    }
                    val end = start + 2 + topicNames[topicIndex].length
                    startIndex = end
                    spannable.setSpan(
                        clickableSpan, start,
                        end, Spannable.SPAN_INCLUSIVE_EXCLUSIVE
                    )
                }
            }
        }

        // LinkMovementMethod is what lets the TextView route taps to the ClickableSpan objects.
        view.movementMethod = LinkMovementMethod.getInstance()
        view.text = spannable
    }

    /**
     * Grid adapter for pictures inside one moment; it stores that moment so cell clicks can report
     * it along with the picture index.
     */
    inner class ImgAdapter :
        BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_dynamic_imgs, ArrayList<String>()) {
        private var moment: MomentModel? = null

        override fun convert(helper: BaseViewHolder, item: String) {
            bindImage(helper, item)
        }

        fun getMoment(): MomentModel? {
            return moment
        }

        fun setMoment(moment: MomentModel?) {
            this.moment = moment
        }

        protected fun bindImage(helper: BaseViewHolder, item: String) {
            // Three cells share the screen width minus the value from ViewUtil.dp2px(38f), with
            // integer division flooring. For example, 1080 px minus 114 px gives 322 px per cell.
            val w = (mContext.resources.displayMetrics.widthPixels - ViewUtil.dp2px(38f)) * 1 / 3
            // Layout params are replaced on every bind, making each cell a w by w square whatever
            // the item layout declares.
            val params = ViewGroup.LayoutParams(w, w)
            helper.itemView.layoutParams = params

            helper.itemView.findViewById<SquareImageView>(R.id.ivSqu).setSquare(true)
            ImageLoader.with(mContext).load(item).placeholder(R.drawable.moments_loading_img_picture_sqr).error(R.drawable.moments_loading_img_picture_sqr).into(
                helper.itemView.findViewById<SquareImageView>(R.id.ivSqu)
            )
            // The reported index comes from indexOf, so with duplicate URLs every copy reports the
            // first match; getMoment is non-null here because bindMoment calls setMoment before
            // setNewData.
            helper.itemView.setOnClickListener {
                if (getItemClickListener() != null) {
                    getItemClickListener()!!.invoke(getMoment()!!, this@ImgAdapter.data.indexOf(item))
                }
            }
        }
    }

    /**
     * Spaces a three-column grid by giving the two left columns a right offset and every cell a
     * top offset.
     */
    inner class GridThreeItemDecoration : RecyclerView.ItemDecoration() {
        override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
            val lp = view.layoutParams as RecyclerView.LayoutParams
            val viewPosition = lp.viewLayoutPosition
            // Views without a layout position get no offsets.
            if (viewPosition < 0) {
                return
            }
            val gap = TCUtils.dp2pxConvertInt(view.context, 6.0f)

            var right = 0
            //每个Item上间距为gap/2，左、下间距为0
            //3个为一行
            val column = viewPosition % 3
            //右间距分配给左、中两列的Item
            when (column) {
                0, 1 -> right = gap
                2 -> {
                }
            }
            // For example, with gap 18 px, positions 0, 1, 3 and 4 get top 9 and right 18, while
            // positions 2 and 5 get top 9 and right 0.
            outRect.set(0, gap / 2, right, 0)
        }
    }
}
