/*
 * Shortcuts for starting an activity by class, optionally closing the caller or passing string
 * extras.
 */
package com.zenlevio.ask.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

public class IntentUtil {
	public static void startActivity(Context context, Class<?> cls) {
		context.startActivity(new Intent(context, cls));
	}

	/**
	 * Finishes the current activity after starting the next one when finishThis is true.
	 */
	public static void startActivity(Activity activity, Class<?> cls, boolean finishThis) {
		activity.startActivity(new Intent(activity, cls));
		if (finishThis) {
			activity.finish();
		}
	}

	/**
	 * keys[i] is put as a string extra with values[i].
	 */
	public static void startActivity(Context context, Class<?> cls, String[] keys, String[] values) {
		Intent intent = new Intent(context, cls);
		// The loop follows keys, so values needs at least as many entries: extra values are
		// ignored, and a shorter values array throws ArrayIndexOutOfBoundsException.
		for (int i = 0; i < keys.length; i++) {
			intent.putExtra(keys[i], values[i]);
		}
		context.startActivity(intent);
	}
}
