/*
 * Stand-in for MagicIndicator's tab indicator interface. The page selected and scroll state calls
 * do nothing unless an indicator overrides them.
 */
package net.lucode.hackware.magicindicator.buildins.commonnavigator.abs;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.model.PositionData;

import java.util.List;

public interface IPagerIndicator {
    void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

    void onPositionDataProvide(List<PositionData> dataList);

    /**
     * Default no-ops here; in the library both methods are abstract.
     */
    default void onPageSelected(int position) {
    }

    default void onPageScrollStateChanged(int state) {
    }
}
