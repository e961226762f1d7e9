// Stand-in for lite-http (not served by any registry): callbacks for the outcome of an async request.
package com.litesuits.http.response.handler;

import com.litesuits.http.data.HttpStatus;
import com.litesuits.http.data.NameValuePair;
import com.litesuits.http.exception.HttpException;
import com.litesuits.http.response.Response;

public abstract class HttpResponseHandler {

    protected abstract void onSuccess(Response res, HttpStatus status, NameValuePair[] headers);

    protected abstract void onFailure(Response res, HttpException e);

    /** Called by the executor (on the main thread): onSuccess when e is null, else onFailure. */
    public final void notifyResult(Response res, HttpException e) {
        if (e == null) {
            onSuccess(res, res.getHttpStatus(), res.getHeaders());
        } else {
            onFailure(res, e);
        }
    }
}
