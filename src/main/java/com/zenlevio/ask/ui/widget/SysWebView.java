/*
 * Configures every instance of this WebView subclass the same way. Each of the three constructors
 * calls the framework constructor first and then one shared settings routine. Views built in code
 * and views inflated from layout XML therefore get the same zoom, storage, window, cache and
 * script behaviour.
 */
package com.zenlevio.ask.ui.widget;

import android.content.Context;
import android.os.Environment;
import android.util.AttributeSet;
import android.webkit.WebSettings;
import android.webkit.WebView;

public class SysWebView extends WebView {

	public SysWebView(Context context) {
		super(context);
		setWebView();
	}
	
	public SysWebView(Context context, AttributeSet attrs)
	{
	    super(context, attrs);
	    setWebView();
	}

	public SysWebView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		setWebView();
	}
	
	/**
	 * Must run after super() because getSettings() needs the constructed WebView; it only writes
	 * settings and keeps no state of its own.
	 */
	private void setWebView(){
		WebSettings ws = getSettings();
		
		ws.setBuiltInZoomControls(true);
		ws.setSupportZoom(true);
		
		// Save passwords, form data and geolocation permissions
		ws.setSavePassword(true);
		ws.setSaveFormData(true);
		ws.setGeolocationEnabled(true);
		// Geolocation permission data goes to an app-private directory named geolocation.
		ws.setGeolocationDatabasePath(getContext().getDir("geolocation", Context.MODE_PRIVATE).getPath());
		
		// Set pop-up windows
		ws.setSupportMultipleWindows(true);
		
		// Set plugin state
		ws.setPluginState(WebSettings.PluginState.ON);

		ws.setRenderPriority(WebSettings.RenderPriority.HIGH);
		
		 // Enable smooth transition for better performance during panning or zooming
		ws.setEnableSmoothTransition(true);
		
		// Enable cache
		ws.setCacheMode(WebSettings.LOAD_DEFAULT);        
		// The app cache and the database storage share this one directory under the external
		// storage root; the app cache is capped at 5*1024*1024 = 5,242,880 bytes.
		String cacheDirPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/webcache";
		ws.setAppCacheEnabled(true);         
		ws.setAppCachePath(cacheDirPath);
		ws.setAppCacheMaxSize(5*1024*1024);
		
		// 支持文件存储Local Storage技术  
		ws.setDomStorageEnabled(true);        
		// 设置数据库  
		ws.setDatabaseEnabled(true);  
		// 支持数据库Database Storage技术  
		ws.setDatabasePath(cacheDirPath);
		
		ws.setJavaScriptEnabled(true);	
			
	}

	

}
