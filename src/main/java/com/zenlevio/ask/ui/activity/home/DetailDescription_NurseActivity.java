/*
 * Shows the detailed description screen, whose top bar carries a title, a save label on the right
 * and a visible back icon. onCreate inflates the layout and binds the fields through xUtils, and
 * only then fills in the top bar, because initView writes to the injected views.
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
 * 详细描述页面activity
 */
public class DetailDescription_NurseActivity extends BaseActivity {
    private static final String TAG = "DetailDescription_NurseActivity";

    @ViewInject(R.id.top_bar_left)
    ImageView top_bar_left;
    @ViewInject(R.id.top_bar_title)
    TextView top_bar_title;
    @ViewInject(R.id.top_bar_right)
    TextView top_bar_right;

    private static final int TYPE_SUBTRACTION = 1;
    private static final int TYPE_ADDITION = 2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        UtilsLog.i(TAG, "into oncreate");
        setContentView(R.layout.activity_detaildescription_nurse);
        // Must run after setContentView, because xUtils finds the annotated views in the layout
        // that is already set.
        ViewUtils.inject(this);
        initView();
    }

    private void initView() {
        top_bar_title.setText("详细描述");
        top_bar_right.setText("保存");
        top_bar_left.setVisibility(View.VISIBLE);
    }

    @OnClick({R.id.btn_injection_left, 2131492968, 2131492969})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.top_bar_left:
                finish();
                break;
        }
    }

}
