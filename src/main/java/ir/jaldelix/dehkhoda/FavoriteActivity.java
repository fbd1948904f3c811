/*
 * Lists every saved favorite word and opens ActivityItemsFavorite for the tapped one.
 * loadFavorites reads all items from a new FavoritesStore, binds them through a FavoriteAdapter
 * and shows the no-word message only when the list is empty. onCreate finds the list view before
 * the first load. onResume loads again, so changes made in other screens appear on return.
 */
package ir.jaldelix.dehkhoda;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.ListViewCompat;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import ir.jaldelix.dehkhoda.font.LocaleWrapper;
import ir.jaldelix.dehkhoda.fox.core.FavoriteItem;
import ir.jaldelix.dehkhoda.fox.core.FavoritesStore;
import ir.jaldelix.dehkhoda.ui.FavoriteAdapter;

import java.util.List;

/**
 * Favorite Class
 */
public class FavoriteActivity extends AppCompatActivity {

    private ListViewCompat listView;

    //load favorite to list
    private void loadFavorites() {
        final TextView emptyMessage = (TextView) findViewById(R.id.txt_no_word_enabled);

        FavoritesStore favoritesStore = new FavoritesStore(this);
        final List<FavoriteItem> favorites = favoritesStore.getAll();
        // An empty result still gets an adapter, so rows from an earlier load are replaced by an
        // empty list instead of staying on screen.
        if (favorites.size() == 0) {
            FavoriteAdapter adapter = new FavoriteAdapter(this, favorites);
            listView.setAdapter(adapter);
            emptyMessage.setVisibility(View.VISIBLE);
        } else {
            emptyMessage.setVisibility(View.INVISIBLE);
            FavoriteAdapter adapter = new FavoriteAdapter(this, favorites);
            listView.setAdapter(adapter);
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                    Intent i = new Intent(FavoriteActivity.this, ActivityItemsFavorite.class);
                    // The click passes the word itself under "mean", because ActivityItemsFavorite
                    // looks meanings up by word; favorites is final, so the listener reads the
                    // list from this same load.
                    i.putExtra("mean", favorites.get(position).word);
                    startActivity(i);
                }
            });
        }
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(LocaleWrapper.wrap(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_favorite);
        listView = (ListViewCompat) findViewById(R.id.favorite_list);
        loadFavorites();
    }

    @Override
    protected void onResume() {
        super.onResume();
        loadFavorites();
    }

}
