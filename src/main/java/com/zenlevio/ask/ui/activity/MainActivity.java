/*
 * Hosts three tab fragments in the fl_main_content container and switches between them from the
 * bottom bar. The fragments are created once with the activity and matched by index to the three
 * tab TextViews, so the fragments array and tabs must keep the same order. Every switch runs
 * through selectTab, which marks the chosen tab as selected and shows its fragment in one
 * transaction.
 */
package com.zenlevio.ask.ui.activity;

import android.app.Fragment;
import android.app.FragmentTransaction;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.zenlevio.ask.R;
import com.zenlevio.ask.base.BaseActivity;
import com.zenlevio.ask.ui.fragment.main.AnswerFragment;
import com.zenlevio.ask.ui.fragment.main.ArticleFragment;
import com.zenlevio.ask.ui.fragment.main.MeFragment;

/**
 * Main screen: news, question bank and me tabs under a bottom bar, the news tab first. A tab's
 * fragment is added the first time it is chosen and only hidden when another one is.
 */
public class MainActivity extends BaseActivity {

    @ViewInject(R.id.tv_tab_article)
    TextView tv_tab_article;
    @ViewInject(R.id.tv_tab_answer)
    TextView tv_tab_answer;
    @ViewInject(R.id.tv_tab_me)
    TextView tv_tab_me;

    private final Fragment[] fragments = {new ArticleFragment(), new AnswerFragment(), new MeFragment()};
    private TextView[] tabs;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        ViewUtils.inject(this);
        // Built after injection, because the TextView fields are null until ViewUtils.inject runs.
        tabs = new TextView[]{tv_tab_article, tv_tab_answer, tv_tab_me};
        selectTab(0);
    }

    @OnClick({R.id.tv_tab_article, R.id.tv_tab_answer, R.id.tv_tab_me})
    public void onClick(View v) {
        // The clicked view is matched by identity against tabs, and its position is the fragment
        // index.
        for (int i = 0; i < tabs.length; i++) {
            if (tabs[i] == v) {
                selectTab(i);
            }
        }
    }

    /**
     * Hiding instead of removing keeps each fragment's views and state between switches. For
     * example, picking index 1 from the start marks tab 1 selected, adds AnswerFragment and hides
     * ArticleFragment; picking 0 again only shows ArticleFragment and hides AnswerFragment.
     */
    private void selectTab(int index) {
        FragmentTransaction transaction = getFragmentManager().beginTransaction();
        for (int i = 0; i < fragments.length; i++) {
            tabs[i].setSelected(i == index);
            if (i == index) {
                if (fragments[i].isAdded()) {
                    transaction.show(fragments[i]);
                } else {
                    transaction.add(R.id.fl_main_content, fragments[i]);
                }
            } else if (fragments[i].isAdded()) {
                transaction.hide(fragments[i]);
            }
        }
        transaction.commit();
    }
}
