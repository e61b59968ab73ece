// Stand-in for BaseRecyclerViewAdapterHelper 2.x's MultiItemEntity (com.chad.library, not served by the
// registry): only the member this app implements.
package com.chad.library.adapter.base.entity;

public interface MultiItemEntity {
    int getItemType();
}
