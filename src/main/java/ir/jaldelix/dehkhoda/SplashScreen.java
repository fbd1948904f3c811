package ir.jaldelix.dehkhoda;

import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.app.AppCompatDelegate;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;

/**
 * SplashScreen class for Start Activity
 */
public class SplashScreen extends AppCompatActivity {

    //set animations on the layout and the main logo of application
    private void startAnimations() {


        // Each view's animation is cleared and the newly loaded one reset, so both start from
        // their first frame: alpha on the layout, translate on the logo.
        Animation anim = AnimationUtils.loadAnimation(this, R.anim.alpha);
        anim.reset();
        RelativeLayout layout = (RelativeLayout) findViewById(R.id.activity_splash_screen);
        layout.clearAnimation();
        layout.startAnimation(anim);

        anim = AnimationUtils.loadAnimation(this, R.anim.translate);
        anim.reset();
        ImageView logo = (ImageView) findViewById(R.id.imgMain);
        logo.clearAnimation();

        logo.startAnimation(anim);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Once the view is attached, the window pixel format is set to 32-bit RGBA.
        Window window = getWindow();
        window.setFormat(PixelFormat.RGBA_8888);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash_screen);
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);

        //Set thread before main activity start
        Thread timerThread = new Thread() {
            @Override
            public void run() {
                try {
                    // Waits 3000 ms off the main thread. The finally block opens MainDehkhoda even
                    // if the sleep is interrupted, unless the user has left the splash meanwhile.
                    sleep(3000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                } finally {
                    if (!isFinishing() || isChangingConfigurations()) {
                        Intent i = new Intent(SplashScreen.this, MainDehkhoda.class);
                        startActivity(i);
                    }
                }
            }
        };
        timerThread.start();
        startAnimations();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Finishing on pause keeps the splash out of the back stack once MainDehkhoda covers it.
        finish();
    }
}
