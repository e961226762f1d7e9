// Stand-in for lite-http (not served by any registry): sorts a failure into client, network or server callbacks.
package com.litesuits.http.response.handler;

import com.litesuits.http.data.HttpStatus;
import com.litesuits.http.exception.HttpClientException;
import com.litesuits.http.exception.HttpClientException.ClientException;
import com.litesuits.http.exception.HttpNetException;
import com.litesuits.http.exception.HttpNetException.NetException;
import com.litesuits.http.exception.HttpServerException;
import com.litesuits.http.exception.HttpServerException.ServerException;

import java.io.IOException;
import java.net.ConnectException;
import java.net.NoRouteToHostException;
import java.net.UnknownHostException;

public abstract class HttpExceptionHandler {

    protected abstract void onClientException(HttpClientException e, ClientException type);

    protected abstract void onNetException(HttpNetException e, NetException type);

    protected abstract void onServerException(HttpServerException e, ServerException type, HttpStatus status);

    /**
     * lite-http exceptions go to their own callback. Any other exception (e.g. another library's)
     * is judged by its cause chain: a connect/DNS/route failure is UnReachable, another
     * IOException is NetworkError, anything else is a client exception. It never reaches
     * onServerException.
     */
    public void handleException(Exception e) {
        if (e instanceof HttpClientException) {
            HttpClientException ce = (HttpClientException) e;
            onClientException(ce, ce.getExceptionType());
        } else if (e instanceof HttpNetException) {
            HttpNetException ne = (HttpNetException) e;
            onNetException(ne, ne.getExceptionType());
        } else if (e instanceof HttpServerException) {
            HttpServerException se = (HttpServerException) e;
            onServerException(se, se.getExceptionType(), se.getHttpStatus());
        } else {
            NetException net = netKindOf(e);
            if (net != null) {
                onNetException(new HttpNetException(e, net), net);
            } else {
                ClientException kind = ClientException.SomeOtherException;
                onClientException(new HttpClientException(e, kind), kind);
            }
        }
    }

    private static NetException netKindOf(Throwable e) {
        NetException found = null;
        int depth = 0;
        for (Throwable t = e; t != null && depth < 32; t = t.getCause(), depth++) {
            if (t instanceof ConnectException || t instanceof UnknownHostException
                    || t instanceof NoRouteToHostException) {
                return NetException.UnReachable;
            }
            if (t instanceof IOException) {
                found = NetException.NetworkError;
            }
            if (t.getCause() == t) {
                break;
            }
        }
        return found;
    }
}
