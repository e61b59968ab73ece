// Stand-in for BaseRecyclerViewAdapterHelper 2.x's SimpleLoadMoreView (com.chad.library, not served by the
// registry): a footer built in code, a centred TextView naming the load-more state in a plain word.
package com.chad.library.adapter.base.loadmore;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public class SimpleLoadMoreView extends LoadMoreView {

    public SimpleLoadMoreView() {
    }

    @Override
    public View createView(ViewGroup parent) {
        TextView text = new TextView(parent.getContext());
        text.setGravity(Gravity.CENTER);
        int padding = (int) (16 * parent.getResources().getDisplayMetrics().density);
        text.setPadding(padding, padding, padding, padding);
        return text;
    }

    /**
     * Only the text changes here, while the library's footer switches between separate loading,
     * fail and end views.
     */
    @Override
    public void showStatus(View view) {
        String word;
        switch (getLoadMoreStatus()) {
            case STATUS_LOADING:
                word = "Loading";
                break;
            case STATUS_FAIL:
                word = "Failed, tap to retry";
                break;
            case STATUS_END:
                word = "No more";
                break;
            default:
                word = "Load more";
                break;
        }
        ((TextView) view).setText(word);
    }
}
