/*
 * Shows the stored meanings of one favorite word. onCreate reads the word from the "mean" extra
 * that FavoriteActivity puts on its intent, asks a new FavoritesStore for that word's meanings and
 * binds them to the list through a MeaningAdapter. attachBaseContext wraps the context with
 * LocaleWrapper before any of this runs.
 */
package ir.jaldelix.dehkhoda;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.ListViewCompat;
import android.util.Log;

import ir.jaldelix.dehkhoda.font.LocaleWrapper;
import ir.jaldelix.dehkhoda.fox.core.FavoritesStore;
import ir.jaldelix.dehkhoda.ui.MeaningAdapter;

/**
 * Favorite Items Activity
 */
public class ActivityItemsFavorite extends AppCompatActivity {

    private String word;
    private ListViewCompat listView;

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(LocaleWrapper.wrap(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_items_favorite);
        // The launching intent must carry extras with a "mean" string, because the list holds only
        // meanings stored for this word.
        word = getIntent().getExtras().getString("mean");
        Log.e("asasa", "onCreate: " + word);
        listView = (ListViewCompat) findViewById(R.id.favoriteItems_list);

        FavoritesStore favoritesStore = new FavoritesStore(this);
        // The adapter is filled once here, so meanings stored later appear only after the activity
        // is created again.
        MeaningAdapter adapter = new MeaningAdapter(this, favoritesStore.getMeansForWord(word));
        listView.setAdapter(adapter);

    }

}
