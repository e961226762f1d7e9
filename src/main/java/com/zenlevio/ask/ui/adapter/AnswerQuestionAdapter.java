/*
 * Adapter for a ListView that shows comments as numbered floor rows. The list may be null:
 * getCount then reports zero, and the first addItem creates a new list. setList and addItem both
 * call notifyDataSetChanged so the list redraws.
 */
package com.zenlevio.ask.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zenlevio.ask.R;
import com.zenlevio.ask.entity.CommentLst;

import java.util.ArrayList;
import java.util.List;

public class AnswerQuestionAdapter extends BaseAdapter {

    private static final String TAG = "AnswerQuestionAdapter";
    private Context context;
    List<CommentLst> commentLsts;
    private LayoutInflater mInflater;

    public AnswerQuestionAdapter(Context context,List<CommentLst> commentLsts) {
        this.context = context;
        this.commentLsts = commentLsts;
        mInflater = LayoutInflater.from(context);
    }

    /**
     * Keeps the caller's list reference itself, so later changes the caller makes to it show on
     * the next redraw.
     */
    public void setList(List<CommentLst> commentLsts) {
        this.commentLsts = commentLsts;
        notifyDataSetChanged();
    }
    /**
     * Creates the list on first use when none was supplied, so adding to an empty adapter works.
     */
    public void addItem(CommentLst commentLst) {
        if (commentLsts != null) {
            commentLsts.add(commentLst);
        } else {
            commentLsts = new ArrayList<>();
            commentLsts.add(commentLst);
        }
        notifyDataSetChanged();
    }
    @Override
    public int getCount() {
        return commentLsts == null ? 0 : commentLsts.size();
    }

    @Override
    public Object getItem(int position) {
        // The position must be inside the list. A null list or an out-of-range position throws.
        return commentLsts.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup viewGroup) {
        CommentLst commentLst = commentLsts.get(position);
        ViewHolder holder = null;
        // Rows are inflated once. Recycled views reuse the ViewHolder stored in their tag, so
        // findViewById is not repeated.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_answer_question, null);
            holder = new ViewHolder();
            holder.tv_floor = (TextView) convertView.findViewById(R.id.tv_floor);
            holder.tv_questionitem = (TextView) convertView.findViewById(R.id.tv_questionitem);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // The label uses the zero-based position, so the first comment is labelled 0 followed by
        // the suffix.
        holder.tv_floor.setText(position+"楼");
        holder.tv_questionitem.setText(commentLst.getContent());
        return convertView;
    }

    class ViewHolder {
        TextView tv_floor;
        TextView tv_questionitem;
    }
}
