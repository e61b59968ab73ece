/*
 * Shows the user's wallet balances and opens web pages for buying, exchanging and viewing point
 * details. setViewData sets the title, asks MyWalletViewModel for wallet data and wires the click
 * listeners. onResume asks again, so the balances refresh each time the screen comes back to the
 * foreground. observeLiveData copies each loaded model into the balance views and toggles the shop
 * and pearl sections. onClick maps each tapped view to a WebTransportModel and opens it in
 * CommonWebActivity, WebActivity or a WebDialogFragment.
 */
package com.galmeto.moudule.user.wallet

import android.os.Bundle
import android.view.View
import com.example.basebean.bean.WebTransportModel
import com.galmeto.base.BaseActivity
import com.galmeto.base.BuryPointHelper
import com.galmeto.base.constants.BuryTypeConstant
import com.galmeto.base.env.WebUrlConfig
import com.galmeto.moudule.user.R
import kotlinx.android.synthetic.main.activity_my_wallet.*
import web.CommonWebActivity
import web.WebActivity
import web.WebDialogFragment

/**
 * 我的钱包
 */
class MyWalletActivity : BaseActivity<MyWalletViewModel>(), View.OnClickListener {

    override fun observeLiveData() {
        viewModel.myWalletLiveData.observe(this) {
            // A null value leaves the previous balances on screen.
            if (it != null) {
                tvGoldCoinNum.text = it.coin_remain

                tvZhenzhuNum.text = it.shell_remain

                tvPointsNum.text = it.zhuli_remain

                tvDiamondNum.text = it.diamond_remain

                ivExchange.visibility = if (it.isShowShop == 1) View.VISIBLE else View.GONE

                tvMyPassingPoints.text = it.tongyong_remain

                // The score section is clickable only while isShowShop is 1. Any other value
                // removes the listener, so the clScore branch of onClick runs only for wallets
                // with the shop enabled.
                if (it.isShowShop == 1){
                    ivExchange.visibility = View.VISIBLE
                    clScore.setOnClickListener(this)
                }else {
                    ivExchange.visibility = View.GONE
                    clScore.setOnClickListener(null)
                }

                // user_type is compared as a string: exactly "1" hides the pearl section, and any
                // other value, including null, shows it.
                clPearl.visibility = if (it.user_type == "1") View.GONE else View.VISIBLE
            }
        }
    }

    override fun requestLayoutId(): Int {
        return R.layout.activity_my_wallet
    }

    override fun setViewData(savedInstanceState: Bundle?) {
        setTitle("我的钱包")
        viewModel.loadWalletInfo()
        // Each listener routes to onClick, which identifies the view by reference. clScore is not
        // wired here but in observeLiveData.
        clCoin.setOnClickListener(this)
        clPearl.setOnClickListener(this)
        tvMyPointDetails.setOnClickListener(this)
        imgTreasureofProps.setOnClickListener(this)
        ivTreasureofProps.setOnClickListener(this)
    }

    override fun onClick(v: View?) {
        // Only the coin and point-detail branches use this instance; the other branches build
        // their own.
        val webTransportModel = WebTransportModel()
        // A view with no matching branch does nothing.
        when (v) {
            clCoin -> {
                // 购买金币
                // 统计埋点
                BuryPointHelper.buryStatistic(BuryTypeConstant.MINE_BALANCE_PAY)
                webTransportModel.url = WebUrlConfig.PAY_PAL + "?type=4"
                // Only the coin page carries a bury type and opens in CommonWebActivity; the other
                // pages use WebActivity or a dialog.
                webTransportModel.burType = BuryTypeConstant.RECHARGE_SUCC
                webTransportModel.title = getString(R.string.title_recharge)
                CommonWebActivity.start(this, webTransportModel)
            }
            tvMyPointDetails ->{
                // 我的积分跳转
                webTransportModel.url = WebUrlConfig.userdiamond
                webTransportModel.title = getString(R.string.str_my_integral)
                // Passes whatever tvPointsNum currently shows. That is zhuli_remain from the last
                // load, or the layout's initial text if no data has arrived yet.
                webTransportModel.diamond = tvPointsNum.text.toString()
                // Point details open as a dialog fragment over the wallet instead of a new
                // activity.
                val diamondBottomFragment = WebDialogFragment.newInstance()
                diamondBottomFragment.setTransportModel(webTransportModel)
                diamondBottomFragment.show(supportFragmentManager)
            }
            clScore -> {
                //积分兑换
                val webTransportModel = WebTransportModel()
                webTransportModel.url = WebUrlConfig.WEB_MALL
                webTransportModel.title = "商城"
                WebActivity.start(this,webTransportModel)
            }
            clPearl -> {
                //金币兑换
                val webTransportModel = WebTransportModel()
                webTransportModel.title = "兑换金币"
                webTransportModel.url = WebUrlConfig.CASH_OUT
                WebActivity.start(this,webTransportModel)
            }
            imgTreasureofProps->{

                val webTransportModel = WebTransportModel()
                webTransportModel.title = "道具宝库"
                webTransportModel.url = WebUrlConfig.treasureOfProps
                WebActivity.start(this,webTransportModel)
            }
            ivTreasureofProps->{
                val webTransportModel = WebTransportModel()
                webTransportModel.title = "充值"
                webTransportModel.url = WebUrlConfig.PONITPAY
                WebActivity.start(this,webTransportModel)
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Reloading here updates the balances after the user returns from the recharge or exchange
        // pages.
        viewModel.loadWalletInfo()
    }
}
