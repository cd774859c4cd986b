// Stands in for update-app's HttpManager (com.qianwen:update-app is not served here): the network
// calls an app hands to UpdateAppManager. This stand-in's UpdateAppManager downloads the APK
// through download; it makes no update check, so it calls neither asyncGet nor asyncPost.
package com.vector.update_app;

import java.io.File;
import java.io.Serializable;
import java.util.Map;

public interface HttpManager extends Serializable {

    void asyncGet(String url, Map<String, String> params, Callback callback);

    void asyncPost(String url, Map<String, String> params, Callback callback);

    void download(String url, String path, String fileName, FileCallback callback);

    interface Callback {
        void onResponse(String result);

        void onError(String error);
    }

    interface FileCallback {
        void onProgress(float progress, long total);

        void onError(String error);

        void onResponse(File file);

        void onBefore();
    }
}
