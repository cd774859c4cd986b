/*
 * Asks the server for the newest app version and, if it is higher, shows the update library's
 * dialog. checkVersionAsync is the entry point: it may show a progress dialog and then runs
 * checkVersion on a new thread. checkVersion makes a signed request and compares the reported
 * version number with the installed version code. It then returns to the UI thread through the
 * activity to dismiss the progress dialog and show the update dialog or a toast. The "up to date"
 * and failure toasts appear only when showResult is set.
 */
package com.zenvirix.nanyangfreight.utils.version;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import androidx.core.content.ContextCompat;

import com.google.gson.Gson;
import com.albetia.hhbaseutils.AppInfoUtils;
import com.albetia.hhbaseutils.HHToastUtils;
import com.albetia.hhbaseutils.JsonUtils;
import com.zenvirix.nanyangfreight.R;
import com.zenvirix.nanyangfreight.activity.MainActivity;
import com.zenvirix.nanyangfreight.api.ApiClient;
import com.zenvirix.nanyangfreight.util.NumberUtils;
import com.vector.update_app.UpdateAppBean;
import com.vector.update_app.UpdateAppManager;
import com.vector.update_app.UpdateCallback;

import java.util.HashMap;
import java.util.Map;

public class VersionChecker {
    /**
     * Created lazily on the first getInstance call; it holds no other state.
     */
    private static VersionChecker instance;

    public static VersionChecker getInstance() {
        if (instance == null) {
            instance = new VersionChecker();
        }
        return instance;
    }

    /**
     * Runs on the worker thread from checkVersionAsync and uses the request's return value
     * directly.
     */
    private void checkVersion(final Context context, final Activity activity, final boolean showResult) {
        Map<String, String> requestMap = new HashMap<>();
        requestMap.put("category", "1");
        String checkVersionResult = ApiClient.sendSignedRequestNoPrefix("checksoftversion", requestMap);
        // Only a reply code of 100 counts as a valid answer; anything else is treated as a failed
        // check.
        if (com.zenvirix.nanyangfreight.api.JsonUtils.getCode(checkVersionResult) == 100) {
            VersionModel versionModel = JsonUtils.getModel("code", "result", VersionModel.class, checkVersionResult, true);
            Log.e("versionModel", new Gson().toJson(versionModel));
            // When the context is the main screen, it is told whether the update is mandatory,
            // even if no newer version exists.
            if (context instanceof MainActivity) {
                MainActivity mainActivity = (MainActivity) context;
                mainActivity.setVersionCheckEnabled("1".equals(versionModel.getIs_must_update()));
            }
            int currentVersion = AppInfoUtils.getVersionCode(context);
            // A missing or non-numeric version_num becomes 0 and never beats a positive installed
            // code. Example: server "42" against installed 41 shows the dialog, while "41" does
            // not.
            if (NumberUtils.toInt(versionModel.getVersion_num(), 0) > currentVersion) {
                //有新版本
                UpdateAppBean updateDataModel = new UpdateAppBean();
                updateDataModel.setApkFileUrl(versionModel.getItunes_url());
                // Only "1" marks the update as mandatory; any other value, including null, leaves
                // it optional.
                updateDataModel.setConstraint("1".equals(versionModel.getIs_must_update()));
                updateDataModel.setOnlyWifi(false);
                updateDataModel.setUpdate("Yes");
                updateDataModel.setNewVersion(versionModel.getVersion_name());
                updateDataModel.setUpdateLog(versionModel.getUpdate_content() );
                // The dialogs must be handled on the UI thread. The progress dialog is dismissed
                // here even when showResult was false.
                activity.runOnUiThread(() -> {
                    HHToastUtils.getInstance().dismissProgressDialog();
                    showUpdateDialog(context, activity, updateDataModel);
                });
            } else {
                if (showResult) {
                    activity.runOnUiThread(() -> {
                        HHToastUtils.getInstance().dismissProgressDialog();
                        HHToastUtils.getInstance().showToast(context, R.string.current_version_new);
                    });
                }
            }
        } else {
            if (showResult) {
                activity.runOnUiThread(() -> {
                    HHToastUtils.getInstance().dismissProgressDialog();
                    HHToastUtils.getInstance().showToast(context, R.string.check_version_failed);
                });
            }
        }
    }

    /**
     * Builds an UpdateAppManager backed by UpdateHttpManager and hands it the already-filled bean.
     * The download URL doubles as the update URL and default parameters are ignored. Library
     * exceptions are only printed.
     */
    public void showUpdateDialog(Context context, Activity activity, UpdateAppBean updateDataModel) {
        new UpdateAppManager.Builder()
                .setActivity(activity)
                .hideDialogOnDownloading()
                .setPost(false)
                .hideDialogOnDownloading()
                .handleException(new com.vector.update_app.listener.ExceptionHandler() {
                    @Override
                    public void onException(Exception e) {
                        e.printStackTrace();
                    }
                }).setUpdateUrl(updateDataModel.getApkFileUrl())
                .setIgnoreDefParams(true)
                .setThemeColor(ContextCompat.getColor(context, R.color.title_color))
                .setHttpManager(new UpdateHttpManager())
                .build()
                .checkNewApp("", new UpdateCallback(), updateDataModel);

    }

    /**
     * The progress dialog is shown on the calling thread before the worker starts; checkVersion
     * dismisses it later on the UI thread.
     */
    public void checkVersionAsync(final Context context, final Activity activity, final boolean showResult) {
        if (showResult){
            HHToastUtils.getInstance().showProgressDialog(context, R.string.is_check_updata, false);
        }
        new Thread(() -> checkVersion(context, activity, showResult)).start();
    }
}
