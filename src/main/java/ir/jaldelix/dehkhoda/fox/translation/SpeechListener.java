/*
 * Receives the recognition events that SpeechInput relays; onError gets the recognizer's error
 * code.
 */
package ir.jaldelix.dehkhoda.fox.translation;

import java.util.ArrayList;

public interface SpeechListener {

    void onReady();

    void  onError(int errorCode);

    void onResults(ArrayList<String> result);

    void onSpeechStart();

    void onSpeechEnd();

}
