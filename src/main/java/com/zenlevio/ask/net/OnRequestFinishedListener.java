/*
 * Callback that receives a finished request's whole response as one string.
 */
package com.zenlevio.ask.net;

//请求结束
public interface OnRequestFinishedListener 
{
	public void onRequestFinished(String response);
}
