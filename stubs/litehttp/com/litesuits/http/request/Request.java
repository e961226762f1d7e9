// Stand-in for lite-http (not served by any registry): a request (url, method, url params, body).
package com.litesuits.http.request;

import com.litesuits.http.data.NameValuePair;
import com.litesuits.http.request.content.HttpBody;
import com.litesuits.http.request.content.UrlEncodedFormBody;
import com.litesuits.http.request.param.HttpMethod;

import java.util.ArrayList;
import java.util.List;

public class Request {

    private final String url;
    private HttpMethod method = HttpMethod.Get;
    private final List<NameValuePair> urlParams = new ArrayList<NameValuePair>();
    private HttpBody httpBody;

    public Request(String url) {
        this.url = url;
    }

    public Request setMethod(HttpMethod method) {
        this.method = method == null ? HttpMethod.Get : method;
        return this;
    }

    public Request addUrlParam(String name, String value) {
        urlParams.add(new NameValuePair(name, value));
        return this;
    }

    public Request setHttpBody(HttpBody body) {
        this.httpBody = body;
        return this;
    }

    public String getUrl() {
        return url;
    }

    public HttpMethod getMethod() {
        return method;
    }

    public HttpBody getHttpBody() {
        return httpBody;
    }

    /** The url with the url params appended as a UTF-8 URL-encoded query string; null if url is null. */
    public String getFullUrl() {
        if (url == null || urlParams.isEmpty()) {
            return url;
        }
        String query = UrlEncodedFormBody.encode(urlParams);
        return url + (url.indexOf('?') >= 0 ? "&" : "?") + query;
    }
}
