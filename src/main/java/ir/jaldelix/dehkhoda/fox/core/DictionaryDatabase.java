/*
 * Reads a read-write SQLite dictionary file on external storage. The file is split into per-letter
 * tables t01 to t33, picked by a word's first letter, plus a shared mean table and a moteradef
 * table. Rows become Meaning objects whose status names their source: 0 for a letter table, 1 for
 * mean, 2 for moteradef. All instance methods share one connection field. openDatabase replaces
 * it, while closeDatabase and getWordById leave it closed, so later lookups need openDatabase
 * again. checkStorageAndCopy installs the file from the app assets.
 */
package ir.jaldelix.dehkhoda.fox.core;

import android.app.Activity;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;
import android.os.StatFs;
import android.support.annotation.Nullable;
import android.util.Log;

import ir.jaldelix.dehkhoda.fox.alert.SweetAlertDialog;
import ir.jaldelix.dehkhoda.fox.util.FileUtils;
import ir.jaldelix.dehkhoda.fox.worker.TaskCallback;
import ir.jaldelix.dehkhoda.fox.worker.TimedWorker;
import ir.jaldelix.dehkhoda.ui.Meaning;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class DictionaryDatabase {
    private Activity activity;
    /**
     * Index order fixes table names: the letter at index i maps to t followed by i + 1 padded to
     * two digits. Reordering or inserting among these 33 letters sends words to other tables.
     */
    public static char[] persianLetters = {'آ', 'ا', 'ب', 'پ', 'ت', 'ث', 'ج', 'چ', 'ح', 'خ', 'د', 'ذ', 'ر', 'ز', 'ژ', 'س', 'ش', 'ص', 'ض', 'ط', 'ظ', 'ع', 'غ', 'ف', 'ق', 'ک', 'گ', 'ل', 'م', 'ن', 'ه', 'و', 'ی'};
    private SweetAlertDialog dialog;
    private SQLiteDatabase database;
    /**
     * Counted in bytes. It is both the least free space checkStorageAndCopy needs before copying
     * and the least file length needsUpdate accepts.
     */
    private static long sizeLimit = 250000000;

    public DictionaryDatabase(Activity activity) {
        this.activity = activity;
        openDatabase();
    }

    public static long availableBytes() {
        StatFs stat = new StatFs(Environment.getExternalStorageDirectory().getPath());
        // The product is taken in long. For example, 4096 × 1,000,000 blocks is 4,096,000,000,
        // which would overflow an int.
        return (long) stat.getBlockSize() * stat.getAvailableBlocks();
    }

    /**
     * Reopens the connection, reads one row by id, then closes the connection again. status 0
     * reads the word's letter table and 1 reads mean. Any other status, a missing id or a failed
     * query makes the read throw inside the try, so null is returned.
     */
    public Meaning getWordById(String word, int id, int status) {
        try {
            openDatabase();
        } catch (Exception ignored) {
        }
        String table = tableForWord(word);
        Cursor c = null;
        Meaning meaning = null;
        try {
            switch (status) {
                case 0:
                    c = database.rawQuery("select * from " + table + " where id = " + id, null);
                    break;
                case 1:
                    c = database.rawQuery("Select * From mean Where id = " + id, null);
                    break;
            }
            c.moveToFirst();
            meaning = new Meaning(
                    c.getInt(c.getColumnIndexOrThrow("id")),
                    c.getString(c.getColumnIndexOrThrow("word")),
                    c.getString(c.getColumnIndexOrThrow("detail")),
                    status, false);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (c != null) c.close();
        }
        try {
            closeDatabase();
        } catch (Exception ignored) {
        }
        return meaning;
    }

    /**
     * Works synchronously: before returning, it passes up to 10 mean rows (status 1) followed by
     * up to 100 letter-table rows (status 0). Columns are read by position, so id, word and detail
     * must stay the first three columns. A first letter outside persianLetters yields an empty
     * array without any query.
     */
    public void lookupMeans(String word, MeansCallback callback) {
        List<Meaning> means = new ArrayList<Meaning>();

        String table = tableForWord(word);

        if (table == null) {
            callback.onMeansLoaded(new Meaning[0]);
            return;
        }

        Cursor c = null;
        try {
            c = database.rawQuery("Select * From mean Where word = ? limit 10", new String[]{word});
            c.moveToFirst();
            for (int i = 0; i < c.getCount(); i++) {
                means.add(new Meaning(c.getInt(0), c.getString(1), c.getString(2), 1, false));
                c.moveToNext();
            }
        } finally {
            c.close();
        }

        try {
            c = database.rawQuery("Select * From " + table + " Where word = ? limit 100", new String[]{word});
            c.moveToFirst();
            for (int i = 0; i < c.getCount(); i++) {
                means.add(new Meaning(c.getInt(0), c.getString(1), c.getString(2), 0, false));
                c.moveToNext();
            }
        } finally {
            c.close();
        }

        callback.onMeansLoaded(means.toArray(new Meaning[means.size()]));
    }

    /**
     * Collects up to 25 distinct words that start with word, from its letter table and from mean;
     * the limit covers the whole union. For "آب" both parts match LIKE "آب%". UNION drops only
     * rows equal in every column, so the loop keeps just the first row for each word.
     */
    public void suggestWords(String word, SuggestionsCallback callback) {
        List<String> words = new ArrayList<String>();
        Cursor c;

        String table = tableForWord(word);
        if (table == null) {
            callback.onSuggestionsLoaded(new String[0]);
            return;
        }
        try {
            c = database.rawQuery("Select * From " + table + " Where word Like ? union select * from mean  where word Like ? limit 25", new String[]{word + "%", word + "%"});
            c.moveToFirst();
            for (int i = 0; i < c.getCount(); i++) {
                boolean duplicate = false;
                for (String w : words) {
                    if (w.contentEquals(c.getString(c.getColumnIndexOrThrow("word")))) {
                        duplicate = true;
                        break;
                    }
                }
                if (!duplicate) {
                    words.add(c.getString(c.getColumnIndexOrThrow("word")));
                }
                c.moveToNext();
            }
            c.close();
        } catch (Exception e) {
            // On failure the shared connection is closed, so later lookups need openDatabase
            // first. The words gathered so far are still delivered.
            Log.d("get meen", "getMeans: " + e.getMessage());
            closeDatabase();
        }
        callback.onSuggestionsLoaded(words.toArray(new String[words.size()]));
    }

    public boolean wordExists(String word) {
        Cursor c = database.rawQuery("select m1,m2,m3 from moteradef where word = ? limit 1", new String[]{word});
        boolean found = c.getCount() > 0;
        c.close();
        return found;
    }

    /**
     * Joins m1 with each non-empty m2 and m3 using '~': "a", "", "c" give "a~c". The row must
     * exist, as wordExists checks, because an empty cursor throws on getString.
     */
    public Meaning getMoteradefItem(String word) {
        Cursor c = database.rawQuery("select m1,m2,m3 from moteradef where word = ? limit 1", new String[]{word});
        c.moveToFirst();
        String moteradef = c.getString(0);
        String m2 = c.getString(1);
        String m3 = c.getString(2);
        c.close();
        if (!m2.contentEquals("")) moteradef += '~' + m2;
        if (!m3.contentEquals("")) moteradef += '~' + m3;
        return new Meaning(0, word, moteradef, 2, false);
    }

    public void checkStorageAndCopy() {
        /*
         * Copy the words' database from the assets to external storage when there is enough free space
         */
        if (availableBytes() <= sizeLimit) {
            // When free space is at or below sizeLimit, nothing is copied. This dialog is not
            // cancelable, and its cancel button finishes the activity.
            dialog = new SweetAlertDialog(activity, 3);
            dialog.setTitleText("هشدار");
            dialog.setContentText("حافظه پر است.");
            dialog.setCancelable(false);
            dialog.setCancelText("خروج");
            dialog.setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                @Override
                public void onClick(SweetAlertDialog dialog) {
                    activity.finish();
                }
            });
            dialog.show();
            return;
        }

        dialog = new SweetAlertDialog(activity, 5);
        dialog.setTitleText("در حال پردازش ...");
        dialog.setContentText("لطفا صبور باشید.");
        dialog.setCancelable(false);

        TimedWorker worker = new TimedWorker();
        worker.setCallback(new TaskCallback() {
            @Override
            public void onStart() {
                // A failed copy is signalled to TimedWorker by throwing, not by a return value.
                if (!FileUtils.copyAsset(activity, "deh_db.foxdb", databaseFile())) {
                    throw new RuntimeException("نصب لغت نامه انجام نشد.");
                }
            }

            @Override
            public void onResult(int status, Object result) {

            }

            @Override
            public void onError(String message) {
                SweetAlertDialog dialog = new SweetAlertDialog(activity, 1);
                dialog.setTitleText("خطا");
                dialog.setCancelable(false);
                dialog.setContentText(message);
                dialog.show();
                Log.d("aaaaaaaaaaaaaaaaaaaaa", message);
            }

            @Override
            public void onFinish() {
                // Reopens so the shared field points at the copied file, then dismisses the
                // progress dialog.
                openDatabase();
                dialog.dismiss();
            }
        });
        dialog.show();
        worker.start();
    }

    /**
     * Closes any old connection first so that only one handle is held. The two flags are distinct
     * bits, so + equals |. A failed open is only logged and leaves the field closed or null, so
     * queries throw until an open succeeds.
     */
    public void openDatabase() {
        try {
            closeDatabase();
        } catch (Exception ignored) {
        }
        try {
            database = SQLiteDatabase.openDatabase("" + databaseFile(), null, SQLiteDatabase.NO_LOCALIZED_COLLATORS + SQLiteDatabase.OPEN_READWRITE);
        } catch (Exception e) {
            Log.d("open error :", "open: " + e.getMessage());
        }
    }

    public void closeDatabase() {
        try {
            database.close();
        } catch (Exception ignored) {
        }
    }

    /**
     * This single path is used for copying, opening and checking the dictionary file.
     */
    public static File databaseFile() {
        return new File("" + Environment.getExternalStorageDirectory() + "/Example Studio/Farhang Dehkhoda/deh_db.foxdb");
    }

    public static boolean databaseExists() {
        return databaseFile().exists();
    }

    /**
     * Maps the first character to a table. 'ب' at index 2 gives "3", padded to "03", so "t03"; 'ی'
     * at index 32 gives "t33". An unknown first character returns null, and an empty word throws
     * on chars[0].
     */
    @Nullable
    private String tableForWord(String word) {
        char[] chars = word.toCharArray();
        String tableName = "";
        for (int i = 0; i < persianLetters.length; i++) {
            if (chars[0] == persianLetters[i]) {
                tableName = "" + (i + 1);
                tableName = tableName.length() < 2 ? ("0" + (++i)) : tableName;
                tableName = "t" + tableName;
                break;
            }
        }
        if (tableName.contentEquals("")) return null;
        return tableName;
    }

    /**
     * Returns false when the file is missing. A file shorter than sizeLimit, such as 249,999,999
     * bytes, returns true without being opened. Otherwise the result is true only when the file's
     * SQLite user version is below 4.
     */
    public static boolean needsUpdate() {
        boolean result = false;
        if (databaseFile().exists()) {
            if (databaseFile().length() >= sizeLimit) {
                SQLiteDatabase sqlDB = SQLiteDatabase.openDatabase(databaseFile() + "", null, SQLiteDatabase.NO_LOCALIZED_COLLATORS + SQLiteDatabase.OPEN_READWRITE);
                result = sqlDB.getVersion() < 4;
                sqlDB.close();
            } else {
                result = true;
            }
        }
        return result;
    }
}
