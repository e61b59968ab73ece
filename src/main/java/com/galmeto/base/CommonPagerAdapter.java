/*
 * Backs a ViewPager with a caller-owned list of fragments; the page count is the list's size.
 */
package com.galmeto.base;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.ArrayList;

/**
 * Pages a fixed list of fragments; the shown page is told through setUserVisibleHint.
 */
public class CommonPagerAdapter extends FragmentPagerAdapter {
    private final ArrayList<Fragment> fragments;

    @SuppressWarnings("deprecation")
    public CommonPagerAdapter(ArrayList<Fragment> fragments, FragmentManager fm) {
        // This behaviour keeps off-screen pages resumed and marks the current one through
        // setUserVisibleHint, which BaseLazyLoadFragment waits for before loading.
        super(fm, BEHAVIOR_SET_USER_VISIBLE_HINT);
        this.fragments = fragments;
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }
}
