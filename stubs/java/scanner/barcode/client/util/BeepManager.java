// Stand-in for the barcode camera client scanner.barcode.client (not served here): the sound made
// when a code is read. It beeps with a ToneGenerator; it does not vibrate, since the app does not
// declare the VIBRATE permission.
package scanner.barcode.client.util;

import android.app.Activity;
import android.media.AudioManager;
import android.media.ToneGenerator;

public final class BeepManager {
    private ToneGenerator toneGenerator;

    public BeepManager(Activity activity) {
    }

    public synchronized void playBeepSoundAndVibrate() {
        if (toneGenerator == null) {
            toneGenerator = new ToneGenerator(AudioManager.STREAM_MUSIC, 80);
        }
        toneGenerator.startTone(ToneGenerator.TONE_PROP_BEEP, 200);
    }

    public synchronized void close() {
        if (toneGenerator != null) {
            toneGenerator.release();
            toneGenerator = null;
        }
    }
}
