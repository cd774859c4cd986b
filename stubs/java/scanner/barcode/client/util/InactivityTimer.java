// Stand-in for the barcode camera client scanner.barcode.client (not served here): closes the
// scan screen after five minutes without a scan, so an idle scanner doesn't stay open.
package scanner.barcode.client.util;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

public final class InactivityTimer {
    private static final long INACTIVITY_DELAY_MS = 5 * 60 * 1000L;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable finishActivity;

    public InactivityTimer(Activity activity) {
        this.finishActivity = activity::finish;
        onActivity();
    }

    public synchronized void onActivity() {
        handler.removeCallbacks(finishActivity);
        handler.postDelayed(finishActivity, INACTIVITY_DELAY_MS);
    }

    public synchronized void onPause() {
        handler.removeCallbacks(finishActivity);
    }

    public synchronized void onResume() {
        onActivity();
    }

    public void shutdown() {
        handler.removeCallbacks(finishActivity);
    }
}
