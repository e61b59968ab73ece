/*
 * Turns a linear RecyclerView layout into a paged one and reports page events to one listener. A
 * PagerSnapHelper is attached when the RecyclerView attaches, and selectPage asks it for the
 * snapped child after the first layout and whenever scrolling goes idle. Two fields carry state
 * between callbacks: current, the last reported position, which keeps a page from being reported
 * twice, and lastDelta, the last scroll step, whose sign gives the direction of a page that
 * leaves. Nothing is reported until setViewGroup has supplied the listener.
 */
package com.galmeto.base.videolsit;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

/**
 * A one-page-at-a-time list: pages snap into place, and the listener hears when a page settles
 * (onReloadPage), when a page leaves the screen (onDestroyPage) and of each scroll step.
 */
public class PagerLayoutManager extends LinearLayoutManager implements RecyclerView.OnChildAttachStateChangeListener {
    private final PagerSnapHelper snapHelper = new PagerSnapHelper();
    private IreloadInterface listener;
    private ViewGroup viewGroup;
    /**
     * -1 means no page has been reported yet, so onLayoutCompleted reports the first page once,
     * after the first layout that has children.
     */
    private int current = -1;
    private int lastDelta;

    public PagerLayoutManager(Context context, int orientation) {
        super(context, orientation, false);
    }

    public void setViewGroup(ViewGroup viewGroup, IreloadInterface listener) {
        this.viewGroup = viewGroup;
        this.listener = listener;
    }

    @Override
    public void onAttachedToWindow(RecyclerView view) {
        super.onAttachedToWindow(view);
        snapHelper.attachToRecyclerView(view);
        view.addOnChildAttachStateChangeListener(this);
    }

    @Override
    public void onLayoutCompleted(RecyclerView.State state) {
        super.onLayoutCompleted(state);
        if (current == -1 && getChildCount() > 0) {
            selectPage();
        }
    }

    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        if (state == RecyclerView.SCROLL_STATE_IDLE) {
            selectPage();
        }
    }

    private void selectPage() {
        View view = snapHelper.findSnapView(this);
        // With no listener, current keeps its old value, so while it is still -1 the first layout
        // after setViewGroup reports the page.
        if (view == null || listener == null) {
            return;
        }
        int position = getPosition(view);
        // For example, with 5 items, settling on position 4 reports isBottom true; settling on 4
        // again after a small drag reports nothing.
        if (position != current) {
            current = position;
            listener.onReloadPage(position, position == getItemCount() - 1, view);
        }
    }

    @Override
    public int scrollVerticallyBy(int dy, RecyclerView.Recycler recycler, RecyclerView.State state) {
        lastDelta = dy;
        if (listener != null) {
            listener.onScroll(dy, current);
        }
        return super.scrollVerticallyBy(dy, recycler, state);
    }

    @Override
    public int scrollHorizontallyBy(int dx, RecyclerView.Recycler recycler, RecyclerView.State state) {
        lastDelta = dx;
        if (listener != null) {
            listener.onScroll(dx, current);
        }
        return super.scrollHorizontallyBy(dx, recycler, state);
    }

    @Override
    public void onChildViewAttachedToWindow(View view) {
    }

    @Override
    public void onChildViewDetachedFromWindow(View view) {
        if (listener != null) {
            // isNext comes from the sign of the last step, and in this non-reversed layout a
            // positive step moves toward later positions: after a forward drag of dy 30, page 0
            // leaving reports isNext true, and a step of 0 also counts as forward.
            listener.onDestroyPage(lastDelta >= 0, getPosition(view), view);
        }
    }

    public interface IreloadInterface {
        /** A page settled; isBottom when it is the last one. */
        void onReloadPage(int position, boolean isBottom, View view);

        /** A page left the screen; isNext when the list moved forward. */
        void onDestroyPage(boolean isNext, int position, View view);

        int onScroll(int delta, int position);
    }
}
