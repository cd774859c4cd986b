// Stands in for update-app's UpdateAppManager (com.qianwen:update-app is not served here).
// It makes no update check of its own: the app hands it the new version it found. It shows a
// dialog with that version and its log; on confirm it downloads the APK through the HttpManager
// the app hands it into the cache dir and opens the system installer on it (through the app's
// FileProvider, authority <package>.FileProvider, which must expose the cache dir).
package com.vector.update_app;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.vector.update_app.listener.ExceptionHandler;

import java.io.File;
import java.io.IOException;

public class UpdateAppManager {

    private final Activity activity;
    private final boolean hideDialogOnDownloading;
    private final int themeColor;
    private final ExceptionHandler exceptionHandler;
    private final HttpManager httpManager;

    private UpdateAppManager(Builder builder) {
        activity = builder.activity;
        hideDialogOnDownloading = builder.hideDialogOnDownloading;
        themeColor = builder.themeColor;
        exceptionHandler = builder.exceptionHandler;
        httpManager = builder.httpManager;
    }

    /**
     * Offers the update the app found: when bean.getUpdate() is "Yes" the callback is told, which
     * by default shows the dialog with this title ("" for "发现新版本 <version>").
     */
    public void checkNewApp(String title, UpdateCallback callback, UpdateAppBean bean) {
        if ("Yes".equals(bean.getUpdate())) {
            callback.hasNewApp(bean, this, title);
        }
    }

    /**
     * May be called from any thread. A mandatory update (constraint) can't be put off.
     */
    public void showDialog(String title, UpdateAppBean bean) {
        if (bean.isOnlyWifi() && !onWifi()) {
            return;
        }
        activity.runOnUiThread(() -> {
            AlertDialog.Builder builder = new AlertDialog.Builder(activity)
                    .setTitle(title == null || title.isEmpty() ? "发现新版本 " + bean.getNewVersion() : title)
                    .setMessage(bean.getUpdateLog())
                    .setCancelable(!bean.isConstraint())
                    .setPositiveButton("立即更新", (dialog, which) -> download(bean));
            if (!bean.isConstraint()) {
                builder.setNegativeButton("以后再说", (dialog, which) -> dialog.dismiss());
            }
            AlertDialog dialog = builder.show();
            if (themeColor != 0) {
                dialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(themeColor);
                if (!bean.isConstraint()) {
                    dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(themeColor);
                }
            }
        });
    }

    private boolean onWifi() {
        ConnectivityManager manager = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    private void download(UpdateAppBean bean) {
        File dir = new File(activity.getCacheDir(), "update");
        if (!dir.isDirectory() && !dir.mkdirs()) {
            report(new IOException("cannot create " + dir));
            return;
        }
        httpManager.download(bean.getApkFileUrl(), dir.getPath(), "update_" + bean.getNewVersion() + ".apk",
                new HttpManager.FileCallback() {
                    private ProgressDialog progressDialog;

                    @Override
                    public void onBefore() {
                        if (hideDialogOnDownloading) {
                            Toast.makeText(activity, "正在下载新版本", Toast.LENGTH_SHORT).show();
                        } else {
                            progressDialog = new ProgressDialog(activity);
                            progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
                            progressDialog.setMessage("正在下载新版本");
                            progressDialog.setCancelable(false);
                            progressDialog.setMax(100);
                            progressDialog.show();
                        }
                    }

                    @Override
                    public void onProgress(float progress, long total) {
                        if (progressDialog != null) {
                            progressDialog.setProgress((int) (progress * 100));
                        }
                    }

                    @Override
                    public void onError(String error) {
                        if (progressDialog != null) {
                            progressDialog.dismiss();
                        }
                        Toast.makeText(activity, "下载失败", Toast.LENGTH_SHORT).show();
                        report(new IOException(error));
                    }

                    @Override
                    public void onResponse(File file) {
                        if (progressDialog != null) {
                            progressDialog.dismiss();
                        }
                        install(file);
                    }
                });
    }

    private void install(File apk) {
        try {
            Uri uri = FileProvider.getUriForFile(activity, activity.getPackageName() + ".FileProvider", apk);
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setDataAndType(uri, "application/vnd.android.package-archive");
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_ACTIVITY_NEW_TASK);
            activity.startActivity(intent);
        } catch (RuntimeException e) {
            report(e);
        }
    }

    private void report(Exception e) {
        if (exceptionHandler != null) {
            exceptionHandler.onException(e);
        }
    }

    public static class Builder {

        private Activity activity;
        private boolean hideDialogOnDownloading;
        private int themeColor;
        private ExceptionHandler exceptionHandler;
        private HttpManager httpManager;

        public Builder setActivity(Activity activity) {
            this.activity = activity;
            return this;
        }

        /**
         * Download in the background with no progress dialog.
         */
        public Builder hideDialogOnDownloading() {
            hideDialogOnDownloading = true;
            return this;
        }

        /**
         * The colour of the dialog's buttons.
         */
        public Builder setThemeColor(int color) {
            themeColor = color;
            return this;
        }

        public Builder handleException(ExceptionHandler handler) {
            exceptionHandler = handler;
            return this;
        }

        /**
         * The network calls of the update; this stand-in downloads the APK through its download.
         */
        public Builder setHttpManager(HttpManager httpManager) {
            this.httpManager = httpManager;
            return this;
        }

        // The next three describe the update check, which this stand-in leaves to the app: it
        // takes them and does not use them.

        public Builder setUpdateUrl(String updateUrl) {
            return this;
        }

        public Builder setPost(boolean post) {
            return this;
        }

        public Builder setIgnoreDefParams(boolean ignore) {
            return this;
        }

        public UpdateAppManager build() {
            return new UpdateAppManager(this);
        }
    }
}
