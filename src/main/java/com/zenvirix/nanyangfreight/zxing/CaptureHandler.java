/*
 * Drives the camera decode loop for CaptureActivity with a three-state machine. The constructor
 * starts a DecodeThread and the preview, then asks for the first frame. A decode_failed message
 * asks for another frame, while decode_succeeded sets SUCCESS and passes the trimmed text to
 * handleScanResult; after that, no frame is requested until restartPreviewAndDecode is called.
 * quitSynchronously moves to DONE, which restartPreviewAndDecode ignores, so the loop stops for
 * good.
 */
package com.zenvirix.nanyangfreight.zxing;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.google.zxing.Result;
import com.zenvirix.nanyangfreight.R;

import scanner.barcode.client.camera.CameraManager;

public class CaptureHandler extends Handler {
    private final CaptureActivity activity;
    private final DecodeThread decodeThread;
    private final CameraManager cameraManager;
    private State state;

    private enum State {
        PREVIEW, SUCCESS, DONE
    }

    public CaptureHandler(CaptureActivity activity, CameraManager cameraManager,
                          int decodeMode) {
        this.activity = activity;
        decodeThread = new DecodeThread(activity, decodeMode);
        decodeThread.start();
        // Starting in SUCCESS lets the restartPreviewAndDecode call below pass its check and
        // request the first frame.
        state = State.SUCCESS;
        this.cameraManager = cameraManager;
        // Start ourselves capturing previews and decoding.
        cameraManager.startPreview();
        restartPreviewAndDecode();
    }

    public void quitSynchronously() {
        state = State.DONE;
        cameraManager.stopPreview();
        Message.obtain(decodeThread.getHandler(), R.id.quit).sendToTarget();
        try {
            // Wait at most half a second for the decode thread to quit.
            decodeThread.join(500L);
        } catch (InterruptedException e) {
            // continue
        }
        // Be absolutely sure we don't send any queued up messages
        removeMessages(R.id.decode_succeeded);
        removeMessages(R.id.decode_failed);
    }

    public void restartPreviewAndDecode() {
        // Only SUCCESS moves on to PREVIEW, so a call made while a frame is being decoded, or
        // after quitSynchronously, does nothing.
        if (state == State.SUCCESS) {
            state = State.PREVIEW;
            cameraManager.requestPreviewFrame(decodeThread.getHandler(), R.id.decode);
        }
    }

    @Override
    public void handleMessage(Message message) {
        int what = message.what;
        if (what == R.id.restart_preview) {
            restartPreviewAndDecode();
        } else if (what == R.id.decode_succeeded) {
            state = State.SUCCESS;
            message.getData();
            activity.handleScanResult(((Result) message.obj).getText().trim());
        } else if (what == R.id.decode_failed) {
            state = State.PREVIEW;
            cameraManager.requestPreviewFrame(decodeThread.getHandler(), R.id.decode);
        } else if (what == R.id.return_scan_result) {
            activity.setResult(Activity.RESULT_OK, (Intent) message.obj);
            activity.finish();
        }
    }

}
