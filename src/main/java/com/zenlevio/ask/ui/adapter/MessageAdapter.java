/*
 * Feeds a RecyclerView from a list of Message records, one inflated row each showing the record's
 * time, title and content. ViewHold looks up the four text views once per inflated row, and
 * onBindViewHolder fills them from the record at the bound position, while the time-detail view
 * gets the same literal text on every row. addDatas appends to the held list and setDatas replaces
 * it with the caller's list, each followed by a full redraw.
 */
package com.zenlevio.ask.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenlevio.ask.R;
import com.zenlevio.ask.entity.Message;

import java.util.ArrayList;

public class MessageAdapter extends RecyclerView.Adapter {


    private Context context;
    ArrayList<Message> messages;


    class ViewHold extends RecyclerView.ViewHolder {
        View contentView;
        TextView tv_title;
        TextView tv_timedetail;
        TextView tv_time;
        TextView tv_content;

        public ViewHold(View itemView) {
            super(itemView);
            contentView = itemView;
            tv_time = (TextView) itemView.findViewById(R.id.tv_time);
            tv_title = (TextView) itemView.findViewById(R.id.tv_title);
            tv_content = (TextView) itemView.findViewById(R.id.tv_content);
            tv_timedetail = (TextView) itemView.findViewById(R.id.tv_timedetail);
        }
    }


    public MessageAdapter(Context context) {
        this.context = context;
        messages = new ArrayList<>();
    }

    /**
     * The list passed in must be non-null, since ArrayList.addAll throws on null.
     */
    public void addDatas(ArrayList<Message> datas) {
        messages.addAll(datas);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return messages.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        ViewHold viewHold = (ViewHold) holder;
        Message itemMessage = messages.get(position);

        viewHold.tv_time.setText(itemMessage.getTime());
        viewHold.tv_title.setText(itemMessage.getTitle());

        viewHold.tv_content.setText(itemMessage.getContent());
        viewHold.tv_timedetail.setText("2016-11-25 16:00");
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_home_message, parent, false);
        ViewHold viewHolder = new ViewHold(view);
        return viewHolder;
    }

    /**
     * Stores the caller's list itself, so any later change the caller makes to it shows after the
     * next redraw.
     */
    public void setDatas(ArrayList<Message> datas) {
        messages = datas;
        notifyDataSetChanged();
    }


}
