// Stand-in for lite-http (not served by any registry): the outcome of a request (url, status, body, headers).
package com.litesuits.http.response;

import com.litesuits.http.data.HttpStatus;
import com.litesuits.http.data.NameValuePair;

public class Response {

    private static final int SUMMARY_BODY_CHARS = 200;

    private final String url;
    private final HttpStatus status;
    private final String body;
    private final NameValuePair[] headers;

    public Response(String url, HttpStatus status, String body, NameValuePair[] headers) {
        this.url = url;
        this.status = status;
        this.body = body;
        this.headers = headers == null ? new NameValuePair[0] : headers;
    }

    /** The body as UTF-8 text, or null when no reply was read. */
    public String getString() {
        return body;
    }

    /** Null when no reply was received. */
    public HttpStatus getHttpStatus() {
        return status;
    }

    public NameValuePair[] getHeaders() {
        return headers.clone();
    }

    @Override
    public String toString() {
        String shown = body;
        if (shown != null && shown.length() > SUMMARY_BODY_CHARS) {
            shown = shown.substring(0, SUMMARY_BODY_CHARS) + "...";
        }
        return "Response{url=" + url + ", status=" + status + ", body=" + shown + "}";
    }
}
