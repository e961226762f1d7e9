/*
 * Feeds an ExpandableListView with a two-level list. Each Category row shows its cate_name, and
 * when the group is opened its Subcate rows show their subcate_name. The constructor keeps the
 * lists it is given rather than copying them, so changes the caller makes show after
 * notifyDataSetChanged.
 */
package com.zenlevio.ask.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.zenlevio.ask.R;
import com.zenlevio.ask.entity.Category;
import com.zenlevio.ask.entity.Subcate;

import java.util.ArrayList;
import java.util.List;

/**
 * Categories as groups, each group's subcategories as its children. children index i belongs to
 * groups index i.
 */
public class AskExpandableAdapter extends BaseExpandableListAdapter {
    private List<Category> groups;
    /**
     * Needs an entry for every group position, or getChildrenCount throws; a null entry stands for
     * a group with no children.
     */
    private ArrayList<List<Subcate>> children;
    private LayoutInflater mInflater;

    public AskExpandableAdapter(Context context, List<Category> groups, ArrayList<List<Subcate>> children) {
        this.groups = groups;
        this.children = children;
        mInflater = LayoutInflater.from(context);
    }

    @Override
    public int getGroupCount() {
        return groups.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // A null list counts as zero children, so such a group expands to nothing.
        List<Subcate> subcates = children.get(groupPosition);
        return subcates == null ? 0 : subcates.size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return groups.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return children.get(groupPosition).get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Ids are plain positions, which is why hasStableIds reports false: an id names a place,
        // not a category.
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Child ids repeat across groups; for example, the first child of every group has id 0.
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        // A row is inflated only when no recycled view is offered, and its text is set every time,
        // so a reused row never shows an old name.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_ask_group, parent, false);
        }
        ((TextView) convertView.findViewById(R.id.tv_group_name)).setText(groups.get(groupPosition).getCate_name());
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_ask_child, parent, false);
        }
        ((TextView) convertView.findViewById(R.id.tv_child_name)).setText(((Subcate) getChild(groupPosition, childPosition)).getSubcate_name());
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }
}
