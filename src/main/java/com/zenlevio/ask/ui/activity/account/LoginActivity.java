/*
 * Signs the user in. It checks that both fields are filled, sends the account and password through
 * HttpInterface and, when the result code is zero, stores the returned user and moves to
 * MainActivity. The reply arrives through a callback, so the isExist flag tells that callback
 * whether this screen is still alive; onCreate sets the flag and onDestroy clears it. The register
 * link only opens RegisterActivity and leaves this screen in the back stack.
 */
package com.zenlevio.ask.ui.activity.account;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.Gson;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.DbException;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.zenlevio.ask.R;
import com.zenlevio.ask.base.BaseActivity;
import com.zenlevio.ask.database.DbHelper;
import com.zenlevio.ask.entity.UserBean;
import com.zenlevio.ask.net.HttpInterface;
import com.zenlevio.ask.net.OnAppRequestListener;
import com.zenlevio.ask.ui.activity.MainActivity;
import com.zenlevio.ask.utils.IntentUtil;
import com.zenlevio.ask.utils.MyViewUtils;

/**
 * 登录界面, the launcher. RegisterActivity fills the fields through the accountText and
 * passwordText extras.
 */
public class LoginActivity extends BaseActivity {
	@ViewInject(R.id.top_bar_title)
	TextView top_bar_title;
	@ViewInject(R.id.edt_account)
	EditText edt_account;
	@ViewInject(R.id.edt_password)
	EditText edt_password;

	/**
	 * True only between onCreate and onDestroy; the login callback reads it.
	 */
	private boolean isExist = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);
		ViewUtils.inject(this);
		isExist = true;
		top_bar_title.setText("登录");
		// A missing extra gives null, which the text field shows as empty.
		edt_account.setText(getIntent().getStringExtra("accountText"));
		edt_password.setText(getIntent().getStringExtra("passwordText"));
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		isExist = false;
	}

	@OnClick({R.id.btn_login, R.id.tv_register})
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.btn_login:
				hideSoftInputView();
				login();
				break;
			case R.id.tv_register:
				IntentUtil.startActivity(this, RegisterActivity.class);
				break;
		}
	}

	/**
	 * On success the user replaces any stored one in the database and becomes the account in
	 * memory, then the main screen opens in place of this one.
	 */
	private void login() {
		String accountText = edt_account.getText().toString();
		String passwordText = edt_password.getText().toString();
		if (TextUtils.isEmpty(accountText)) {
			MyViewUtils.showToast("请输入账号");
		} else if (TextUtils.isEmpty(passwordText)) {
			MyViewUtils.showToast("请输入密码");
		} else {
			showLoadingDialog("正在登录...");
			HttpInterface.getInstance().login(accountText, passwordText, new OnAppRequestListener() {
				@Override
				public void onAppRequest(int code, String message, Object result) {
					// A reply that lands after the screen is destroyed is dropped, so no dialog,
					// toast or database write reaches a finished activity.
					if (!isExist) {
						return;
					}
					cancelLoadingDialog();
					if (code == 0) {
						// On success, result holds the user as a JSON string.
						UserBean userBean = new Gson().fromJson((String) result, UserBean.class);
						try {
							DbUtils db = DbHelper.getDB(LoginActivity.this);
							// Deleting every row before saving keeps at most one stored user.
							db.deleteAll(UserBean.class);
							db.save(userBean);
						} catch (DbException e) {
							// A database failure is only printed; the user is still set in
							// HttpInterface and still taken to the main screen.
							e.printStackTrace();
						}
						HttpInterface.getInstance().setAccountInfo(userBean);
						IntentUtil.startActivity(LoginActivity.this, MainActivity.class, true);
					} else {
						// An empty or null server message falls back to a generic failure text.
						MyViewUtils.showToast(TextUtils.isEmpty(message) ? "登录失败" : message);
					}
				}
			});
		}
	}
}
