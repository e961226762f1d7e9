/*
 * Shows a two-level list of question categories and their subcategories, loaded from the server
 * for the current account. onCreateView injects the views and calls initData; its callback parses
 * a JSON array into Category objects, keeps them as the groups and each one's subcategory list as
 * the matching child list, then sends MSG_REFRESH_VIEW to mHandler. The handler calls initView,
 * which builds the expandable adapter over those two lists and installs the click handlers. A
 * child click opens AskClassifyActivity with the subcategory id and an animation type picked by
 * keyword from the subcategory name or, failing that, from its category's name.
 */
package com.zenlevio.ask.ui.fragment.main;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.zenlevio.ask.R;
import com.zenlevio.ask.base.BaseFragment;
import com.zenlevio.ask.entity.Category;
import com.zenlevio.ask.entity.Subcate;
import com.zenlevio.ask.net.HttpInterface;
import com.zenlevio.ask.net.OnAppRequestListener;
import com.zenlevio.ask.ui.activity.answer.AskClassifyActivity;
import com.zenlevio.ask.ui.adapter.AskExpandableAdapter;
import com.zenlevio.ask.utils.AppConfig;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class AnswerFragment extends BaseFragment implements View.OnClickListener {

    @ViewInject(R.id.top_bar_title)
    TextView top_bar_title;
    @ViewInject(R.id.top_bar_left)
    ImageView top_bar_left;
    @ViewInject(R.id.eplv_request)
    ExpandableListView exListView;
    @ViewInject(R.id.swipe_nurse)
    SwipeRefreshLayout swipe_nurse;
    private AskExpandableAdapter myExAdapter;

    private static final String TAG = "AnswerFragment";
    /**
     * groupList and childrenList run in parallel: entry i of childrenList holds the subcategories
     * of group i, and the adapter built in initView reads both by index.
     */
    List<Category> groupList = new ArrayList<>();
    ArrayList<List<Subcate>> childrenList = new ArrayList<>();

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops a refresh still queued when the fragment is destroyed, so initView does not run
        // against a fragment that has gone.
        if (mHandler != null) {
            mHandler.removeMessages(MSG_REFRESH_VIEW);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_monitor, container, false);
        ViewUtils.inject(this, view);
        top_bar_title.setText("题库");
        initData();
        return view;
    }

    private static final int MSG_REFRESH_VIEW = 1;
    /**
     * Refresh work goes through this handler instead of running inside the network callback;
     * MSG_REFRESH_VIEW is the only message it acts on.
     */
    private Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MSG_REFRESH_VIEW:
                    initView();
                    break;
            }
        }
    };

    private void initData() {
        // The user id is turned into a string by concatenation, so getAccountInfo must return a
        // non-null account or this line throws.
        HttpInterface.getInstance().getCategorys("" + HttpInterface.getInstance().getAccountInfo().getUserid(), new OnAppRequestListener() {
            @Override
            public void onAppRequest(int code, String msg, Object result) {
                // Any non-zero code is ignored: no message is sent and the list keeps what it
                // showed before.
                if (code == 0) {
                    String data = (String) result;
                    Gson gson = new Gson();
                    Category[] categorys = gson.fromJson(data, Category[].class);
                    List<Category> categoryList = Arrays.asList(categorys);
                    // Arrays.asList gives a fixed-size view of the array, so it is copied into an
                    // ArrayList before being kept as groupList.
                    List<Category> newcategoryLists = new ArrayList<>(categoryList);
                    groupList = newcategoryLists;
                    if (newcategoryLists != null && newcategoryLists.size() != 0) {
                        // Cleared before refilling so a repeated load does not stack a second set
                        // of child lists behind the groups.
                        childrenList.clear();
                        for (int i = 0; i < newcategoryLists.size(); i++) {
                            childrenList.add(newcategoryLists.get(i).getSubcateLst());
                        }
                        // An empty result sends no refresh, even though groupList has already been
                        // replaced by the empty list.
                        mHandler.sendEmptyMessage(MSG_REFRESH_VIEW);
                    }
                }
            }
        });
    }

    private void initView() {
        // Each refresh builds a new adapter over the current lists rather than updating the old
        // one.
        myExAdapter = new AskExpandableAdapter(getActivity(), groupList, childrenList);
        exListView.setAdapter(myExAdapter);
        exListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                Intent intent = new Intent(getActivity(), AskClassifyActivity.class);
                if (myExAdapter != null) {
                    Subcate itemSubcate = (Subcate) myExAdapter.getChild(groupPosition, childPosition);
                    intent.putExtra("subcateid", "" + itemSubcate.getSubcateid());
                    intent.putExtra("isloadinganima", true);
                    // Keywords are tested in a fixed order and the first hit wins, so a name
                    // containing both the first and the third keyword gets TYPE_BASIC_SKILL. A
                    // null subcategory name skips the category fallback as well, leaving no
                    // type_anima extra.
                    if (itemSubcate.getSubcate_name() != null) {
                        if (itemSubcate.getSubcate_name().contains("基本技能")) {
                            intent.putExtra("type_anima", AppConfig.TYPE_BASIC_SKILL);
                        } else if (itemSubcate.getSubcate_name().contains("搜索与营救")) {
                            intent.putExtra("type_anima", AppConfig.TYPE_SEARCH_ANDRESCUE);
                        } else if (itemSubcate.getSubcate_name().contains("专项技能")) {
                            intent.putExtra("type_anima", AppConfig.TYPE_SPECIAL_SKILL);
                        } else if (itemSubcate.getSubcate_name().contains("通用技能")) {
                            intent.putExtra("type_anima", AppConfig.TYPE_GENERIC_SKILL);
                        } else if (itemSubcate.getSubcate_name().contains("灾害常识")) {
                            intent.putExtra("type_anima", AppConfig.TYPE_DISASTER_KNOWLEDGE);
                        } else {
                            // Reached only when the subcategory name matches none of the five
                            // keywords; the same order is tried on the category name, and if that
                            // matches nothing either, no type_anima extra is added.
                            if (groupList.get(groupPosition).getCate_name() != null) {
                                if (groupList.get(groupPosition).getCate_name().contains("基本技能")) {
                                    intent.putExtra("type_anima", AppConfig.TYPE_BASIC_SKILL);
                                } else if (groupList.get(groupPosition).getCate_name().contains("搜索与营救")) {
                                    intent.putExtra("type_anima", AppConfig.TYPE_SEARCH_ANDRESCUE);
                                } else if (groupList.get(groupPosition).getCate_name().contains("专项技能")) {
                                    intent.putExtra("type_anima", AppConfig.TYPE_SPECIAL_SKILL);
                                } else if (groupList.get(groupPosition).getCate_name().contains("通用技能")) {
                                    intent.putExtra("type_anima", AppConfig.TYPE_GENERIC_SKILL);
                                } else if (groupList.get(groupPosition).getCate_name().contains("灾害常识")) {
                                    intent.putExtra("type_anima", AppConfig.TYPE_DISASTER_KNOWLEDGE);
                                }
                            }
                        }
                    }
                }
                // The activity starts even when no animation type was chosen; returning true marks
                // the click as handled.
                startActivity(intent);
                return true;
            }
        });
        swipe_nurse.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Pull to refresh only hides the spinner; no data is requested again.
                swipe_nurse.setRefreshing(false);
            }
        });
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }


    @Override
    public void onClick(View v) {
        // No view ids are handled, so every click falls to the empty default branch.
        switch (v.getId()) {
            default:
                break;
        }
    }
}
