/*
 * Lets the user pick how many of six nursing procedures to order. Each count is shown in a
 * read-only text field with a minus and a plus button beside it. onClick maps each button to its
 * field and a direction and hands both to setEditText, which parses the current count, changes it
 * by one and writes it back. initView makes the fields unfocusable so the buttons are the only way
 * their text changes, and the next button moves on to the detailed description screen.
 */
package com.zenlevio.ask.ui.activity.home;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.zenlevio.ask.R;
import com.zenlevio.ask.base.BaseActivity;
import com.zenlevio.ask.utils.IntentUtil;
import com.zenlevio.ask.utils.UtilsLog;

/**
 * 选择护理项目页面activity
 */
public class HLProject_NurseActivity extends BaseActivity {
    private static final String TAG = "HLProject_NurseActivity";

    @ViewInject(R.id.top_bar_left)
    ImageView top_bar_left;
    @ViewInject(R.id.top_bar_title)
    TextView top_bar_title;

    /**
     * Each of these six fields holds the count for one procedure as decimal text; setEditText
     * parses it, so it must stay a plain integer.
     */
    @ViewInject(R.id.et_injection)
    EditText et_injection;
    @ViewInject(R.id.et_infusion)
    EditText et_infusion;
    @ViewInject(R.id.et_dressing)
    EditText et_dressing;
    @ViewInject(R.id.et_catheterization)
    EditText et_catheterization;
    @ViewInject(R.id.et_blood)
    EditText et_blood;
    @ViewInject(R.id.et_suction)
    EditText et_suction;

    /**
     * Direction codes passed to setEditText: TYPE_SUBTRACTION lowers a count and TYPE_ADDITION
     * raises it.
     */
    private static final int TYPE_SUBTRACTION = 1;
    private static final int TYPE_ADDITION = 2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        UtilsLog.i(TAG, "into oncreate");
        setContentView(R.layout.activity_hlproject_nurse);
        // Must follow setContentView so xUtils can find the annotated views; initView below
        // dereferences all of them.
        ViewUtils.inject(this);
        initView();
    }

    private void initView() {
        top_bar_title.setText("护士上门-护理项目");
        top_bar_left.setVisibility(View.VISIBLE);
        // Turning off both kinds of focus keeps the soft keyboard from opening on these fields, so
        // the user cannot type text that would break the integer parse in setEditText.
        et_injection.setFocusable(false);
        et_injection.setFocusableInTouchMode(false);
        et_infusion.setFocusable(false);
        et_infusion.setFocusableInTouchMode(false);
        et_dressing.setFocusable(false);
        et_dressing.setFocusableInTouchMode(false);
        et_catheterization.setFocusable(false);
        et_catheterization.setFocusableInTouchMode(false);
        et_blood.setFocusable(false);
        et_blood.setFocusableInTouchMode(false);
        et_suction.setFocusable(false);
        et_suction.setFocusableInTouchMode(false);
    }


    @OnClick({R.id.btn_injection_left, R.id.btn_injection_right, R.id.btn_infusion_left, R.id.btn_infusion_right,
            R.id.btn_dressing_left, R.id.btn_dressing_right, R.id.btn_catheterization_left,
            R.id.btn_catheterization_right, R.id.btn_blood_left, R.id.btn_blood_right, R.id.btn_suction_left,
            R.id.btn_suction_right, R.id.btn_next})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.top_bar_left:
                finish();
                break;
            // Each left button decrements, and each right button increments, the field in its own
            // row.
            case R.id.btn_injection_left:
                setEditText(et_injection, TYPE_SUBTRACTION);
                break;
            case R.id.btn_injection_right:
                setEditText(et_injection, TYPE_ADDITION);
                break;
            case R.id.btn_infusion_left:
                setEditText(et_infusion, TYPE_SUBTRACTION);
                break;
            case R.id.btn_infusion_right:
                setEditText(et_infusion, TYPE_ADDITION);
                break;
            case R.id.btn_dressing_left:
                setEditText(et_dressing, TYPE_SUBTRACTION);
                break;
            case R.id.btn_dressing_right:
                setEditText(et_dressing, TYPE_ADDITION);
                break;
            case R.id.btn_catheterization_left:
                setEditText(et_catheterization, TYPE_SUBTRACTION);
                break;
            case R.id.btn_catheterization_right:
                setEditText(et_catheterization, TYPE_ADDITION);
                break;
            case R.id.btn_blood_left:
                setEditText(et_blood, TYPE_SUBTRACTION);
                break;
            case R.id.btn_blood_right:
                setEditText(et_blood, TYPE_ADDITION);
                break;
            case R.id.btn_suction_left:
                setEditText(et_suction, TYPE_SUBTRACTION);
                break;
            case R.id.btn_suction_right:
                setEditText(et_suction, TYPE_ADDITION);
                break;
            case R.id.btn_next:
                IntentUtil.startActivity(this, DetailDescription_NurseActivity.class, false);
                break;

        }
    }

    /**
     * 将输入框中的数量减一（不小于0）或加一
     */
    private void setEditText(EditText et, int typeAlgorithm) {
        if (et != null) {
            UtilsLog.e("打印文字",  "*"+et.getText().toString()+"*");
            // Precondition: the text must be a decimal integer such as "3". Empty or non-numeric
            // text makes Integer.parseInt throw NumberFormatException, which is not caught here.
            int count = Integer.parseInt(et.getText().toString());
            UtilsLog.e("打印完毕",  "*"+et.getText().toString()+"*");
            switch (typeAlgorithm) {
                case TYPE_SUBTRACTION:
                    // The guard keeps counts from going negative: "3" becomes "2", while "0" stays
                    // "0" and the field is not rewritten.
                    if (count > 0) {
                        et.setText("" + (count - 1));
                    }
                    break;
                case TYPE_ADDITION:
                    // No upper bound is checked, so "3" simply becomes "4".
                    et.setText("" + (count + 1));
                    break;
            }
        }

    }
}
