/*
 * Keeps the user's favorite dictionary entries in a separate local SQLite database, one row per
 * id, status and word. The id and status identify a DictionaryDatabase row, as in getWordById.
 * Every public method opens a fresh helper and connection and closes both before returning, so no
 * connection outlives a call. getMeansForWord joins the two stores by asking DictionaryDatabase
 * for each saved row's Meaning.
 */
package ir.jaldelix.dehkhoda.fox.core;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import ir.jaldelix.dehkhoda.ui.Meaning;

import java.util.ArrayList;
import java.util.List;

public class FavoritesStore {
    private SQLiteDatabase database;
    private FavoritesOpenHelper helper;
    private Activity activity;

    public FavoritesStore(Activity activity) {
        this.activity = activity;
    }

    private void open() {
        helper = new FavoritesOpenHelper(activity);
        database = helper.getWritableDatabase();
    }

    private void close() {
        database.close();
        helper.close();
    }

    /**
     * Reads all rows and keeps only the first row seen for each word. A word saved from two
     * sources is therefore listed once, with that row's id and status. The inner loop scans the
     * kept list from its end.
     */
    public List<FavoriteItem> getAll() {
        List<FavoriteItem> favorites = new ArrayList<FavoriteItem>();
        open();
        Cursor cursor = database.query("favorite", FavoriteColumns.columns, null, null, null, null, null);
        cursor.moveToFirst();

        while (!cursor.isAfterLast()) {
            boolean duplicate = false;
            for (int i = favorites.size() - 1; i >= 0; i -= 1) {
                if (favorites.get(i).word.contentEquals(cursor.getString(cursor.getColumnIndexOrThrow("word")))) {
                    duplicate = true;
                    break;
                }
            }
            if (!duplicate) {
                FavoriteItem item = new FavoriteItem();
                item.id = cursor.getInt(cursor.getColumnIndexOrThrow("id"));
                item.word = cursor.getString(cursor.getColumnIndexOrThrow("word"));
                item.status = cursor.getInt(cursor.getColumnIndexOrThrow("status"));
                favorites.add(item);
            }
            cursor.moveToNext();
        }

        cursor.close();
        close();

        return favorites;
    }

    /**
     * Matches all three key columns. status is written as a quoted text literal; the column's
     * integer affinity makes SQLite convert it, so '1' matches 1.
     */
    public boolean exists(int id, String word, int status) {
        open();
        Cursor cursor = database.rawQuery("select * from favorite Where id = " + id + " AND word = ? AND status = '" + status + "'", new String[]{word});
        cursor.moveToFirst();
        boolean result = cursor.getCount() >= 1;
        cursor.close();
        close();
        return result;
    }

    /**
     * Returns one element per saved row for word, in cursor order; an element is null wherever
     * getWordById fails. Each getWordById call reopens and closes the dictionary, so the
     * connection the constructor opened is replaced at the first row.
     */
    public Meaning[] getMeansForWord(String word) {
        List<Meaning> means = new ArrayList<Meaning>();

        open();
        DictionaryDatabase dictionary = new DictionaryDatabase(activity);
        Cursor cursor = database.rawQuery("select * from favorite where word = ?", new String[]{word});
        cursor.moveToFirst();

        while (!cursor.isAfterLast()) {
            FavoriteItem item = new FavoriteItem();
            item.id = cursor.getInt(cursor.getColumnIndexOrThrow("id"));
            item.word = cursor.getString(cursor.getColumnIndexOrThrow("word"));
            item.status = cursor.getInt(cursor.getColumnIndexOrThrow("status"));
            means.add(dictionary.getWordById(item.word, item.id, item.status));
            cursor.moveToNext();
        }

        cursor.close();
        dictionary.closeDatabase();
        close();

        return means.toArray(new Meaning[means.size()]);
    }

    /**
     * id, status and word together are the primary key, so only the same favorite saved twice is
     * rejected. insert returns -1 instead of throwing.
     */
    public void add(int id, String word, int status) {
        ContentValues values = new ContentValues();
        values.put("id", id);
        values.put("status", status);
        values.put("word", word);
        open();
        database.insert("favorite", null, values);
        close();
    }

    /**
     * Deletes only the row matching all three values; with no match, nothing changes.
     */
    public void remove(int id, String word, int status) {
        open();
        database.delete("favorite", "id = " + id + " AND word = ? AND status = '" + status + "'", new String[]{word});
        close();
    }

    public class FavoritesOpenHelper extends SQLiteOpenHelper {

        public FavoritesOpenHelper(Context context) {
            // Raising this number runs onUpgrade, which drops and recreates the table and erases
            // every saved favorite.
            super(context, "fox_dehkhoda.db", null, 2);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            // WITHOUT ROWID requires the declared primary key, which also makes each id, status
            // and word triple unique.
            db.execSQL("create table favorite(id integer not null, status integer not null, word text not null, primary key (id, status, word) ) without rowid");
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            db.execSQL("DROP TABLE IF EXISTS favorite");
            onCreate(db);
        }
    }
}
