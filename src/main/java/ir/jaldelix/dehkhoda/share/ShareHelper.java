/*
 * Builds ACTION_SEND intents and opens the system chooser for three kinds of sharing. These are
 * the installed app's own package file, a dictionary meaning as plain text, and a translation as
 * plain text. Both text builders turn <BR> and </BR> into CRLF line breaks.
 */
package ir.jaldelix.dehkhoda.share;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.net.Uri;
import android.util.Log;

import java.io.File;

public class ShareHelper {
    /**
     * Shares the file at publicSourceDir. Any failure, including a missing package, is only
     * logged.
     */
    public static void shareApp(Context context) {
        try {
            ApplicationInfo app = context.getPackageManager().getApplicationInfo(context.getPackageName(), 0);
            File file = new File(app.publicSourceDir);

            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_SEND);

            intent.setType("application/2131623966");
            intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file));

            // Show the standard Android chooser
            context.startActivity(Intent.createChooser(intent, "ارسال برنامه"));

        } catch (Exception e) {
            Log.e("ShareApp", e.getMessage());
        }
    }

    /**
     * The replacement is case-sensitive, so <br> is left as is. type 0 and 1 build the same
     * heading, and type 2 builds a different one. Any other type leaves mean empty, so empty text
     * is shared.
     */
    public static void shareMeaning(Context context, String word, String data, int type) {
        data = data.replace("<BR>", "\r\n");
        data = data.replace("</BR>", "\r\n");
        String mean = "";
        switch (type) {
            case 0:
                mean = "معنی عبارت ( " + word + " ) :\r\n\r\n" + data + "\r\n\r\nلغت نامه دهخدا";
                break;
            case 1:
                mean = "معنی عبارت ( " + word + " ) :\r\n\r\n" + data + "\r\n\r\nلغت نامه دهخدا";
                break;
            case 2:
                mean = "مترادف و متضاد عبارت ( " + word + " ) :\r\n\r\n" + data + "\r\n\r\nلغت نامه دهخدا";
                break;
        }

        Intent sendIntent = new Intent();
        sendIntent.setAction(Intent.ACTION_SEND);
        sendIntent.setType("text/plain");
        sendIntent.putExtra(Intent.EXTRA_SUBJECT, "لغت نامه دهخدا");
        sendIntent.putExtra(Intent.EXTRA_TEXT, mean);
        context.startActivity(Intent.createChooser(sendIntent, "ارسال معنی :"));
    }

    /**
     * The title shows the language values as given: for "en" and "fa" it starts "(en) --> (fa)",
     * followed by the word and then the text.
     */
    public static void shareTranslation(Context context, String word, String data, String sourceLanguage, String targetLanguage) {
        String title = "(" + sourceLanguage + ") --> (" + targetLanguage + ")" + "\r\n\r\nمعنی عبارت ( " + word + " ) :\r\n\r\n";
        data = data.replace("<BR>", "\r\n");
        data = data.replace("</BR>", "\r\n");
        data = title + data + "\r\n\r\nلغت نامه دهخدا ( مترجم متن )";
        Intent sendIntent = new Intent();
        sendIntent.setAction(Intent.ACTION_SEND);
        sendIntent.setType("text/plain");
        sendIntent.putExtra(Intent.EXTRA_SUBJECT, "لغت نامه دهخدا ( مترجم متن )");
        sendIntent.putExtra(Intent.EXTRA_TEXT, data);
        context.startActivity(Intent.createChooser(sendIntent, "ارسال ترجمه :"));
    }
}
