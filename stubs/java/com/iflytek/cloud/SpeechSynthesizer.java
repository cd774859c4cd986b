// Stands in for iFlytek MSC's SpeechSynthesizer (the MSC jar is a vendor download, not on Maven).
// It speaks through Android's own android.speech.tts.TextToSpeech: the cloud engine, voice name
// and audio-file parameters have no counterpart there and are ignored; speed, pitch and volume
// (0-100, 50 = normal) are applied.
package com.iflytek.cloud;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.speech.tts.TextToSpeech;
import android.speech.tts.UtteranceProgressListener;

public class SpeechSynthesizer {

    private static SpeechSynthesizer instance;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final TextToSpeech tts;
    // null until the engine has answered, then its TextToSpeech status
    private Integer initStatus;
    private String pendingText;
    private SynthesizerListener pendingListener;
    private float volume = 1f;

    /**
     * Like MSC, there is one synthesizer per process: later calls get the same one.
     */
    public static synchronized SpeechSynthesizer createSynthesizer(Context context, InitListener listener) {
        if (instance == null) {
            instance = new SpeechSynthesizer(context, listener);
        }
        return instance;
    }

    private SpeechSynthesizer(Context context, InitListener listener) {
        tts = new TextToSpeech(context.getApplicationContext(), status -> {
            synchronized (this) {
                initStatus = status;
            }
            if (listener != null) {
                listener.onInit(status);
            }
            speakPending();
        });
    }

    public void setParameter(String key, String value) {
        if ("params".equals(key) && value == null) {
            tts.setSpeechRate(1f);
            tts.setPitch(1f);
            volume = 1f;
        } else if ("speed".equals(key)) {
            tts.setSpeechRate(Integer.parseInt(value) / 50f);
        } else if ("pitch".equals(key)) {
            tts.setPitch(Integer.parseInt(value) / 50f);
        } else if ("volume".equals(key)) {
            volume = Integer.parseInt(value) / 100f;
        }
    }

    /**
     * Speaks the text, or queues it until the engine is ready. A failed engine reports its
     * TextToSpeech status through listener.onCompleted.
     */
    public void startSpeaking(String text, SynthesizerListener listener) {
        synchronized (this) {
            pendingText = text;
            pendingListener = listener;
        }
        speakPending();
    }

    private void speakPending() {
        String text;
        SynthesizerListener listener;
        int status;
        synchronized (this) {
            if (initStatus == null || pendingText == null) {
                return;
            }
            text = pendingText;
            listener = pendingListener;
            status = initStatus;
            pendingText = null;
            pendingListener = null;
        }
        if (status != TextToSpeech.SUCCESS) {
            report(listener, () -> listener.onCompleted(new SpeechError(status, "TextToSpeech init failed")));
            return;
        }
        tts.setOnUtteranceProgressListener(new UtteranceProgressListener() {
            @Override
            public void onStart(String utteranceId) {
                report(listener, listener::onSpeakBegin);
            }

            @Override
            public void onDone(String utteranceId) {
                report(listener, () -> listener.onCompleted(null));
            }

            @Override
            public void onError(String utteranceId) {
                onError(utteranceId, TextToSpeech.ERROR);
            }

            @Override
            public void onError(String utteranceId, int errorCode) {
                report(listener, () -> listener.onCompleted(new SpeechError(errorCode, "TextToSpeech error")));
            }
        });
        Bundle params = new Bundle();
        params.putFloat(TextToSpeech.Engine.KEY_PARAM_VOLUME, volume);
        int result = tts.speak(text, TextToSpeech.QUEUE_FLUSH, params, "msc");
        if (result != TextToSpeech.SUCCESS) {
            report(listener, () -> listener.onCompleted(new SpeechError(result, "TextToSpeech speak failed")));
        }
    }

    // MSC calls its listener on the main thread; TextToSpeech calls back on its own.
    private void report(SynthesizerListener listener, Runnable call) {
        if (listener != null) {
            mainHandler.post(call);
        }
    }
}
