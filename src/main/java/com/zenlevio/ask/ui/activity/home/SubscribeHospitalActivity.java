/*
 * Runs the first booking screen, where three rows offer TYPE_VIP, TYPE_NORMAL or TYPE_INTELLIGENCE
 * as an exclusive choice. initView and the row clicks both go through checkHL, which selects
 * exactly one of the three icons and clears the other two; initView defaults to TYPE_VIP. The next
 * button opens SubscribeHospitalNextActivity, and getdatas runs once during setup to check the
 * network and build sample entries.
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
 * 预约界面activity
 */
public class SubscribeHospitalActivity extends BaseActivity {
    private static final String TAG = "SubscribeHospitalActivity";

    @ViewInject(R.id.top_bar_left)
    ImageView top_bar_left;
    @ViewInject(R.id.top_bar_title)
    TextView top_bar_title;

    @ViewInject(R.id.iv_vip)
    ImageView iv_vip;
    @ViewInject(R.id.iv_normal)
    ImageView iv_normal;
    @ViewInject(R.id.iv_intelligence)
    ImageView iv_intelligence;

    /**
     * Option codes understood by checkHL; any other value leaves all three icons as they were.
     */
    private static final int TYPE_VIP = 1;
    private static final int TYPE_NORMAL = 2;
    private static final int TYPE_INTELLIGENCE = 3;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        UtilsLog.i(TAG, "into oncreate");
        setContentView(R.layout.activity_subscribehospital);
        // Must follow setContentView, because checkHL in initView dereferences the injected icons.
        ViewUtils.inject(this);
        initView();
    }

    private void initView() {
        top_bar_title.setText("预约");
        top_bar_left.setVisibility(View.VISIBLE);
        // Sets the default option before any click, so one icon is selected from the start.
        checkHL(TYPE_VIP);
        getdatas();
    }


    /**
     * 有网络时生成本地示例医院数据
     */
    private void getdatas() {
        if (!SysUtils.isNetworkAvaiable(this)) {
            Toast.makeText(this, "无网络!", Toast.LENGTH_SHORT).show();
            return;
        } else {
            ArrayList<Accompany> accompanies = new ArrayList<Accompany>();
            // Reached only with a network. Builds six Accompany entries numbered 0 to 5, each with
            // a name from its index and shared level and workers values.
            for (int i = 0; i < 6; i++) {
                Accompany a = new Accompany();
                a.setHospitalName("广州医科大学第" + i + "医院");
                a.setLevel("三级甲等");
                a.setWorkers("88");
                accompanies.add(a);
            }
        }

    }


    @OnClick({R.id.top_bar_left, R.id.rl_hl_vip, R.id.rl_hl_normal, R.id.rl_hl_intelligence, R.id.btn_next})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.top_bar_left:
                finish();
                break;
            case R.id.btn_next:
                IntentUtil.startActivity(this, SubscribeHospitalNextActivity.class);
                break;
            case R.id.rl_hl_vip:
                checkHL(TYPE_VIP);
                break;
            case R.id.rl_hl_normal:
                checkHL(TYPE_NORMAL);
                break;
            case R.id.rl_hl_intelligence:
                checkHL(TYPE_INTELLIGENCE);
                break;

        }
    }

    /**
     * Keeps the three icons mutually exclusive: each case selects one icon and clears the other
     * two, so checkHL(TYPE_NORMAL) leaves only iv_normal selected.
     */
    private void checkHL(int type) {
        switch (type) {
            case TYPE_VIP:
                iv_vip.setSelected(true);
                iv_normal.setSelected(false);
                iv_intelligence.setSelected(false);
                break;
            case TYPE_NORMAL:
                iv_vip.setSelected(false);
                iv_normal.setSelected(true);
                iv_intelligence.setSelected(false);
                break;
            case TYPE_INTELLIGENCE:
                iv_vip.setSelected(false);
                iv_normal.setSelected(false);
                iv_intelligence.setSelected(true);
                break;
        }
    }

}
