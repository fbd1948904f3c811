/*
 * Drives the app as a launcher would. It registers free storage, builds the splash, waits for the
 * intent it starts and builds whatever activity that intent names. It then waits until the latest
 * dialog is no longer showing and prints the screen's class name and its visible text.
 */
package ir.jaldelix.dehkhoda;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * Starts the app from its launcher activity and prints what the screen it opens shows. Run by the
 * README's start command, not by the test run.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    /**
     * Walks the view tree depth-first. An INVISIBLE or GONE view and its whole subtree print
     * nothing. A TextView prints its text, or its hint when the text is empty. Other views that
     * are not groups print nothing.
     */
    private static void print(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            System.out.println(text.getText().length() > 0 ? text.getText() : text.getHint());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }

    @SuppressWarnings("unchecked")
    @Test
    public void start() throws Exception {
        // Reports 100000 total, free and available blocks for external storage, as startMain does.
        TestSupport.registerFreeBlocks(100000);
        SplashScreen splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
        TestSupport.idleUntil(() -> shadowOf(splash).peekNextStartedActivity() != null);
        Intent next = shadowOf(splash).getNextStartedActivity();
        // Resolves the class from the intent's component, so the screen follows the splash's
        // choice; passing the intent keeps its extras.
        Activity screen = Robolectric.buildActivity((Class<? extends Activity>) Class.forName(next.getComponent().getClassName()), next).setup().get();
        TestSupport.idleUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
        System.out.println("== " + screen.getClass().getSimpleName());
        // Prints only what sits under the content frame.
        print(screen.findViewById(android.R.id.content));
    }
}
