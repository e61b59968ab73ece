/*
 * createIndicator runs once per item when there are at least two; onIndicatorSelected receives the
 * newly selected and previous dot views.
 */
package com.ibanner.view;

import android.view.View;
import android.view.ViewGroup;

/** The banner's page dots: one view per page, told when the selection moves. */
public interface IndicatorAdapter {
    View createIndicator(int position, ViewGroup parent);

    void onIndicatorSelected(int position, View select, View lastSelect);
}
