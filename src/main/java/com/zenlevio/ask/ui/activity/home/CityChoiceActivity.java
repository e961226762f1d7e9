/*
 * Shows the city selection screen: onCreate inflates the layout, binds the annotated views through
 * xUtils and sets up the top bar, and onClick closes the page when the top-bar back icon is
 * tapped.
 */
package com.zenlevio.ask.ui.activity.home;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.zenlevio.ask.R;
import com.zenlevio.ask.base.BaseActivity;
import com.zenlevio.ask.utils.UtilsLog;

/**
 * 选择城市页activity
 */
public class CityChoiceActivity extends BaseActivity {
    private static final String TAG = "CityChoiceActivity";

    @ViewInject(R.id.top_bar_left)
    ImageView top_bar_left;
    @ViewInject(R.id.top_bar_title)
    TextView top_bar_title;

    private static final int DOOR_NURSE = 1;
    private static final int DOOR_NURSEWORKERS = 2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        UtilsLog.i(TAG, "into oncreate");
        setContentView(R.layout.activity_citychoice);
        // Injection looks up the annotated views in the layout set just above, so it must follow
        // setContentView; initView then relies on these fields being non-null.
        ViewUtils.inject(this);
        initView();
    }

    private void initView() {
        top_bar_title.setText("选择城市");
        top_bar_left.setVisibility(View.VISIBLE);
    }

    @OnClick({R.id.top_bar_left, R.id.tv_door_nurse, R.id.tv_door_nurseworkers, R.id.rl_project,
            2131493073, 2131493075, 2131493076, 2131493078, 2131493080})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.top_bar_left:
                finish();
                break;
        }
    }

}
