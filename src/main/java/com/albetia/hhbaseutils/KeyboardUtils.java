/*
 * Groups unrelated Android helpers: hiding or toggling the soft keyboard through
 * InputMethodManager, launching the system crop activity with FileProvider URIs, reading free
 * external storage, and asking the media scanner to index a file.
 */
package com.albetia.hhbaseutils;

import android.app.Activity;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.StatFs;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.core.content.FileProvider;

import java.io.File;

/**
 * 软键盘、图片裁剪和存储相关的小工具
 */
public class KeyboardUtils {

    public static void hideKeyboard(Context context, View view) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null && view != null) {
            // The view is used only for its window token, so any view in the focused window will
            // do.
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * 软键盘显示时隐藏，隐藏时显示
     */
    public static void toggleSoftInput(Context context) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            // With HIDE_NOT_ALWAYS, a keyboard that was shown with SHOW_FORCED is not hidden by
            // this toggle.
            imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * 调起系统裁剪，结果写到 outPath，onActivityResult 的请求码为 1002
     */
    public static void cropImage(Activity activity, String srcPath, String outPath, int aspectX, int aspectY, int size) {
        // The authority must match the FileProvider declared in the manifest, and getUriForFile
        // throws IllegalArgumentException for a path outside that provider's configured roots.
        String authority = activity.getPackageName() + ".FileProvider";
        Uri srcUri = FileProvider.getUriForFile(activity, authority, new File(srcPath));
        Uri outUri = FileProvider.getUriForFile(activity, authority, new File(outPath));
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(srcUri, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", aspectX);
        intent.putExtra("aspectY", aspectY);
        intent.putExtra("outputX", size);
        intent.putExtra("outputY", size);
        intent.putExtra("scale", true);
        // With return-data false, the crop app writes to the output URI instead of returning a
        // bitmap in the result Intent.
        intent.putExtra("return-data", false);
        intent.putExtra("output", outUri);
        // Grant flags reach only the data URI and ClipData URIs, so the output URI is also put in
        // ClipData to receive write permission.
        intent.setClipData(ClipData.newRawUri("output", outUri));
        intent.putExtra("outputFormat", "JPEG");
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        activity.startActivityForResult(intent, 1002);
    }

    /**
     * 外部存储剩余空间，单位 MB
     */
    public static long getFreeMemorySize() {
        StatFs statFs = new StatFs(Environment.getExternalStorageDirectory().getPath());
        // Integer division rounds down, so 1.9 MB free reports 1.
        return statFs.getAvailableBytes() / (1024 * 1024);
    }

    /**
     * 通知媒体库扫描新文件，使其出现在相册中
     */
    public static void notifyMediaScanner(Context context, String path) {
        Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        intent.setData(Uri.fromFile(new File(path)));
        context.sendBroadcast(intent);
    }
}
