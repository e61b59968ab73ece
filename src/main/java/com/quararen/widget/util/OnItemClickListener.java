/*
 * Watches the RecyclerView's touches without taking them. Each event is fed to a GestureDetector
 * built for the list. Its tap and long-press callbacks find the data row under the finger, turn
 * its layout position into a data index past the adapter's headers, and call the hooks. A tap
 * inside a visible child registered on the holder goes to onItemChildClick, any other tap to
 * onItemClick. A long press goes through onItemLongTouch, which passes it on to onItemLongClick
 * unless overridden.
 */
package com.quararen.widget.util;

import android.graphics.Rect;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

/**
 * Taps and long presses on the rows of a BaseQuickAdapter list, with the row's data position; a tap
 * on a child view the row registered with addOnClickListener goes to onItemChildClick. Added to
 * the RecyclerView with addOnItemTouchListener.
 */
public abstract class OnItemClickListener implements RecyclerView.OnItemTouchListener {
    private RecyclerView recyclerView;
    private GestureDetector detector;

    @Override
    public boolean onInterceptTouchEvent(@NonNull RecyclerView rv, @NonNull MotionEvent e) {
        // The detector is built on first use, and again only when the listener sees a different
        // RecyclerView, so recyclerView always names the list whose rows the callbacks look up.
        if (recyclerView != rv) {
            recyclerView = rv;
            detector = new GestureDetector(rv.getContext(), new GestureDetector.SimpleOnGestureListener() {
                @Override
                public boolean onDown(MotionEvent e) {
                    return true;
                }

                @Override
                public boolean onSingleTapUp(MotionEvent e) {
                    BaseViewHolder holder = holderAt(e);
                    if (holder == null) {
                        return false;
                    }
                    int position = position(holder);
                    View child = childAt(holder, e);
                    if (child != null) {
                        onItemChildClick(adapter(), child, position);
                    } else {
                        onItemClick(adapter(), holder.itemView, position);
                    }
                    return true;
                }

                @Override
                public void onLongPress(MotionEvent e) {
                    BaseViewHolder holder = holderAt(e);
                    if (holder != null) {
                        onItemLongTouch(adapter(), holder.itemView, e, position(holder));
                    }
                }
            });
        }
        detector.onTouchEvent(e);
        // Never intercepting leaves scrolling and the children's own clicks working, and it is why
        // RecyclerView never calls this listener's onTouchEvent.
        return false;
    }

    @Override
    public void onTouchEvent(@NonNull RecyclerView rv, @NonNull MotionEvent e) {
    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
    }

    private BaseQuickAdapter adapter() {
        return (BaseQuickAdapter) recyclerView.getAdapter();
    }

    private int position(BaseViewHolder holder) {
        // With one header, layout position 3 becomes data index 2, while the header row itself
        // gives a negative index.
        return holder.getLayoutPosition() - adapter().getHeaderLayoutCount();
    }

    /** The holder of a data row under the touch; null over a header, the footer or no row. */
    private BaseViewHolder holderAt(MotionEvent e) {
        View row = recyclerView.findChildViewUnder(e.getX(), e.getY());
        if (row == null || !(recyclerView.getAdapter() instanceof BaseQuickAdapter)) {
            return null;
        }
        RecyclerView.ViewHolder holder = recyclerView.getChildViewHolder(row);
        int position = holder instanceof BaseViewHolder ? position((BaseViewHolder) holder) : -1;
        // A row past the data, such as a load-more footer, gives an index at or above the data
        // size and is rejected too.
        return position >= 0 && position < adapter().getData().size() ? (BaseViewHolder) holder : null;
    }

    private View childAt(BaseViewHolder holder, MotionEvent e) {
        for (int id : holder.getChildClickViewIds()) {
            View child = holder.itemView.findViewById(id);
            if (child != null && child.isShown()) {
                Rect r = new Rect();
                // The child's rect is moved into the list's coordinates and compared with the
                // event point, which is relative to the list; hidden children are skipped and the
                // first hit wins.
                child.getDrawingRect(r);
                recyclerView.offsetDescendantRectToMyCoords(child, r);
                if (r.contains((int) e.getX(), (int) e.getY())) {
                    return child;
                }
            }
        }
        return null;
    }

    public abstract void onItemClick(BaseQuickAdapter adapter, View view, int position);

    public void onItemLongTouch(BaseQuickAdapter adapter, View view, MotionEvent event, int position) {
        onItemLongClick(adapter, view, position);
    }

    public void onItemLongClick(BaseQuickAdapter adapter, View view, int position) {
    }

    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
    }
}
