/*
 * Implements the MagicIndicator pager indicator with every callback empty, so a navigator given
 * this indicator draws nothing under its titles and ignores scroll and selection events.
 */
package com.quararen.moment.dynamic.widget

import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.model.PositionData

class EmptyIPagerIndicator : IPagerIndicator {
    override fun onPositionDataProvide(list: List<PositionData>) {

    }

    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

    }

    override fun onPageSelected(position: Int) {

    }

    override fun onPageScrollStateChanged(state: Int) {

    }
}
