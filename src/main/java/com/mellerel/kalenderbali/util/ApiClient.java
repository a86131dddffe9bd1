/*
 * Sends GET and POST requests through one shared OkHttp client and hands each response body to a
 * Callback on the main thread. get and post build a Request from an optional header map, the
 * static baseUrl prefix, and either query parameters or a multipart form body, then pass it to
 * enqueue. enqueue runs the blocking call on a five-thread pool and posts the outcome to the main
 * looper. A status of exactly 200 goes to onSuccess; any other status, or an IOException, goes to
 * onFailure. Requests built with a tag can be cancelled with cancelByTag.
 */
package com.mellerel.kalenderbali.util;

import android.os.Handler;
import android.os.Looper;

import com.mellerel.kalenderbali.logging.DebugLogger;

import java.io.IOException;
import java.util.concurrent.Executor;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;

import okhttp3.Call;
import okhttp3.CertificatePinner;
import okhttp3.FormBody;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class ApiClient {
    /**
     * Created lazily by getInstance; the constructor refuses to run once this is set.
     */
    private static ApiClient instance;

    /**
     * Built once in the constructor and shared by every request, so timeouts, pins and redirect
     * rules apply to all calls.
     */
    final OkHttpClient client;

    private static final Object lock = new Object();
    private final Executor executor;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Prefix joined to every url passed to get and post; the empty default leaves the url as
     * given. It is static and shared, so set it before the first request.
     */
    public static String baseUrl = "";

    HostnameVerifier hostnameVerifier = new HostnameVerifier() {

        public boolean verify(String hostname, SSLSession session) {
            // Checks the given session against the requested host
            return HttpsURLConnection.getDefaultHostnameVerifier()
                    .verify(hostname, session);
        }
    };

    HostnameVerifier defaultVerifier = new HostnameVerifier() {

        public boolean verify(String hostname, SSLSession session) {
            return HttpsURLConnection.getDefaultHostnameVerifier()
                    .verify("kb.mirror.example", session);
        }
    };


    /**
     * Returns a verifier that defers to the platform default verifier for the hostname actually
     * being connected to.
     */
    private HostnameVerifier createHostnameVerifier(final String str) {

        return new HostnameVerifier() {
            @Override
            public boolean verify(String hostname, SSLSession session) {

                return HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session);
            }
        };

    }

    private ApiClient() {

        // Five fixed threads and an unbounded queue, so a sixth concurrent request waits instead
        // of being rejected; allowCoreThreadTimeOut lets idle threads exit after 5 seconds.
        ThreadPoolExecutor executor = new ThreadPoolExecutor(5, 5, 5, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>(), new ThreadFactory() {
            public Thread newThread(Runnable r) {
                return new Thread(r, "OkhttpUtilsThread");
            }
        });
        executor.allowCoreThreadTimeOut(true);
        this.executor = executor;

        // Connections to api.calendar.example must present a chain matching one of these three
        // SHA-256 pins or the call fails with an IOException; other hosts are not pinned.
        CertificatePinner certificatePinner = new CertificatePinner.Builder()
                .add("api.calendar.example", "sha256/BYEpH7T/WWo2x0FEG/Yl8UAFySqqmIy3ZXG8U2UwWRQ=")
                .add("api.calendar.example", "sha256/jQJTbIh0grw0/1TkHSumWb+Fs0Ggogr621gT3PvPKG0=")
                .add("api.calendar.example", "sha256/C5+lpZ7tcVwmwQIMcRtPbsQtWLABXhQzejna0wHFr8M=")
                .build();

        final int timeout = 30;

        // Guards against a second construction; getInstance is the only intended path.
        if (instance != null) {
            throw new RuntimeException("Use getInstance() method to get the single instance of this class.");
        } else {
            // With redirects turned off, a 3xx reply is returned as-is and reaches onFailure,
            // since its code is not 200.
            this.client = new OkHttpClient.Builder()
                    .addNetworkInterceptor(new UserAgentInterceptor(System.getProperty("http.agent")))
                    .connectTimeout(timeout, TimeUnit.SECONDS)
                    .writeTimeout(timeout, TimeUnit.SECONDS)
                    .readTimeout(timeout, TimeUnit.SECONDS)
                    .certificatePinner(certificatePinner)
                    .followRedirects(false)
                    .followSslRedirects(false)
                    .hostnameVerifier(createHostnameVerifier("api.calendar.example"))
                    .build();
        }
    }


    public interface Callback {
        void onSuccess(String response);

        void onFailure(String response);
    }

    /**
     * Each map entry becomes one header; addHeader keeps any header of the same name already on
     * the builder.
     */
    private void addHeaders(Request.Builder builder, androidx.collection.ArrayMap<String, String> headers) {
        for (String k : headers.keySet()) {
            builder.addHeader(k, headers.get(k));
        }
    }

    /**
     * Every value is sent as its toString text, so {"id": 5} becomes the part id=5, and a null
     * value throws NullPointerException.
     */
    private RequestBody buildMultipartBody(androidx.collection.ArrayMap<String, Object> body) {
        // A multipart body needs a part, so a null or empty map is sent as an empty form.
        if (body == null || body.isEmpty()) return new FormBody.Builder().build();
        MultipartBody.Builder builder = new MultipartBody.Builder();
        builder.setType(MultipartBody.FORM);
        if (body != null) {
            for (String k : body.keySet()) {
                builder.addFormDataPart(k, body.get(k).toString());
            }
        }
        return builder.build();
    }

    private String buildUrl(String url, androidx.collection.ArrayMap<String, Object> params) {
        StringBuffer urlParams = new StringBuffer();
        if (baseUrl.length() > 0) {
            urlParams.append(baseUrl);
        }


        urlParams.append(url);

        if (params != null) {
            int i = 0;
            for (String k : params.keySet()) {
                if (i == 0) {
                    urlParams.append("?" + k + "=" + params.get(k));
                } else {
                    urlParams.append("&" + k + "=" + params.get(k));
                }
                i++;
            }
        }
        return urlParams.toString();
    }

    /**
     * Runs the call synchronously on a pool thread so the main thread never blocks. Before each
     * call it sets the process-wide http.keepAlive property.
     */
    private void enqueue(final Request.Builder builder, final Callback callback) {
        executor.execute(new Runnable() {
            public void run() {
                try {
                    System.setProperty("http.keepAlive", "false");

                    final Response response = ApiClient.this.client.newCall(builder.build()).execute();
                    // The body is read here on the worker thread because string() reads from the
                    // network; the callback only receives the finished text.
                    final String body = response.body().string();
                    if (callback != null) {
                        ApiClient.this.mainHandler.post(new Runnable() {
                            public void run() {
                                // Only 200 counts as success; a 201 or 204 still goes to onFailure
                                // with its body.
                                if (response.code() == 200) {
                                    callback.onSuccess(body);
                                } else {
                                    callback.onFailure(body);
                                }
                            }
                        });
                    }
                } catch (final IOException e) {
                    e.printStackTrace();
                    if (callback != null) {
                        ApiClient.this.mainHandler.post(new Runnable() {
                            public void run() {
                                // Every IOException, including timeouts, pin mismatches and
                                // cancellation, reaches the callback as this one fixed message.
                                callback.onFailure("APIs not working...");
                            }
                        });
                    }
                }
            }
        });
    }

    /**
     * Double-checked locking: the unsynchronized check skips the lock once the instance exists,
     * and the second check inside the lock stops two threads from each constructing one.
     */
    public static ApiClient getInstance() {
        if (instance == null) {
            synchronized (lock) {
                if (instance == null) {
                    instance = new ApiClient();
                }
            }
        }
        return instance;
    }

    /**
     * tag must not be null, because equals is called on it. Both the waiting and the in-flight
     * calls known to the client's dispatcher are searched.
     */
    public void cancelByTag(String tag) {
        for (Call call : this.client.dispatcher().queuedCalls()) {
            // Calls without a tag have a null tag(), which matches no tag.
            if (tag.equals(call.request().tag())) {
                call.cancel();
            }
        }
        for (Call call : this.client.dispatcher().runningCalls()) {
            if (tag.equals(call.request().tag())) {
                call.cancel();
            }
        }
    }

    /**
     * headers, params, tag and callback may each be null; with a null callback the request still
     * runs and its result is dropped.
     */
    public void get(String url, androidx.collection.ArrayMap<String, String> headers, androidx.collection.ArrayMap<String, Object> params, String tag, Callback callback) {
        if (DebugLogger.enabled) {
            DebugLogger.warning("OkhttpUtils", url);
        }

        Request.Builder builder = new Request.Builder();
        if (headers != null) {
            addHeaders(builder, headers);
        }
        builder.url(buildUrl(url, params));
        if (tag != null) {
            builder.tag(tag);
        }

        enqueue(builder, callback);
    }

    /**
     * Same as the full get with no headers or query parameters.
     */
    public void get(String url, String tag, Callback callback) {
        get(url, null, null, tag, callback);
    }

    /**
     * tag is the request tag used by cancelByTag.
     */
    public void post(String url, androidx.collection.ArrayMap<String, String> headers, androidx.collection.ArrayMap<String, Object> body, String tag, Callback callback) {
        Request.Builder builder = new Request.Builder();
        if (DebugLogger.enabled) {
            DebugLogger.warning("POST URL", url);
            DebugLogger.warning("POST", String.valueOf(body));
        }
        if (headers != null) {
            addHeaders(builder, headers);
        }
        // Joins baseUrl and url the same way buildUrl does, but adds no query string because the
        // data travels in the body.
        StringBuffer fullUrl = new StringBuffer();
        if (baseUrl.length() > 0) {
            fullUrl.append(baseUrl);
        }

        fullUrl.append(url);

        builder.url(fullUrl.toString());
        // The body is multipart form data; a null or empty body sends an empty form.
        builder.post(buildMultipartBody(body));
        if (tag != null) {
            builder.tag(tag);
        }
        enqueue(builder, callback);
    }

    /**
     * Same as the full post with no headers.
     */
    public void post(String url, androidx.collection.ArrayMap<String, Object> body, String tag, Callback callback) {
        post(url, null, body, tag, callback);
    }
}
