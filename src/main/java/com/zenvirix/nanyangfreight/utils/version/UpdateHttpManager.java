/*
 * Implements the update library's HttpManager with OkHttp. GET and form POST requests share one
 * enqueue path that reads the whole body as text, while download streams the body to a file and
 * reports progress. Each callback into HttpManager is posted to the main looper, so callers can
 * touch the UI directly. The network and file work itself runs on OkHttp's dispatcher threads.
 */
package com.zenvirix.nanyangfreight.utils.version;

import android.os.Handler;
import android.os.Looper;

import com.vector.update_app.HttpManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Map;

import okhttp3.Call;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 描述:okhttp实现的网络请求类
 */

public class UpdateHttpManager implements HttpManager {


    /**
     * One client is shared by all instances, so connections and threads are pooled across update
     * checks.
     */
    private static final OkHttpClient client = new OkHttpClient();
    /**
     * 回调都回到主线程，与原先使用的okhttputils一致
     */
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Failures are passed to callback.onError and response bodies to callback.onResponse.
     */
    @Override
    public void asyncGet(String url, Map<String, String> params, final HttpManager.Callback callback) {
        HttpUrl.Builder urlBuilder = HttpUrl.get(url).newBuilder();
        for (Map.Entry<String, String> param : params.entrySet()) {
            urlBuilder.addQueryParameter(param.getKey(), param.getValue());
        }
        enqueue(new Request.Builder().url(urlBuilder.build()).build(), callback);
    }

    @Override
    public void asyncPost(String url, Map<String, String> params, final HttpManager.Callback callback) {
        // Entries are sent as an application/x-www-form-urlencoded body.
        FormBody.Builder form = new FormBody.Builder();
        for (Map.Entry<String, String> param : params.entrySet()) {
            form.add(param.getKey(), param.getValue());
        }
        enqueue(new Request.Builder().url(url).post(form.build()).build(), callback);
    }

    @Override
    public void download(String url, String path, String fileName,
                         final HttpManager.FileCallback callback) {
        // Runs synchronously on the caller's thread, before any network activity.
        callback.onBefore();
        client.newCall(new Request.Builder().url(url).build()).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                mainHandler.post(() -> callback.onError(e.getMessage()));
            }

            @Override
            public void onResponse(Call call, Response response) {
                // A non-2xx reply closes the response and reports "code message", e.g. "404 Not
                // Found".
                if (!response.isSuccessful()) {
                    int code = response.code();
                    String message = response.message();
                    response.close();
                    mainHandler.post(() -> callback.onError(code + " " + message));
                    return;
                }
                File file = new File(path, fileName);
                // contentLength is -1 when the server sends no length, and then no progress is
                // reported.
                long total = response.body().contentLength();
                try (InputStream in = response.body().byteStream(); OutputStream out = new FileOutputStream(file)) {
                    byte[] buffer = new byte[8192];
                    long sum = 0;
                    int length;
                    while ((length = in.read(buffer)) != -1) {
                        out.write(buffer, 0, length);
                        sum += length;
                        if (total > 0) {
                            // Fraction of bytes written so far, e.g. 8192 of 1,000,000 gives about
                            // 0.0082; one post is made per buffer read.
                            float progress = sum * 1f / total;
                            mainHandler.post(() -> callback.onProgress(progress, total));
                        }
                    }
                } catch (IOException e) {
                    mainHandler.post(() -> callback.onError(e.getMessage()));
                    return;
                }
                // Success is posted only after try-with-resources has closed both streams.
                mainHandler.post(() -> callback.onResponse(file));
            }
        });
    }

    private void enqueue(Request request, final HttpManager.Callback callback) {
        client.newCall(request).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                mainHandler.post(() -> callback.onError(e.getMessage()));
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The body is read in full before the status check, so error replies carry its
                // text: a 500 reports "500 " followed by the body.
                String body = response.body().string();
                if (response.isSuccessful()) {
                    mainHandler.post(() -> callback.onResponse(body));
                } else {
                    mainHandler.post(() -> callback.onError(response.code() + " " + body));
                }
            }
        });
    }

}
