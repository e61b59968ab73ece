// Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh.layout, not served by the registry): only the
// members this app calls. Written from the app's call sites: a FrameLayout around the list that tracks its
// refreshing and loading state and calls the listeners. A user's pull down on the top of the list (or
// pullToRefresh()) starts a refresh; a pull up at its end (or pullToLoadMore()) starts a load-more when load-more
// is enabled.
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

public class SmartRefreshLayout extends FrameLayout implements RefreshLayout {

    /** How far (dp) a finger must be pulled for the pull to count. */
    private static final float PULL_DISTANCE_DP = 60f;

    private OnRefreshListener refreshListener;
    private OnLoadMoreListener loadMoreListener;
    private boolean enableLoadMore = true;
    private boolean refreshing;
    private boolean loading;
    private ClassicsHeader header;
    private final int touchSlop;
    private float downY;

    public SmartRefreshLayout(Context context) {
        this(context, null);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    // ---- settings ----

    @Override
    public RefreshLayout setEnableLoadMore(boolean enabled) {
        enableLoadMore = enabled;
        return this;
    }

    @Override
    public RefreshLayout setOnRefreshListener(OnRefreshListener listener) {
        refreshListener = listener;
        return this;
    }

    @Override
    public RefreshLayout setOnLoadMoreListener(OnLoadMoreListener listener) {
        loadMoreListener = listener;
        return this;
    }

    /** The header is laid over the top of the content and shown while refreshing. */
    public RefreshLayout setRefreshHeader(ClassicsHeader header) {
        if (this.header != null) {
            removeView(this.header);
        }
        this.header = header;
        addView(header, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP));
        updateHeader();
        return this;
    }

    // ---- refresh ----

    /** Starts a refresh (when neither refreshing nor loading) and calls the refresh listener. */
    @Override
    public boolean autoRefresh() {
        if (refreshing || loading) {
            return false;
        }
        refreshing = true;
        updateHeader();
        if (refreshListener != null) {
            // The listener runs at once, inside this call, while SmartRefreshLayout calls it
            // later, after its header animation.
            refreshListener.onRefresh(this);
        }
        return true;
    }

    /** What a user's pull down at the top of the list does. */
    public boolean pullToRefresh() {
        return autoRefresh();
    }

    @Override
    public RefreshLayout finishRefresh() {
        return finishRefresh(true);
    }

    @Override
    public RefreshLayout finishRefresh(boolean success) {
        // Ignores success and clears the state at once, while the library shows a finished or
        // failed state in the header and resets it after a delay.
        refreshing = false;
        updateHeader();
        return this;
    }

    @Override
    public boolean isRefreshing() {
        return refreshing;
    }

    // ---- load more ----

    /** What a user's pull up at the end of the list does: starts loading and calls the load-more listener. */
    public boolean pullToLoadMore() {
        // Here load-more starts only from a pull or a call, while the library by default also
        // starts it when the list scrolls to its end.
        if (!enableLoadMore || refreshing || loading || loadMoreListener == null) {
            return false;
        }
        loading = true;
        loadMoreListener.onLoadMore(this);
        return true;
    }

    @Override
    public RefreshLayout finishLoadMore() {
        loading = false;
        return this;
    }

    @Override
    public boolean isLoading() {
        return loading;
    }

    private void updateHeader() {
        if (header != null) {
            header.setVisibility(refreshing ? View.VISIBLE : View.GONE);
        }
    }

    // ---- pull gesture ----

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downY = event.getY();
        } else if (event.getActionMasked() == MotionEvent.ACTION_MOVE) {
            float dy = event.getY() - downY;
            if (dy > touchSlop && !contentCanScroll(-1)) {
                return true;
            }
            if (dy < -touchSlop && enableLoadMore && !contentCanScroll(1)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            return super.onTouchEvent(event);
        }
        if (action == MotionEvent.ACTION_UP) {
            float dy = event.getY() - downY;
            float distance = PULL_DISTANCE_DP * getResources().getDisplayMetrics().density;
            if (dy >= distance) {
                pullToRefresh();
            } else if (dy <= -distance) {
                pullToLoadMore();
            }
        }
        return true;
    }

    private boolean contentCanScroll(int direction) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child != header) {
                return child.canScrollVertically(direction);
            }
        }
        return false;
    }
}
