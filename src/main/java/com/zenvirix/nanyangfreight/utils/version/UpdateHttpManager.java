package com.zenvirix.nanyangfreight.utils.version;

import com.vector.update_app.HttpManager;

import java.io.File;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 描述:okhttp实现的网络请求类
 */

public class UpdateHttpManager implements HttpManager {


    /**
     * Failures are passed to callback.onError and response bodies to callback.a.
     */
    @Override
    public void asyncGet(String url, Map<String, String> params, final HttpManager.Callback callback) {
        ((e.i.a.a.b.a_2) e.i.a.a.a_2.b().a(url)).d(params).c().b(new e.i.a.a.c.c() {

            @Override
            public void d(Call call, Response response, Exception e, int id) {
                callback.onError(g(e, response));
            }


            @Override
            public void e(String response, int id) {
                callback.onResponse(response);
            }
        });
    }

    @Override
    public void asyncPost(String url, Map<String, String> params, final HttpManager.Callback callback) {
        ((e.i.a.a.b.d) e.i.a.a.a_2.h().a(url)).c(params).b().b(new e.i.a.a.c.c() {

            @Override
            public void d(Call call, Response response, Exception e, int id) {
                callback.onError(g(e, response));
            }

            @Override
            public void e(String response, int id) {
                callback.onResponse(response);
            }
        });
    }

    @Override
    public void download(String url, String path, String fileName,
                         final HttpManager.FileCallback callback) {
        // Downloads to path/fileName and forwards progress, start, failure and the finished File
        // to the callback.
        e.i.a.a.a_2.b().a(url).c().b(new e.i.a.a.c.b_2(path, fileName) {

            @Override
            public void a(float progress, long total, int id) {
                callback.onProgress(progress, total);
            }

            @Override
            public void c(Request request, int id) {
                // The base handler runs before the caller's callback is notified.
                super.c(request, id);
                callback.onBefore();
            }

            @Override
            public void d(Call call, Response response, Exception e, int id) {
                callback.onError(g(e, response));
            }

            @Override
            public void e(File response, int id) {
                callback.onResponse(response);
            }
        });

    }

}
