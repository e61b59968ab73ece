/*
 * Factory the banner calls to get a fresh MomentBannerHolder for each page. createViewHolder
 * returns it as the interface, and createBannerHolder returns the concrete type.
 */
package com.quararen.moment.dynamic.widget

import com.ibanner.interfaces.ViewPagerHolder
import com.ibanner.interfaces.ViewPagerHolderCreator

class MomentBannerHolderCreator : ViewPagerHolderCreator {


    override fun createViewHolder(): ViewPagerHolder {
        return createBannerHolder()
    }

    fun createBannerHolder(): MomentBannerHolder {
        return MomentBannerHolder()
    }
}
