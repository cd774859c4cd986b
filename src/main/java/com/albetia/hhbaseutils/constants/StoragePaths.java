/*
 * Builds storage directory paths as static strings when the class is first loaded. It also holds
 * one shared map from load state to the image and text shown on a loading view.
 */
package com.albetia.hhbaseutils.constants;

import android.os.Environment;

import com.albetia.hhbaseutils.DeviceUtils;
import com.albetia.hhbaseutils.model.HHLoadState;
import com.albetia.hhbaseutils.model.HHLoadViewInfo;

import java.util.HashMap;
import java.util.Map;

/**
 * Description： 存储设备上的路径
 */
@SuppressWarnings("WeakerAccess")
public class StoragePaths {

    /**
     * 文件分享路径
     */
    public final static String shareDir = Environment.getExternalStorageDirectory().getAbsolutePath() + "/nanyangfreight/share/";

    /**
     * 图片保存路径
     */
    public final static String imageDir = Environment.getExternalStorageDirectory().getAbsolutePath() + "/nanyangfreight/image/";

    /**
     * 加载界面的图片 文字信息
     */
    public static final Map<HHLoadState, HHLoadViewInfo> loadViewInfoMap = new HashMap<>();
    /**
     * Computed once during class initialisation, so the path reflects whether an SD card was
     * present at that moment.
     */
    public static final String picturesPath = getPicturesPath();

    /**
     * Uses a subfolder of the public Pictures directory when DeviceUtils reports an SD card, and a
     * fixed internal data path otherwise; both results end with a slash.
     */
    public static String getPicturesPath(){
        if(DeviceUtils.hasSdcard()) {
            return Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES) + "/nanyangfreight/";
        }else{
            return "/data/data/com.zenvirix.nanyangfreight/Pictures/";
        }
    }
}
