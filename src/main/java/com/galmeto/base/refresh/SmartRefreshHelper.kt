/*
 * Adds pull-to-refresh and load-more paging to a single-type adapter. Both triggers call
 * fetcherFuc with a page number, and each call must be answered with onFetchDataFinish or
 * onFetchDataError. Only those two callbacks clear the busy flags, and they also set the adapter
 * data, the page counter and the empty view.
 */
package com.galmeto.base.refresh

import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.loadmore.SimpleLoadMoreView
import com.quararen.ut.NetUtil
import com.galmeto.base.widget.IEmptyView
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshListener

class SmartRefreshHelper<T> (val adapter: BaseQuickAdapter<T, *>,
                             val recycler_view: RecyclerView,
                             val refresh_layout: SmartRefreshLayout,
                             private val emptyCustomView: IEmptyView?,
                             var eachPageSize: Int,
                             private val preLoadNumber: Int,
                             private val isNeedLoadMore:Boolean,
                             private val fetcherFuc: (page:Int) -> Unit) {
    var startPage = 0
        set(value) {
            field = value
            currentPage = value
        }

    /**
     * Page of the data shown last. For example, with startPage 1, a refresh leaves it at 1,
     * load-more asks for 2, and a non-empty answer moves it to 2.
     */
    private var currentPage  = startPage




    var isLoadMoreing: Boolean = false

    var isRefreshing: Boolean = false
        private set


    init {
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
        // Paging is left to the adapter, so the layout's own load-more stays off.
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
     * A refresh result replaces the list and resets the page. A load-more result is appended only
     * when it is non-empty. Loading ends when a page is shorter than eachPageSize, which grows to
     * the largest page seen; a 30-item page followed by a 20-item page therefore ends it.
     */
    fun onFetchDataFinish(data: List<T>?, isNeedLoadMore: Boolean ) {
        refresh_layout.finishRefresh(true)
        if (data != null){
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
                // The isRefreshing flag is passed as loadMoreEnd's argument.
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
     * A failed refresh closes the header with failure; a failed load-more marks the adapter's
     * load-more as failed.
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
     * The given type is used only for an empty list; a list with items gets type 3.
     */
    fun refreshEmptyView(type: Int) {
        if (adapter.data.isEmpty() && adapter.itemCount == 0) {
            emptyCustomView?.setErrorType(type)
        } else {
            emptyCustomView?.setErrorType(3)
        }
    }

    /**
     * Requests the page after currentPage, unless a refresh or load-more is already running.
     */
    private fun loadMore() {
        if (isRefreshing || isLoadMoreing) {
            return
        }
        isLoadMoreing = true
        fetcherFuc(currentPage + 1)
    }

    /**
     * The listener sets isRefreshing again and fetches startPage once autoRefresh triggers it.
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
