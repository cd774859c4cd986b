/*
 * Runs barcode decoding on its own looper thread. run() builds a MultiFormatReader from the hints
 * the constructor prepared, creates the Handler and then releases the latch, so getHandler()
 * blocks until that is done and only returns after start(). Each decode message turns the
 * landscape luminance bytes to portrait, decodes the part inside the activity's framing rectangle
 * and posts either success with the Result or failure to the activity's capture handler. A quit
 * message ends the loop.
 */
package com.zenvirix.nanyangfreight.zxing;

import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.zenvirix.nanyangfreight.R;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;

/**
 * 解码线程：CaptureHandler把相机预览帧（R.id.decode，obj为YUV数据，arg1宽，arg2高）发给本线程的Handler，
 * 解码扫描框内的图像，把结果（R.id.decode_succeeded）或失败（R.id.decode_failed）发回CaptureHandler；
 * R.id.quit结束线程。
 */
public class DecodeThread extends Thread {
    /** 二维码 */
    public static final int QRCODE_MODE = 256;
    /** 条形码 */
    public static final int BARCODE_MODE = 512;
    /** 二维码和条形码 */
    public static final int ALL_MODE = QRCODE_MODE | BARCODE_MODE;

    private final CaptureActivity activity;
    private final Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
    /**
     * Counted down once in run(), after handler is assigned, so getHandler() cannot hand out the
     * handler before it exists.
     */
    private final CountDownLatch handlerInitLatch = new CountDownLatch(1);
    private Handler handler;

    public DecodeThread(CaptureActivity activity, int decodeMode) {
        this.activity = activity;
        List<BarcodeFormat> formats = new ArrayList<>();
        // decodeMode is a bit set. ALL_MODE (768) adds the QR format and all seven one-dimensional
        // formats, while a mode with neither bit set leaves the format list empty.
        if ((decodeMode & QRCODE_MODE) != 0) {
            formats.add(BarcodeFormat.QR_CODE);
        }
        if ((decodeMode & BARCODE_MODE) != 0) {
            formats.add(BarcodeFormat.EAN_13);
            formats.add(BarcodeFormat.EAN_8);
            formats.add(BarcodeFormat.UPC_A);
            formats.add(BarcodeFormat.UPC_E);
            formats.add(BarcodeFormat.CODE_39);
            formats.add(BarcodeFormat.CODE_128);
            formats.add(BarcodeFormat.ITF);
        }
        hints.put(DecodeHintType.POSSIBLE_FORMATS, formats);
        hints.put(DecodeHintType.CHARACTER_SET, "UTF-8");
    }

    /**
     * 等线程的Looper准备好后返回其Handler
     */
    public Handler getHandler() {
        try {
            // If this wait is interrupted, the handler field is returned as it stands, which is
            // null when run() has not yet reached the assignment.
            handlerInitLatch.await();
        } catch (InterruptedException e) {
            // continue
        }
        return handler;
    }

    @Override
    public void run() {
        Looper.prepare();
        MultiFormatReader reader = new MultiFormatReader();
        reader.setHints(hints);
        handler = new Handler(Looper.myLooper()) {
            @Override
            public void handleMessage(Message message) {
                if (message.what == R.id.decode) {
                    decode(reader, (byte[]) message.obj, message.arg1, message.arg2);
                } else if (message.what == R.id.quit) {
                    Looper.myLooper().quit();
                }
            }
        };
        handlerInitLatch.countDown();
        Looper.loop();
    }

    /**
     * 预览帧是横向的，先旋转成竖向，再解码扫描框对应的区域
     */
    private void decode(MultiFormatReader reader, byte[] data, int width, int height) {
        byte[] rotated = new byte[data.length];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                // Turns the Y plane 90 degrees clockwise: source pixel (x, y) lands at row x,
                // column height-1-y of an image that is height wide. With width 4 and height 3,
                // pixel (0, 0) goes to index 2. Only the first width*height bytes are copied; the
                // rest of the array stays zero.
                rotated[x * height + height - y - 1] = data[x + y * width];
            }
        }
        Rect rect = activity.getFramingRect();
        Result result = null;
        if (rect != null) {
            // Width and height are passed swapped because the rotated image is height wide and
            // width tall, and the framing rectangle is read in those rotated coordinates.
            PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(rotated, height, width,
                    rect.left, rect.top, rect.width(), rect.height(), false);
            try {
                result = reader.decodeWithState(new BinaryBitmap(new HybridBinarizer(source)));
            } catch (ReaderException e) {
                // 本帧没有可识别的码
            } finally {
                // Runs after every attempt, whether or not a code was found, so reader state from
                // this frame does not carry into the next one.
                reader.reset();
            }
        }
        Handler captureHandler = activity.getCaptureHandler();
        // When the capture handler is null, the outcome is dropped. When the framing rectangle is
        // null, result stays null and a failure is reported.
        if (captureHandler != null) {
            if (result != null) {
                Message.obtain(captureHandler, R.id.decode_succeeded, result).sendToTarget();
            } else {
                Message.obtain(captureHandler, R.id.decode_failed).sendToTarget();
            }
        }
    }
}
