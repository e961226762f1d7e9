// Stand-in for lite-http (not served by any registry): the request methods the app uses.
package com.litesuits.http.request.param;

public enum HttpMethod {
    Get, Post
}
