/*
 * Runs a callback's work on a new background thread and relays outcomes to the constructing thread
 * through an Android Handler. start spawns a thread that calls onStart, then posts onFinish, or
 * posts onError if onStart throws. postResult queues an Envelope whose code and data reach
 * onResult. Relayed calls share one handler queue, so they arrive in posting order. A timer task
 * counts ticks and stops the thread at the limit.
 */
package ir.jaldelix.dehkhoda.fox.worker;

import android.os.Handler;
import android.os.Message;

import java.util.Timer;
import java.util.TimerTask;

public class TimedWorker {

    private int elapsedTicks;

    private int maxTicks;

    private Timer timer;
    private Thread thread;

    private boolean hasError = false;
    private String errorMessage = "";

    private TaskCallback callback;

    // Stops the worker thread once the tick limit is reached
    private TimerTask timeoutTask = new TimerTask() {
        @Override
        public void run() {
            // Each run adds one tick; with maxTicks 3, the third run stops the thread and cancels
            // the timer.
            elapsedTicks++;
            if (elapsedTicks >= maxTicks) {
                try {

                    // Exceptions here, including a null thread, are swallowed so the timer still
                    // gets cancelled.
                    thread.interrupt();
                    thread.stop();
                    thread = null;

                } catch (Exception e) { }
                timer.cancel();
                timer = null;
            }
        }
    };
    /**
     * Built without a Looper argument, so messages are handled on the thread that constructed this
     * worker.
     */
    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case 0:

                    Envelope envelope = (Envelope) msg.obj;
                    callback.onResult(envelope.getCode(), envelope.getData());

                default:
                    break;
            }
            // Returning false lets the Handler's own handleMessage run after this callback as
            // well.
            return false;
        }
    });

    private Runnable workRunnable = new Runnable() {
        @Override
        public void run() {

            try {

                // setCallback must come before start; onStart runs on the worker thread itself.
                callback.onStart();

                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onFinish();
                    }
                });

            } catch (Exception e) {

                hasError = true;
                // getMessage may return null, so onError can receive null.
                errorMessage = e.getMessage();

                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onError(errorMessage);
                    }
                });
            }

            // Tear down the worker thread; failures are ignored
            try {
                thread.interrupt();
                thread.stop();
                thread = null;
            } catch (Exception e) { }
        }
    };

    public void start() {
        thread = new Thread(workRunnable);
        thread.start();
    }

    public void postResult(Envelope envelope) {
        Message message = new Message();
        message.what = 0;
        message.obj = envelope;

        handler.sendMessage(message);
    }

    public void setCallback(TaskCallback callback) {
        this.callback = callback;
    }

}
