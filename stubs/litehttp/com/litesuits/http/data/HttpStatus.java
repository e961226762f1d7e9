// Stand-in for lite-http (not served by any registry): an HTTP status code with its reason phrase.
package com.litesuits.http.data;

public class HttpStatus {

    private final int code;
    private final String reasonPhrase;

    public HttpStatus(int code, String reasonPhrase) {
        this.code = code;
        this.reasonPhrase = reasonPhrase;
    }

    public int getCode() {
        return code;
    }

    public String getReasonPhrase() {
        return reasonPhrase;
    }

    @Override
    public String toString() {
        return reasonPhrase == null ? String.valueOf(code) : code + " " + reasonPhrase;
    }
}
