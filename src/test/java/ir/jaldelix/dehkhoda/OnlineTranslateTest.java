/*
 * Robolectric tests for the OnlineTranslate screen, run against a local TranslateServer that setUp
 * starts and assigns to Translator.serviceUrl before building the activity. translate types text,
 * presses search and waits until row 0 echoes that text, then returns the row's meaning;
 * dialogMessage reads the latest dialog's message. The tests cover translation and sharing,
 * offline and server failures, language checks and swapping, paste and clear, voice input, speech
 * playback and the first-open tutorial. tearDown stops the server after each test.
 */
package ir.jaldelix.dehkhoda;

import static ir.jaldelix.dehkhoda.TestSupport.find;
import static ir.jaldelix.dehkhoda.TestSupport.idleUntil;
import static ir.jaldelix.dehkhoda.TestSupport.row;
import static ir.jaldelix.dehkhoda.TestSupport.sharedText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.speech.SpeechRecognizer;
import android.support.v7.app.AlertDialog;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowSpeechRecognizer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.locks.LockSupport;

import com.getkeepsafe.taptargetview.TapTargetView;
import ir.jaldelix.dehkhoda.fox.alert.SweetAlertDialog;
import ir.jaldelix.dehkhoda.fox.translation.Translator;
import translate.TranslateServer;

@RunWith(RobolectricTestRunner.class)
public class OnlineTranslateTest {

    private TranslateServer server;
    private OnlineTranslate activity;
    private EditText field;
    private ListView list;

    @Before
    public void setUp() throws Exception {
        server = new TranslateServer();
        // Assigned before the activity is built, so every request the screen makes reaches the
        // local server.
        Translator.serviceUrl = server.url();
        activity = Robolectric.buildActivity(OnlineTranslate.class).setup().get();
        // Idling runs work posted during startup before the test fetches the views.
        shadowOf(Looper.getMainLooper()).idle();
        field = find(activity, R.id.edt_Translate);
        list = find(activity, R.id.online_translate_mean_list);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private String translate(String text) throws InterruptedException {
        field.setText(text);
        find(activity, R.id.btnSearch).performClick();
        // Waiting for row 0 to show the typed text avoids reading an earlier result that is still
        // in the list.
        idleUntil(() -> list.getAdapter() != null && ((TextView) row(list, 0).findViewById(R.id.txtText)).getText().toString().equals(text));
        return ((TextView) row(list, 0).findViewById(R.id.txtMean)).getText().toString();
    }

    @Test
    public void translatesWithTheSpinnersLanguages() throws Exception {
        assertEquals("hello world", translate("سلام دنیا"));
        row(list, 0).findViewById(R.id.btnShareMean).performClick();
        // The shared text starts with the language pair, (fa) --> (en) for the default spinner
        // selections, and then the phrase and its meaning.
        assertTrue(sharedText(activity).startsWith("(fa) --> (en)\r\n\r\nمعنی عبارت ( سلام دنیا ) :\r\n\r\nhello world"));
        row(list, 0).findViewById(R.id.btnCopy).performClick();
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("hello world", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    private static String dialogMessage() {
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString();
    }

    @Test
    public void reportsOfflineUntranslatableAndUnreachable() throws Exception {
        ConnectivityManager connectivity = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network the screen reports offline before any request, so the server
        // still counts 0.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        field.setText("سلام");
        find(activity, R.id.btnSearch).performClick();
        assertEquals("دستگاه به اینترنت متصل نیست", dialogMessage());
        assertEquals(0, server.requests);
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));

        // Once connected, this is the first request and the unknown phrase is the second; the
        // failed one leaves the earlier "hello" row in the list.
        translate("سلام");
        field.setText("ناشناخته");
        find(activity, R.id.btnSearch).performClick();
        idleUntil(() -> server.requests == 2 && ShadowDialog.getLatestDialog() instanceof SweetAlertDialog
                && dialogMessage().equals("عبارت مورد نظر قابل ترجمه نمیباشد"));
        assertEquals("hello", ((TextView) row(list, 0).findViewById(R.id.txtMean)).getText().toString());

        // The altered URL makes the request fail, and the screen reports it with a support
        // AlertDialog instead of a SweetAlertDialog.
        Translator.serviceUrl = server.url().replace("single", "none");
        find(activity, R.id.btnSearch).performClick();
        idleUntil(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        assertEquals("ارتباط با سرور امکان پذیر نمیباشد، لطفا مجددا تلاش کنید.", dialogMessage());
        // Dismissing matters, because the next wait checks isShowing, which this dialog would
        // already satisfy.
        ShadowDialog.getLatestDialog().dismiss();

        // With the server stopped the connection itself fails, and the same message is shown.
        server.stop();
        Translator.serviceUrl = server.url();
        find(activity, R.id.btnSearch).performClick();
        idleUntil(() -> ShadowDialog.getLatestDialog().isShowing());
        assertEquals("ارتباط با سرور امکان پذیر نمیباشد، لطفا مجددا تلاش کنید.", dialogMessage());
    }

    @Test
    public void refusesTheSameLanguageTwiceAndSwaps() throws Exception {
        Spinner source = find(activity, R.id.spSourceLang);
        Spinner target = find(activity, R.id.spTargetLang);
        // Choosing the source's language as the target is refused: the target goes back to
        // position 1 and a toast explains why.
        target.setSelection(0);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, target.getSelectedItemPosition());
        assertEquals("لطفا دو زبان متفاوت انتخاب کنید", ShadowToast.getTextOfLatestToast());
        assertEquals("hello", translate("سلام"));

        // The swap exchanges the two selections, 0 and 1, so the same server now translates from
        // English back to Persian.
        find(activity, R.id.imgChangeLangs).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, source.getSelectedItemPosition());
        assertEquals(0, target.getSelectedItemPosition());
        assertEquals("سلام دنیا", translate("hello world"));
    }

    @Test
    public void pastesAndClears() {
        View clean = find(activity, R.id.btnClean);
        // Paste puts the clipboard text after the existing "سلام " and shows the clear button;
        // clearing empties the field and hides it again.
        assertEquals(View.INVISIBLE, clean.getVisibility());
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        clipboard.setPrimaryClip(ClipData.newPlainText("", "دنیا"));
        field.setText("سلام ");
        find(activity, R.id.btnPaste).performClick();
        assertEquals("سلام دنیا", field.getText().toString());
        assertEquals(View.VISIBLE, clean.getVisibility());
        clean.performClick();
        assertEquals("", field.getText().toString());
        assertEquals(View.INVISIBLE, clean.getVisibility());
    }

    @Test
    public void voiceResultTranslatesAndErrorReenablesTheButton() throws Exception {
        View voice = find(activity, R.id.btnVoice);
        voice.performClick();
        ShadowSpeechRecognizer recognizer = shadowOf(ShadowSpeechRecognizer.getLatestSpeechRecognizer());
        recognizer.triggerOnReadyForSpeech(new Bundle());
        // The voice button stays disabled from ready-for-speech until a result or an error
        // arrives.
        assertFalse(voice.isEnabled());
        Bundle results = new Bundle();
        results.putStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION, new ArrayList<>(Arrays.asList("سلام", "سلم")));
        // Only the first recognition result is used, and it starts a translation without a search
        // tap.
        recognizer.triggerOnResults(results);
        assertEquals("سلام", field.getText().toString());
        idleUntil(() -> list.getAdapter() != null);
        assertEquals("hello", ((TextView) row(list, 0).findViewById(R.id.txtMean)).getText().toString());
        assertTrue(voice.isEnabled());

        voice.performClick();
        recognizer = shadowOf(ShadowSpeechRecognizer.getLatestSpeechRecognizer());
        recognizer.triggerOnReadyForSpeech(new Bundle());
        // A recognition error re-enables the button and shows the recording-failure dialog.
        recognizer.triggerOnError(SpeechRecognizer.ERROR_NO_MATCH);
        assertTrue(voice.isEnabled());
        assertEquals("مشکل در ضبط صدا\r\nممکن است دستگاه شما از این امکان پشتیبانی نکند", dialogMessage());
    }

    @Test
    public void speaksNonPersianResultsOnly() throws Exception {
        translate("سلام");
        View speak = row(list, 0).findViewById(R.id.btnSpeak);
        assertEquals(View.VISIBLE, speak.getVisibility());
        // The expected speech URL carries the target language and the result text; registering it
        // as a 500 ms clip with no preparation delay lets playback finish.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(activity,
                Uri.parse("http://translate.google.com/translate_tts?client=gtx&ie=UTF-8&tl=en&q=hello")),
                new ShadowMediaPlayer.MediaInfo(500, 0));
        speak.performClick();
        // While playing, the button shows the played icon and is disabled; one idle second
        // outlasts the 500 ms clip, after which it is enabled with its normal icon.
        idleUntil(() -> shadowOf(speak.getBackground()).getCreatedFromResId() == R.mipmap.ic_speaker_played);
        assertFalse(speak.isEnabled());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(speak.isEnabled());
        assertEquals(R.mipmap.dr_speaker, shadowOf(speak.getBackground()).getCreatedFromResId());

        // A second tap while the first setup is held does not crash either setup thread.
        List<Thread> setups = new CopyOnWriteArrayList<>();
        List<Throwable> crashes = new CopyOnWriteArrayList<>();
        ShadowMediaPlayer.resetStaticState();
        // EMULATE makes calls in a wrong player state act as a real player's would, instead of
        // being ignored or asserted.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> shadow.setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.EMULATE));
        ShadowMediaPlayer.setMediaInfoProvider(source -> {
            setups.add(Thread.currentThread());
            // The first setup parks for 200_000_000 ns (200 ms) so the second tap lands while it
            // is still held; later setups go straight through.
            LockSupport.parkNanos(setups.size() == 1 ? 200_000_000 : 0);
            return new ShadowMediaPlayer.MediaInfo(500, 0);
        });
        // Uncaught exceptions on any thread are collected instead of ending the run, and the
        // handler is reset to null afterwards.
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> crashes.add(e));
        speak.performClick();
        speak.performClick();
        idleUntil(() -> setups.size() == 2);
        // Joining both setup threads ensures any crash in them is recorded before the assertion.
        for (Thread setup : setups) {
            setup.join();
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Thread.setDefaultUncaughtExceptionHandler(null);
        assertTrue(crashes.isEmpty() && speak.isEnabled());

        find(activity, R.id.imgChangeLangs).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        translate("hello");
        // After the swap the result is Persian, and the speak button is invisible for it.
        assertEquals(View.INVISIBLE, row(list, 0).findViewById(R.id.btnSpeak).getVisibility());
    }

    @Test
    public void tutorialShowsItsThreePromptsOnFirstOpenOnly() throws Exception {
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        // The prompt's title is a private field of TapTargetView, so it is read by reflection.
        Field title = TapTargetView.class.getDeclaredField("title");
        title.setAccessible(true);
        int[] targets = {R.id.edt_Translate, R.id.imgChangeLangs, R.id.btnVoice};
        String[] titles = {"جستجو", "تغییر زبان", "متن به صدا"};
        for (int i = 0; i < targets.length; i++) {
            // Idling a second lets the next prompt be added as the decor view's last child.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            View prompt = decor.getChildAt(decor.getChildCount() - 1);
            assertTrue(prompt instanceof TapTargetView);
            assertEquals(titles[i], title.get(prompt).toString());
            // A tap on the centre of the highlighted view
            View target = find(activity, targets[i]);
            int[] at = new int[2];
            target.getLocationOnScreen(at);
            float x = at[0] + target.getWidth() / 2f;
            float y = at[1] + target.getHeight() / 2f;
            // A down and an up at the centre of the highlighted view count as a tap on the target,
            // which moves the tutorial to its next prompt.
            prompt.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
            prompt.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, y, 0));
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertFalse(decor.getChildAt(decor.getChildCount() - 1) instanceof TapTargetView);
        // A second activity adds no prompt, since the first open's completed tutorial is
        // remembered.
        OnlineTranslate second = Robolectric.buildActivity(OnlineTranslate.class).setup().get();
        ViewGroup secondDecor = (ViewGroup) second.getWindow().getDecorView();
        assertFalse(secondDecor.getChildAt(secondDecor.getChildCount() - 1) instanceof TapTargetView);
    }
}
