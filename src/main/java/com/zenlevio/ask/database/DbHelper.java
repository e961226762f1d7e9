/*
 * Hands out one shared DbUtils for the database file ask.db, created against the application
 * context.
 */
package com.zenlevio.ask.database;

import android.content.Context;

import com.lidroid.xutils.DbUtils;

/**
 * The app's one local database, holding the signed-in UserBean and the Banner rows.
 */
public class DbHelper {
    private static final String DB_NAME = "ask.db";
    private static DbUtils db;
    private static Context dbContext;

    public static synchronized DbUtils getDB(Context context) {
        Context appContext = context.getApplicationContext();
        // A new handle is made only on first use, or when the application context differs from the
        // cached one.
        if (db == null || dbContext != appContext) {
            db = DbUtils.create(appContext, DB_NAME);
            dbContext = appContext;
        }
        return db;
    }
}
