/*
 * Lets another screen ask the user for one value and get it back through onActivityResult. The
 * caller passes the title, starting text, hint and input kind as extras. Save returns RESULT_OK
 * with the text under edittext. The back icon finishes without setting a result, so the caller
 * sees RESULT_CANCELED.
 */
package com.zenlevio.ask.ui.activity.me;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.zenlevio.ask.R;
import com.zenlevio.ask.base.BaseActivity;
import com.zenlevio.ask.utils.AppConstant;

/**
 * One-field editor: title, text, hint and input kind come as extras; saving returns the text as
 * "edittext".
 */
public class EditActivity extends BaseActivity {
	@ViewInject(R.id.top_bar_left)
	ImageView top_bar_left;
	@ViewInject(R.id.top_bar_title)
	TextView top_bar_title;
	@ViewInject(R.id.top_bar_right)
	TextView top_bar_right;
	@ViewInject(R.id.edt_content)
	EditText edt_content;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_edit);
		ViewUtils.inject(this);
		Intent intent = getIntent();
		top_bar_left.setVisibility(View.VISIBLE);
		top_bar_title.setText(intent.getStringExtra(AppConstant.PARAM_TITLE));
		top_bar_right.setText("保存");
		// Only an exact match with INPUTTYPE_NUMBER gives digit input; a missing extra or any
		// other value gives plain text.
		edt_content.setInputType(AppConstant.INPUTTYPE_NUMBER.equals(intent.getStringExtra(AppConstant.INPUTTYPE))
				? InputType.TYPE_CLASS_NUMBER : InputType.TYPE_CLASS_TEXT);
		edt_content.setHint(intent.getStringExtra("hint"));
		edt_content.setText(intent.getStringExtra("text"));
	}

	@OnClick({R.id.top_bar_left, R.id.top_bar_right})
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.top_bar_left:
				finish();
				break;
			case R.id.top_bar_right:
				Intent data = new Intent();
				// The text is returned as typed, even when it is empty.
				data.putExtra("edittext", edt_content.getText().toString());
				setResult(RESULT_OK, data);
				finish();
				break;
		}
	}
}
