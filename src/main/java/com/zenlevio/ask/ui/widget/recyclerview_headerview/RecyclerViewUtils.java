/*
 * Helper for attaching header views to a RecyclerView that is already wrapped in
 * HeaderAndFooterRecyclerViewAdapter.
 */
package com.zenlevio.ask.ui.widget.recyclerview_headerview;

import android.support.v7.widget.RecyclerView;
import android.view.View;

public class RecyclerViewUtils {
    /**
     * Adds the header to the list's HeaderAndFooterRecyclerViewAdapter; a list with another
     * adapter is left as it is.
     */
    public static void setHeaderView(RecyclerView recyclerView, View view) {
        // The adapter must be set before this call; a list with no adapter yet gets nothing added.
        RecyclerView.Adapter adapter = recyclerView.getAdapter();
        if (adapter instanceof HeaderAndFooterRecyclerViewAdapter) {
            ((HeaderAndFooterRecyclerViewAdapter) adapter).addHeaderView(view);
        }
    }
}
