// Stand-in for xUtils 2 (not served by any registry): runs HTTP requests (multipart POST) on a background thread.
package com.lidroid.xutils;

import android.os.Handler;
import android.os.Looper;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

public class HttpUtils {

    private static final Charset UTF8 = Charset.forName("UTF-8");
    private static final int CONNECT_TIMEOUT_MS = 15000;
    private static final int READ_TIMEOUT_MS = 30000;

    /**
     * An unbounded cached pool, so each send starts a new thread whenever none is idle and nothing
     * limits how many requests run at once. xUtils runs requests on a pool of fixed size, set
     * through configRequestThreadPoolSize.
     */
    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread t = new Thread(r, "xutils-stub-http");
            t.setDaemon(true);
            return t;
        }
    });

    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public HttpUtils() {
    }

    /**
     * POST sends params as multipart/form-data; GET appends the text params to the URL.
     * Callbacks run on the main thread: onStart, onLoading (uploads), then onSuccess or onFailure.
     */
    public void send(final HttpRequest.HttpMethod method, final String url, final RequestParams params,
            final RequestCallBack<String> callBack) {
        // This send returns nothing, so a started request cannot be cancelled. In xUtils, send
        // returns an HttpHandler that can cancel it.
        post(new Runnable() {
            @Override
            public void run() {
                callBack.onStart();
            }
        });
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                execute(method, url, params, callBack);
            }
        });
    }

    private void execute(HttpRequest.HttpMethod method, String url, RequestParams params,
            final RequestCallBack<String> callBack) {
        HttpURLConnection conn = null;
        try {
            List<RequestParams.BodyParam> body = params == null
                    ? new ArrayList<RequestParams.BodyParam>() : params.getBodyParams();
            if (method == HttpRequest.HttpMethod.GET) {
                url = withQuery(url, body);
            }
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(CONNECT_TIMEOUT_MS);
            conn.setReadTimeout(READ_TIMEOUT_MS);
            conn.setRequestMethod(method.name());
            if (method == HttpRequest.HttpMethod.POST) {
                writeMultipart(conn, body, callBack);
            }
            final int status = conn.getResponseCode();
            InputStream in = status < 400 ? conn.getInputStream() : conn.getErrorStream();
            final String text = in == null ? "" : readAll(in);
            if (status < 300) {
                post(new Runnable() {
                    @Override
                    public void run() {
                        callBack.onSuccess(new ResponseInfo<String>(text));
                    }
                });
            } else {
                String reason = conn.getResponseMessage();
                final String message = reason != null && reason.length() > 0 ? reason : "HTTP " + status;
                final HttpException error = new HttpException(status, text.length() > 0 ? text : message);
                post(new Runnable() {
                    @Override
                    public void run() {
                        callBack.onFailure(error, message);
                    }
                });
            }
        } catch (final IOException e) {
            final String message = e.getMessage() != null ? e.getMessage() : e.toString();
            post(new Runnable() {
                @Override
                public void run() {
                    callBack.onFailure(new HttpException(e), message);
                }
            });
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    private void writeMultipart(HttpURLConnection conn, List<RequestParams.BodyParam> body,
            RequestCallBack<String> callBack) throws IOException {
        String boundary = "----xutils" + UUID.randomUUID().toString().replace("-", "");
        // Build every part header first so the total length is known before sending.
        List<byte[]> heads = new ArrayList<byte[]>();
        long total = 0;
        for (RequestParams.BodyParam p : body) {
            StringBuilder h = new StringBuilder("--").append(boundary).append("\r\n")
                    .append("Content-Disposition: form-data; name=\"").append(escape(p.name)).append('"');
            if (p.value == null) { // file part
                File f = p.file;
                if (f == null || !f.isFile() || !f.canRead()) {
                    throw new FileNotFoundException("Cannot read upload file: " + f);
                }
                h.append("; filename=\"").append(escape(f.getName())).append("\"\r\n")
                        .append("Content-Type: application/octet-stream\r\n");
                total += f.length();
            } else {
                h.append("\r\n");
                total += p.value.getBytes(UTF8).length;
            }
            byte[] head = h.append("\r\n").toString().getBytes(UTF8); // blank line ends the part header
            heads.add(head);
            total += head.length + 2; // part header + content + CRLF
        }
        byte[] closing = ("--" + boundary + "--\r\n").getBytes(UTF8);
        total += closing.length;

        conn.setDoOutput(true);
        conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
        if (total > Integer.MAX_VALUE) {
            throw new IOException("Upload too large: " + total + " bytes");
        }
        conn.setFixedLengthStreamingMode((int) total);
        OutputStream out = conn.getOutputStream();
        try {
            long written = 0;
            byte[] crlf = "\r\n".getBytes(UTF8);
            for (int i = 0; i < body.size(); i++) {
                RequestParams.BodyParam p = body.get(i);
                out.write(heads.get(i));
                written += heads.get(i).length;
                if (p.value == null) {
                    InputStream in = new FileInputStream(p.file);
                    try {
                        byte[] buf = new byte[8192];
                        for (int n; (n = in.read(buf)) != -1; ) {
                            out.write(buf, 0, n);
                            written += n;
                        }
                    } finally {
                        in.close();
                    }
                } else {
                    byte[] v = p.value.getBytes(UTF8);
                    out.write(v);
                    written += v.length;
                }
                out.write(crlf);
                written += crlf.length;
                reportProgress(callBack, total, written);
            }
            out.write(closing);
            written += closing.length;
            out.flush();
            reportProgress(callBack, total, written);
        } finally {
            out.close();
        }
    }

    private void reportProgress(final RequestCallBack<String> callBack, final long total, final long current) {
        post(new Runnable() {
            @Override
            public void run() {
                callBack.onLoading(total, current, true);
            }
        });
    }

    private static String withQuery(String url, List<RequestParams.BodyParam> body) throws IOException {
        StringBuilder sb = new StringBuilder(url);
        char sep = url.indexOf('?') < 0 ? '?' : '&';
        for (RequestParams.BodyParam p : body) {
            if (p.value != null) {
                sb.append(sep).append(URLEncoder.encode(p.name, "UTF-8")).append('=')
                        .append(URLEncoder.encode(p.value, "UTF-8"));
                sep = '&';
            }
        }
        return sb.toString();
    }

    private static String escape(String s) {
        return s == null ? "" : s.replace("\"", "%22").replace("\r", "").replace("\n", "");
    }

    private static String readAll(InputStream in) throws IOException {
        try {
            ByteArrayOutputStream buf = new ByteArrayOutputStream();
            byte[] b = new byte[8192];
            for (int n; (n = in.read(b)) != -1; ) {
                buf.write(b, 0, n);
            }
            return new String(buf.toByteArray(), UTF8);
        } finally {
            in.close();
        }
    }

    private void post(Runnable r) {
        mainHandler.post(r);
    }
}
