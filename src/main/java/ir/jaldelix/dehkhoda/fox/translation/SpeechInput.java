/*
 * Wraps the platform SpeechRecognizer for free-form dictation in one given language and relays its
 * events to a SpeechListener. The constructor builds the recognition intent and registers the
 * listener once, and each startListening call reuses that intent. Buffer, event, partial-result
 * and volume callbacks are ignored. The listener therefore hears only about readiness, the start
 * and end of speech, errors and final results.
 */
package ir.jaldelix.dehkhoda.fox.translation;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.speech.RecognitionListener;
import android.speech.RecognizerIntent;
import android.speech.SpeechRecognizer;
import android.util.Log;

import java.util.ArrayList;

public class SpeechInput {

    private Intent intent;
    private SpeechListener listener;
    private SpeechRecognizer recognizer;

    public SpeechInput(Context context, String language, final SpeechListener listener) {

        this.listener = listener;
        intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL,
                RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
        intent.putExtra(RecognizerIntent.EXTRA_CALLING_PACKAGE,
                "ir.jaldelix.dehkhoda");
        // language is a language tag, such as fa or en, and tells the recognizer which language to
        // expect.
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE,
                language);


        // The platform requires SpeechRecognizer to be created and used on the main thread, so
        // both this constructor and startListening must run there.
        recognizer = SpeechRecognizer.createSpeechRecognizer(context);

        recognizer.setRecognitionListener(new RecognitionListener() {

            @Override
            public void onBeginningOfSpeech() {

                listener.onSpeechStart();

            }

            @Override
            public void onBufferReceived(byte[] buffer) {
            }

            @Override
            public void onEndOfSpeech() {

                listener.onSpeechEnd();

            }

            // error is a SpeechRecognizer ERROR_* code, passed through unchanged.
            @Override
            public void onError(int error) {

                listener.onError(error);

            }

            @Override
            public void onEvent(int eventType, Bundle params) {
            }

            @Override
            public void onPartialResults(Bundle partialResults) {
            }

            @Override
            public void onReadyForSpeech(Bundle params) {

                listener.onReady();

            }

            @Override
            public void onResults(Bundle results) {

                ArrayList<String> matches =
                        results.
                                getStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION);

                // A results bundle without the recognition list is only logged, and the listener
                // gets no callback for that session.
                if (matches == null) {

                    Log.e("FoxSpeech", "No voice results");

                } else {

                    listener.onResults(matches);
                    Log.e("FoxSpeech", "good");

                }

            }

            @Override
            public void onRmsChanged(float rmsdB) {
            }

        });

    }

    public void startListening() {

        recognizer.startListening(intent);

    }

}
