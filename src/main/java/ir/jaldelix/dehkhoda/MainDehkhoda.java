/*
 * Searches the offline dictionary. Each non-empty edit of the search field asks DictionaryDatabase
 * for suggestions and lists them. A tap on a suggestion, or Enter in the field, replaces that list
 * with the word's meanings. A separate text view and its share button show the word's synonyms and
 * antonyms when wordExists is true. onCreate creates the database and copies it first when it is
 * missing or needs an update, before wiring the listeners that query it. Because one list swaps
 * between suggestion and meaning adapters, each swap also sets or clears the item-click listener.
 */
package ir.jaldelix.dehkhoda;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.ListViewCompat;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import ir.jaldelix.dehkhoda.font.LocaleWrapper;
import ir.jaldelix.dehkhoda.fox.core.DictionaryDatabase;
import ir.jaldelix.dehkhoda.fox.core.MeansCallback;
import ir.jaldelix.dehkhoda.fox.core.SuggestionsCallback;
import ir.jaldelix.dehkhoda.share.ShareHelper;
import ir.jaldelix.dehkhoda.ui.Meaning;
import ir.jaldelix.dehkhoda.ui.MeaningAdapter;

/**
 * MainDehkhoda class for search words in the dictionary
 */
public class MainDehkhoda extends AppCompatActivity {

    private EditText searchText;
    private ListViewCompat wordList;
    private TextView moteradefText;
    private Button shareMoteradefButton;
    /**
     * Created in onCreate; every lookup and suggestion goes through it.
     */
    private DictionaryDatabase database;

    //show the word's meanings, then its synonyms and antonyms when it has them
    private void showMeans(final String word) {
        // The meaning rows come back through this callback, while the synonym box below depends
        // only on wordExists.
        database.lookupMeans(word, new MeansCallback() {
            @Override
            public void onMeansLoaded(Meaning[] means) {
                // Without clearing, a tap on a meaning row would run the suggestion listener and
                // look up whatever suggestion once sat at that position.
                wordList.setOnItemClickListener(null);
                wordList.setAdapter(new MeaningAdapter(MainDehkhoda.this, means));
            }
        });
        if (database.wordExists(word)) {
            final Meaning item = database.getMoteradefItem(word);
            // The share listener captures this word and text, so it sends exactly what the view
            // shows; the next search replaces it.
            final CharSequence text = item.getAlternativeText(false);
            moteradefText.setText(text);
            moteradefText.setVisibility(View.VISIBLE);
            shareMoteradefButton.setVisibility(View.VISIBLE);
            shareMoteradefButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ShareHelper.shareMeaning(MainDehkhoda.this, word, text.toString(), item.getDictionaryId());
                }
            });
        } else {
            // Hiding both views keeps an earlier word's synonyms and share action from staying on
            // screen.
            moteradefText.setVisibility(View.GONE);
            shareMoteradefButton.setVisibility(View.GONE);
        }
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wrapping the base context gives this activity a layout inflater that applies the app
        // font to each inflated view.
        super.attachBaseContext(LocaleWrapper.wrap(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_dehkhoda);
        searchText = (EditText) findViewById(R.id.edtSearch);
        wordList = (ListViewCompat) findViewById(R.id.word_list);
        moteradefText = (TextView) findViewById(R.id.txtMoteradef);
        shareMoteradefButton = (Button) findViewById(R.id.btnShareMoteradef);

        database = new DictionaryDatabase(this);
        // The copy runs only when the file is absent or outdated; otherwise the existing file is
        // used as is.
        if (!DictionaryDatabase.databaseExists() || DictionaryDatabase.needsUpdate()) {
            database.checkStorageAndCopy();
        }

        searchText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // An empty field makes no lookup and leaves the list as it was.
                if (s.length() > 0) {
                    database.suggestWords(s.toString(), new SuggestionsCallback() {
                        @Override
                        public void onSuggestionsLoaded(final String[] words) {
                            // words is final so the click listener below maps a row position to
                            // the suggestion shown in that row.
                            wordList.setAdapter(new ArrayAdapter<String>(MainDehkhoda.this, android.R.layout.simple_list_item_1, words));
                            wordList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                @Override
                                public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                                    showMeans(words[position]);
                                }
                            });
                        }
                    });
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        searchText.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Enter's key-down runs the search and is consumed even when the field is empty;
                // every other event, Enter's key-up included, returns false and reaches the field.
                if ((event.getAction() == KeyEvent.ACTION_DOWN) && (keyCode == KeyEvent.KEYCODE_ENTER)) {
                    if (!searchText.getText().toString().contentEquals("")) {
                        showMeans(searchText.getText().toString());
                    }
                    return true;
                }
                return false;
            }
        });

        // The remaining buttons open the favourites screen, open the online translation screen, or
        // share the app.
        findViewById(R.id.btnFavorites).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(MainDehkhoda.this, FavoriteActivity.class));
            }
        });
        findViewById(R.id.btnOnlineTranslate).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(MainDehkhoda.this, OnlineTranslate.class));
            }
        });
        findViewById(R.id.btnShareApp).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ShareHelper.shareApp(MainDehkhoda.this);
            }
        });
    }

}
