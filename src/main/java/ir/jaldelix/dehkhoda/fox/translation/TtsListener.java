/*
 * Receives the playback stages that TtsPlayer posts through its Handler.
 */
package ir.jaldelix.dehkhoda.fox.translation;

public interface TtsListener {

    void onPreparing();

    void onError(Exception error);

    void onStarted();

    void onPlaying();

    void onCompleted();

}
