/*
 * Callback for an app-level request, with a status code, message and result object.
 */
package com.zenlevio.ask.net;

/**
 * App请求回调接口
 *
 */
public interface OnAppRequestListener {
    public void onAppRequest(int code, String message, Object results);
}
