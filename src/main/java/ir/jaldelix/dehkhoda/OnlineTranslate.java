/*
 * Translates typed, pasted or spoken text online between two languages picked in spinners and
 * shows the result as a one-row list. onCreate binds the views, creates the Translator and wires
 * the spinners, buttons, the Enter key and the clear-button watcher. The search button, Enter,
 * speech results and spinner changes all go through translate. translate hides the keyboard,
 * checks connectivity and hands the text to the Translator with a callback that shows either an
 * error dialog or the result. The langSwitching flag and the two stored positions are shared by
 * the swap button and the spinner listeners to keep the two languages different, and a chained
 * tap-target tutorial runs when AppSettings asks for it.
 */
package ir.jaldelix.dehkhoda;

import android.content.ClipboardManager;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.AppCompatSpinner;
import android.support.v7.widget.ListViewCompat;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.getkeepsafe.taptargetview.TapTarget;
import com.getkeepsafe.taptargetview.TapTargetView;

import ir.jaldelix.dehkhoda.font.LocaleWrapper;
import ir.jaldelix.dehkhoda.fox.alert.SweetAlertDialog;
import ir.jaldelix.dehkhoda.fox.language.Languages;
import ir.jaldelix.dehkhoda.fox.network.NetworkUtils;
import ir.jaldelix.dehkhoda.fox.translation.TranslationCallback;
import ir.jaldelix.dehkhoda.fox.translation.Translator;
import ir.jaldelix.dehkhoda.fox.translation.SpeechListener;
import ir.jaldelix.dehkhoda.fox.translation.SpeechInput;
import ir.jaldelix.dehkhoda.ui.LanguageSpinnerAdapter;
import ir.jaldelix.dehkhoda.ui.Meaning;
import ir.jaldelix.dehkhoda.ui.WordAdapter;

import java.util.ArrayList;

/**
 * OnlineTranslate class for search foreign Translates
 */
public class OnlineTranslate extends AppCompatActivity {

    private ImageView changeLangsButton;
    private EditText inputText;
    private AppCompatSpinner sourceLangSpinner;
    private AppCompatSpinner targetLangSpinner;
    private ListViewCompat meanList;
    private Button searchButton;
    private Button pasteButton;
    private Button voiceButton;
    private Button cleanButton;
    private WordAdapter meanAdapter;
    private Translator translator;
    /**
     * Set by the swap button so that the spinner selection callback that follows skips its own
     * translator update and translation and only clears the flag.
     */
    private boolean langSwitching = false;
    /**
     * Last accepted position of each spinner, used to undo a pick that equals the other spinner;
     * the defaults 0 and 1 match the selections made in setupSpinners.
     */
    private int sourceLangPosition = 0;
    private int targetLangPosition = 1;
    /**
     * Shared by all tutorial steps; each step overwrites both before it builds its target.
     */
    private String dialogTitle;
    private String dialogMessage;

    //set ClickListeners
    private void setupClickListeners(){
        searchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Empty input starts no request, but text made only of spaces is still sent.
                if (!inputText.getText().toString().contentEquals("")) {
                    translate();
                }
            }
        });
        pasteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // Any exception in this block is swallowed and leaves the input as it was.
                    ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                    if (clipboard.getText() != null) {
                        // Clipboard text is appended after the current input rather than replacing
                        // it, and the cursor then moves to the end.
                        inputText.setText(inputText.getText() + "" + clipboard.getText());
                        inputText.setSelection(inputText.length());
                    }
                } catch (Exception ignored) {
                }
            }
        });
        voiceButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new SpeechInput is made on each tap and listens in the language code of the
                // current source position, so changing the source spinner also changes the speech
                // language.
                SpeechInput voiceRecognizer = new SpeechInput(getApplicationContext(), Languages.getLanguageCode(sourceLangSpinner.getSelectedItemPosition()), new SpeechListener() {
                    @Override
                    public void onReady() {
                        voiceButton.setBackgroundResource(R.mipmap.ic_mic_played);
                        // The button is disabled while a session runs so a second tap cannot start
                        // another recognizer; onError, onResults and onSpeechEnd enable it again.
                        voiceButton.setEnabled(false);
                    }

                    @Override
                    public void onError(int error) {
                        // The button is restored before the dialog appears, so the user can try
                        // again right after closing it.
                        voiceButton.setBackgroundResource(R.mipmap.ic_mic);
                        voiceButton.setEnabled(true);
                        SweetAlertDialog pDialog = new SweetAlertDialog(OnlineTranslate.this, 1);
                        pDialog.setTitleText("خطا");
                        pDialog.setContentText("مشکل در ضبط صدا\r\nممکن است دستگاه شما از این امکان پشتیبانی نکند");
                        pDialog.show();
                    }

                    @Override
                    public void onResults(ArrayList<String> results) {
                        // Only the first recognition result is used, and it replaces the input
                        // instead of being appended; translate runs before the mic icon is reset.
                        inputText.setText(results.get(0));
                        inputText.setSelection(inputText.length());
                        // Translate
                        translate();
                        // Change UI
                        voiceButton.setBackgroundResource(R.mipmap.ic_mic);
                        voiceButton.setEnabled(true);
                    }

                    @Override
                    public void onSpeechStart() {
                        // Only the icon changes here; the button stays disabled until speech ends
                        // or fails.
                        voiceButton.setBackgroundResource(R.mipmap.ic_mic_speaking);
                    }

                    @Override
                    public void onSpeechEnd() {
                        voiceButton.setBackgroundResource(R.mipmap.ic_mic);
                        voiceButton.setEnabled(true);
                    }
                });
                voiceRecognizer.startListening();
            }
        });
        cleanButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing the text makes the text watcher hide this button again.
                inputText.setText("");
            }
        });
    }

    //setup Language Spinners
    private void setupSpinners() {

        // Setup
        LanguageSpinnerAdapter sourceAdapter = new LanguageSpinnerAdapter(this, Languages.getPersianNames());
        // Both spinners list the same Persian names in the same order, so a position means the
        // same language on either side and maps to a code through Languages.getLanguageCode.
        sourceLangSpinner.setAdapter(sourceAdapter);
        LanguageSpinnerAdapter targetAdapter = new LanguageSpinnerAdapter(this, Languages.getPersianNames());
        targetLangSpinner.setAdapter(targetAdapter);
        sourceLangSpinner.setSelection(0);
        targetLangSpinner.setSelection(1);
        // Setup Click Listeners
        sourceLangSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                // With the flag set, this callback comes from the swap button, which has already
                // updated the translator, so it only clears the flag.
                if (!langSwitching) {
                    // The translator takes the new code before the duplicate check, so on a
                    // duplicate pick it briefly holds the same code for both sides until a later
                    // selection sets it again.
                    translator.setSourceLanguage(Languages.getLanguageCode(position));
                    if (sourceLangSpinner.getSelectedItemPosition() != targetLangSpinner.getSelectedItemPosition()){
                    if (!inputText.getText().toString().contentEquals("") && !langSwitching){
                        translate();
                    }
                    langSwitching = false;
                    // Only a distinct pick is remembered, so a rejected pick can be undone to this
                    // value.
                    sourceLangPosition = position;
                    }else {
                        // A pick equal to the target goes back to the last distinct position; for
                        // example, with source 0 and target 1, choosing 1 as source returns the
                        // source to 0 and shows the toast.
                        sourceLangSpinner.setSelection(sourceLangPosition, true);
                        Toast.makeText(OnlineTranslate.this, "لطفا دو زبان متفاوت انتخاب کنید", Toast.LENGTH_LONG).show();
                    }
                } else {
                    langSwitching = false;
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });
        targetLangSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                if (!langSwitching) {
                    // Mirrors the source listener with the roles swapped: the translator gets the
                    // new target code, a distinct pick is stored and translates non-empty input,
                    // and a pick equal to the source reverts to targetLangPosition.
                    translator.setTargetLanguage(Languages.getLanguageCode(position));
                    if (targetLangSpinner.getSelectedItemPosition() != sourceLangSpinner.getSelectedItemPosition()){
                    if (!inputText.getText().toString().contentEquals("") && !langSwitching){
                        translate();
                    }
                    langSwitching = false;
                    targetLangPosition = position;
                    }else {
                        targetLangSpinner.setSelection(targetLangPosition, true);
                        Toast.makeText(OnlineTranslate.this, "لطفا دو زبان متفاوت انتخاب کنید", Toast.LENGTH_LONG).show();
                    }
                } else {
                    langSwitching = false;
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });
    }

    private void translate() {
        // The keyboard is hidden before the connectivity check, so it also closes when the offline
        // dialog is shown instead of sending a request.
        hideKeyboard();
        //check connect from phone to the Internet
        if (!NetworkUtils.isConnected(OnlineTranslate.this)) {
            SweetAlertDialog errorDialog = new SweetAlertDialog(OnlineTranslate.this, 3);
            errorDialog.setContentText("دستگاه به اینترنت متصل نیست");
            errorDialog.setTitleText("خطا");
            errorDialog.setConfirmText("باشه");
            errorDialog.show();
        } else {
            // The input is read once when the request starts, so edits made while it runs do not
            // change this request.
            translator.translate(inputText.getText().toString(), new TranslationCallback() {
                @Override
                public void onError(String error) {
                    // A request failure shows a plain dialog whose button only dismisses it, and
                    // the previous result stays in the list.
                    AlertDialog.Builder builder = new AlertDialog.Builder(OnlineTranslate.this);
                    builder.setMessage("ارتباط با سرور امکان پذیر نمیباشد، لطفا مجددا تلاش کنید.");
                    builder.setPositiveButton("باشه", null);
                    builder.show();
                }

                @Override
                public void onTranslated(String originalText, String sourceLang, String targetLang, String translatedText) {
                    // An empty translation is shown as untranslatable and leaves the previous
                    // result in the list.
                    if (translatedText.contentEquals("")) {
                        SweetAlertDialog errorDialog = new SweetAlertDialog(OnlineTranslate.this, 3);
                        errorDialog.setTitleText("خطا");
                        errorDialog.setContentText("عبارت مورد نظر قابل ترجمه نمیباشد");
                        errorDialog.setConfirmText("باشه");
                        errorDialog.show();
                    } else {
                        // The word is the text that was translated. Each result replaces the
                        // list with a one-item adapter.
                        Meaning newMeaning = new Meaning(0, originalText, translatedText, -1,true);
                        // The row is labeled with the language codes the callback reports, not
                        // with the current spinner values.
                        meanAdapter = new WordAdapter(OnlineTranslate.this, new Meaning[]{newMeaning}, sourceLang,targetLang);
                        meanList.setAdapter(meanAdapter);
                    }
                }
            });

        }
    }

    /**
     * show tutorial on screen
     */
    private void showTutorial() {
        // Called before any step appears, so it takes effect even if the user leaves the tutorial
        // partway.
        AppSettings.disableTranslateTutorial(this);
        dialogTitle = "جستجو";
        dialogMessage = "در این قسمت میتوانید واژه و جمله دلخواه خود را جستجو کنید.";
        TapTarget step1 = TapTarget.forView(inputText, dialogTitle, dialogMessage);
        // All three steps use the same circle colors, text sizes, radius and cancel setting, and
        // differ only in their view and texts.
        step1.outerCircleColor(R.color.colorPrimary);
        step1.targetCircleColor(android.R.color.white);
        step1.textColor(android.R.color.white);
        step1.titleTextSize(25);
        step1.descriptionTextSize(18);
        step1.targetRadius(60);
        step1.cancelable(true);
        step1.textColor(R.color.tapTarget);
        // Each later step is built inside the onTargetDismissed override of the listener passed
        // with the previous one, giving the order input field, swap button, voice button.
        // dialogTitle and dialogMessage are overwritten for each step.
        TapTargetView.showFor(this, step1, new TapTargetView.Listener() {
            @Override
            public void onTargetDismissed(TapTargetView prompt, boolean userInitiated) {
                super.onTargetDismissed(prompt, userInitiated);
                dialogTitle = "تغییر زبان";
                dialogMessage = "با انتخاب این قسمت زبان مبدا و مقصد را جایگزین کنید.";
                TapTarget step2 = TapTarget.forView(changeLangsButton, dialogTitle, dialogMessage);
                step2.outerCircleColor(R.color.colorPrimary);
                step2.targetCircleColor(android.R.color.white);
                step2.textColor(android.R.color.white);
                step2.titleTextSize(25);
                step2.descriptionTextSize(18);
                step2.targetRadius(60);
                step2.cancelable(true);
                step2.textColor(R.color.tapTarget);
                // Step 3's listener is built before step 2 is shown because it has to be passed
                // together with step 2.
                TapTargetView.Listener step3Listener = new TapTargetView.Listener() {
                    @Override
                    public void onTargetDismissed(TapTargetView prompt, boolean userInitiated) {
                        super.onTargetDismissed(prompt, userInitiated);
                        dialogTitle = "متن به صدا";
                        dialogMessage = "با انتخاب این گزینه به صورت گفتاری جمله مورد نظر خود را جستجو کنید.";
                        TapTarget step3 = TapTarget.forView(voiceButton, dialogTitle, dialogMessage);
                        step3.outerCircleColor(R.color.colorPrimary);
                        step3.targetCircleColor(android.R.color.white);
                        step3.textColor(android.R.color.white);
                        step3.titleTextSize(25);
                        step3.descriptionTextSize(18);
                        step3.targetRadius(60);
                        step3.cancelable(true);
                        step3.textColor(R.color.tapTarget);
                        // The last step is shown without a listener, which ends the chain.
                        TapTargetView.showFor(OnlineTranslate.this, step3);
                    }
                };
                TapTargetView.showFor(OnlineTranslate.this, step2, step3Listener);
            }

        });

    }

    //hideKeyboard from screen
    private void hideKeyboard() {
        // Only when a view has focus
        View view = this.getCurrentFocus();
        if (view != null) {
            InputMethodManager inputManager = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
            inputManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * The base context is wrapped before onCreate, so the layouts inflated there already use the
     * wrapped context.
     */
    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(LocaleWrapper.wrap(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_online_translate);

        changeLangsButton = (ImageView) findViewById(R.id.imgChangeLangs);
        inputText = (EditText) findViewById(R.id.edt_Translate);
        sourceLangSpinner = (AppCompatSpinner) findViewById(R.id.spSourceLang);
        targetLangSpinner = (AppCompatSpinner) findViewById(R.id.spTargetLang);
        meanList = (ListViewCompat) findViewById(R.id.online_translate_mean_list);
        searchButton = (Button) findViewById(R.id.btnSearch);
        pasteButton = (Button) findViewById(R.id.btnPaste);
        voiceButton = (Button) findViewById(R.id.btnVoice);
        cleanButton = (Button) findViewById(R.id.btnClean);

        // The button starts hidden because the input starts empty; the text watcher shows it once
        // text appears.
        cleanButton.setVisibility(View.INVISIBLE);
        // The translator has to exist before setupSpinners, because the spinner listeners call it.
        translator = new Translator("fa", "en");

        setupSpinners();

        inputText.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Only the Enter key-down is consumed, which stops the EditText from handling it;
                // the key-up and all other keys fall through.
                if ((event.getAction() == KeyEvent.ACTION_DOWN) && (keyCode == KeyEvent.KEYCODE_ENTER)) {
                    if (!inputText.getText().toString().contentEquals("")) {
                        translate();
                    }
                    return true;
                }
                return false;
            }
        });
        inputText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Visibility follows the text length on every change, including setText from
                // paste, voice results and the clear button.
                if (s.length() > 0) {
                    if (cleanButton.getVisibility() != View.VISIBLE) {
                        cleanButton.setVisibility(View.VISIBLE);
                    }
                } else {
                    cleanButton.setVisibility(View.INVISIBLE);
                }

            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        setupClickListeners();
        // Show Tutorial if CheckBox is not checked
        if (AppSettings.shouldShowTranslateTutorial(this)) {
            showTutorial();
        }

        changeLangsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The flag is set before the selections change so that the spinner callback that
                // follows skips its duplicate check and its translation.
                langSwitching = true;
                int sourcePosition = sourceLangSpinner.getSelectedItemPosition();
                int targetPosition = targetLangSpinner.getSelectedItemPosition();
                // The positions are exchanged, so source 0 and target 1 become source 1 and target
                // 0; the translator and the stored positions are then updated here directly
                // instead of in the listeners.
                sourceLangSpinner.setSelection(targetPosition);
                targetLangSpinner.setSelection(sourcePosition);
                translator.setSourceLanguage(Languages.getLanguageCode(sourceLangSpinner.getSelectedItemPosition()));
                translator.setTargetLanguage(Languages.getLanguageCode(targetLangSpinner.getSelectedItemPosition()));
                sourceLangPosition = sourceLangSpinner.getSelectedItemPosition();
                targetLangPosition = targetLangSpinner.getSelectedItemPosition();
            }
        });
    }

}
