/*
 * Feeds a RecyclerView from a list of Accompany records, one inflated row per record showing
 * hospital name, level and a worker count after a fixed label. onCreateViewHolder inflates the row
 * and ViewHold caches its child views once; onBindViewHolder fills them by position and, when a
 * click listener is set, wires a row click that reports the row view, the record and its position.
 * addDatas appends to the held list and setDatas swaps in the caller's list, and both then redraw
 * every row.
 */
package com.zenlevio.ask.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenlevio.ask.R;
import com.zenlevio.ask.entity.Accompany;
import com.zenlevio.ask.ui.widget.recyclerview_headerview.OnItemClickLitener;

import java.util.ArrayList;

public class HospitalAdapter extends RecyclerView.Adapter {

    private OnItemClickLitener mOnItemClickLitener;
    private Context context;
    ArrayList<Accompany> accompanys;


    /**
     * The listener is checked only when a row is bound, so rows bound before this call get no
     * click handler until they are bound again.
     */
    public void setOnItemClickLitener(OnItemClickLitener mOnItemClickLitener) {
        this.mOnItemClickLitener = mOnItemClickLitener;
    }


    class ViewHold extends RecyclerView.ViewHolder {
        View contentView;
        TextView tv_hospital_name;
        TextView tv_hospital_level;
        TextView tv_content;
        ImageView iv_icon;

        public ViewHold(View itemView) {
            super(itemView);
            contentView = itemView;
            iv_icon = (ImageView) itemView.findViewById(R.id.iv_icon);
            tv_hospital_name = (TextView) itemView.findViewById(R.id.tv_hospital_name);
            tv_hospital_level = (TextView) itemView.findViewById(R.id.tv_hospital_level);
            tv_content = (TextView) itemView.findViewById(R.id.tv_content);
        }
    }


    public HospitalAdapter(Context context) {
        this.context = context;
        accompanys = new ArrayList<>();
    }

    /**
     * Appends into the held list; a null argument makes ArrayList.addAll throw a
     * NullPointerException.
     */
    public void addDatas(ArrayList<Accompany> datas) {
        accompanys.addAll(datas);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return accompanys.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        final Accompany itemAccompany= accompanys.get(position);
        final ViewHold viewHold = (ViewHold) holder;
        viewHold.tv_hospital_name.setText(itemAccompany.getHospitalName());
        viewHold.tv_hospital_level.setText(itemAccompany.getLevel());
        viewHold.tv_content.setText("护工数"+itemAccompany.getWorkers());
        // With no listener set, no click handler is attached to the row at all.
        if (mOnItemClickLitener != null) {
            viewHold.contentView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mOnItemClickLitener.onItemClick(viewHold.contentView,
                            itemAccompany, position);
                }
            });
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_accompany_hospital, parent, false);
        ViewHold viewHolder = new ViewHold(view);
        return viewHolder;
    }

    /**
     * Keeps the caller's list object rather than a copy, so later addDatas calls append into that
     * same list; passing null makes getItemCount throw on the next layout.
     */
    public void setDatas(ArrayList<Accompany> datas) {
        accompanys = datas;
        notifyDataSetChanged();
    }


}
