/*
 * Robolectric tests that drive MainDehkhoda through its views: installing the dictionary,
 * suggestions, meanings with their row actions, synonyms, favourites and sharing. search types a
 * word and dispatches an Enter key-down, which the activity's key listener acts on; find, list and
 * row read back views, the word list's adapter and freshly drawn rows. Most tests begin with
 * TestSupport.startMain and search known words. The install tests instead set free space with
 * registerFreeBlocks and build the activity directly, to reach the dialogs shown around the copy.
 */
package ir.jaldelix.dehkhoda;

import static ir.jaldelix.dehkhoda.TestSupport.find;
import static ir.jaldelix.dehkhoda.TestSupport.row;
import static ir.jaldelix.dehkhoda.TestSupport.sharedText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import ir.jaldelix.dehkhoda.fox.core.DictionaryDatabase;
import ir.jaldelix.dehkhoda.fox.core.FavoritesStore;
import ir.jaldelix.dehkhoda.ui.Meaning;

@RunWith(RobolectricTestRunner.class)
public class MainDehkhodaTest {

    private static void search(MainDehkhoda activity, String word) {
        EditText field = find(activity, R.id.edtSearch);
        field.setText(word);
        // Only ACTION_DOWN is dispatched, which is the one action MainDehkhoda's key listener
        // handles.
        field.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
    }

    private static ListView list(MainDehkhoda activity) {
        return find(activity, R.id.word_list);
    }

    /** The row drawn again for position 0 shows the meaning that the given row shows, numbered once. */
    private static void assertDrawnAgainAs(View shown, ListView list) {
        String text = ((TextView) shown.findViewById(R.id.txtMean)).getText().toString();
        assertTrue(text.startsWith("1 : ") && !text.startsWith("1 : 1 : "));
        // row(list, 0) draws position 0 anew, so equal text shows the redrawn row agrees with the
        // row whose toggle was clicked.
        assertEquals(text, ((TextView) row(list, 0).findViewById(R.id.txtMean)).getText().toString());
    }

    @Test
    public void firstStartInstallsTheDictionary() throws Exception {
        MainDehkhoda activity = TestSupport.startMain();
        // After startMain the dictionary file is in place, and one search gives exactly one
        // meaning row.
        assertTrue(DictionaryDatabase.databaseExists());
        search(activity, "آب");
        assertEquals(1, list(activity).getAdapter().getCount());
    }

    @Test
    public void tooLittleSpaceOffersOnlyExit() {
        // With this little free space the install dialog hides its positive button, leaving only
        // the negative one, which exits.
        TestSupport.registerFreeBlocks(1000);
        MainDehkhoda activity = Robolectric.buildActivity(MainDehkhoda.class).setup().get();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(View.GONE, dialog.getButton(AlertDialog.BUTTON_POSITIVE).getVisibility());
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        // Idling the main looper lets the exit click finish the activity; no dictionary file is
        // left behind.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
        assertFalse(DictionaryDatabase.databaseExists());
    }

    @Test
    public void aCopyThatFailsIsReported() throws Exception {
        // A directory at the database path makes the copy fail despite ample free space, so the
        // failure message must appear.
        DictionaryDatabase.databaseFile().mkdirs();
        TestSupport.registerFreeBlocks(100000);
        Robolectric.buildActivity(MainDehkhoda.class).setup();
        // The failure message shows up later, so the test polls until the latest dialog carries
        // it.
        TestSupport.idleUntil(() -> ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message))
                .getText().toString().equals("نصب لغت نامه انجام نشد."));
    }

    @Test
    public void suggestsEachWordOnceFromLetterTableAndMean() throws Exception {
        MainDehkhoda activity = TestSupport.startMain();
        EditText field = find(activity, R.id.edtSearch);
        // Typing alone, with no Enter, fires the text watcher and fills the list with suggestions.
        field.setText("با");
        ListAdapter adapter = list(activity).getAdapter();
        // Four rows that also form a set of four distinct words means no suggestion is listed
        // twice; the set ignores their order.
        assertEquals(4, adapter.getCount());
        Set<Object> words = new HashSet<>();
        for (int i = 0; i < adapter.getCount(); i++) {
            words.add(adapter.getItem(i));
        }
        assertEquals(new HashSet<>(Arrays.asList("باران", "باد", "بازار", "بامداد")), words);

        // A suggestion tap swaps the string adapter for Meaning rows of that word.
        shadowOf(list(activity)).performItemClick(3);
        assertEquals(Meaning.class, list(activity).getAdapter().getItem(0).getClass());

        // A prefix with no matches still sets a new, empty adapter instead of leaving the previous
        // rows.
        field.setText("ك");
        assertEquals(0, list(activity).getAdapter().getCount());
    }

    @Test
    public void showsMeaningsMeanTableFirstWithRowActions() throws Exception {
        MainDehkhoda activity = TestSupport.startMain();
        search(activity, "باران");
        ListView list = list(activity);
        // Two meanings are expected, the one from dictionary id 1 listed before the one from id 0.
        assertEquals(2, list.getAdapter().getCount());
        assertEquals(1, ((Meaning) list.getAdapter().getItem(0)).getDictionaryId());
        assertEquals(0, ((Meaning) list.getAdapter().getItem(1)).getDictionaryId());

        View row = row(list, 0);
        row.findViewById(R.id.btnCopy).performClick();
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        // Copy puts the numbered meaning, ending in a newline, on the clipboard.
        assertEquals("1 : قطره های آب که از ابر ببارد.\n", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        row.findViewById(R.id.btnShareMean).performClick();
        assertTrue(sharedText(activity).startsWith("معنی عبارت ( باران ) :\r\n\r\n1 : قطره های آب"));

        // A long meaning gets a toggle between shortened and full text; each switch is checked
        // against a fresh draw of row 0.
        search(activity, "ادب");
        View longRow = row(list, 0);
        TextView toggle = longRow.findViewById(R.id.txtContinueMean);
        assertEquals("[ ادامه ]", toggle.getText().toString());
        toggle.performClick();
        assertEquals("[ کمتر ]", toggle.getText().toString());
        assertDrawnAgainAs(longRow, list);
        toggle.performClick();
        assertEquals("[ ادامه ]", toggle.getText().toString());
        assertDrawnAgainAs(longRow, list);
    }

    @Test
    public void showsAndSharesSynonymsWithAntonym() throws Exception {
        MainDehkhoda activity = TestSupport.startMain();
        search(activity, "دانش");
        TextView synonyms = find(activity, R.id.txtMoteradef);
        // Synonyms are numbered and separated by blank lines, with an antonym line under the
        // synonym it belongs to.
        assertEquals("1 : علم \nمتضاد :  نادانی\n\n2 : فرهنگ\n\n3 : معرفت", synonyms.getText().toString());
        find(activity, R.id.btnShareMoteradef).performClick();
        assertTrue(sharedText(activity).startsWith("مترادف و متضاد عبارت ( دانش ) :\r\n\r\n1 : علم"));

        search(activity, "باران");
        // A word without synonyms hides the box again after a word that had them.
        assertEquals(View.GONE, synonyms.getVisibility());
    }

    @Test
    public void favouritesAreToggledListedOnceAndOpened() throws Exception {
        MainDehkhoda activity = TestSupport.startMain();
        FavoriteActivity none = Robolectric.buildActivity(FavoriteActivity.class).setup().get();
        // With no saved favourites the empty-state text is visible.
        assertEquals(View.VISIBLE, find(none, R.id.txt_no_word_enabled).getVisibility());

        search(activity, "باران");
        ListView list = list(activity);
        View favorite = row(list, 0).findViewById(R.id.btnFavorite);
        FavoritesStore store = new FavoritesStore(activity);
        // Each tap toggles the saved entry, here keyed by 1001, the word and dictionary id 1. The
        // third tap saves it again so it joins the second row's entry.
        favorite.performClick();
        assertTrue(store.exists(1001, "باران", 1));
        favorite.performClick();
        assertFalse(store.exists(1001, "باران", 1));
        favorite.performClick();
        row(list, 1).findViewById(R.id.btnFavorite).performClick();

        FavoriteActivity favorites = Robolectric.buildActivity(FavoriteActivity.class).setup().get();
        ListView favoriteList = find(favorites, R.id.favorite_list);
        // Both saved meanings belong to one word, so the favourites list has a single entry, and
        // opening it lists the two meanings.
        assertEquals(1, favoriteList.getAdapter().getCount());
        assertEquals(View.INVISIBLE, find(favorites, R.id.txt_no_word_enabled).getVisibility());
        shadowOf(favoriteList).performItemClick(0);
        Intent open = shadowOf(favorites).getNextStartedActivity();
        ActivityItemsFavorite items = Robolectric.buildActivity(ActivityItemsFavorite.class, open).setup().get();
        ListView itemList = find(items, R.id.favoriteItems_list);
        assertEquals(2, itemList.getAdapter().getCount());
        assertEquals("1 : آبی که از ابر فرود آید.\n", ((Meaning) itemList.getAdapter().getItem(0)).getText(false).toString());
        assertEquals("1 : قطره های آب که از ابر ببارد.\n", ((Meaning) itemList.getAdapter().getItem(1)).getText(false).toString());

        // Another word under an id that a saved favorite has; then a lookup with no dictionary.
        store.add(4, "بامداد", 1);
        assertTrue(store.exists(4, "بامداد", 1));
        // With the dictionary file deleted, the store still returns an array, whose first meaning
        // is null.
        DictionaryDatabase.databaseFile().delete();
        assertNull(store.getMeansForWord("بامداد")[0]);
    }

    @Test
    public void sharesTheAppThroughTheChooser() throws Exception {
        MainDehkhoda activity = TestSupport.startMain();
        find(activity, R.id.btnShareApp).performClick();
        // Sharing the app starts a chooser intent rather than a single target app.
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(activity).getNextStartedActivity().getAction());
    }
}
