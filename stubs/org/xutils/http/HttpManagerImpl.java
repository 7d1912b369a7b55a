// Stand-in for xUtils3's HttpManagerImpl: a real HTTP POST (form-urlencoded UTF-8 body) through
// HttpURLConnection on a background thread - so the JVM's http.proxyHost/http.proxyPort are
// honoured - with the callback run on the main Looper: onSuccess(body) for 2xx or onError, then
// onFinished. No cache: onCache is never called. Results are delivered as the body String.
package org.xutils.http;

import android.os.Handler;
import android.os.Looper;

import org.xutils.HttpManager;
import org.xutils.common.Callback;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class HttpManagerImpl implements HttpManager {
    private static final HttpManagerImpl INSTANCE = new HttpManagerImpl();
    private static final int TIMEOUT_MS = 15000;

    private final ExecutorService executor = Executors.newCachedThreadPool(r -> {
        Thread t = new Thread(r, "xutils-http");
        t.setDaemon(true);
        return t;
    });

    private HttpManagerImpl() {
    }

    public static HttpManagerImpl getInstance() {
        return INSTANCE;
    }

    @Override
    public <T> void post(final RequestParams entity, final Callback.CommonCallback<T> callback) {
        final Handler main = new Handler(Looper.getMainLooper());
        executor.execute(() -> {
            String body = null;
            Throwable error = null;
            try {
                body = execute(entity);
            } catch (Throwable t) {
                error = t;
            }
            final String result = body;
            final Throwable failure = error;
            main.post(() -> deliver(callback, result, failure));
        });
    }

    @SuppressWarnings("unchecked")
    private static <T> void deliver(Callback.CommonCallback<T> callback, String result, Throwable failure) {
        try {
            if (failure == null) {
                try {
                    // A callback typed as anything other than String gets the raw body. The erased
                    // cast then fails inside onSuccess, and the failure lands in onError with
                    // isOnCallback true. xUtils3 instead converts the body into the callback's
                    // declared result type.
                    callback.onSuccess((T) result);
                } catch (Throwable t) {
                    callback.onError(t, true);
                }
            } else {
                callback.onError(failure, false);
            }
        } finally {
            callback.onFinished();
        }
    }

    private static String execute(RequestParams params) throws IOException {
        StringBuilder form = new StringBuilder();
        for (String[] kv : params.bodyParams) {
            if (form.length() > 0) {
                form.append('&');
            }
            form.append(URLEncoder.encode(kv[0], "UTF-8")).append('=')
                    .append(URLEncoder.encode(kv[1] == null ? "" : kv[1], "UTF-8"));
        }
        byte[] bytes = form.toString().getBytes(StandardCharsets.UTF_8);
        HttpURLConnection conn = (HttpURLConnection) new URL(params.uri).openConnection();
        try {
            conn.setConnectTimeout(TIMEOUT_MS);
            conn.setReadTimeout(TIMEOUT_MS);
            conn.setRequestMethod("POST");
            conn.setDoOutput(true);
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded;charset=UTF-8");
            conn.setFixedLengthStreamingMode(bytes.length);
            try (OutputStream out = conn.getOutputStream()) {
                out.write(bytes);
            }
            int code = conn.getResponseCode();
            // In this stub, non-2xx statuses reach onError as a plain IOException. xUtils3 raises
            // its own HttpException, which carries the response code.
            if (code < 200 || code >= 300) {
                throw new IOException("HTTP " + code + " " + conn.getResponseMessage() + " for " + params.uri);
            }
            try (InputStream in = conn.getInputStream()) {
                ByteArrayOutputStream buf = new ByteArrayOutputStream();
                byte[] chunk = new byte[8192];
                int n;
                while ((n = in.read(chunk)) != -1) {
                    buf.write(chunk, 0, n);
                }
                return new String(buf.toByteArray(), charsetOf(conn.getContentType()));
            }
        } finally {
            conn.disconnect();
        }
    }

    private static Charset charsetOf(String contentType) {
        if (contentType != null) {
            for (String part : contentType.split(";")) {
                part = part.trim();
                if (part.regionMatches(true, 0, "charset=", 0, 8)) {
                    try {
                        return Charset.forName(part.substring(8).trim().replace("\"", ""));
                    } catch (RuntimeException ignored) {
                        // fall back to UTF-8
                    }
                }
            }
        }
        return StandardCharsets.UTF_8;
    }
}
