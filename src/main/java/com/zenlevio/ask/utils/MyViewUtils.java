/*
 * Shows a short toast through the application instance, so callers need no Activity reference.
 */
package com.zenlevio.ask.utils;

import android.widget.Toast;

import com.zenlevio.ask.base.AppContext;

public class MyViewUtils {
    public static void showToast(String content) {
        Toast.makeText(AppContext.getInstance(), content, Toast.LENGTH_SHORT).show();
    }
}
