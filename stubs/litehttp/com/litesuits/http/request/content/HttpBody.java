// Stand-in for lite-http (not served by any registry): base of a request body (bytes plus content type).
package com.litesuits.http.request.content;

public abstract class HttpBody {

    public abstract byte[] getBytes();

    public abstract String getContentType();
}
