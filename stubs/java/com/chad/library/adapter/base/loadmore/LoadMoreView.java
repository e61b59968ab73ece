// Stand-in for BaseRecyclerViewAdapterHelper 2.x's LoadMoreView (com.chad.library, not served by the
// registry): the load-more footer's state (default, loading, fail, end) and whether an ended footer is hidden.
// The app calls setLoadMoreEndGone; the rest is what BaseQuickAdapter uses to drive and draw the footer.
package com.chad.library.adapter.base.loadmore;

import android.view.View;
import android.view.ViewGroup;

/**
 * The footer is built and drawn through createView and showStatus here, while the library's
 * LoadMoreView names a layout resource and its loading, fail and end view ids instead.
 */
public abstract class LoadMoreView {

    public static final int STATUS_DEFAULT = 1;
    public static final int STATUS_LOADING = 2;
    public static final int STATUS_FAIL = 3;
    public static final int STATUS_END = 4;

    private int loadMoreStatus = STATUS_DEFAULT;
    private boolean loadMoreEndGone;

    public void setLoadMoreStatus(int loadMoreStatus) {
        this.loadMoreStatus = loadMoreStatus;
    }

    public int getLoadMoreStatus() {
        return loadMoreStatus;
    }

    public final void setLoadMoreEndGone(boolean loadMoreEndGone) {
        this.loadMoreEndGone = loadMoreEndGone;
    }

    public final boolean isLoadEndGone() {
        return loadMoreEndGone;
    }

    /** Builds the footer row's view. */
    public abstract View createView(ViewGroup parent);

    /** Shows the current status on a view made by createView. */
    public abstract void showStatus(View view);
}
