/*
 * Banner calls onCreateView, adds the view to the pager, then calls onBind with that position's
 * item.
 */
package com.ibanner.interfaces;

import android.content.Context;
import android.view.View;

/** One banner page: made once, then bound to its item. */
public interface ViewPagerHolder {
    View onCreateView(Context context);

    void onBind(Context context, int position, Object data);
}
