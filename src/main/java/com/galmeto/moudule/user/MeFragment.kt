/*
 * Shows the signed-in user's profile page: name, ID, follow and fan counts, avatar and online
 * status, with rows that route to profile editing, fans/follow lists, a recharge web page, account
 * safety, customer-service chat and settings. Each onResume asks the view model to fetch user
 * info, and the LiveData observer then calls refreshUserInfo. refreshUserInfo reads
 * UserInfoManager's cached info, not the emitted value. When ConstantCacha.ad is true, a banner ad
 * helper is built in initView and reloads through loadBannerAd. refreshUserInfo recomputes the
 * honor-coin flag, which is also exposed with the banner list through getters and setters.
 */
package com.galmeto.moudule.user

import android.graphics.Typeface
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.Toast

import androidx.fragment.app.DialogFragment
import androidx.lifecycle.lifecycleScope

import com.alibaba.android.arouter.launcher.ARouter
import com.example.basebean.ConstantCacha
import com.example.basebean.bean.BannerModel
import com.example.basebean.bean.WebTransportModel
import com.quararen.frame.mvvm.architecture.ReposityManager
import com.quararen.imageloader.ImageLoader
import com.quararen.logger.LogUtil
import com.quararen.prouter.PRouter
import com.quararen.readerAds.banner.BannerAdHelper
import com.quararen.toast.ToastUtil
import com.quararen.ut.ScreenUtil
import com.quararen.ut.ViewUtil
import com.galmeto.base.BaseApplication
import com.galmeto.base.BaseFragment
import com.galmeto.base.BuryPointHelper
import com.galmeto.base.constants.BuryTypeConstant
import com.galmeto.base.dialog.lifecycledialog.BaseDialogFragment
import com.galmeto.base.env.WebUrlConfig
import com.galmeto.base.helper.UserInfoManager
import com.galmeto.base.service.user.UserReposity
import com.galmeto.base.utils.Utility
import com.galmeto.customerservicemodule.CustomerserviceManager
import com.galmeto.moudule.user.dialog.OnlineChooseDialog

import kotlinx.android.synthetic.main.fragment_me.*
import kotlinx.coroutines.delay

import web.CommonWebActivity

class MeFragment : BaseFragment<MeViewModel>() {

    /**
     * Recomputed by every refreshUserInfo that finds cached user info; the setter's value lasts
     * only until the next such refresh.
     */
    private var honorCoinGranted = false

    /**
     * Cleared in place at the start of every refreshUserInfo; setBannerModels stores the caller's
     * list itself, so that list is emptied too.
     */
    private var bannerModels: MutableList<BannerModel> = mutableListOf()

    /**
     * Created only in initView when ConstantCacha.ad is true, and bound to the fragment lifecycle
     * passed to its constructor.
     */
    private lateinit var bannerAdHelper: BannerAdHelper

    override fun requestLayoutId(): Int {
        return R.layout.fragment_me
    }

    override fun initView(rootView: View?) {


        // Observes the view lifecycle rather than the fragment's, so it follows each creation and
        // destruction of this view; it gets the current user ID as a string.
        viewLifecycleOwner.lifecycle.addObserver(addictionView)
        addictionView.setUid(UserInfoManager.getUserId().toString())
        if (ConstantCacha.ad) {
            // Its reload listener calls loadBannerAd again, so every reload goes through the same
            // delayed, width-computed path.
            bannerAdHelper =
                BannerAdHelper(requireContext(), 30 * 1000, lifecycle, "YOUR_BANNER_AD_SLOT_ID").apply {
                    setReloadListener { loadBannerAd() }
                }
            loadBannerAd()
        }
        // Hides the banner row and tears down the ad helper.
        ivClose.setOnClickListener {
            rlClose.visibility = View.GONE
            bannerAdHelper.onDestroy()
        }
        // The avatar, edit row and name all open the same personal-data page for the current
        // user's uid.
        ivAvatar.setOnClickListener {
            val postcard = ARouter.getInstance()
                .build("/userCenter/userPersonData")
                .withInt("uid", UserInfoManager.getUserId())
            PRouter.startActivity(context, postcard)
        }


        llEdit.setOnClickListener {
            val postcard = ARouter.getInstance()
                .build("/userCenter/userPersonData")
                .withInt("uid", UserInfoManager.getUserId())
            PRouter.startActivity(context, postcard)
        }

        tvName.setOnClickListener {
            val postcard = ARouter.getInstance()
                .build("/userCenter/userPersonData")
                .withInt("uid", UserInfoManager.getUserId())
            PRouter.startActivity(context, postcard)
        }
        // The "type" extra is 1 for the follow list and 0 for the fans list.
        llFollow.setOnClickListener {
            openFansFollow(1)
        }
        llFans.setOnClickListener {
            openFansFollow(0)
        }
        // Records a balance-pay statistic, then opens the recharge page in the common web activity
        // with type 4 as a query parameter and RECHARGE_SUCC as the model's burType.
        llMyWallet.setOnClickListener {
            val model = WebTransportModel()
            BuryPointHelper.buryStatistic(BuryTypeConstant.MINE_BALANCE_PAY)
            model.url = WebUrlConfig.PAY_PAL + "?type=" + 4
            model.burType = BuryTypeConstant.RECHARGE_SUCC
            model.title = getString(R.string.title_recharge)
            CommonWebActivity.start(requireContext(), model)
        }

        llAccount.setOnClickListener {
            PRouter.startActivity(context, "/userCenter/AccountSafeActivity")
        }
        // Sends a statistics call with "3" and "lxkf", subscribed with no handlers so its result
        // is not used, then opens customer-service chat with the cached uid, nickname and avatar
        // plus device brand/version and app/channel IDs; with no cached user these are null.
        ivService.setOnClickListener {
            val userReposity = ReposityManager.get().createrReq(UserReposity::class.java)
            userReposity.liveListStatistics(
                UserInfoManager.getUserId(),
                "3",
                "lxkf"
            ).subscribe()
            val userInfo = UserInfoManager.getUserInfo()
            CustomerserviceManager.getInstance()
                .openChat(context?.applicationContext,
                    userInfo?.uid, userInfo?.nickname, userInfo?.avatar, "", "官方客服",
                    Utility.getPhoneBrand() + Utility.getBuildVersion(), "平台 " + BaseApplication.appId + "渠道 " + BaseApplication.chanic
                )
        }
        // Same statistics call tagged "sz", then routes to the settings page.
        llSetting.setOnClickListener {
            val userReposity = ReposityManager.get().createrReq(UserReposity::class.java)
            userReposity.liveListStatistics(
                UserInfoManager.getUserId(),
                "3",
                "sz"
            ).subscribe()
            PRouter.startActivity(context, "/userCenter/setting")
        }
        // The dialog returns the chosen status; only Int data is acted on, and only after the view
        // model reports success are the cached status and the icon updated (selected for 1,
        // unselected otherwise) with a matching toast, while failure leaves both unchanged.
        imgOnline.setOnClickListener {
            val dialog = OnlineChooseDialog()
            dialog.setDefaultListener(object : BaseDialogFragment.BaseDialogListener {
                override fun onDialogPositiveClick(dialog: DialogFragment, data: Any) {
                    if (data is Int) {
                        viewModel.setOnlineStatus(data) {
                            if (it) {
                                val userInfo = UserInfoManager.getUserInfo()
                                userInfo?.online_status = data.toString()
                                imgOnline.isSelected = data == 1
                                if (imgOnline.isSelected) {
                                    ToastUtil.show(requireContext(), "已设置为在线状态")
                                } else ToastUtil.show(requireContext(), "已设置为隐身状态")
                            } else {
                                Toast.makeText(requireContext(), "设置失败", Toast.LENGTH_SHORT)
                                    .show()
                            }
                        }
                    }
                }
            })

            dialog.show(parentFragmentManager)
        }
    }

    private fun loadBannerAd() {
        // launchWhenStarted suspends this block while the fragment is below STARTED, so the
        // one-second delay and the load only run while started.
        lifecycleScope.launchWhenStarted {
            delay(1000)
            rlClose.visibility = View.VISIBLE
            // Banner width is the screen width in dp minus 20; if px2dp yields 360, the banner is
            // requested at 340.
            val width = ViewUtil.px2dp(ScreenUtil.getScreenWidth()) - 20
            // Passed to the helper together with the width to size the banner image.
            val ort = 2.30726        //图片宽高比例
            bannerAdHelper.loadBanner(width.toFloat(), ort, bannerContainer, requireActivity())
        }
    }

    /**
     * Both branches build the same route with type 5 and the same statistic IDs; highLevel only
     * switches pageVipLevel between 1 and 0.
     */
    private fun openNobleVip(highLevel: Boolean) {
        var postcard = if (highLevel) {
            ARouter.getInstance()
                .build("/userCenter/VipNobleActivity")
                .withInt("type", 5)
                .withInt("pageVipLevel", 1)
                .withInt("bury_member_pay", BuryTypeConstant.MINE_NOBLE_PAY_MEMBER)
                .withInt("bury_noble_pay", BuryTypeConstant.MINE_NOBLE_PAY_NOBLE)
        } else {
            ARouter.getInstance()
                .build("/userCenter/VipNobleActivity")
                .withInt("type", 5)
                .withInt("pageVipLevel", 0)
                .withInt("bury_member_pay", BuryTypeConstant.MINE_NOBLE_PAY_MEMBER)
                .withInt("bury_noble_pay", BuryTypeConstant.MINE_NOBLE_PAY_NOBLE)
        }
        PRouter.startActivity(context, postcard)
    }

    private fun openFansFollow(index: Int) {
        var postcard = ARouter.getInstance()
            .build("/userCenter/FansFollow")
            .withInt("type", index)
        PRouter.startActivity(context, postcard)
    }

    /**
     * In a pager, onResume may not fire on tab switches, so the hint triggers a refresh from
     * cached user info when the page becomes visible. A hint before the view exists is left to
     * onResume's fetch.
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (isVisibleToUser && view != null) {
            refreshUserInfo()
        }
    }

    override fun observeLiveData() {
        // The emitted value only serves as a non-null signal: refreshUserInfo reads the cache,
        // then the view model is told through onUserInfoChanged.
        viewModel.getUserInfoLiveData().observe(viewLifecycleOwner) { userInfo ->
            userInfo?.let {
                refreshUserInfo()
                viewModel.onUserInfoChanged()
            }
        }
    }

    override fun initData(argments: Bundle?) {
    }


    override fun setViewData(savedInstanceState: Bundle?) {
    }

    override fun onResume() {
        super.onResume()
        // Fetches fresh user info on each resume; the result reaches the screen through the
        // LiveData observed in observeLiveData.
        viewModel.fetchUserInfo()
    }


    fun setHonorCoinGranted(honorCoinGranted: Boolean) {
        this.honorCoinGranted = honorCoinGranted
    }

    fun isHonorCoinGranted(): Boolean {
        return honorCoinGranted
    }

    fun setBannerModels(bannerModels: MutableList<BannerModel>) {
        this.bannerModels = bannerModels
    }

    fun getBannerModels(): MutableList<BannerModel> {
        return bannerModels
    }


    /**
     * Reached from the visibility hint, the LiveData observer or outside callers; each call also
     * asks the view model to refresh its data before the cached info is applied to the views.
     */
    fun refreshUserInfo() {
        bannerModels.clear()
        val userInfo = UserInfoManager.getUserInfo()

        viewModel?.refreshData()


        userInfo?.let {
            var isMember = userInfo.isMember
            var level = userInfo.vip?.level
            LogUtil.log("isMember-->$isMember -- level--->$level")
            if (!TextUtils.isEmpty(level)) {
                if (level!!.toDouble() > 0) {
                    honorCoinGranted = true;
                    if (!userInfo.isGetHonorCoin) {
                        honorCoinGranted = false;
                    }
                } else {
                    honorCoinGranted = false;
                }
            } else {
                honorCoinGranted = false;
            }
        }


        userInfo?.let {

            // The font is loaded from assets on each refresh and applied to both counters;
            // mContext must be non-null here or the !! throws.
            val tf = Typeface.createFromAsset(mContext!!.assets, "DINCond-Bold.otf");
            tvFollowNumber.typeface = tf
            tvFansNumber.typeface = tf

            tvName.text = userInfo.nickname
            tvID.text = "ID：${userInfo.uid}"
            tvFollowNumber.text = userInfo.concern
            tvFansNumber.text = userInfo.fans
            ImageLoader.with(context).load(userInfo.avatar)
                .placeholder(R.drawable.default_circle_small)
                .error(R.drawable.default_circle_small)
                .into(ivAvatar)

            val actorStar = userInfo.medals.img
            // An empty or null status shows as online; otherwise only "1" counts as online,
            // matching how the dialog sets the icon.
            if (TextUtils.isEmpty(userInfo.online_status)) {
                imgOnline.isSelected = true
            } else {
                imgOnline.isSelected = userInfo.online_status.equals("1")
            }
        }
    }


    fun resetState() {}
}
