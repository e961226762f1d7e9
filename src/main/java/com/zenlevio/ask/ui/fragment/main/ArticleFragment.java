/*
 * Shows a paged news list beneath a banner header, in a RecyclerView whose adapter is wrapped so a
 * header view can sit above the rows. initView builds the list and a header whose banner pages
 * come from Banner rows stored in the local database; initData requests one page starting at
 * nextid, and its callback parses the JSON into News objects and passes them to showUi. showUi
 * replaces the list for the first page or appends later pages, then stores the next id returned by
 * the server. The scroll listener's onLoadMore calls initData again unless isLoading shows a
 * request in flight, and isExist stops callbacks that arrive after onDestroy from touching the
 * views.
 */
package com.zenlevio.ask.ui.fragment.main;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bigkoo.convenientbanner.ConvenientBanner;
import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;
import com.bigkoo.convenientbanner.listener.OnItemClickListener;
import com.google.gson.Gson;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.DbException;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.zenlevio.ask.R;
import com.zenlevio.ask.base.AppContext;
import com.zenlevio.ask.base.BaseFragment;
import com.zenlevio.ask.database.DbHelper;
import com.zenlevio.ask.entity.Banner;
import com.zenlevio.ask.entity.News;
import com.zenlevio.ask.listener.HidingScrollListener;
import com.zenlevio.ask.net.HttpInterface;
import com.zenlevio.ask.net.HttpRequest;
import com.zenlevio.ask.ui.adapter.ArticleAdapter;
import com.zenlevio.ask.ui.widget.NetworkImageHolderView;
import com.zenlevio.ask.ui.widget.recyclerview_headerview.HeaderAndFooterRecyclerViewAdapter;
import com.zenlevio.ask.ui.widget.recyclerview_headerview.HeaderView_Article;
import com.zenlevio.ask.ui.widget.recyclerview_headerview.RecyclerViewUtils;
import com.zenlevio.ask.utils.AppConfig;
import com.zenlevio.ask.utils.SysUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ArticleFragment extends BaseFragment {

    @ViewInject(R.id.top_bar_title)
    TextView top_bar_title;
    @ViewInject(R.id.top_bar_left)
    ImageView top_bar_left;
    @ViewInject(R.id.rc_nurselist)
    RecyclerView rc_nurselist;
    @ViewInject(R.id.swipe_nurse)
    SwipeRefreshLayout swipe_nurse;
    private ArticleAdapter articleAdapter;
    private LinearLayoutManager linearLayoutManager;
    private static final String TAG = "ArticleFragment";

    /**
     * True from onCreateView until onDestroy; request callbacks check it before they touch any
     * view.
     */
    private boolean isExist = false;
    /**
     * -1 means no page has been shown yet; after each shown page it holds the id the server
     * returned for the next request.
     */
    private int nextid = -1;
    /**
     * Set while a page request is in flight, so scrolling at the end asks for the next page once.
     */
    private boolean isLoading = false;
    /**
     * Holds only the most recent page received, not every item shown.
     */
    List<News> groupList = new ArrayList<>();
    private HeaderAndFooterRecyclerViewAdapter mHeaderAndFooterRecyclerViewAdapter = null;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_article, container, false);
        ViewUtils.inject(this, view);

        // Set before initData so the first response is not discarded.
        isExist = true;
        initView();
        initData();
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        isExist = false;
    }

    private void initView() {
        top_bar_title.setText("新闻中心");
        articleAdapter = new ArticleAdapter(getActivity());
        // The list adapter is wrapped so the banner header can be placed above the news rows.
        mHeaderAndFooterRecyclerViewAdapter = new HeaderAndFooterRecyclerViewAdapter(articleAdapter);
        rc_nurselist.setAdapter(mHeaderAndFooterRecyclerViewAdapter);
        rc_nurselist.setLayoutManager(new LinearLayoutManager(getActivity()));
        rc_nurselist.addOnScrollListener(mOnScrollListener);
        View headview = new HeaderView_Article(getActivity());
        RecyclerViewUtils.setHeaderView(rc_nurselist, headview);
        ViewUtils.inject(this, headview);
        final ConvenientBanner cBanner = (ConvenientBanner) headview.findViewById(R.id.banner_top);
        List<Banner> banners = new ArrayList<Banner>();
        List<String> bannerList = new ArrayList<String>();
        // If the query throws, the error is only printed and banners stays the empty list, so the
        // banner shows no pages; a null result is caught by the check below.
        try {
            banners = DbHelper.getDB(AppContext.getInstance())
                    .findAll(Banner.class);
        } catch (DbException e) {
            e.printStackTrace();
        }
        if (banners != null && banners.size() != 0) {
            for (int i = 0; i < banners.size(); i++) {
                bannerList.add(banners.get(i).getCover());
            }
        }
        // Copied into a final local so the click listener below can refer to it.
        final List<Banner> finalList = banners;
        cBanner.setPages(new CBViewHolderCreator<NetworkImageHolderView>() {
            @Override
            public NetworkImageHolderView createHolder() {
                return new NetworkImageHolderView();
            }
        }, bannerList)

                .setPageIndicator(new int[]{R.mipmap.ic_page_indicator, R.mipmap.ic_page_indicator_focused})
                .setOnItemClickListener(new OnItemClickListener() {
                    @Override
                    public void onItemClick(int position) {
                        if (finalList != null && finalList.size() >= 0 && finalList.size() > position) {
                        }
                        Log.i("", "点击了:" + position);
                    }
                });
        // Pages advance every 8 * 1000 = 8000 milliseconds.
        cBanner.startTurning(8 * 1000);


        swipe_nurse.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Pull to refresh only stops the spinner; nextid is not reset and nothing is
                // fetched.
                swipe_nurse.setRefreshing(false);
            }
        });
    }

    HidingScrollListener mOnScrollListener = new HidingScrollListener() {
        @Override
        public void onHide() {
        }

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);

        }

        @Override
        public void onShow() {
        }

        @Override
        public void onLoadMore() {
            // Skips the request while one is in flight, so repeated scroll events at the end of
            // the list ask for a page only once.
            if (!isLoading) {
                initData();
            }
        }
    };

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    private void initData() {
        // With no network only a toast is shown: isLoading is left as it was and nextid does not
        // change.
        if (!SysUtils.isNetworkAvaiable(getActivity())) {
            Toast.makeText(getActivity(), "无网络!", Toast.LENGTH_SHORT).show();
        } else {
            isLoading = true;
            HttpInterface.getInstance().getNewsList("" + HttpInterface.getInstance().getAccountInfo().getUserid(), nextid, AppConfig.FETCHNUM_ARTICLE,
                    new HttpRequest.OnSendRequestListenerPage() {
                        @Override
                        public void onSendRequestpage(int code, String msg, String result, int backnextid) {
                            // Cleared first in the callback, so a new page can be requested even
                            // after a failure or after the fragment is gone.
                            isLoading = false;
                            if (isExist) {
                                if (code == 0) {
                                    Gson gson = new Gson();
                                    News[] newses = gson.fromJson(result, News[].class);
                                    List<News> newsList = Arrays.asList(newses);
                                    List<News> newnewsList = new ArrayList<>(newsList);
                                    groupList = newnewsList;
                                    // An empty page skips showUi, so nextid stays the same and the
                                    // next scroll to the end asks for that same page again.
                                    if (newnewsList != null && newnewsList.size() != 0) {
                                        showUi(newnewsList, backnextid);
                                    }
                                } else {
                                    Toast.makeText(getActivity(), "获取失败!", Toast.LENGTH_SHORT).show();
                                }
                            }

                        }
                    });
        }
    }

    private void showUi(List<News> newList, int backnextid) {
        // Example: on the first response nextid is -1, so the list is replaced; if the server
        // sends back 20, nextid becomes 20, and the next load-more requests from 20 and appends
        // its page.
        if (nextid == -1) {
            articleAdapter.setDatas(newList);
        } else {
            articleAdapter.notifyDataSetChanged();
            // Stops the pull-to-refresh spinner if it is still showing when a later page arrives.
            if (swipe_nurse.isRefreshing()) {
                swipe_nurse.setRefreshing(false);
            }
            articleAdapter.addDatas(newList);
        }
        nextid = backnextid;
    }

}
