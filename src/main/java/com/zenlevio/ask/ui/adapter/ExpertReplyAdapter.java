/*
 * RecyclerView adapter listing expert replies, with the question, reply time, comment count and a
 * read or unread marker. Tapping a row sends a read request when the reply's first analysis has a
 * non-zero id. Either way, the row then opens ExpertReplyDetailsActivity. The details reach that
 * screen through the Session singleton, not intent extras. When the read request returns code 0,
 * the item is marked read locally and the list redraws.
 */
package com.zenlevio.ask.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenlevio.ask.R;
import com.zenlevio.ask.entity.AnalysisLst;
import com.zenlevio.ask.entity.ExpertReply;
import com.zenlevio.ask.net.HttpInterface;
import com.zenlevio.ask.net.OnAppRequestListener;
import com.zenlevio.ask.ui.activity.me.ExpertReplyDetailsActivity;
import com.zenlevio.ask.ui.widget.recyclerview_headerview.OnItemClickLitener;
import com.zenlevio.ask.utils.Session;

import java.util.ArrayList;
import java.util.List;

public class ExpertReplyAdapter extends RecyclerView.Adapter {
    private Context context;
    private OnItemClickLitener mOnItemClickLitener;
    List<ExpertReply> expertReplys;

    public ExpertReplyAdapter(Context context) {
        this.context = context;
        // Starts empty so that getItemCount and addDatas work before any data is set.
        expertReplys = new ArrayList<>();
    }
    public void setOnItemClickLitener(OnItemClickLitener onItemClickLitener) {
        this.mOnItemClickLitener = onItemClickLitener;
    }

    /**
     * Appends a page of replies to the current list and redraws everything.
     */
    public void addDatas(ArrayList<ExpertReply> expertReplyList) {
        expertReplys.addAll(expertReplyList);
        notifyDataSetChanged();
    }
    @Override
    public int getItemCount() {
        return expertReplys.size();
    }
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final ExpertReply itemExpertReply = expertReplys.get(position);
        final ViewHold viewHold = (ViewHold) holder;
        viewHold.tv_question.setText(itemExpertReply.getQuestion());
        viewHold.tv_reply_time.setText(itemExpertReply.getReply_time());
        // Joining with "" always makes a String, so setText never takes the resource-id overload.
        viewHold.tv_comment_cnt.setText(""+itemExpertReply.getComment_cnt());
        // A value of 0 shows the unread label, colour and icon. Every other value is shown as
        // read.
        if (itemExpertReply.getRead_state() == 0) {//0:未读 ，1：已读
            viewHold.tv_read_state.setText("未读");
            viewHold.tv_read_state.setTextColor(Color.parseColor("#FF4081"));
            viewHold.iv_read_state.setImageResource(R.mipmap.icon_reply_noread);
        }else {
            viewHold.tv_read_state.setText("已读");
            viewHold.tv_read_state.setTextColor(Color.parseColor("#555555"));
            viewHold.iv_read_state.setImageResource(R.mipmap.icon_reply_read);
        }
            // The listener is set again on each bind and holds this row's item, so a recycled view
            // acts on its current reply.
            viewHold.contentView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    List<AnalysisLst> analysisLst=itemExpertReply.getAnalysisLst();
                    // Only the first analysis entry is used for the read request. A null or empty
                    // list, a null entry or an id of 0 skips the request.
                    if (analysisLst!=null&&!analysisLst.isEmpty()) {
                        AnalysisLst analysis = analysisLst.get(0);
                        if (analysis != null && analysis.getAnalysis_id() != 0) {
                            HttpInterface.getInstance().readExpertReply("" + HttpInterface.getInstance().getAccountInfo().getUserid(), ""+analysis.getAnalysis_id(), new OnAppRequestListener() {
                                @Override
                                public void onAppRequest(int code, String message, Object obj) {
                                    // On code 0 the reply is set to read locally and every row is
                                    // redrawn. This adapter has no other way to change the marker.
                                    if (code == 0) {
                                        itemExpertReply.setRead_state(1);
                                        notifyDataSetChanged();
                                    }
                                }
                            });
                        }
                    }
                    // The details screen starts straight away and does not wait for the read
                    // request. Its data goes into Session under the keys put below.
                    Intent intent = new Intent(context, ExpertReplyDetailsActivity.class);
                    Session session =  Session.getSession();
                    session.put("question",itemExpertReply.getQuestion());
                    // The question id is stored as a String, joined with "".
                    session.put("question_id",itemExpertReply.getQusetion_id()+"");
                    session.put("answer",itemExpertReply.getAnswer());
                    session.put("reply",itemExpertReply.getAnalysisLst());
                    session.put("commentLst",itemExpertReply.getCommentLst());
                    context.startActivity(intent);
                }
            });
    }
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHold(LayoutInflater.from(context).inflate(R.layout.item_me_expertreply, parent, false));
    }
    class ViewHold extends RecyclerView.ViewHolder {
        View contentView;
        TextView tv_question,tv_reply_time,tv_comment_cnt,tv_read_state;
        ImageView iv_read_state;
        public ViewHold(View itemView) {
            super(itemView);
            contentView = itemView;
            tv_question = (TextView) itemView.findViewById(R.id.tv_question);
            tv_reply_time = (TextView) itemView.findViewById(R.id.tv_reply_time);
            tv_comment_cnt = (TextView) itemView.findViewById(R.id.tv_comment_cnt);
            tv_read_state = (TextView) itemView.findViewById(R.id.tv_read_state);
            iv_read_state = (ImageView) itemView.findViewById(R.id.iv_read_state);
        }
    }

    /**
     * Replaces the list reference with the caller's list. A null list would make getItemCount
     * throw.
     */
    public void setDatas(List<ExpertReply> expertReplyList) {
        expertReplys = expertReplyList;
        notifyDataSetChanged();
    }
}
