/*
 * Inflates header_article into itself, so the whole layout can be handed to a RecyclerView as one
 * header view.
 */
package com.zenlevio.ask.ui.widget.recyclerview_headerview;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.zenlevio.ask.R;

/**
 * Header of the news list, holding the banner banner_top.
 */
public class HeaderView_Article extends LinearLayout {

    public HeaderView_Article(Context context) {
        super(context);
        // RecyclerView.LayoutParams are set up front because the view becomes a RecyclerView row:
        // full width and as tall as its content.
        setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        inflate(context, R.layout.header_article, this);
    }
}
