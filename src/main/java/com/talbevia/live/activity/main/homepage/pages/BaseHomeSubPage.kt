/*
 * A page takes a RefreshListener to call with onRefresh, and reloads itself on refresh; one
 * companion flag, shared by every page, marks a reload for the next page shown.
 */
package com.talbevia.live.activity.main.homepage.pages

/**
 * A home page whose list reports whether it has left its top, so the main tab can offer a
 * refresh.
 */
interface BaseHomeSubPage {
    fun setRefreshListener(refreshListener: RefreshListener)

    /** Loads the page again from the top. */
    fun refresh()

    interface RefreshListener {
        fun onRefresh(refresh: Boolean)
    }

    companion object {
        /** The next page shown refreshes (set by the main screen). */
        var isNeedRefresh = false
            private set

        @JvmStatic
        fun setNeedRefresh(refresh: Boolean) {
            isNeedRefresh = refresh
        }
    }
}
