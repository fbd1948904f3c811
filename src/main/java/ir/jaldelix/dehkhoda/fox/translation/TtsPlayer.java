/*
 * Speaks a fixed text in one language by streaming audio from a text-to-speech URL into a
 * MediaPlayer. play runs the blocking setup on a new thread and posts stage codes 0 to 4 to a
 * Handler. The Handler turns those codes into TtsListener calls on the thread that called play.
 * The player field is shared across setups, and each setup holds the instance lock while it
 * replaces the field.
 */
package ir.jaldelix.dehkhoda.fox.translation;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;

import java.io.IOException;
import java.net.URLEncoder;

public class TtsPlayer {

    private Context context;
    private String text;
    private String languageCode;
    private MediaPlayer player;
    private boolean playing = false;
    private Handler handler;
    private TtsListener listener;

    public TtsPlayer(Context context, String languageCode, String text) {

        this.context = context;
        this.languageCode = languageCode;
        this.text = text;

    }

    /**
     * Valid only while player is non-null. It nulls the field so the next setup starts from a new
     * MediaPlayer.
     */
    private void release() {

        player.release();
        player = null;

    }


    public void play(final TtsListener listener) {

        this.listener = listener;

        // A Handler built without a Looper binds to the calling thread's looper, so play must be
        // called from a thread that has one, such as the main thread.
        handler = new Handler(new Handler.Callback() {


            @Override

            public boolean handleMessage(final Message message) {

                // The codes mean 0 preparing, 1 started, 2 playing, 3 completed and 4 error; the
                // error passed on carries no detail.
                switch (message.what) {

                    case 0:


                        listener.onPreparing();


                        break;

                    case 1:


                        listener.onStarted();


                        break;

                    case 2:


                        listener.onPlaying();


                        break;

                    case 3:


                        listener.onCompleted();


                        break;

                    case 4:

                        listener.onError(new Exception());


                        break;

                }
                return false;

            }

        });

        // prepare blocks while the stream loads, so setup runs on its own thread. Any previous
        // player is released first, and one setup waits for the one before it.
        new Thread(new Runnable() {

            @Override
            public void run() {

                synchronized (TtsPlayer.this) {
                    if (player != null) release();
                    player = new MediaPlayer();

                    try {

                        String url = "http://translate.google.com/translate_tts?client=gtx&ie=UTF-8&tl=" + languageCode + "&";

                        // URLEncoder.encode without a charset uses the platform default encoding;
                        // hello world, for example, becomes hello+world.
                        Uri audioUri = Uri.parse(url + "q=" + URLEncoder.encode(text));
                        player.setDataSource(context, audioUri);
                        handler.sendEmptyMessage(0);
                        player.prepare();
                        player.start();
                        // Started and playing are both sent right after start returns, so the
                        // listener receives them back to back.
                        handler.sendEmptyMessage(1);
                        handler.sendEmptyMessage(2);
                        player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

                            @Override

                            public void onCompletion(MediaPlayer player) {

                                playing = false;
                                player.release();
                                handler.sendEmptyMessage(3);

                            }

                        });

                    } catch (IOException e) {

                        release();
                        handler.sendEmptyMessage(4);

                    }


                }
            }

        }).start();

    }

}
