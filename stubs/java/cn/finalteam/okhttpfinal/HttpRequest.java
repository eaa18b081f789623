/*
 * Needs no setup call, unlike OkHttpFinal, which must first be set up through
 * OkHttpFinal.getInstance().init with a configuration that chooses its timeouts and other
 * settings. Here the client is built on first use with the app's cookie jar and fixed 30 s connect
 * and read timeouts.
 */
package cn.finalteam.okhttpfinal;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.dorronor.shbstaff.widget.BaseApplication;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.CookieJar;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Stand-in for OkHttpFinal (cn.finalteam.okhttpfinal), which no registry serves: asynchronous GET,
 * form POST and file download over one shared OkHttpClient that keeps the app's cookie jar
 * (BaseApplication.getCookieJar()). Callbacks run on the main thread.
 */
public class HttpRequest {
    private static OkHttpClient client;

    /** The shared client, built again only when the app's cookie jar changes. */
    private static synchronized OkHttpClient client() {
        CookieJar jar = BaseApplication.getCookieJar();
        if (client == null || client.cookieJar() != jar) {
            client = new OkHttpClient.Builder().cookieJar(jar)
                    .connectTimeout(30, TimeUnit.SECONDS).readTimeout(30, TimeUnit.SECONDS).build();
        }
        return client;
    }

    public static void get(String url, BaseHttpRequestCallback callback) {
        execute(new Request.Builder().url(url).get().build(), callback);
    }

    public static void post(String url, RequestParams params, BaseHttpRequestCallback callback) {
        execute(new Request.Builder().url(url).headers(params.headers()).post(params.body()).build(), callback);
    }

    @SuppressWarnings("unchecked")
    private static void execute(Request request, final BaseHttpRequestCallback callback) {
        onMain(callback::onStart);
        client().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                onMain(() -> callback.onFailure(BaseHttpRequestCallback.ERROR_NETWORK, String.valueOf(e.getMessage())));
            }

            @Override
            public void onResponse(Call call, Response response) {
                String body;
                try {
                    body = response.body().string();
                } catch (IOException e) {
                    onFailure(call, e);
                    return;
                }
                if (!response.isSuccessful()) {
                    onMain(() -> callback.onFailure(response.code(), "HTTP " + response.code() + " " + response.message()));
                    return;
                }
                Object result = null;
                int errorCode = BaseHttpRequestCallback.ERROR_RESPONSE_NULL;
                String error = "empty response";
                try {
                    result = body.isEmpty() ? null : callback.parse(body);
                } catch (RuntimeException e) {
                    errorCode = BaseHttpRequestCallback.ERROR_RESPONSE_JSON_EXCEPTION;
                    error = "bad response: " + e.getMessage();
                }
                final Object parsed = result;
                final int code = errorCode;
                final String msg = error;
                onMain(() -> {
                    callback.onResponse(response, body, response.headers());
                    if (parsed != null) {
                        callback.onSuccess(response.headers(), parsed);
                    } else {
                        callback.onFailure(code, msg);
                    }
                });
            }
        });
    }

    /** Saves the body of url into target, reporting progress; onFailure on any error. */
    public static void download(String url, final File target, final FileDownloadCallback callback) {
        onMain(callback::onStart);
        client().newCall(new Request.Builder().url(url).build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                onMain(callback::onFailure);
            }

            @Override
            public void onResponse(Call call, Response response) {
                try (ResponseBody body = response.body()) {
                    if (!response.isSuccessful() || body == null) throw new IOException("HTTP " + response.code());
                    File dir = target.getAbsoluteFile().getParentFile();
                    if (dir != null) dir.mkdirs();
                    long total = body.contentLength(), done = 0, start = SystemClock.elapsedRealtime();
                    int last = -1;
                    try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(target)) {
                        byte[] buf = new byte[8192];
                        for (int n; (n = in.read(buf)) != -1; ) {
                            out.write(buf, 0, n);
                            done += n;
                            final int progress = total > 0 ? (int) (done * 100 / total) : 0;
                            if (progress != last) {
                                last = progress;
                                final long speed = done * 1000 / Math.max(1, SystemClock.elapsedRealtime() - start);
                                onMain(() -> callback.onProgress(progress, speed));
                            }
                        }
                    }
                    onMain(callback::onDone);
                } catch (IOException e) {
                    onMain(callback::onFailure);
                }
            }
        });
    }

    private static void onMain(Runnable r) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            r.run();
        } else {
            new Handler(Looper.getMainLooper()).post(r);
        }
    }
}
