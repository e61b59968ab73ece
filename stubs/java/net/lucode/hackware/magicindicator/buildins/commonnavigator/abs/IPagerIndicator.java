/*
 * Stand-in for MagicIndicator's tab indicator interface. The app's indicators override the page
 * selected and scroll state calls under the names a and b; onPageSelected and
 * onPageScrollStateChanged call them.
 */
package net.lucode.hackware.magicindicator.buildins.commonnavigator.abs;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.model.PositionData;

import java.util.List;

public interface IPagerIndicator {
    void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

    void onPositionDataProvide(List<PositionData> dataList);

    default void a(int position) {
    }

    default void b(int state) {
    }

    default void onPageSelected(int position) {
        a(position);
    }

    default void onPageScrollStateChanged(int state) {
        b(state);
    }
}
