/*
 * Through init, installs itself as the process-wide default handler for uncaught exceptions and
 * keeps whichever handler was there before. One shared instance comes from getInstance.
 */
package com.zenlevio.ask.utils;

import android.content.Context;

/**
 * Logs an uncaught crash, then hands it to the handler that was installed before.
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {
	private static final String TAG = "CrashHandler";
	private static CrashHandler instance;
	private Thread.UncaughtExceptionHandler defaultHandler;

	public static synchronized CrashHandler getInstance() {
		if (instance == null) {
			instance = new CrashHandler();
		}
		return instance;
	}

	public void init(Context context) {
		Thread.UncaughtExceptionHandler current = Thread.getDefaultUncaughtExceptionHandler();
		// This check stops a second init call from saving this handler as the earlier one, which
		// would make a crash loop forever.
		if (current != this) {
			defaultHandler = current;
			Thread.setDefaultUncaughtExceptionHandler(this);
		}
	}

	@Override
	public void uncaughtException(Thread thread, Throwable ex) {
		UtilsLog.e(TAG, "uncaught crash in " + thread.getName() + ": " + android.util.Log.getStackTraceString(ex));
		// With no earlier handler, the crash is only logged.
		if (defaultHandler != null) {
			defaultHandler.uncaughtException(thread, ex);
		}
	}
}
