package ir.jaldelix.dehkhoda;

import static ir.jaldelix.dehkhoda.TestSupport.find;
import static ir.jaldelix.dehkhoda.TestSupport.idleUntil;
import static ir.jaldelix.dehkhoda.TestSupport.row;
import static ir.jaldelix.dehkhoda.TestSupport.sharedText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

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
        Translator.serviceUrl = server.url();
        activity = Robolectric.buildActivity(OnlineTranslate.class).setup().get();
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
        idleUntil(() -> list.getAdapter() != null && ((TextView) row(list, 0).findViewById(R.id.txtText)).getText().toString().equals(text));
        return ((TextView) row(list, 0).findViewById(R.id.txtMean)).getText().toString();
    }

    @Test
    public void translatesWithTheSpinnersLanguages() throws Exception {
        assertEquals("hello world", translate("سلام دنیا"));
        row(list, 0).findViewById(R.id.btnShareMean).performClick();
        assertTrue(sharedText(activity).startsWith("(fa) --> (en)\r\n\r\nمعنی عبارت ( سلام دنیا ) :\r\n\r\nhello world"));
        row(list, 0).findViewById(R.id.btnCopy).performClick();
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("hello world", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }
}
