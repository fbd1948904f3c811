/*
 * Keeps one flag in the private "settings" preferences file. The translate tutorial counts as
 * pending until disableTranslateTutorial stores false, which apply writes in the background.
 */
package ir.jaldelix.dehkhoda;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's stored settings.
 */
public class AppSettings {

    private static final String PREFERENCES = "settings";
    private static final String TRANSLATE_TUTORIAL = "translate_tutorial";

    private static SharedPreferences preferences(Context context) {
        return context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
    }

    /**
     * True until disableTranslateTutorial is called.
     */
    public static boolean shouldShowTranslateTutorial(Context context) {
        // A missing key reads as true, so a fresh install shows the tutorial.
        return preferences(context).getBoolean(TRANSLATE_TUTORIAL, true);
    }

    public static void disableTranslateTutorial(Context context) {
        preferences(context).edit().putBoolean(TRANSLATE_TUTORIAL, false).apply();
    }
}
