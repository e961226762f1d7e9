/*
 * Displays one web page under a top bar whose left icon closes the screen. The address comes only
 * from the intent's url extra and is loaded once in onCreate.
 */
package com.zenlevio.ask.ui.activity.article;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.zenlevio.ask.R;
import com.zenlevio.ask.base.BaseActivity;
import com.zenlevio.ask.ui.widget.SysWebView;

/**
 * Shows the page of the "url" extra.
 */
public class WebActivity extends BaseActivity {
	@ViewInject(R.id.top_bar_left)
	ImageView top_bar_left;
	@ViewInject(R.id.top_bar_title)
	TextView top_bar_title;
	@ViewInject(R.id.wv_web)
	SysWebView wv_web;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_web);
		ViewUtils.inject(this);
		// The left icon is made visible here and serves as the back button through onClick.
		top_bar_left.setVisibility(View.VISIBLE);
		top_bar_title.setText("新闻详情");
		// Links open inside this view rather than in a browser.
		wv_web.setWebViewClient(new WebViewClient());
		wv_web.loadUrl(getIntent().getStringExtra("url"));
	}

	@OnClick(R.id.top_bar_left)
	public void onClick(View v) {
		finish();
	}
}
