/*
 * Converts RecyclerView scroll events into onHide and onShow calls, which fire after enough
 * scrolling in one direction, and onLoadMore calls, which fire when the end of the list is
 * reached. Each event re-reads the item counts from the layout manager and then updates the
 * accumulated distance and the visibility flag, which carry over between events.
 */
package com.zenlevio.ask.listener;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;

public abstract class HidingScrollListener extends RecyclerView.OnScrollListener {
    private static final int HIDE_THRESHOLD = 20;
    /**
     * Sum of dy since the last toggle. It grows while the controls are visible and the list
     * scrolls down, and falls while they are hidden and it scrolls up. Every toggle resets it to
     * 0.
     */
    private int mScrolledDistance = 0;
    private boolean mControlsVisible = true;
    private int visibleItemCount = 0;
    private int totalItemCount = 0;
    private int firstVisibleItem = 0;


    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {

        super.onScrolled(recyclerView, dx, dy);

        RecyclerView.LayoutManager layoutManager =    recyclerView.getLayoutManager();
        visibleItemCount =  layoutManager.getChildCount();
                totalItemCount = layoutManager.getItemCount();

         // Reaching position 0 shows hidden controls immediately, without waiting for the
         // threshold. GridLayoutManager extends LinearLayoutManager, so grids also take this
         // branch.
         if (layoutManager instanceof LinearLayoutManager) {
             firstVisibleItem = ((LinearLayoutManager) layoutManager).findFirstVisibleItemPosition();
             if (firstVisibleItem == 0 && !mControlsVisible) {
                 onShow();
                 mControlsVisible = true;
             }
         }
         if (layoutManager instanceof GridLayoutManager) {
             firstVisibleItem = ((GridLayoutManager) layoutManager).findFirstVisibleItemPosition();
         }
         if (layoutManager instanceof StaggeredGridLayoutManager) {
             // Staggered grids report one first position per span, and only the first span's value
             // is kept.
             int[] firstVisibleItemPositions = ((StaggeredGridLayoutManager) layoutManager).findFirstVisibleItemPositions(null);
             firstVisibleItem = firstVisibleItemPositions[0];
         }

        // Only movement toward the next toggle counts, so scrolling back the other way leaves the
        // sum unchanged.
        if ((mControlsVisible && dy > 0) || (!mControlsVisible && dy < 0)) {
            mScrolledDistance += dy;
        }
        // The end of the list is in view while scrolling down
        if (dy > 0 && visibleItemCount + firstVisibleItem >= totalItemCount) {
            onLoadMore();
        }


        // The comparisons are strict. For example, while visible, dy of 15 then 10 gives 25 > 20,
        // so onHide runs and the sum restarts at 0.
        if ((mScrolledDistance>HIDE_THRESHOLD&& mControlsVisible)) {
            onHide();
            mControlsVisible=false;
            mScrolledDistance = 0;
        } else if (mScrolledDistance < -HIDE_THRESHOLD && !mControlsVisible) {
            onShow();
            mControlsVisible = true;
            mScrolledDistance = 0;
        }
    }

    public abstract void onHide();

    public abstract void onShow();

    public abstract void onLoadMore();


}
