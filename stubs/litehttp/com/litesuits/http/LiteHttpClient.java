// Stand-in for lite-http (not served by any registry): client that keeps a Context to check the network.
package com.litesuits.http;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class LiteHttpClient {

    private final Context context;

    private LiteHttpClient(Context context) {
        Context app = context == null ? null : context.getApplicationContext();
        this.context = app != null ? app : context;
    }

    public static LiteHttpClient newApacheHttpClient(Context context) {
        return new LiteHttpClient(context);
    }

    /** False only when the ConnectivityManager reports no active connected network. */
    public boolean isNetworkConnected() {
        if (context == null) {
            return true; // nothing to ask; let the connection attempt decide
        }
        try {
            ConnectivityManager cm =
                    (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            if (cm == null) {
                return true;
            }
            NetworkInfo info = cm.getActiveNetworkInfo();
            return info != null && info.isConnected();
        } catch (SecurityException e) {
            return true; // no ACCESS_NETWORK_STATE permission: cannot tell
        }
    }
}
