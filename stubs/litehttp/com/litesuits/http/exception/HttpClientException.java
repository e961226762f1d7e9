// Stand-in for lite-http (not served by any registry): failure caused by a bad request on the client side.
package com.litesuits.http.exception;

public class HttpClientException extends HttpException {

    public enum ClientException {
        UrlIsNull, IllegalScheme, SomeOtherException
    }

    private final ClientException type;

    public HttpClientException(ClientException type) {
        this(null, type);
    }

    public HttpClientException(Throwable cause, ClientException type) {
        super(type + (cause == null ? "" : ": " + cause), cause);
        this.type = type;
    }

    public ClientException getExceptionType() {
        return type;
    }
}
