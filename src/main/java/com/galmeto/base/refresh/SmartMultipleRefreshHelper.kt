/*
 * Runs paged loading for a multi-item list. Pull-to-refresh and the adapter's load-more both call
 * fetcherFuc with a page number, and the caller must answer each call with onFetchDataFinish or
 * onFetchDataError. Those callbacks replace or append adapter data, move the page counter, decide
 * whether more pages remain and update the empty view. The isRefreshing and isLoadMoreing flags
 * are cleared only by those two callbacks, so a fetch that is never answered blocks later loads
 * and refreshes.
 */
package com.galmeto.base.refresh

import android.util.Log
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.chad.library.adapter.base.loadmore.SimpleLoadMoreView
import com.quararen.ut.NetUtil
import com.galmeto.base.widget.IEmptyView
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshListener

class SmartMultipleRefreshHelper<T : MultiItemEntity> (val adapter: BaseMultiItemQuickAdapter<T,*>,
                                                       private val recycler_view: RecyclerView,
                                                       val refresh_layout: SmartRefreshLayout,
                                                       private val emptyCustomView: IEmptyView?,
                                                       var eachPageSize: Int,
                                                       private val preLoadNumber: Int,
                                                       private val isNeedLoadMore:Boolean,
                                                       private val fetcherFuc: (page:Int) -> Unit) {

    /**
     * Setting startPage also resets currentPage, so the next load-more asks for startPage + 1.
     */
    var startPage = 0
        set(value) {
            field = value
            currentPage = value
        }

    private var currentPage  = startPage




    var isLoadMoreing: Boolean = false

    var isRefreshing: Boolean = false
        private set

    /**
     * Size of the last non-null result; it stays -1 until one arrives.
     */
    var lastPageSize: Int = -1
        private set


    init {
        lastPageSize = -1
        this.currentPage = startPage
        adapter.setEnableLoadMore(isNeedLoadMore)
        if (isNeedLoadMore){
            adapter.setPreLoadNumber(preLoadNumber)
            var loadmoreView = SimpleLoadMoreView()
            adapter.setLoadMoreView(loadmoreView)
            loadmoreView.setLoadMoreEndGone(true)
            adapter.setOnLoadMoreListener({
                loadMore()
            },recycler_view)
        }
        // The layout's own load-more is turned off, so paging runs only through the adapter's
        // listener.
        refresh_layout.setEnableLoadMore(false)
        refresh_layout.setOnRefreshListener(OnRefreshListener {
            isRefreshing = true
            fetcherFuc(startPage)
        })

    }
    fun onFetchDataFinish(data: List<T>?){
       onFetchDataFinish(data,false)
    }


    /**
     * An empty load-more page adds nothing and does not advance currentPage. eachPageSize only
     * grows: if it is 20 and a 25-item page arrives, it becomes 25, and a later 20-item page then
     * counts as short and ends loading. Passing isNeedLoadMore true always calls loadMoreComplete.
     */
    fun onFetchDataFinish(data: List<T>?, isNeedLoadMore: Boolean ) {
        refresh_layout.finishRefresh(true)
        Log.e("HAOPAI","onFetchDataFinish ${data?.size}")
        if (data != null){
            this.lastPageSize = data.size
            if (data.size > eachPageSize) {
                eachPageSize = data.size
            }
            if (isLoadMoreing) {
                if (data.isNotEmpty()) {
                    currentPage++
                    adapter.addData(data)
                }
            } else {
                currentPage = startPage
                adapter.setNewData(data)
            }
            if (isNeedLoadMore) {
                adapter.loadMoreComplete()
            } else if (data.size < eachPageSize || data.isEmpty()) {
                adapter.loadMoreEnd(isRefreshing)
            } else {
                adapter.loadMoreComplete()
            }
        }
        refreshEmptyView(2)
        isLoadMoreing = false
        isRefreshing = false

    }

    /**
     * Closes whichever indicator the failed request used, then sets empty-view type 1 when the
     * network is disconnected and 2 otherwise.
     */
    fun onFetchDataError() {
        if (isRefreshing) {
          refresh_layout.finishRefresh(false)
        } else {
            adapter.loadMoreFail()
        }
        if (!NetUtil.isNetworkConnected(recycler_view.context)) {
            refreshEmptyView(1)
        } else {
            refreshEmptyView(2)
        }
        isLoadMoreing = false
        isRefreshing = false
    }


    /**
     * The given type is used only when the adapter holds no items; otherwise type 3 is set.
     */
    fun refreshEmptyView(type: Int) {
        if (adapter.data.isEmpty() && adapter.itemCount == 0) {
            emptyCustomView?.setErrorType(type)
        } else {
            emptyCustomView?.setErrorType(3)
        }
    }

    /**
     * Does nothing while any fetch is running, so only one request is active at a time.
     */
    private fun loadMore() {
        if (isRefreshing || isLoadMoreing) {
            return
        }
        isLoadMoreing = true
        fetcherFuc(currentPage + 1)
    }

    /**
     * If a fetch is running, this only closes the refresh header. Otherwise autoRefresh starts a
     * refresh, and the layout's listener fetches startPage.
     */
    fun refresh() {
        if (isRefreshing || isLoadMoreing) {
            refresh_layout.finishRefresh( true)
            return
        }
        isRefreshing = true
        refresh_layout.autoRefresh(  )
    }

}
