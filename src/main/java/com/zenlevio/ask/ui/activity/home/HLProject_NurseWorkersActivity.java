/*
 * Runs the family companion screen, where two mutually exclusive tabs choose the kind of home
 * visit. A tab tap calls selectNurse to restyle both tabs and then records the choice in doorType,
 * which selectNursingProject switches on when the project row is tapped. initView starts with the
 * first tab selected and doorType matching it.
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
import com.zenlevio.ask.utils.UI;
import com.zenlevio.ask.utils.UtilsLog;

/**
 * 家庭陪护页面activity
 */
public class HLProject_NurseWorkersActivity extends BaseActivity {
    private static final String TAG = "HLProject_NurseWorkersActivity";

    @ViewInject(R.id.top_bar_left)
    ImageView top_bar_left;
    @ViewInject(R.id.top_bar_title)
    TextView top_bar_title;

    @ViewInject(R.id.tv_door_nurse)
    TextView tv_door_nurse;
    @ViewInject(R.id.tv_door_nurseworkers)
    TextView tv_door_nurseworkers;

    private static final int DOOR_NURSE = 1;
    private static final int DOOR_NURSEWORKERS = 2;
    /**
     * Current tab choice, either DOOR_NURSE or DOOR_NURSEWORKERS. It starts at DOOR_NURSE and is
     * changed only by initView and the two tab clicks.
     */
    private int doorType = DOOR_NURSE;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        UtilsLog.i(TAG, "into oncreate");
        setContentView(R.layout.activity_ph_family);
        // Must run after setContentView so the injected views exist before initView touches them.
        ViewUtils.inject(this);
        initView();
    }

    private void initView() {
        top_bar_title.setText("家庭陪护");
        top_bar_left.setVisibility(View.VISIBLE);
        tv_door_nurse.setSelected(true);
        doorType = DOOR_NURSE;
    }


    @OnClick({R.id.top_bar_left, R.id.tv_door_nurse, R.id.tv_door_nurseworkers, R.id.rl_project,
            2131493073, 2131493075, 2131493076, 2131493078, 2131493080})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.top_bar_left:
                finish();
                break;
            case R.id.tv_door_nurse:
                selectNurse(DOOR_NURSE);
                doorType = DOOR_NURSE;
                break;
            case R.id.tv_door_nurseworkers:
                selectNurse(DOOR_NURSEWORKERS);
                doorType = DOOR_NURSEWORKERS;
                break;
            case R.id.rl_project:
                selectNursingProject();
                break;
        }
    }

    private void selectNursingProject() {
        switch (doorType){
            case DOOR_NURSE:

                break;
            case DOOR_NURSEWORKERS:

                break;
        }
    }

    /**
     * Styles the two tabs as a pair. The tab matching door gets the #2ECA74 text color and the
     * selected state; the other tab gets #3D3E3D and loses it. Any other value leaves both tabs
     * untouched.
     */
    private void selectNurse(int door) {
        switch (door) {
            case DOOR_NURSE:
                UI.setTextColor(tv_door_nurse, "#2ECA74");
                tv_door_nurse.setSelected(true);
                UI.setTextColor(tv_door_nurseworkers, "#3D3E3D");
                tv_door_nurseworkers.setSelected(false);
                break;
            case DOOR_NURSEWORKERS:
                UI.setTextColor(tv_door_nurseworkers, "#2ECA74");
                tv_door_nurseworkers.setSelected(true);
                UI.setTextColor(tv_door_nurse, "#3D3E3D");
                tv_door_nurse.setSelected(false);
                break;
        }
    }
}
