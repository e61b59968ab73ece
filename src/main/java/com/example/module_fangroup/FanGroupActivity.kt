/*
 * Shows the fan groups the current user has joined, with pull-to-refresh, and lets the user enter
 * a row's room, open its group chat, start a Google Play purchase, or leave the group. loadFans
 * sends the user's uid to FanViewModel, and the homeFansListLiveData observer fills the adapter
 * and toggles the empty view. Leaving takes three steps: the more button stores the row's auid and
 * position and opens GoOutOneDialog, whose positive click opens SureOutGroupDialog. That dialog's
 * confirm calls goOutFanGroup2, and the goOutGroup observer removes the stored row and resets
 * position to -1. The billing helper is created in setViewData, reloads the list through its
 * callback, and is released in onDestroy.
 */
package com.example.module_fangroup

import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.launcher.ARouter
import com.example.basebean.bean.FanData
import com.example.basebean.bean.FanModelBean
import com.example.basebean.bean.im.IMConversationType
import com.example.module_fangroup.adapter.FanAdapter
import com.example.module_fangroup.dialog.FanLoadingDialog
import com.example.module_fangroup.dialog.GoOutOneDialog
import com.example.module_fangroup.dialog.SureOutGroupDialog
import com.example.module_fangroup.util.ClickUtil2
import com.example.module_fangroup.util.GoogleBuy
import com.hipi.vm.LoadingObserverView
import com.hipi.vm.lazyVm
import com.quararen.googlepay.GooglePlayBillingHelper
import com.quararen.prouter.PRouter
import com.galmeto.base.BaseGoInRoomActivity
import com.galmeto.base.BaseGoRoomViewModel
import com.galmeto.base.dialog.lifecycledialog.BaseDialogFragment
import com.galmeto.base.helper.UserInfoManager
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.header.ClassicsHeader

class FanGroupActivity : BaseGoInRoomActivity<BaseGoRoomViewModel>(), LoadingObserverView {


    private val viewModel: FanViewModel by lazyVm()

    /**
     * Created on first use. Every child-click branch casts adapter.data[position] to FanModelBean
     * and chooses its action by the clicked view's id.
     */
    val adapter: FanAdapter by lazy {
        FanAdapter().apply {
            setOnItemChildClickListener { adapter, view, position ->
                when (view.id) {
                    R.id.img_more -> {
                        // The click is dropped only when a fragment with this tag is already in
                        // the manager but this lazy instance is not added. In every other case the
                        // dialog is shown.
                        if (supportFragmentManager.findFragmentByTag("goOutOneDialog") != null) {
                            if (!goOutOneDialog.isAdded) {
                                return@setOnItemChildClickListener
                            }
                        }

                        goOutOneDialog.show(supportFragmentManager, "goOutOneDialog")
                        // The row's auid and index are saved for later steps. The confirm dialog
                        // sends selectedAuid, and the goOutGroup observer removes the row at
                        // position.
                        val fansModelBean = adapter.data[position] as FanModelBean
                        selectedAuid =fansModelBean.auid
                        this@FanGroupActivity.position = position

                    }
                    R.id.con_item -> {
                        //跳转房间
                        val fansModelBean = adapter.data[position] as FanModelBean
                        // toInt throws NumberFormatException when auid is not a decimal integer
                        // string.
                        goInRoom(fansModelBean.auid.toInt())
                    }
                    R.id.con_chatRoom -> {
                        // Navigation to the group conversation happens only when
                        // ClickUtil2.isNotFastClick returns true.
                        if (ClickUtil2.isNotFastClick()) {
                            val fansModelBean = adapter.data[position] as FanModelBean
                            //跳转聊天
                            var sendPostcard =
                                ARouter.getInstance().build("/message/fanoOficial")
                                    .withSerializable("conv_type", IMConversationType.Group)
                                    .withString("conv_peer", fansModelBean.groupID).withString("auid", fansModelBean.auid)
                                    .withString("auidname", fansModelBean.nickname)
                            PRouter.navigate(
                                this@FanGroupActivity, sendPostcard
                            )
                        }

                    }
                    R.id.img_buy -> {
                        val fansModelBean = adapter.data[position] as FanModelBean
                        // The row's auid is written to the shared GoogleBuy.orderId before
                        // restorePurchases is called.
                        GoogleBuy.orderId=fansModelBean.auid
                        billingHelper!!.restorePurchases(GoogleBuyFan.packageName)
                    }
                }
            }
        }
    }

    /**
     * Holds the row picked through img_more. It starts at "0" and is set to "" after the leave
     * request is sent.
     */
    var selectedAuid: String = "0"
    /**
     * A value of -1 means no row is waiting to be removed.
     */
    var position: Int = -1

    /**
     * Stays null until setViewData runs.
     */
    private var billingHelper: GooglePlayBillingHelper? = null
    override fun onResume() {
        super.onResume()
        // Reloads the list every time the screen returns to the foreground, including the first
        // start after setViewData.
        loadFans()
    }
    private val goOutOneDialog by lazy {
        GoOutOneDialog().apply {
            setDefaultListener(object : BaseDialogFragment.SimpleDialogListener() {
                override fun onDialogPositiveClick(
                    dialog: DialogFragment,
                    any: Any
                ) {
                    //退出群聊
                    if (supportFragmentManager.findFragmentByTag("sureOut") != null) {
                        if (!sureOutDialog.isAdded) {
                            return
                        }
                    }
                    sureOutDialog.show(supportFragmentManager, "sureOut")

                }
            })
        }
    }
    private val sureOutDialog by lazy {
        SureOutGroupDialog("是否退出真爱团").apply {
            setMDefaultListener(object : BaseDialogFragment.BaseDialogListener {

                override fun onDismiss(dialog: DialogFragment, any: Any) {
                    this@apply.dismiss()
                }

                override fun onDialogPositiveClick(dialog: DialogFragment, any: Any) {
                    //请求退群
                    UserInfoManager.getUserInfo()?.uid?.let {
                        viewModel.goOutFanGroup2(
                            it.toString(),
                            selectedAuid
                        )
                    }
                    // Only selectedAuid is cleared here; position is reset in the goOutGroup
                    // observer after the row has been removed.
                    selectedAuid = ""
                    this@apply.dismiss()
                }
            })
        }
    }

    override fun requestLayoutId(): Int =
        R.layout.activity_fangroup

    override fun isToolBarEnable(): Boolean {
        return true
    }

    override fun setViewData(savedInstanceState: Bundle?) {
        setTitle("加入的真爱团")
        // The lambda passed in reloads the fan list from the server.
        billingHelper = GoogleBuy.initBillingHelper(this, viewModel) { loadFans() }
        initViews()
        initPlaceholder()
    }

    override fun observeLiveData() {
        super.observeLiveData()
        // Stops the refresh spinner, shows llNoData when the list is empty, and replaces the
        // adapter data with the new list.
        viewModel.homeFansListLiveData.observe(this, Observer {
            //更新列表
            findViewById<SmartRefreshLayout>(R.id.smart).finishRefresh()
            if (it.isEmpty())
                findViewById<LinearLayout>(R.id.llNoData).visibility = View.VISIBLE
            else {
                findViewById<LinearLayout>(R.id.llNoData).visibility = View.GONE
            }
            adapter.setNewData(it)
        })
        // On error only the spinner is stopped; the rows already shown stay as they are.
        viewModel.homeFansListErrorLiveData.observe(this, Observer {
            findViewById<SmartRefreshLayout>(R.id.smart).finishRefresh()
        })
        viewModel.goOutGroup.observe(this, Observer {
            //退出群聊成功
            // A rebuilt screen gets the last result again with no row selected: nothing to remove.
            if (position == -1) return@Observer
            // Removes the row at the stored index. If that was the last row, the empty view is
            // shown, and position then goes back to -1.
            adapter.data.removeAt(position)
            adapter.notifyItemRemoved(position)
            if (adapter.data.isEmpty()) {
                findViewById<LinearLayout>(R.id.llNoData).visibility = View.VISIBLE
            }
            position = -1
            FanData.setFans(false)
        })
    }


    private fun initViews() {
        findViewById<RecyclerView>(R.id.recycleview_fansmodel).adapter = adapter
        findViewById<RecyclerView>(R.id.recycleview_fansmodel).layoutManager =
            LinearLayoutManager(this)

        findViewById<SmartRefreshLayout>(R.id.smart).setRefreshHeader(ClassicsHeader(this))
        // Only pull-to-refresh is enabled, and it reloads the whole list through loadFans.
        findViewById<SmartRefreshLayout>(R.id.smart).setEnableLoadMore(false)
        findViewById<SmartRefreshLayout>(R.id.smart).setOnRefreshListener {
            loadFans()
        }
    }


    private fun loadFans() {
        // No request is made when UserInfoManager returns no user.
        UserInfoManager.getUserInfo()?.let {
            viewModel.loadHomeFansGroup(it.uid.toString())
        }
    }

    // Shows or hides the loading dialog
    override fun showLoading(show: Boolean) {
        if (show) {
            FanLoadingDialog.show(this)
        } else {
            FanLoadingDialog.dismiss()
        }
    }

    private fun initPlaceholder() {
    }

    override fun onDestroy() {
        // The billing helper is released before the base class tears down the activity.
        billingHelper?.release()
        super.onDestroy()
    }


}
