/*
 * Screen for writing a moment post with text and either images or one video. The media button
 * opens MomentPhotoDialog, whose callbacks start a KdMatisse picker, and the picked paths go into
 * picList, which PublishPicAdapter shows. Publishing needs non-empty text. It joins the paths,
 * derives a media type from the first item, hands all of it to NewUploadMomentHelper, clears the
 * user's draft and finishes. A banner ad is set up only when ConstantCacha.ad is true.
 */
package com.quararen.moment.dynamic.publish

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout

import androidx.cardview.widget.CardView
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.alibaba.android.arouter.launcher.ARouter
import com.example.basebean.ConstantCacha
import com.example.basebean.bean.ImgWatchWrap
import com.example.basebean.bean.PublishPicBean
import com.hapi.mediapicker.PickCallback
import com.hapi.player.utils.LogUtil
import com.quararen.matisse.KdMatisse
import com.quararen.matisse.MimeType
import com.quararen.moment.R
import com.quararen.moment.dynamic.DynamicVm
import com.quararen.prouter.PRouter
import com.quararen.readerAds.banner.BannerAdHelper
import com.quararen.toast.ToastUtil
import com.quararen.ut.ScreenUtil
import com.quararen.ut.SpUtil
import com.quararen.ut.ViewUtil
import com.galmeto.base.BaseActivity
import com.galmeto.base.ComPlayAble
import com.galmeto.base.NewUploadMomentHelper
import com.galmeto.base.constants.SPConstant
import com.galmeto.base.helper.UserInfoManager

import java.io.File
import java.util.EnumSet

import kotlinx.android.synthetic.main.activity_moment_public.*
import kotlinx.coroutines.delay

class MomentPublicActivity : BaseActivity<DynamicVm>(), TextWatcher,
    MomentPhotoDialog.Callback {

    /**
     * Created once in setViewData and reused on every tap of the select button.
     */
    lateinit var momentPhotoDialog: MomentPhotoDialog

    /**
     * Three columns are used for images and two for a video; the picker callbacks swap them onto
     * rvPhoto.
     */
    val photoLayoutManager  = GridLayoutManager(this, 3)
    val videoLayoutManager = GridLayoutManager(this, 2)

    lateinit var publishPicAdapter: PublishPicAdapter

    /**
     * Shared by the adapter, the pickers and publishing. The pickers keep it to images only or to
     * a single video, so the first item's isVideo stands for the whole list.
     */
    var picList:ArrayList<PublishPicBean> = arrayListOf()

    /**
     * Assigned only when ConstantCacha.ad is true.
     */
    private lateinit var mBannerAdHelper: BannerAdHelper


    override fun requestLayoutId(): Int {
        return R.layout.activity_moment_public
    }

    override fun setViewData(savedInstanceState: Bundle?) {
        toolbar?.visibility = View.GONE
        if (ConstantCacha.ad){
            mBannerAdHelper = BannerAdHelper(activityContext!!, 30000, this.lifecycle, "YOUR_BANNER_AD_ID")
            // Each reload request from the helper runs loadBannerAd again.
            mBannerAdHelper.setOnReload {
                loadBannerAd()
            }
            loadBannerAd()
        }

        momentPhotoDialog = MomentPhotoDialog()

        publishPicAdapter = PublishPicAdapter(R.layout.item_publish_pic, picList)
        rvPhoto.adapter = publishPicAdapter
        etContent.addTextChangedListener(this)
        ivSelect.setOnClickListener {
            // The isAdded check stops a fast double tap from adding the same fragment twice. The
            // callback is attached each time the dialog is shown.
            if (!momentPhotoDialog.isAdded) {
                momentPhotoDialog.show(supportFragmentManager)
                momentPhotoDialog.setCallback(this)
            }
        }

        ivBack.setOnClickListener {
            finish()
        }

        tvPublic.setOnClickListener {
            val length = etContent.text.length
            // Empty text blocks publishing even when media is attached.
            if (length == 0){
                ToastUtil.show(this@MomentPublicActivity, "请输入您要发送的动态")
                return@setOnClickListener
            }
            // Joins the paths with commas and no trailing comma, e.g. [a.jpg, b.jpg] gives
            // "a.jpg,b.jpg". An empty list gives an empty string.
            val strBuilder = StringBuilder()
            for (i in 0..picList.size-1){
                if (i != picList.size-1){
                    strBuilder.append(picList[i].picPath+",")
                }else{
                    strBuilder.append(picList[i].picPath)
                }
            }
            // 0 means text only, 1 means images and 2 means a video.
            var type:Int = 0
            if (picList.isEmpty()){
                type = 0
            }else{
                if (picList[0].isVideo){
                    val fileSize = File(picList[0].picPath).length()
                    LogUtil.log("文件大小："+fileSize)
                    // The limit is 52,428,800 bytes (50 MiB). A larger video stops publishing with
                    // a toast.
                    if (fileSize > 1024 * 1024 * 50){
                        ToastUtil.show(this@MomentPublicActivity, "上传视频请小于50M")
                        return@setOnClickListener
                    }else{
                        type = 2
                    }
                }else{
                    type = 1
                }
            }
            NewUploadMomentHelper.publish(etContent.text.toString(), strBuilder.toString(), type)
            // Clears the saved draft by storing an empty string under the current user's uid. This
            // expects userInfo to be set.
            SpUtil.cache(SPConstant.User.MOMENT_DRAFT).put(UserInfoManager.userInfo!!.uid,"")
            finish()
        }

        findViewById<ImageView>(R.id.ivClose).setOnClickListener {
            findViewById<RelativeLayout>(R.id.rlClose).visibility = View.GONE
            mBannerAdHelper.onDestroy()
        }

        publishPicAdapter.setOnItemChildClickListener { adapter, view, position ->
            when(view.id){
                R.id.ivClose->{
                    // Removes by adapter position. When the only video is removed, the list is
                    // empty again, so either media kind can be picked next.
                    picList.removeAt(position)
                    publishPicAdapter.notifyDataSetChanged()
                }
            }
        }

        publishPicAdapter.setOnItemClickListener { _, _, position ->
            if (picList[position].isVideo){
                val list = ArrayList<ComPlayAble>(1)
                list.add(ComPlayAble().apply {
                    this.cover = ""
                    this.path = picList[0].picPath
                })
                PRouter.navigate(this@MomentPublicActivity, ARouter.getInstance().build("/VideoWatch/VideoList").withParcelableArrayList("video_lists", list))
            }else{
                // Each image path is wrapped for the gallery screen, with its button hidden.
                val list = ArrayList<ImgWatchWrap>()
                picList.forEach {
                    list.add(ImgWatchWrap().apply {
                        this.thumbnail = it.picPath
                        this.needShowButton = false
                    })
                }
                PRouter.navigate(this@MomentPublicActivity, ARouter.getInstance().build("/ImgList/photoList").withParcelableArrayList("img_lists", list))
            }
        }
    }

    private fun loadBannerAd() {
        // launchWhenStarted suspends the block while the activity is stopped. The one-second delay
        // runs before the container is shown and the ad is requested.
        lifecycleScope.launchWhenStarted {
            delay(1000)
            findViewById<RelativeLayout>(R.id.rlClose).visibility = View.VISIBLE
            // Screen width in dp minus 20, e.g. a 360 dp screen gives 340.
            val adWidthDp = ViewUtil.px2dp(ScreenUtil.getScreenWidth())-20
            mBannerAdHelper.loadAd(adWidthDp, 2.30726, findViewById<CardView>(R.id.bannerContainer), activityContext)
        }


    }



    override fun observeLiveData() {

    }

    /**
     * Picks one background for non-empty text and the other for empty text, matching the check in
     * the publish handler.
     */
    override fun afterTextChanged(s: Editable?) {
        val length = etContent.text.length
        if (length > 0){
            tvPublic.setBackgroundResource(R.drawable.shape_moment_public_s)
        }else{
            tvPublic.setBackgroundResource(R.drawable.shape_moment_public_n)
        }
    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

    }

    /**
     * For example, four images already picked calls pickImages(5). Nine or more images, or an
     * existing video, gives a toast instead.
     */
    override fun onPhotoSelected() {
        if (picList.isEmpty()) {
            pickImages(9)
        }else if (picList.size >= 9){
            ToastUtil.show(this, "您最多可选择9张图片")
        }else if (!(picList[0].isVideo)) {
            pickImages(9 - picList.size)
        }else{
            ToastUtil.show(this, "视频不可与图片同时选择")
        }
    }

    override fun onVideoSelected() {
        // A video may replace an existing video, because pickVideo clears the list first, but it
        // is refused while images are present.
        if (picList.isEmpty()){
            pickVideo()
        }else if (!picList[0].isVideo){
            ToastUtil.show(this, "视频不可与图片同时选择")
        }else{
            pickVideo()
        }
    }

    private fun pickVideo() {
        // Limited to one MP4 file.
        KdMatisse(this)
            .choose(EnumSet.of(MimeType.MP4), true)
            .theme(R.style.Matisse_Zhihu)
            .thumbnailScale(0.85f)
            .maxSelectable(1)
            .countable(true)
            .forResult(object : PickCallback{
                override fun onPicked(selected: MutableList<String>) {
                    findViewById<RecyclerView>(R.id.rvPhoto).layoutManager = videoLayoutManager
                    // Clearing before adding makes a new video replace the old one rather than sit
                    // beside it.
                    picList.clear()
                    selected.forEach {
                        val publishPicBean = PublishPicBean()
                        publishPicBean.isVideo = true
                        publishPicBean.picPath = it
                        picList.add(publishPicBean)
                    }

                    publishPicAdapter.notifyDataSetChanged()
                }

                // An error or cancel leaves picList and the layout unchanged.
                override fun onError(error: String) {
                }

                override fun onCancel() {
                }
            })
    }

    /**
     * maxNum is the number of free slots out of nine.
     */
    private fun pickImages(maxNum:Int){
        KdMatisse(this)
            .choose(EnumSet.of(MimeType.JPEG, MimeType.PNG, MimeType.GIF, MimeType.BMP), true)
            .theme(R.style.Matisse_Zhihu)
            .maxSelectable(maxNum)
            .countable(true)
            .thumbnailScale(0.85f)
            .forResult(object :PickCallback{
                override fun onPicked(selected: MutableList<String>) {
                    findViewById<RecyclerView>(R.id.rvPhoto).layoutManager = photoLayoutManager
                    // Appends without clearing, so newly picked images join those already in the
                    // list.
                    selected.forEach {
                        val publishPicBean = PublishPicBean()
                        publishPicBean.picPath = it
                        publishPicBean.isVideo = false
                        picList.add(publishPicBean)
                    }
                    publishPicAdapter.notifyDataSetChanged()
                }
                override fun onError(error: String) {
                }
                override fun onCancel() {
                }
            })
    }
}
