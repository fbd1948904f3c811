package ir.jaldelix.dehkhoda;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SplashScreenTest {

    @Test
    public void startsMainDehkhodaAfterThreeSeconds() throws Exception {
        SplashScreen splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
        assertNull(shadowOf(splash).getNextStartedActivity());
        Thread.sleep(3500);
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainDehkhoda.class.getName(), next.getComponent().getClassName());
    }
}
