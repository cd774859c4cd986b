// Stand-in for the barcode camera client scanner.barcode.client (not served here): there is no
// camera here. The driver "opens" on the preview surface so the capture screen can show, but no
// preview frame ever comes, so a frame request is never answered and the torch does nothing.
// Scanned text reaches the app only through its own handling (CaptureActivity.handleScanResult).
package scanner.barcode.client.camera;

import android.app.Application;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Handler;
import android.util.Log;
import android.view.SurfaceHolder;

import java.io.IOException;

public final class CameraManager {
    private static final String TAG = "CameraManager";

    private SurfaceHolder holder;

    public CameraManager(Application application) {
    }

    public synchronized void openDriver(SurfaceHolder holder) throws IOException {
        Log.w(TAG, "stand-in: no camera here, the preview stays empty");
        this.holder = holder;
    }

    public synchronized boolean isOpen() {
        return holder != null;
    }

    public synchronized void closeDriver() {
        holder = null;
    }

    /** No camera, so there is no preview to start or stop. */
    public synchronized void startPreview() {
    }

    public synchronized void stopPreview() {
    }

    /** With no camera no frame arrives, so the handler is never sent the message. */
    public synchronized void requestPreviewFrame(Handler handler, int message) {
    }

    public synchronized void setTorch(boolean on) {
    }

    /** The preview size, landscape as a camera's: here the size of the preview surface. */
    public synchronized Point getCameraResolution() {
        Rect frame = holder != null ? holder.getSurfaceFrame() : new Rect();
        return new Point(Math.max(frame.width(), frame.height()), Math.min(frame.width(), frame.height()));
    }
}
