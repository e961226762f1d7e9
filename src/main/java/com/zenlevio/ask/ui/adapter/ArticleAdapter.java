/*
 * RecyclerView adapter for news articles. Each row shows the summary, the creation time and a
 * cover image loaded by ImageLoader. Tapping a row opens WebActivity with that article's url. The
 * list starts empty; addDatas appends to it, while setData and setDatas replace the whole list.
 */
package com.zenlevio.ask.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenlevio.ask.R;
import com.zenlevio.ask.entity.News;
import com.zenlevio.ask.ui.activity.article.WebActivity;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class ArticleAdapter extends RecyclerView.Adapter {
    private Context context;
    List<News> newsList;
    public ArticleAdapter(Context context) {
        this.context = context;
        // Starting with an empty list lets getItemCount work before any data arrives.
        newsList = new ArrayList<>();
    }

    public void addDatas(List<News> newsList) {
        // Appends to the current list. The argument must not be null, or addAll throws.
        this.newsList.addAll(newsList);
        notifyDataSetChanged();
    }

    /**
     * Replaces the list reference. It must not be null, because getItemCount calls size() on it.
     */
    public void setData(List<News> datas) {
        newsList = datas;
        notifyDataSetChanged();
    }
    @Override
    public int getItemCount() {
        return newsList.size();
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only ever returns ViewHold.
        ViewHold viewHold = (ViewHold) holder;
        final News itemNew = newsList.get(position);
        viewHold.tv_content.setText(itemNew.getSummary());
        viewHold.tv_timedetail.setText(itemNew.getCreate_time());
        ImageLoader.getInstance().displayImage(itemNew.getCover(), viewHold.iv_cover);
        // The listener is set again on every bind. A recycled row then opens the url of the item
        // now bound to it, not the one bound before.
        viewHold.contentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, WebActivity.class);
                intent.putExtra("url",itemNew.getUrl());
                context.startActivity(intent);
            }
        });
    }
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates with the parent but does not attach, so the RecyclerView adds the view itself
        // while the layout params from the parent still apply.
        return new ViewHold(LayoutInflater.from(context).inflate(R.layout.item_article, parent, false));
    }
    class ViewHold extends RecyclerView.ViewHolder {
        View contentView;
        ImageView iv_cover;
        TextView tv_content, tv_timedetail;

        public ViewHold(View itemView) {
            super(itemView);
            contentView = itemView;
            iv_cover = (ImageView) itemView.findViewById(R.id.iv_cover);
            tv_content = (TextView) itemView.findViewById(R.id.tv_content);
            tv_timedetail = (TextView) itemView.findViewById(R.id.tv_timedetail);
        }
    }

    /**
     * Does the same as setData: it replaces the list reference and redraws.
     */
    public void setDatas(List<News> newsList) {
        this.newsList = newsList;
        notifyDataSetChanged();
    }
}
