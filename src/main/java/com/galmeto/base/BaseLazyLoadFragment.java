/*
 * Defers a page's first load until it is both resumed and the current page, then loads once per
 * fragment instance.
 */
package com.galmeto.base;

import android.os.Bundle;

import androidx.annotation.Nullable;

import com.quararen.frame.mvvm.architecture.BaseViewModel;

/**
 * A page that fetches its data the first time it is shown (resumed and visible to the user),
 * not when the pager builds it.
 */
public abstract class BaseLazyLoadFragment<VM extends BaseViewModel> extends BaseFragment<VM> {
    private boolean fetched;
    private Bundle savedState;

    @Override
    protected void setViewData(@Nullable Bundle savedInstanceState) {
        // Kept for lazyFetcher; a subclass that overrides setViewData must call super, or
        // lazyFetcher gets null.
        savedState = savedInstanceState;
    }

    @Override
    public void onResume() {
        super.onResume();
        fetchOnce();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        fetchOnce();
    }

    private void fetchOnce() {
        // For example, a neighbour page the pager built off screen is resumed with the hint false,
        // so it waits until swiping in sets the hint to true.
        if (!fetched && isResumed() && getUserVisibleHint() && !isHidden()) {
            fetched = true;
            lazyFetcher(savedState);
        }
    }

    protected abstract void lazyFetcher(@Nullable Bundle savedInstanceState);

    protected void onNoData() {
    }
}
