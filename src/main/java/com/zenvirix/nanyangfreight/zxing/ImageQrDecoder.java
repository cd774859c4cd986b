/*
 * Reads a QR code from an image file in two passes. The first pass reads only the bounds to pick a
 * power-of-two sample size that brings the longest side to at most 1024 pixels. The second pass
 * decodes the scaled bitmap, and its ARGB pixels go to a QR-only reader set to try harder. Every
 * read or decode failure ends as an empty string, never as an exception.
 */
package com.zenvirix.nanyangfreight.zxing;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.common.HybridBinarizer;

import java.io.BufferedInputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Collections;
import java.util.EnumMap;
import java.util.Map;

/**
 * 识别相册图片中的二维码
 */
public class ImageQrDecoder {
    /** 解码前把图片缩到最长边不超过这个像素数 */
    private static final int MAX_SIDE = 1024;

    /**
     * @return 二维码内容；图片读不出或没有二维码时为""
     */
    public static String decodeImage(Context context, String imagePath) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        decodeFile(imagePath, options);
        int sampleSize = 1;
        // For a 4000x3000 picture, 4000 and then 2000 are still over 1024, so the loop stops at
        // sample size 4, giving a longest side of 1000.
        while (Math.max(options.outWidth, options.outHeight) / sampleSize > MAX_SIDE) {
            sampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sampleSize;
        Bitmap bitmap = decodeFile(imagePath, options);
        // A null bitmap covers a file that could not be opened as well as bytes that are not a
        // decodable image.
        if (bitmap == null) {
            return "";
        }
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
        hints.put(DecodeHintType.POSSIBLE_FORMATS, Collections.singletonList(BarcodeFormat.QR_CODE));
        hints.put(DecodeHintType.CHARACTER_SET, "UTF-8");
        hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
        try {
            BinaryBitmap binaryBitmap = new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(width, height, pixels)));
            return new MultiFormatReader().decode(binaryBitmap, hints).getText();
        } catch (ReaderException e) {
            return "";
        }
    }

    private static Bitmap decodeFile(String path, BitmapFactory.Options options) {
        // try-with-resources closes the stream once decoding ends, and any IOException, a missing
        // file included, yields null.
        try (InputStream in = new BufferedInputStream(new FileInputStream(path))) {
            return BitmapFactory.decodeStream(in, null, options);
        } catch (IOException e) {
            return null;
        }
    }
}
