/*
 * Builds the absolute path of a JPEG file for a cropped image inside the configured picture
 * directory, creating that directory first. On API 30 and above it also inserts a MediaStore
 * images row that points at that path. Any exception is printed and gives a null return, so
 * callers must check for null.
 */
package com.zenvirix.nanyangfreight.util;

import android.content.ContentValues;
import android.content.Context;
import android.os.Build;
import android.provider.MediaStore;

import com.albetia.hhbaseutils.FileUtils;
import com.zenvirix.nanyangfreight.base.AlbetiaApplication;
import com.zenvirix.nanyangfreight.config.PathConfig;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

public class CropImageUtils {
    /**
     * 创建裁剪图片的路径
     *
     * @return 图片路径
     */
    public static String createCropImagePath() {
        try {
            String pictureDir = PathConfig.pictureDir;
            FileUtils.createDirectory(pictureDir);
            Context context = AlbetiaApplication.getAppContext();
            String imgName = "IMG_CROP_" + new SimpleDateFormat("").format(new Date()) + ".jpg";
            File imageFile;
            // On API 30 and above the row stores the file path in DATA along with the name and the
            // JPEG MIME type. The URI returned by insert is not kept, and both branches return the
            // same path.
            if (Build.VERSION.SDK_INT >= 30) {
                // The directory and name are joined by plain concatenation, so pictureDir must end
                // with a path separator.
                imageFile = new File(pictureDir + imgName);
                ContentValues values = new ContentValues();
                values.put(MediaStore.Images.ImageColumns.DATA, imageFile.getAbsolutePath());
                values.put(MediaStore.Images.ImageColumns.DISPLAY_NAME, imgName);
                values.put(MediaStore.Images.ImageColumns.MIME_TYPE, "image/jpeg");
                context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            } else {
                imageFile = new File(pictureDir + imgName);
            }
            return imageFile.getAbsolutePath();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
