/*
 * Paged app request callback, adding the next page id to the result.
 */
package com.zenlevio.ask.net;

public interface OnAppRequestListenerFriend {
	  public void onAppRequestFriend(int code, String message, Object results, int nextid);
}
