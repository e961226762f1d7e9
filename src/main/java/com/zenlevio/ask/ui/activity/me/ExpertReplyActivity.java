/*
 * Shows the signed-in user's expert replies in a vertical list and loads them once on creation and
 * again on each pull-to-refresh. getData asks HttpInterface for replies, parses the JSON array
 * with Gson into a new list and, while the activity is alive and the batch is non-empty, posts
 * MSG_REFRESH_VIEW to mHandler. The handler then calls refreshView, which hands dataList to the
 * adapter. isExist is set in onCreate and cleared in onDestroy, so a response that arrives late
 * posts nothing.
 */
package com.zenlevio.ask.ui.activity.me;

import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.zenlevio.ask.R;
import com.zenlevio.ask.base.BaseActivity;
import com.zenlevio.ask.entity.ExpertReply;
import com.zenlevio.ask.listener.HidingScrollListener;
import com.zenlevio.ask.net.HttpInterface;
import com.zenlevio.ask.net.OnAppRequestListener;
import com.zenlevio.ask.ui.adapter.ExpertReplyAdapter;
import com.zenlevio.ask.utils.AppConfig;
import com.zenlevio.ask.utils.SysUtils;
import com.zenlevio.ask.utils.UtilsLog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/*
* 专家回复界面
* */
public class ExpertReplyActivity extends BaseActivity {
    private static final String TAG = "ExpertReplyActivity";

    @ViewInject(R.id.swipe_expertreply)
    SwipeRefreshLayout swipe_expertreply;
    @ViewInject(R.id.rc_expertreply)
    RecyclerView rc_expertreply;
    @ViewInject(R.id.top_bar_left)
    ImageView top_bar_left;
    @ViewInject(R.id.top_bar_title)
    TextView top_bar_title;

    private String subcateid;
    ExpertReplyAdapter expertReplyAdapter;
    /**
     * Each successful fetch reassigns this field to a fresh list and never appends to the old one,
     * so the adapter receives only the latest batch.
     */
    List<ExpertReply> dataList = new ArrayList<>();
    int nextid = -1;
    /**
     * The network callback reads this flag to decide whether it may still post a refresh.
     */
    private boolean isExist = false;
    HidingScrollListener mOnScrollListener = new HidingScrollListener() {
        @Override
        public void onHide() {

        }

        @Override
        public void onShow() {

        }

        @Override
        public void onLoadMore() {

        }

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
        }

    };


    private static final int MSG_REFRESH_VIEW = 1;
    /**
     * A Handler built without a Looper binds to the thread that creates the activity, which is the
     * main thread. handleMessage, and so refreshView, runs there whatever thread delivers the
     * network response.
     */
    private Handler mHandler = new Handler() {

        @Override
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MSG_REFRESH_VIEW:
                    refreshView();
                    break;

                default:
                    break;
            }
        }
    };
    private int currentPage = 1;


    private void refreshView() {

        // An empty list, or an adapter that initView has not yet built, leaves the items already
        // on screen in place.
        if ((dataList == null || dataList.size() == 0)
                || expertReplyAdapter == null) {
            return;
        }

        expertReplyAdapter.setDatas(dataList);


    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        UtilsLog.i(TAG, "into oncreate");
        setContentView(R.layout.activity_expertreply);
        ViewUtils.inject(this);
        isExist = true;
        initView();
        getData();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        isExist = false;
    }

    private void getData() {


        // The request sends the user id as a string, the page size from AppConfig and nextid,
        // which starts at -1.
        HttpInterface.getInstance().getExpertReplys(HttpInterface.getInstance().getAccountInfo().getUserid() + "", AppConfig.FETCHNUM_EXPERTREPLY, nextid, new OnAppRequestListener() {

            @Override
            public void onAppRequest(int code, String message, Object obj) {
                if (code == 0) {
                    String result = (String) obj;

                    //根据Json的数组进行解析数据；

                    Gson gson = new Gson();
                    // The response body must be a JSON array whose elements map onto ExpertReply.
                    ExpertReply[] expertReplies = gson.fromJson(result, ExpertReply[].class);
                    List<ExpertReply> expertReplyList = Arrays.asList(expertReplies);
                    // Arrays.asList returns a fixed-size view of the array, and copying it into an
                    // ArrayList gives dataList a resizable list.
                    List<ExpertReply> newexpertReplyLists = new ArrayList<>(expertReplyList);

                    dataList = newexpertReplyLists;
                    if (isExist) {
                        // If the server returns an empty array, dataList becomes empty but no
                        // message is sent, so the list keeps showing the previous batch.
                        if ((dataList != null && dataList.size() != 0)) {
                            mHandler.sendEmptyMessage(MSG_REFRESH_VIEW);
                        }
                    }
                }

            }
        });


    }

    private void initView() {
        top_bar_left.setVisibility(View.VISIBLE);
        top_bar_title.setText("专家批复");

        rc_expertreply.setLayoutManager(new LinearLayoutManager(this));
        rc_expertreply.addOnScrollListener(mOnScrollListener);
        expertReplyAdapter = new ExpertReplyAdapter(this);
        rc_expertreply.setAdapter(expertReplyAdapter);
        swipe_expertreply.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

            @Override
            public void onRefresh() {
                // The spinner is turned off at once, so the reload runs with no refresh indicator.
                swipe_expertreply.setRefreshing(false);
                getData();

            }
        });
    }

    @OnClick({R.id.top_bar_left, R.id.top_bar_right})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.top_bar_left:
                finish();
                break;
        }

    }

    /**
     * 自定义 分割线
     */
    class ItemDivider extends RecyclerView.ItemDecoration {
        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            super.getItemOffsets(outRect, view, parent, state);
            // Applies the same 3dp inset, converted to pixels by SysUtils.dip2px, to all four
            // sides of every item.
            outRect.set(SysUtils.dip2px(ExpertReplyActivity.this, 3), SysUtils.dip2px(ExpertReplyActivity.this, 3), SysUtils.dip2px(ExpertReplyActivity.this, 3), SysUtils.dip2px(ExpertReplyActivity.this, 3));
        }
    }


}
