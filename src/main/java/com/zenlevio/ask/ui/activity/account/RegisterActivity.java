/*
 * Registration screen that gathers account, password, name, phone and SMS code, checks them
 * locally and sends the registration through HttpInterface. The send-code button requests a code,
 * stores the returned value in phonecode and starts a one-second Timer. On the timer thread,
 * TimesTask counts code_time down and posts message 0 to handler, which updates the button on the
 * main thread and re-enables it once flag turns true. isExist is set in onCreate and cleared in
 * onDestroy, so late network callbacks stop short of navigating.
 */
package com.zenlevio.ask.ui.activity.account;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.zenlevio.ask.R;
import com.zenlevio.ask.base.AppContext;
import com.zenlevio.ask.base.BaseActivity;
import com.zenlevio.ask.net.HttpInterface;
import com.zenlevio.ask.net.OnAppRequestListener;
import com.zenlevio.ask.utils.MyViewUtils;
import com.zenlevio.ask.utils.UtilsLog;

import java.util.Timer;
import java.util.TimerTask;

/** 用户注册界面
 *
 */
public class RegisterActivity extends BaseActivity {
	private static final String TAG = "RegisterActivity";
	@ViewInject(R.id.btn_sendcode)
	Button btn_sendcode;
	@ViewInject(R.id.btn_submit)
	TextView btn_submit;
	
	@ViewInject(R.id.edt_account)
	EditText edt_account;
	@ViewInject(R.id.edt_password)
	EditText edt_password;
	@ViewInject(R.id.edt_name)
	EditText edt_name;
	@ViewInject(R.id.edt_phone)
	EditText edt_phone;
	@ViewInject(R.id.edt_input_code)
	EditText edt_input_code;
	@ViewInject(R.id.top_bar_left)
	ImageView top_bar_left;
	@ViewInject(R.id.top_bar_title)
	TextView top_bar_title;
	@ViewInject(R.id.top_bar_right)
	TextView top_bar_right;
		
	/**
	 * Replaced on each successful code request; cancelled in onDestroy and by handler when the
	 * countdown ends.
	 */
	private Timer timer;
	AppContext appcontext=null;
	/**
	 * Seconds left before the code can be requested again. TimesTask decrements it and handler
	 * resets it to 60 when the countdown finishes.
	 */
	private int code_time=60;
	/**
	 * True while the send-code button may be enabled. It is set false when a code is issued and
	 * back to true by TimesTask once code_time has reached 0.
	 */
	private boolean flag=true;
	/**
	 * Code returned by the last successful request. submitInput compares the typed code with it,
	 * and an empty typed code is rejected earlier, so nothing passes until a code has been issued.
	 */
	String phonecode="";
	private boolean isExist=false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		UtilsLog.i(TAG, "into oncreate");
		appcontext=AppContext.getInstance();
		setContentView(R.layout.activity_register);
		ViewUtils.inject(this);
		isExist=true;
		initView();
		
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		isExist=false;
		// Stops the countdown so TimesTask no longer posts to handler after the screen is gone.
		if (timer != null) {
			timer.cancel();
		}
	}
	
	private void initView() {
		top_bar_left.setVisibility(View.VISIBLE);
		top_bar_title.setText("注册");
		edt_phone.setInputType(InputType.TYPE_CLASS_NUMBER);
		edt_input_code.setInputType(InputType.TYPE_CLASS_NUMBER);
	}
	
	
	@OnClick({R.id.top_bar_left,R.id.btn_submit,R.id.btn_sendcode})
	public void onClick(View v)
	{
		switch (v.getId())
		{
			case R.id.top_bar_left:
				finish();
				break;
			case R.id.btn_sendcode://获取验证码
				sendPhoneCode();
				break;
			case R.id.btn_submit://提交注册
				hideSoftInputView();
				submitInput();
				break;
		}
	}
	
	private void submitInput() {
		String accountText=edt_account.getText().toString();
		String passwordText=edt_password.getText().toString();
		String nameText=edt_name.getText().toString();
		String phoneText=edt_phone.getText().toString();
		String codeText=edt_input_code.getText().toString();
		// Checks run in order and only the first failure is shown; for example, a filled account
		// with an empty password shows only the password message.
		if(TextUtils.isEmpty(accountText))
		{
			MyViewUtils.showToast("请输入账号");
		}
		else if(TextUtils.isEmpty(passwordText))
		{
			MyViewUtils.showToast("请输入密码");
		}
		else if(TextUtils.isEmpty(nameText))
		{
			MyViewUtils.showToast("请输入姓名");
		}
		else if(TextUtils.isEmpty(phoneText))
		{
			MyViewUtils.showToast("请输入手机号");
		}
		else if(phoneText.length()!=11||phoneText.charAt(0)!='1')
		{
			MyViewUtils.showToast("您输入的手机号码格式不正确");
		}
		else if(TextUtils.isEmpty(codeText))
		{
			MyViewUtils.showToast("请输入验证码");
		}
		else if(!codeText.equals(phonecode))
		{
			MyViewUtils.showToast("您输入的验证码不正确");
		}
		else
		{
			registerAccount(accountText,passwordText,phoneText,nameText);
		}
		
	}

	/**
	 * Account and password are final because the callback forwards them to LoginActivity as
	 * extras.
	 */
	private void registerAccount(final String accountText,final String passwordText,String phoneText,String nameText) {
		HttpInterface.getInstance().registerAccount(accountText, passwordText, phoneText, nameText,new OnAppRequestListener() {
			@Override
			public void onAppRequest(int requestCode, String returnMessage,Object returnObj) {
				if(requestCode==0)//注册成功
				{
					MyViewUtils.showToast("注册成功");
					// The success toast appears even after the screen is destroyed, but the switch
					// to login happens only while isExist holds.
					if(isExist)
					{
						Intent intent=new Intent(RegisterActivity.this,LoginActivity.class);
						intent.putExtra("accountText", accountText);
						intent.putExtra("passwordText", passwordText);
						startActivity(intent);
						finish();
					}
				}
				else
				{
					MyViewUtils.showToast(TextUtils.isEmpty(returnMessage)?"注册失败":returnMessage);
				}
			}
		});
	}
	
	/**发送验证码按钮
	 * 
	 */
	private void sendPhoneCode() {
		final String phoneText=edt_phone.getText().toString();
		if(TextUtils.isEmpty(phoneText))
		{
			MyViewUtils.showToast("请输入手机号");
		}
		else if(phoneText.length()!=11||phoneText.charAt(0)!='1')
		{
			MyViewUtils.showToast("您输入的手机号码格式不正确");
		}
		else
		{
			HttpInterface.getInstance().getPhoneCode(phoneText, new OnAppRequestListener() {
				
				@Override
				public void onAppRequest(int requestCode, String returnMessage,Object returnObj) {
					if(requestCode==0)
					{
						//计时
						flag=false;
						// Cancels an earlier countdown so two timers never decrement code_time at
						// the same time.
						if (timer != null) {
							timer.cancel();
						}
						timer = new Timer();  
						// The first tick runs with no delay, so the button reads "59秒后再试" at once.
						// After 60 ticks code_time is 0, and the next tick sets flag, which resets
						// the button.
						timer.schedule(new TimesTask(), 0, 1000);
						// The listener's returnObj is cast to String here, so a non-String value
						// would throw.
						phonecode=(String) returnObj;
						MyViewUtils.showToast(phonecode);
					}
					else
					{
						MyViewUtils.showToast(TextUtils.isEmpty(returnMessage)?"验证码发送失败，请重新发送":returnMessage);
					}
				}
			});
		}
	}
	
	// 计时器，更新按钮文字
	private Handler handler = new Handler() {
		// Created on the main thread, so the button updates sent from the timer thread run here.
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case 0:
					btn_sendcode.setEnabled(flag);
					if (!flag) {
						btn_sendcode.setText(code_time + "秒后再试");
					} else {
						btn_sendcode.setText("获取验证码");
						code_time=60;
						// timer is non-null here because flag only becomes true inside a TimesTask
						// run.
						timer.cancel();
					}
					break;
			}
			super.handleMessage(msg);
		};
	};
	
	class TimesTask extends TimerTask{  
        @Override  
             public void run() {  
           // At 0 the task does not decrement; it flags completion on the following tick, so
           // "0秒后再试" shows for one second before the reset.
           if (code_time > 0) {
        	   code_time--;
		   }
		else{
			flag = true;
		}
		handler.sendEmptyMessage(0);
		}  
	};  

}
