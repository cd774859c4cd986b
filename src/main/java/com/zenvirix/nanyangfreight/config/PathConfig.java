/*
 * Computes the picture folder path once, when the class loads, through getDirPath(1). With
 * external storage on Android 11 (R) or later, type 1 is the public Pictures root; on older
 * versions it is a nanyangfreight subfolder of it. Types 2 and other values give that subfolder,
 * and type 3 gives the app's external Downloads folder. Without external storage, every type
 * returns one fixed path under the app's data directory.
 */
package com.zenvirix.nanyangfreight.config;

import android.os.Build;
import android.os.Environment;

import com.albetia.hhbaseutils.DeviceUtils;
import com.albetia.hhbaseutils.constants.StoragePaths;
import com.zenvirix.nanyangfreight.base.AlbetiaApplication;

/**
 * 路径配置信息
 */
public class PathConfig {
    /**
     * 文件根目录
     */
    public static final String rootDir = StoragePaths.picturesPath;
    public static final String pictureDir = getDirPath(1);

    /**
     * 获取文件夹路径
     *
     * @param type 文件夹类型
     * @return 文件夹路径
     */
    private static String getDirPath(int type) {
        String dir;
        if (DeviceUtils.hasSdcard()) {
            if (1 == type) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                    dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES) + "/";
                } else {
                    dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES) + "/nanyangfreight/";
                }
            } else if (2 == type) {
                dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES) + "/nanyangfreight/";
            } else if (3 == type) {
                dir = AlbetiaApplication.getAppContext().getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS) + "/";
            } else {
                dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES) + "/nanyangfreight/";
            }
        } else {
            // The external-storage check comes before the type, so this path applies to every
            // type.
            dir = "/data/data/com.zenvirix.nanyangfreight/Pictures/";
        }
        return dir;
    }
}
