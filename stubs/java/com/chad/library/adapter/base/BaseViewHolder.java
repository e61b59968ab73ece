// Stand-in for BaseRecyclerViewAdapterHelper 2.x's BaseViewHolder (com.chad.library, not served by the
// registry): only the members this app calls. Written from the app's call sites.
package com.chad.library.adapter.base;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

public class BaseViewHolder extends RecyclerView.ViewHolder {

    private BaseQuickAdapter<?, ?> adapter;
    private final java.util.LinkedHashSet<Integer> childClickViewIds = new java.util.LinkedHashSet<>();

    public BaseViewHolder(View view) {
        super(view);
    }

    void attachAdapter(BaseQuickAdapter<?, ?> adapter) {
        this.adapter = adapter;
    }

    /**
     * Looks the view up on every call, while the library's BaseViewHolder keeps found views in a
     * cache by id.
     */
    @SuppressWarnings("unchecked")
    public <T extends View> T getView(int viewId) {
        return (T) itemView.findViewById(viewId);
    }

    public BaseViewHolder setText(int viewId, CharSequence value) {
        TextView view = getView(viewId);
        view.setText(value);
        return this;
    }

    public BaseViewHolder setBackgroundRes(int viewId, int backgroundRes) {
        View view = getView(viewId);
        view.setBackgroundResource(backgroundRes);
        return this;
    }

    public java.util.Set<Integer> getChildClickViewIds() {
        return childClickViewIds;
    }

    /** Clicks on these child views go to the adapter's OnItemChildClickListener with this row's data position. */
    public BaseViewHolder addOnClickListener(int... viewIds) {
        for (int viewId : viewIds) {
            childClickViewIds.add(viewId);
            View view = itemView.findViewById(viewId);
            if (view == null) {
                continue;
            }
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    BaseQuickAdapter<?, ?> owner = adapter;
                    int layoutPosition = getLayoutPosition();
                    if (owner == null || owner.onItemChildClickListener == null
                            || layoutPosition == RecyclerView.NO_POSITION) {
                        return;
                    }
                    owner.onItemChildClickListener.onItemChildClick(owner, v,
                            layoutPosition - owner.getHeaderLayoutCount());
                }
            });
        }
        return this;
    }
}
