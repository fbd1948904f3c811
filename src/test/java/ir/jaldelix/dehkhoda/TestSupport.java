package ir.jaldelix.dehkhoda;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowStatFs;

import java.util.function.BooleanSupplier;

/**
 * What the host does for the app in tests: free space, waiting for background work, reading what
 * the app started.
 */
class TestSupport {

    /** Runs the main looper until the condition holds, for up to ten seconds. */
    static void idleUntil(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(condition.getAsBoolean());
    }

    static void registerFreeBlocks(int blocks) {
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), blocks, blocks, blocks);
    }

    /** Starts MainDehkhoda with room for the dictionary and waits until it is installed. */
    static MainDehkhoda startMain() throws InterruptedException {
        registerFreeBlocks(100000);
        MainDehkhoda activity = Robolectric.buildActivity(MainDehkhoda.class).setup().get();
        idleUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
        return activity;
    }

    /** The text that the last started chooser sends. */
    static String sharedText(Activity activity) {
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        return ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT);
    }

    @SuppressWarnings("unchecked")
    static <T extends View> T find(Activity activity, int id) {
        return (T) activity.findViewById(id);
    }

    /** The row view that the list's adapter makes for a position. */
    static View row(ListView list, int position) {
        return list.getAdapter().getView(position, null, list);
    }
}
