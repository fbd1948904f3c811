/*
 * Checks under Robolectric that the splash activity starts MainDehkhoda only after at least three
 * seconds of wall-clock time, and that pressing back first starts nothing. The first test polls
 * the main looper through TestSupport.idleUntil until an intent is queued. The second joins the
 * splash's own threads before it checks.
 */
package ir.jaldelix.dehkhoda;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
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
        // Taken before setup, so the three-second check counts from before the splash could
        // schedule anything.
        long start = System.currentTimeMillis();
        SplashScreen splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
        // getNextStartedActivity removes the intent it returns, so null here means setup itself
        // started nothing.
        assertNull(shadowOf(splash).getNextStartedActivity());
        // peek leaves the intent queued for the read below.
        TestSupport.idleUntil(() -> shadowOf(splash).peekNextStartedActivity() != null);
        assertTrue(System.currentTimeMillis() - start >= 3000);
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainDehkhoda.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void leavingTheSplashOpensNothing() throws Exception {
        SplashScreen splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
        splash.onBackPressed();
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            // Matches threads whose class is nested in SplashScreen. Joining them lets any pending
            // launch finish, so the null below is not a timing accident.
            if (thread.getClass().getEnclosingClass() == SplashScreen.class) {
                thread.join();
            }
        }
        assertNull(shadowOf(splash).getNextStartedActivity());
    }
}
