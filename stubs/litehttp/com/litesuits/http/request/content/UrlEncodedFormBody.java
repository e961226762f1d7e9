// Stand-in for lite-http (not served by any registry): form body name=value&... URL-encoded in UTF-8.
package com.litesuits.http.request.content;

import com.litesuits.http.data.NameValuePair;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.List;

public class UrlEncodedFormBody extends HttpBody {

    public static final String CONTENT_TYPE = "application/x-www-form-urlencoded; charset=UTF-8";

    private final String content;

    public UrlEncodedFormBody(List<NameValuePair> list) {
        this.content = encode(list);
    }

    /** name=value pairs joined by '&', each part URL-encoded in UTF-8; a null name or value counts as "". */
    public static String encode(List<NameValuePair> list) {
        StringBuilder sb = new StringBuilder();
        if (list != null) {
            for (NameValuePair p : list) {
                if (p == null) {
                    continue;
                }
                if (sb.length() > 0) {
                    sb.append('&');
                }
                sb.append(utf8(p.getName())).append('=').append(utf8(p.getValue()));
            }
        }
        return sb.toString();
    }

    private static String utf8(String s) {
        try {
            return s == null ? "" : URLEncoder.encode(s, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    public byte[] getBytes() {
        return content.getBytes(StandardCharsets.UTF_8);
    }

    @Override
    public String getContentType() {
        return CONTENT_TYPE;
    }

    @Override
    public String toString() {
        return content;
    }
}
