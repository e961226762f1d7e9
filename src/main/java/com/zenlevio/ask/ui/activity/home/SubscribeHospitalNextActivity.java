/*
 * Shows the second booking screen. onCreate inflates the layout, binds the annotated views and
 * runs initView, which sets up the top bar and calls getdatas. The submit button opens
 * OrderConfirmActivity, and the back icon closes this page.
 */
package com.zenlevio.ask.ui.activity.home;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.zenlevio.ask.R;
import com.zenlevio.ask.base.BaseActivity;
import com.zenlevio.ask.entity.Accompany;
import com.zenlevio.ask.utils.IntentUtil;
import com.zenlevio.ask.utils.SysUtils;
import com.zenlevio.ask.utils.UtilsLog;

import java.util.ArrayList;

/**
 * 预约界面第二页activity
 */
public class SubscribeHospitalNextActivity extends BaseActivity {
    private static final String TAG = "SubscribeHospitalNextActivity";

    @ViewInject(R.id.top_bar_left)
    ImageView top_bar_left;
    @ViewInject(R.id.top_bar_title)
    TextView top_bar_title;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        UtilsLog.i(TAG, "into oncreate");
        setContentView(R.layout.activity_subscribehospital_next);
        // Must follow setContentView so xUtils can find the annotated views.
        ViewUtils.inject(this);
        initView();
    }

    private void initView() {
        top_bar_title.setText("预约");
        top_bar_left.setVisibility(View.VISIBLE);
        getdatas();
    }


    /**
     * 有网络时生成本地示例医院数据
     */
    private void getdatas() {
        // With no network the method shows a short toast and returns, building nothing.
        if (!SysUtils.isNetworkAvaiable(this)) {
            Toast.makeText(this, "无网络!", Toast.LENGTH_SHORT).show();
            return;
        } else {
            ArrayList<Accompany> accompanies = new ArrayList<Accompany>();
            // Creates six Accompany entries, i from 0 to 5, each with a name built from i and the
            // same level and workers values.
            for (int i = 0; i < 6; i++) {
                Accompany a = new Accompany();
                a.setHospitalName("广州医科大学第" + i + "医院");
                a.setLevel("三级甲等");
                a.setWorkers("88");
                accompanies.add(a);
            }
        }

    }


    @OnClick({R.id.top_bar_left, 2131493053, 2131493054, 2131493057, 2131493093, 2131493094, R.id.btn_submit})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.top_bar_left:
                finish();
                break;
            case R.id.btn_submit:
                IntentUtil.startActivity(this,OrderConfirmActivity.class);
                break;

        }
    }

}
