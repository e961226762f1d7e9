// Stand-in for lite-http (not served by any registry): failure reported by the server (HTTP status >= 400).
package com.litesuits.http.exception;

import com.litesuits.http.data.HttpStatus;

public class HttpServerException extends HttpException {

    public enum ServerException {
        ServerInnerError, ServerRejectClient, RedirectTooMuch
    }

    private final ServerException type;
    private final HttpStatus status;

    public HttpServerException(ServerException type, HttpStatus status) {
        super(type + (status == null ? "" : ": " + status));
        this.type = type;
        this.status = status;
    }

    public ServerException getExceptionType() {
        return type;
    }

    public HttpStatus getHttpStatus() {
        return status;
    }
}
