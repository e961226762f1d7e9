/*
 * ListView adapter for the answer options of a choice question. Each row shows an option's code
 * and content. setList swaps in a new list and redraws, and a null list shows no rows.
 */
package com.zenlevio.ask.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zenlevio.ask.R;
import com.zenlevio.ask.entity.OptionLst;

import java.util.List;

public class ChoiceQuestionAdapter extends BaseAdapter {

    private static final String TAG = "ChoiceQuestionAdapter";
    private Context context;
    List<OptionLst> optionLsts;
    private LayoutInflater mInflater;

    public ChoiceQuestionAdapter(Context context,List<OptionLst> optionLsts) {
        this.context = context;
        this.optionLsts = optionLsts;
        mInflater = LayoutInflater.from(context);
    }

    public void setList(List<OptionLst> optionLsts) {
        this.optionLsts = optionLsts;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null list counts as zero rows, so the ListView draws nothing instead of calling
        // getView.
        return optionLsts == null ? 0 : optionLsts.size();
    }

    @Override
    public Object getItem(int position) {
        return optionLsts.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup viewGroup) {
        OptionLst optionLst = optionLsts.get(position);
        ViewHolder holder = null;
        // A row is inflated only when there is no view to recycle. A recycled view gets its
        // ViewHolder back from its tag.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_choice_question, null);
            holder = new ViewHolder();
            holder.tv_questionitem = (TextView) convertView.findViewById(R.id.tv_questionitem);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Code and content are joined with ". ". For example, code A with content Yes shows as "A.
        // Yes".
        holder.tv_questionitem.setText(optionLst.getCode()+". "+optionLst.getContent());
        return convertView;
    }

    class ViewHolder {
        TextView tv_questionitem;
    }
}
