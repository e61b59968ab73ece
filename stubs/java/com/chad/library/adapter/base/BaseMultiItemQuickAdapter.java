// Stand-in for BaseRecyclerViewAdapterHelper 2.x's BaseMultiItemQuickAdapter (com.chad.library, not served by
// the registry): only the members this app calls. Written from the app's call sites. T has no MultiItemEntity
// bound (the app declares BaseMultiItemQuickAdapter<Any, ...>); each item is cast to MultiItemEntity when its
// row type is asked for.
package com.chad.library.adapter.base;

import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.List;

public abstract class BaseMultiItemQuickAdapter<T, K extends BaseViewHolder> extends BaseQuickAdapter<T, K> {

    private final SparseIntArray layouts = new SparseIntArray();

    public BaseMultiItemQuickAdapter(List<T> data) {
        super(data);
    }

    protected void addItemType(int type, int layoutResId) {
        layouts.put(type, layoutResId);
    }

    @Override
    int getDefItemViewType(int position) {
        // Other items throw ClassCastException; the library gives them a default type.
        return ((MultiItemEntity) getData().get(position)).getItemType();
    }

    /** Inflates the layout given for the type; a type with no layout gets an empty view. */
    @Override
    View createItemView(ViewGroup parent, int viewType) {
        // An unknown type gives an empty view; the library fails while inflating it.
        int index = layouts.indexOfKey(viewType);
        if (index < 0) {
            return new View(parent.getContext());
        }
        return LayoutInflater.from(parent.getContext()).inflate(layouts.valueAt(index), parent, false);
    }
}
