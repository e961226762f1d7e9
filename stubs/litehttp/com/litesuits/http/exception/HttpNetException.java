// Stand-in for lite-http (not served by any registry): failure caused by the network (off, unreachable, broken).
package com.litesuits.http.exception;

public class HttpNetException extends HttpException {

    public enum NetException {
        NetworkError, UnReachable, NetworkDisabled
    }

    private final NetException type;

    public HttpNetException(NetException type) {
        this(null, type);
    }

    public HttpNetException(Throwable cause, NetException type) {
        super(type + (cause == null ? "" : ": " + cause), cause);
        this.type = type;
    }

    public NetException getExceptionType() {
        return type;
    }
}
