/*
 * Checks SmartRefreshHelper's paging against a real RecyclerView, BaseQuickAdapter and
 * SmartRefreshLayout in a Robolectric activity. build() wires these together and records in pages
 * every page number the helper asks for. Each test then answers a request with onFetchDataFinish
 * or onFetchDataError and checks the adapter data, the refresh state and the empty view. The order
 * is always request first, then answer, as a screen's fetch callback would do it.
 */
package com.talbevia.live

import android.app.Activity
import android.view.View
import android.widget.LinearLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.galmeto.base.refresh.SmartRefreshHelper
import com.galmeto.base.widget.IEmptyView
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import android.os.Looper

/** The paged list as the screens join it: SmartRefreshHelper over the adapter and refresh layout. */
@RunWith(RobolectricTestRunner::class)
class PagedListTest {
    /**
     * Page numbers the helper's fetch callback received, in order; a test reads it to see which
     * request came next.
     */
    private val pages = mutableListOf<Int>()
    private lateinit var layout: SmartRefreshLayout
    private lateinit var empty: IEmptyView
    private lateinit var adapter: BaseQuickAdapter<String, BaseViewHolder>
    private lateinit var helper: SmartRefreshHelper<String>

    private fun build() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val recycler = RecyclerView(activity).apply { layoutManager = LinearLayoutManager(activity) }
        adapter = object : BaseQuickAdapter<String, BaseViewHolder>(R.layout.toast_layout) {
            override fun convert(helper: BaseViewHolder, item: String) {
                helper.setText(R.id.tvMsg, item)
            }
        }
        recycler.adapter = adapter
        layout = SmartRefreshLayout(activity).apply { addView(recycler) }
        empty = IEmptyView(activity)
        activity.setContentView(LinearLayout(activity).apply {
            orientation = LinearLayout.VERTICAL
            addView(empty)
            // A fixed height of 2000 px gives the refresh layout and its list a real size once
            // they are laid out.
            addView(layout, LinearLayout.LayoutParams(-1, 2000))
        })
        // The tests bear out 5 as a full page and 0 as the first page asked for: a refresh records
        // 0, and only a five-item answer leads to a request for page 1.
        helper = SmartRefreshHelper(adapter, recycler, layout, empty, 5, 0, true) { pages.add(it) }
    }

    /**
     * Runs the main looper's pending work, which lets the list lay out and the helper ask for the
     * next page.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    @Test
    fun pullReplacesTheDataAndAFailedPullEndsTheRefresh() {
        build()
        layout.pullToRefresh()
        assertEquals(listOf(0), pages)
        helper.onFetchDataFinish(mutableListOf("a", "b", "c", "d", "e"))
        assertEquals(5, adapter.data.size)
        assertFalse(layout.isRefreshing)

        layout.pullToRefresh()
        // A refresh answer replaces the data rather than appending to it, so one item leaves
        // exactly one.
        helper.onFetchDataFinish(listOf("x"))
        assertEquals(listOf("x"), adapter.data)

        layout.pullToRefresh()
        helper.onFetchDataError()
        assertFalse(layout.isRefreshing)
        assertFalse(helper.isRefreshing)
    }

    @Test
    fun scrollingToTheEndAppendsTheNextPageAndNoDataShowsEmpty() {
        build()
        helper.refresh()
        assertEquals(listOf(0), pages)
        helper.onFetchDataFinish(mutableListOf("a", "b", "c", "d", "e"))
        // After a full page, the layout pass reaches the end of the list, so the helper asks for
        // page 1.
        idle()
        assertEquals(listOf(0, 1), pages)
        // Two items, short of a page of 5, are appended to the first five, giving 7.
        helper.onFetchDataFinish(listOf("f", "g"))
        assertEquals(7, adapter.data.size)

        helper.refresh()
        helper.onFetchDataFinish(emptyList())
        assertEquals(View.VISIBLE, empty.visibility)
        helper.refresh()
        helper.onFetchDataError()
        assertEquals(View.VISIBLE, empty.visibility)
        // Only a lower bound is checked: the three refreshes and the one load-more give four
        // entries.
        assertTrue(pages.size >= 4)
    }
}
