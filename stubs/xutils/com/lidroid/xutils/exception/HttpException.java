// Stand-in for xUtils 2 (not served by any registry): checked error passed to RequestCallBack.onFailure.
package com.lidroid.xutils.exception;

public class HttpException extends Exception {
    private int exceptionCode;

    public HttpException(String message) {
        super(message);
    }

    public HttpException(Throwable cause) {
        super(cause);
    }

    public HttpException(int exceptionCode, String message) {
        super(message);
        this.exceptionCode = exceptionCode;
    }

    /** HTTP status code, or 0 when the failure was not an HTTP status. */
    public int getExceptionCode() {
        return exceptionCode;
    }
}
