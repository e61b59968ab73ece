/*
 * Drawable ids of the home-tab and search icons, read per instance; the unrefreshed and unselected
 * live icons share one drawable.
 */
package com.galmeto.base.env

import com.galmeto.base.R

/** The icons of the current skin for the home tab and the search entry. */
class ThemeConfig {
    val liveIcon = R.drawable.botmenu_btn_live_a
    val liveRefreshIcon = R.drawable.botmenu_btn_live_refresh
    val liveUnRefreshIcon = R.drawable.botmenu_btn_live_n
    val liveIconUnselect = R.drawable.botmenu_btn_live_n
    val searchIcon = R.drawable.home_icon_search

    companion object {
        /** Whether a skin with its own tab icons is in use. */
        @JvmField
        var isTabTheme = false
    }
}
