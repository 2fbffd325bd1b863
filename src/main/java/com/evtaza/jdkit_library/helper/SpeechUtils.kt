/*
 * Implements every RecognitionListener callback with an empty body. A recognizer given this
 * listener delivers readiness, audio, results and errors, and all of them are ignored; TAG is a
 * constant in the companion.
 */
package com.evtaza.jdkit_library.helper

import android.os.Bundle
import android.speech.RecognitionListener

class SpeechUtils : RecognitionListener {
    companion object {
        val TAG = "KtSpeechUtils"
    }

    override fun onReadyForSpeech(params: Bundle?) {
    }

    override fun onBeginningOfSpeech() {
    }

    override fun onRmsChanged(rmsdB: Float) {
    }

    override fun onBufferReceived(buffer: ByteArray?) {
    }

    override fun onEndOfSpeech() {
    }

    override fun onError(error: Int) {
    }

    override fun onResults(results: Bundle?) {
    }

    override fun onPartialResults(partialResults: Bundle?) {
    }

    override fun onEvent(eventType: Int, params: Bundle?) {
    }

}
