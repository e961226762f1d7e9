/*
 * Makes a ListView report the full height of all its rows, so it can sit inside a scrolling
 * parent.
 */
package com.zenlevio.ask.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * ListView that measures to the height of all its rows, so every row shows inside a ScrollView.
 */
public class MyListViewWithScrollView extends ListView {

	public MyListViewWithScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// The size is shifted right by two because a measure spec keeps its mode in the top two
		// bits; AT_MOST with this very large bound lets the list take all the height its rows
		// need.
		super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
	}
}
