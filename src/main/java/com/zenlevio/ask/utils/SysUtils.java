/*
 * Small static helpers for converting dp to pixels and for checking whether an active network
 * connection exists.
 */
package com.zenlevio.ask.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

import com.zenlevio.ask.base.AppContext;

public class SysUtils {
	/**
	 * Rounds to the nearest pixel by adding 0.5 before truncating, so 3dp at density 1.5 gives 4.5
	 * + 0.5 = 5. Negative input truncates toward zero instead.
	 */
	public static int dip2px(float dpValue) {
		final float scale = AppContext.getInstance().getResources().getDisplayMetrics().density;
		return (int) (dpValue * scale + 0.5f);
	}

	/**
	 * Same conversion, but it takes the density from the supplied context rather than the
	 * application instance.
	 */
	public static int dip2px(Context ctx, float dpValue) {
		final float scale = ctx.getResources().getDisplayMetrics().density;
		return (int) (dpValue * scale + 0.5f);
	}
	
	public static boolean isNetworkAvaiable(Context mContext){
		// Result is true only when an active network exists and reports connected; a null active
		// network counts as disconnected.
		boolean flags = false;
		ConnectivityManager cm = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = cm.getActiveNetworkInfo();
		if (networkInfo != null && networkInfo.isConnected()) {
			Log.d("", "Network connnected...");
			flags = true;
		} 
		else {
			Log.d("", "Network disconnected...");
			flags = false;
		}
		
		return flags;
	}
}
