// Stand-in for lite-http (not served by any registry): runs a Request over HttpURLConnection on a daemon thread and answers on the main thread.
package com.litesuits.http.async;

import android.os.Handler;
import android.os.Looper;

import com.litesuits.http.LiteHttpClient;
import com.litesuits.http.data.HttpStatus;
import com.litesuits.http.data.NameValuePair;
import com.litesuits.http.exception.HttpClientException;
import com.litesuits.http.exception.HttpClientException.ClientException;
import com.litesuits.http.exception.HttpException;
import com.litesuits.http.exception.HttpNetException;
import com.litesuits.http.exception.HttpNetException.NetException;
import com.litesuits.http.exception.HttpServerException;
import com.litesuits.http.exception.HttpServerException.ServerException;
import com.litesuits.http.request.Request;
import com.litesuits.http.request.content.HttpBody;
import com.litesuits.http.request.param.HttpMethod;
import com.litesuits.http.response.Response;
import com.litesuits.http.response.handler.HttpResponseHandler;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.ConnectException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.NoRouteToHostException;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.URLConnection;
import java.net.UnknownHostException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class HttpAsyncExecutor {

    private static final int CONNECT_TIMEOUT_MS = 20000;
    private static final int READ_TIMEOUT_MS = 20000;

    private final LiteHttpClient client;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private HttpAsyncExecutor(LiteHttpClient client) {
        this.client = client;
    }

    public static HttpAsyncExecutor newInstance(LiteHttpClient client) {
        return new HttpAsyncExecutor(client);
    }

    public void execute(final Request request, final HttpResponseHandler handler) {
        final String url = request == null ? null : request.getFullUrl();
        if (client != null && !client.isNetworkConnected()) {
            deliver(handler, new Response(url, null, null, null),
                    new HttpNetException(NetException.NetworkDisabled));
            return;
        }
        Thread worker = new Thread(new Runnable() {
            @Override
            public void run() {
                Result r = perform(request, url);
                deliver(handler, r.response, r.exception);
            }
        }, "lite-http-request");
        worker.setDaemon(true);
        worker.start();
    }

    private void deliver(final HttpResponseHandler handler, final Response res, final HttpException e) {
        if (handler == null) {
            return;
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                handler.notifyResult(res, e);
            }
        });
    }

    private static final class Result {
        final Response response;
        final HttpException exception;

        Result(Response response, HttpException exception) {
            this.response = response;
            this.exception = exception;
        }
    }

    private static Result perform(Request request, String url) {
        if (url == null || url.trim().length() == 0) {
            return new Result(new Response(url, null, null, null),
                    new HttpClientException(ClientException.UrlIsNull));
        }
        String lower = url.trim().toLowerCase(Locale.ROOT);
        if (!lower.startsWith("http://") && !lower.startsWith("https://")) {
            return new Result(new Response(url, null, null, null),
                    new HttpClientException(ClientException.IllegalScheme));
        }

        HttpURLConnection conn = null;
        boolean connected = false;
        try {
            URLConnection uc = new URL(url.trim()).openConnection();
            if (!(uc instanceof HttpURLConnection)) {
                return new Result(new Response(url, null, null, null),
                        new HttpClientException(ClientException.IllegalScheme));
            }
            conn = (HttpURLConnection) uc;
            conn.setConnectTimeout(CONNECT_TIMEOUT_MS);
            conn.setReadTimeout(READ_TIMEOUT_MS);
            HttpMethod method = request.getMethod();
            conn.setRequestMethod(method == HttpMethod.Post ? "POST" : "GET");
            conn.setRequestProperty("Accept-Charset", "UTF-8");

            byte[] body = null;
            HttpBody httpBody = request.getHttpBody();
            if (method == HttpMethod.Post) {
                body = httpBody == null ? new byte[0] : httpBody.getBytes();
                conn.setDoOutput(true);
                conn.setFixedLengthStreamingMode(body.length);
                if (httpBody != null && httpBody.getContentType() != null) {
                    conn.setRequestProperty("Content-Type", httpBody.getContentType());
                }
            }

            conn.connect();
            connected = true;

            if (body != null) {
                OutputStream out = conn.getOutputStream();
                try {
                    out.write(body);
                } finally {
                    out.close();
                }
            }

            int code = conn.getResponseCode();
            HttpStatus status = new HttpStatus(code, conn.getResponseMessage());
            InputStream in = code >= 400 ? conn.getErrorStream() : conn.getInputStream();
            String text = readUtf8(in);
            Response res = new Response(url, status, text, readHeaders(conn));
            if (code >= 400) {
                ServerException kind = code >= 500
                        ? ServerException.ServerInnerError : ServerException.ServerRejectClient;
                return new Result(res, new HttpServerException(kind, status));
            }
            return new Result(res, null);
        } catch (MalformedURLException e) {
            return new Result(new Response(url, null, null, null),
                    new HttpClientException(e, ClientException.SomeOtherException));
        } catch (IllegalArgumentException e) {
            return new Result(new Response(url, null, null, null),
                    new HttpClientException(e, ClientException.SomeOtherException));
        } catch (IOException e) {
            boolean unreachable = e instanceof ConnectException
                    || e instanceof UnknownHostException
                    || e instanceof NoRouteToHostException
                    || (!connected && e instanceof SocketTimeoutException);
            NetException kind = unreachable ? NetException.UnReachable : NetException.NetworkError;
            return new Result(new Response(url, null, null, null), new HttpNetException(e, kind));
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    private static String readUtf8(InputStream in) throws IOException {
        if (in == null) {
            return "";
        }
        try {
            ByteArrayOutputStream buf = new ByteArrayOutputStream();
            byte[] chunk = new byte[4096];
            int n;
            while ((n = in.read(chunk)) != -1) {
                buf.write(chunk, 0, n);
            }
            return new String(buf.toByteArray(), StandardCharsets.UTF_8);
        } finally {
            in.close();
        }
    }

    private static NameValuePair[] readHeaders(HttpURLConnection conn) {
        List<NameValuePair> list = new ArrayList<NameValuePair>();
        Map<String, List<String>> fields = conn.getHeaderFields();
        if (fields != null) {
            for (Map.Entry<String, List<String>> entry : fields.entrySet()) {
                if (entry.getKey() == null || entry.getValue() == null) {
                    continue; // the status line
                }
                for (String value : entry.getValue()) {
                    list.add(new NameValuePair(entry.getKey(), value));
                }
            }
        }
        return list.toArray(new NameValuePair[0]);
    }
}
