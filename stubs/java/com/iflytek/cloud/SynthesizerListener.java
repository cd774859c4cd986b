// Stands in for iFlytek MSC's SynthesizerListener. The stand-in SpeechSynthesizer calls
// onSpeakBegin and onCompleted (null on success); Android's TextToSpeech reports no buffer or
// pause events, so the other methods are never called.
package com.iflytek.cloud;

import android.os.Bundle;

public interface SynthesizerListener {

    void onSpeakBegin();

    void onSpeakPaused();

    void onSpeakResumed();

    void onBufferProgress(int percent, int beginPos, int endPos, String info);

    void onSpeakProgress(int percent, int beginPos, int endPos);

    void onCompleted(SpeechError error);

    void onEvent(int eventType, int arg1, int arg2, Bundle obj);
}
