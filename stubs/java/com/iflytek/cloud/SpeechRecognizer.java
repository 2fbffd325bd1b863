/*
 * Stand-in for iFlytek speech recognition (com.iflytek.cloud.SpeechRecognizer). Recognition needs a
 * microphone and iFlytek's cloud, neither of which is here: the engine starts, takes its parameters,
 * and each listening session reports (on the main thread) that nothing was recognised, with no result.
 */
package com.iflytek.cloud;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.Map;

public class SpeechRecognizer {

    private final Map<String, String> parameters = new HashMap<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private boolean listening;

    private SpeechRecognizer() {
    }

    public static SpeechRecognizer createRecognizer(Context context, InitListener listener) {
        SpeechRecognizer recognizer = new SpeechRecognizer();
        if (listener != null) {
            recognizer.mainHandler.post(() -> listener.onInit(ErrorCode.SUCCESS));
        }
        return recognizer;
    }

    public boolean setParameter(String key, String value) {
        if (value == null) {
            parameters.remove(key);
        } else {
            parameters.put(key, value);
        }
        return true;
    }

    public int startListening(RecognizerListener listener) {
        listening = true;
        mainHandler.post(() -> {
            if (!listening) {
                return;
            }
            listening = false;
            if (listener != null) {
                listener.onError(new SpeechError(ErrorCode.MSP_ERROR_NO_DATA, "no speech was recognised"));
            }
        });
        return ErrorCode.SUCCESS;
    }

    public void stopListening() {
        listening = false;
    }
}
