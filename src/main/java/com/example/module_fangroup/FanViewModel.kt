/*
 * Connects the fan-group screens to FanGroupReposity and UserReposity. Each public method starts
 * one repository stream. Its success handler writes the result to a lazily created
 * MutableLiveData, which the UI observes. Most failures only show the error message as a toast;
 * two also post a marker to a separate error LiveData, and the two payment calls only print the
 * stack trace. Methods that take String ids convert them with toInt before sending the request.
 */
package com.example.module_fangroup

import android.app.Application
import android.os.Bundle
import androidx.lifecycle.MutableLiveData
import com.example.basebean.bean.AllListBean
import com.example.basebean.bean.ChatRoomBean
import com.example.basebean.bean.ChatRoomListBean
import com.example.basebean.bean.FanMemberBean
import com.example.basebean.bean.FanModelBean
import com.example.basebean.bean.FinishTask
import com.example.basebean.bean.GroupGoalBean
import com.example.basebean.bean.MemberData
import com.example.basebean.bean.PrivilegeBean
import com.example.basebean.bean.RealLoveBean
import com.hipi.vm.BaseViewModel
import com.galmeto.base.bean.GoogleConinsModel
import com.galmeto.base.bean.GoogleOrderModel
import com.galmeto.base.ext.asToast
import com.galmeto.base.helper.UserInfoManager
import com.galmeto.base.service.fanggroup.FanGroupReposity
import com.galmeto.base.service.user.UserReposity

class FanViewModel(application: Application, state: Bundle?) : BaseViewModel(application, state) {

    /**
     * Filled by loadFansTitleInfo, not by the member-list calls.
     */
    val fanInformationLiveData by lazy { MutableLiveData<RealLoveBean>() }//粉丝团信息
    val memberDataLiveData by lazy { MutableLiveData<AllListBean>() }

    /**
     * One response feeds two observers, so anyone watching the full list and the user's own entry
     * should observe both LiveData fields.
     */
    fun loadAllFansList(page: Int, memberCount: Int) {
        getRepository(FanGroupReposity::class.java)
            .getAllFansTotalList(page, memberCount)
            .subscribe({
                applyAllFansList(it)
            }, {
                reportAllFansError(it)
            })
    }

    /**
     * The full member list and the caller's own entry arrive together in MemberData and are split
     * here; allList goes to allFansGroupList and selfList goes to memberDataLiveData.
     */
    private fun applyAllFansList(bean: MemberData) {
        allFansGroupList.value = bean.allList
        memberDataLiveData.value = bean.selfList

    }

    /**
     * Unit is posted even when the exception has no message, so observers can leave a loading
     * state although no toast appears.
     */
    private fun reportAllFansError(e: Throwable) {
        allFansGroupListError.value = Unit
        e.message?.asToast()
    }


    val allFansGroupList by lazy { MutableLiveData<ArrayList<AllListBean>>() }
    /**
     * Its value carries no data; only the fact that it changed matters.
     */
    val allFansGroupListError by lazy { MutableLiveData<Any>() }

    /**
     * A non-numeric uid throws NumberFormatException from toInt before any request is made.
     */
    fun loadHomeFansGroup(uid: String) {
        getRepository(FanGroupReposity::class.java)
            .getHomeFansGroupPage(uid.toInt())
            .subscribe({
                setHomeFansList(it)
            }, {
                reportHomeFansError(it)
            })
    }

    val homeFansListLiveData by lazy { MutableLiveData<List<FanModelBean>>() }
    val homeFansListErrorLiveData by lazy { MutableLiveData<Any?>() }

    private fun setHomeFansList(list: List<FanModelBean>) {
        homeFansListLiveData.value = list
    }

    private fun reportHomeFansError(e: Throwable) {
        e.message?.asToast()
        // false is only a failure signal; the list LiveData keeps its previous value.
        homeFansListErrorLiveData.value = false
    }

    /**
     * The response body is ignored; on success goOutGroup receives the constant "1", and on
     * failure it is left untouched.
     */
    fun goOutFanGroup2(uid: String, auid: String) {
        getRepository(FanGroupReposity::class.java)
            .goOutFanGroup(uid.toInt(), auid.toInt())
            .subscribe({ data -> onGoOutSuccess(data) }, { error -> reportGoOutError(error) })
    }

    val goOutGroup by lazy { MutableLiveData<Any>() }

    private fun onGoOutSuccess(data: Any) {
        goOutGroup.value = "1"
    }

    private fun reportGoOutError(e: Throwable) {
        e.message?.asToast()
    }

    /**
     * Both ids are converted with toInt, so "12" works but "12a" throws before the call.
     */
    fun loadFansGroupManagement(
        uid: String,
        auid: String,
        page: Int,
        memberCount: Int
    ) {
        getRepository(FanGroupReposity::class.java)
            .getFansGroupManagement(uid.toInt(), auid.toInt(), page, memberCount)
            .subscribe({
                setFanListInChat(it)
            }, {
                reportFanListInChatError(it)
            })
    }

    val fanListInChatLiveData by lazy { MutableLiveData<List<ChatRoomBean>>() }

    /**
     * Only the list inside ChatRoomListBean is published; the wrapper's other fields are dropped.
     */
    private fun setFanListInChat(bean: ChatRoomListBean) {
        fanListInChatLiveData.value = bean.list
    }

    private fun reportFanListInChatError(e: Throwable) {
        e.message?.asToast()
    }

    fun loadFansGroupTask(uid: String, auid: String) {
        getRepository(FanGroupReposity::class.java)
            .getFansGroupTask(uid.toInt(), auid.toInt())
            .subscribe({
                setFanGroupTask(it)
            }, {
                reportFanGroupTaskError(it)
            })
    }

    val fanGroupTaskLiveData by lazy { MutableLiveData<List<GroupGoalBean>>() }

    private fun setFanGroupTask(list: List<GroupGoalBean>) {
        fanGroupTaskLiveData.value = list
    }

    private fun reportFanGroupTaskError(e: Throwable) {
        e.message?.asToast()
    }

    /**
     * When getShowLoadingCall returns null, the whole request is skipped, not just the spinner.
     * When it is present and isShowProgress is true, the spinner is shown before the call and
     * hidden again in both outcomes.
     */
    fun loadFansTitleInfo(uid: Int, auid: Int, isShowProgress: Boolean) {
        getShowLoadingCall()?.let { show ->
            if (isShowProgress) show.invoke(true)
            getRepository(FanGroupReposity::class.java)
                .getFansTitleInfo(uid, auid)
                .subscribe({
                    applyFansTitleInfo(isShowProgress, show, it)
                }, {
                    reportFansTitleError(isShowProgress, show, it)
                })
        }
    }

    private fun applyFansTitleInfo(
        isShowProgress: Boolean,
        show: (Boolean) -> Unit,
        bean: RealLoveBean
    ) {
        // The spinner is hidden before the new value is posted, so observers reacting to the value
        // see the loading state already ended.
        if (isShowProgress) show.invoke(false)
        fanInformationLiveData.value = bean
    }

    private fun reportFansTitleError(
        isShowProgress: Boolean,
        show: (Boolean) -> Unit,
        e: Throwable
    ) {
        if (isShowProgress) show.invoke(false)
        e.message?.asToast()
    }

    /**
     * Unlike the String-id methods, this one takes Int ids and forwards them unchanged.
     */
    fun finishFansGroupTask2(uid: Int, auid: Int, taskId: Int) {
        getRepository(FanGroupReposity::class.java)
            .finishFansGroupTask(uid, auid, taskId)
            .subscribe({
                setFinishTask(it)
            }, {
                reportFinishTaskError(it)
            })
    }

    val finishTaskLiveData by lazy { MutableLiveData<FinishTask>() }

    private fun setFinishTask(task: FinishTask) {
        finishTaskLiveData.value = task
    }

    private fun reportFinishTaskError(e: Throwable) {
        e.message?.asToast()
    }

    fun loadFansGroupPrivilegePage(page: Int, rel_id: Int) {
        getRepository(FanGroupReposity::class.java)
            .getFansGroupPrivilegePage(page, rel_id)
            .subscribe({
                setFansGroupPrivilegePage(it)
            }, {
                reportPrivilegePageError(it)
            })
    }

    val fansGroupPrivilegePageLiveData by lazy { MutableLiveData<List<PrivilegeBean>>() }

    private fun setFansGroupPrivilegePage(list: List<PrivilegeBean>) {
        fansGroupPrivilegePageLiveData.value = list
    }

    private fun reportPrivilegePageError(e: Throwable) {
        e.message?.asToast()
    }

    /**
     * cpi and limit are forwarded as Strings while uid and page are Ints.
     */
    fun loadFansMember(uid: Int, page: Int, cpi: String, limit: String) {
        getRepository(FanGroupReposity::class.java)
            .getFansMember(uid, page, cpi, limit)
            .subscribe({
                setFansMember(it)
            }, {
                reportFansMemberError(it)
            })
    }

    val fansMemberLiveData by lazy { MutableLiveData<FanMemberBean>() }

    private fun setFansMember(bean: FanMemberBean) {
        fansMemberLiveData.value = bean
    }

    private fun reportFansMemberError(e: Throwable) {
        e.message?.asToast()
    }


    fun loadGoogleOrderList() {
        getRepository(UserReposity::class.java)
            .qygoogleorderlist()
            .subscribe({ setGoogleOrder(it) }, { reportGoogleOrderError(it) })
    }

    /**
     * Keeps the last successful order list; failures never clear it.
     */
    val googleOrderLiveData by lazy { MutableLiveData<GoogleOrderModel>() }

    private fun setGoogleOrder(model: GoogleOrderModel) {
        googleOrderLiveData.value = model
    }

    /**
     * Failures here produce no toast and no LiveData update, so the screen gets no signal.
     */
    private fun reportGoogleOrderError(e: Throwable) {
        e.printStackTrace()
    }

    /**
     * The user id comes from UserInfoManager rather than from a parameter, and auid is forwarded
     * as a String without the toInt conversion used elsewhere.
     */
    fun googlepaytransaction(
        receipt: String,
        sku: String,
        inappSignature: String,
        auid: String
    ) {
        getRepository(UserReposity::class.java)
            .googlepaytransaction(
                UserInfoManager.getUserId().toString(),
                receipt,
                sku,
                inappSignature,
                auid
            )
            .subscribe({ setGoogleCoins(it) }, { reportGooglePaymentError(it) })
    }

    val googleConinsLiveData by lazy { MutableLiveData<GoogleConinsModel>() }

    private fun setGoogleCoins(model: GoogleConinsModel) {
        googleConinsLiveData.value = model
    }

    /**
     * As with the order list, a failed transaction is only printed, so googleConinsLiveData keeps
     * its previous value.
     */
    private fun reportGooglePaymentError(e: Throwable) {
        e.printStackTrace()
    }
}
