/*
 * A FrameLayout that stacks a ViewPager and a bottom-centred row of indicator dots. Pages are
 * produced by the holder creator; until the creator is set, the pager shows nothing. updateData
 * copies the items, resets the selection, installs a fresh adapter and rebuilds the dots. Dots
 * exist only when an IndicatorAdapter is set and there are at least two items. The page-change
 * listener hands the adapter the newly selected dot and the previous one, tracked in selected.
 */
package com.ibanner;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.ibanner.interfaces.ViewPagerHolder;
import com.ibanner.interfaces.ViewPagerHolderCreator;
import com.ibanner.view.IndicatorAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * A paged banner: pages made by the holder creator and bound to the items of updateData, with a
 * row of indicator dots along the bottom.
 */
public class Banner extends FrameLayout {
    private final ViewPager pager;
    private final LinearLayout indicators;
    /**
     * A copy is taken, so later changes to the caller's list are not seen.
     */
    private final List<Object> items = new ArrayList<>();
    private ViewPagerHolderCreator creator;
    private IndicatorAdapter indicatorAdapter;
    /**
     * No selection callback fires for page 0, so the first dot's starting look is left to
     * createIndicator.
     */
    private int selected;

    public Banner(Context context) {
        this(context, null);
    }

    public Banner(Context context, AttributeSet attrs) {
        super(context, attrs);
        pager = new ViewPager(context);
        addView(pager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        indicators = new LinearLayout(context);
        indicators.setGravity(Gravity.CENTER_VERTICAL);
        addView(indicators, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));
        pager.setAdapter(new Pages());
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Guards against missing dots, such as with fewer than two items or no adapter.
                // For example, with one item there are no children and the call is skipped, yet
                // selected is still updated.
                if (indicatorAdapter != null && position < indicators.getChildCount() && selected < indicators.getChildCount()) {
                    indicatorAdapter.onIndicatorSelected(position, indicators.getChildAt(position), indicators.getChildAt(selected));
                }
                selected = position;
            }
        });
    }

    public void setIndicatorAdapter(IndicatorAdapter adapter) {
        this.indicatorAdapter = adapter;
        // The dots are rebuilt for the current items, so the adapter may be set before or after
        // the data.
        buildIndicators();
    }

    public MarginLayoutParams getIndicatorParams() {
        // The cast holds because the row was added with FrameLayout.LayoutParams, which extend
        // MarginLayoutParams.
        return (MarginLayoutParams) indicators.getLayoutParams();
    }

    public void setIndicatorParams(MarginLayoutParams params) {
        indicators.setLayoutParams(params);
    }

    public void setHolderCreator(ViewPagerHolderCreator creator) {
        this.creator = creator;
        // The count changes from 0 to the item count, and because getItemPosition returns
        // POSITION_NONE, any existing pages are rebuilt.
        pager.getAdapter().notifyDataSetChanged();
    }

    /** Shows these items from the first page on. */
    public void updateData(List<?> data) {
        items.clear();
        if (data != null) {
            items.addAll(data);
        }
        selected = 0;
        // A new adapter makes the pager drop every old page and start again at page 0, in step
        // with selected.
        pager.setAdapter(new Pages());
        buildIndicators();
    }

    private void buildIndicators() {
        indicators.removeAllViews();
        // An empty or single-page banner shows no dots.
        if (indicatorAdapter == null || items.size() < 2) {
            return;
        }
        for (int i = 0; i < items.size(); i++) {
            indicators.addView(indicatorAdapter.createIndicator(i, indicators));
        }
    }

    private class Pages extends PagerAdapter {
        @Override
        public int getCount() {
            // Zero until a creator is set, so instantiateItem never runs without one.
            return creator == null ? 0 : items.size();
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            return view == object;
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            // A fresh holder is made for every page instantiated; holders are not reused.
            ViewPagerHolder holder = creator.createViewHolder();
            View view = holder.onCreateView(container.getContext());
            container.addView(view);
            holder.onBind(container.getContext(), position, items.get(position));
            // The page view itself is the key object, which is why isViewFromObject compares
            // identity.
            return view;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            container.removeView((View) object);
        }

        @Override
        public int getItemPosition(@NonNull Object object) {
            // Makes every notifyDataSetChanged destroy and recreate all pages.
            return POSITION_NONE;
        }
    }
}
