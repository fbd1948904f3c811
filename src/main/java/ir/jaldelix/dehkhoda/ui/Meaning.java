/*
 * Holds one dictionary entry (id, word, raw meaning text and dictionary id) plus an expanded flag,
 * and turns the raw text into display text. The three text builders share the same clean-up: <BR>
 * becomes a newline, hyphens and "..." are removed, and a line break follows each period. They
 * differ in how they split: getText on "||", getAlternativeText on "~" with "≠" marking an
 * opposite, and getShortText on a truncated copy. With clean false, each segment gets a red "n : "
 * number prefix. isLongText decides whether the short form is needed.
 */
package ir.jaldelix.dehkhoda.ui;

import android.content.ContentValues;
import android.text.TextUtils;
import android.util.Log;

import ir.jaldelix.dehkhoda.fox.text.SpanUtils;

public class Meaning {

    /**
     * Public, mutable and static: changing it shifts both the cut in getShortText and the
     * threshold in isLongText for every instance.
     */
    public static int MAX_LENGTH = 130;
    private int id;
    private int dictionaryId;
    private String meaning;
    private String word;
    private boolean expanded;

    public Meaning(int id, String word, String meaning, int dictionaryId, boolean expanded) {
        this.id = id;
        this.expanded = expanded;
        this.dictionaryId = dictionaryId;
        this.word = word;
        this.meaning = meaning;
    }

    public int getId() {
        return id;
    }

    public CharSequence getText(boolean clean) {
        // Order matters: "..." is removed before single periods get a newline, otherwise each dot
        // of an ellipsis would gain a line break. Example: "a.b||c" becomes the segments "a.\nb"
        // and "c".
        String[] segments = meaning.replaceAll("<BR>", "\n").replaceAll("-", "").replaceAll("\\.\\.\\.", "").replaceAll("\\.", ".\n").split("\\|\\|");
        CharSequence text = "";
        for (int i = 0; i < segments.length; i++) {
            String suffix = "";
            // Blank line between segments, but none after the last.
            if (i != segments.length - 1) {
                suffix = "\n\n";
            }
            if (!clean)
                text = TextUtils.concat(text, SpanUtils.colorize((i + 1) + " : ", "#ed2024"), segments[i], suffix);
            else
                text = TextUtils.concat(text, segments[i], suffix);
        }

        return text;
    }

    public CharSequence getAlternativeText(boolean clean) {
        String[] segments = meaning.replaceAll("<BR>", "\n").replaceAll("-", "").replaceAll("\\.\\.\\.", "").replaceAll("\\.", ".\n").split("~");
        CharSequence text = "";
        for (int i = 0; i < segments.length; i++) {
            CharSequence alternative = "";
            // Text after the first ≠ is shown under a red label; anything after a second ≠ is
            // dropped, because only opposite[0] and opposite[1] are used.
            String[] opposite = segments[i].split("≠");
            if (opposite.length > 1) {
                alternative = TextUtils.concat(opposite[0], SpanUtils.colorize("\nمتضاد : ", "#ed2024"), opposite[1]);
            } else {
                alternative = opposite[0];
            }
            String suffix = "";
            if (i != segments.length - 1) {
                suffix = "\n\n";
            }

            if (!clean)
                text = TextUtils.concat(text, SpanUtils.colorize((i + 1) + " : ", "#ed2024"), alternative, suffix);
            else
                text = TextUtils.concat(text, alternative, suffix);
        }

        return text;
    }

    public String getWord() {
        return word;
    }

    public int getDictionaryId() {
        return dictionaryId;
    }

    public String getMeaning() {
        return meaning;
    }

    public CharSequence getShortText(boolean clean) {
        // Unlike getText, "~" becomes a hyphen here; this runs after the hyphen removal, so those
        // hyphens survive.
        String cleaned = meaning.replaceAll("<BR>", "\n").replaceAll("-", "").replaceAll("~", "-").replaceAll("\\.\\.\\.", "").replaceAll("\\.", ".\n");
        // Cuts the cleaned text to MAX_LENGTH-3 characters, 127 by default, before splitting,
        // leaving room for the "..." added below. The cut can fall inside a segment, and the
        // number prefixes are added after it, so the result can be longer than 127.
        String[] segments = cleaned.substring(0, Math.min(MAX_LENGTH-3, cleaned.length())).split("\\|\\|");
        CharSequence text = "";
        for (int i = 0; i < segments.length; i++) {
            String suffix = "";
            if (i != segments.length - 1) {
                suffix = "\n\n";
            }
            if (!clean)
                text = TextUtils.concat(text, SpanUtils.colorize((i + 1) + " : ", "#ed2024"), segments[i], suffix);
            else
                text = TextUtils.concat(text, segments[i], suffix);
        }
        // "..." is appended every time, even when the text was shorter than the cut.
        text = TextUtils.concat(text, "...");
        return text;
    }

    public boolean isExpanded() {
        return expanded;
    }

    public boolean isLongText() {
        Log.e(ContentValues.TAG, "isLongString: " + this.getText(false).toString().length());
        // Measures the decorated getText(false) output, prefixes included, against MAX_LENGTH +
        // 20, which is 150 by default; the text is built twice per call, once for the log line.
        return this.getText(false).length() > MAX_LENGTH + 20;
    }
}
