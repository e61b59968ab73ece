/*
 * Switches colour and scale in one step when the selection changes; onLeave and onEnter are empty,
 * so nothing changes partway through a swipe. Both colours start at 0, so setNormalColor and
 * setSelectedColor have to be called before the navigator first selects or deselects a tab.
 */
package com.galmeto.base.widget;

import android.content.Context;
import android.view.Gravity;

import androidx.appcompat.widget.AppCompatTextView;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;

/** A tab title that takes the selected colour and grows a little while its tab is selected. */
public class ScaleTransitionPagerTitleView extends AppCompatTextView implements IPagerTitleView {
    private int normalColor;
    private int selectedColor;

    public ScaleTransitionPagerTitleView(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
    }

    public void setNormalColor(int normalColor) {
        this.normalColor = normalColor;
    }

    public void setSelectedColor(int selectedColor) {
        this.selectedColor = selectedColor;
    }

    @Override
    public void onSelected(int index, int totalCount) {
        setTextColor(selectedColor);
        // Scaling does not change the measured size: a 40px-wide title draws 48px wide around its
        // pivot while still taking 40px in layout.
        setScaleX(1.2f);
        setScaleY(1.2f);
    }

    @Override
    public void onDeselected(int index, int totalCount) {
        setTextColor(normalColor);
        setScaleX(1f);
        setScaleY(1f);
    }

    @Override
    public void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight) {
    }

    @Override
    public void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight) {
    }
}
