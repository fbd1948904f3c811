/*
 * Adapter that fills list rows from an array of Meaning, showing each word and its text with
 * share, copy and speak buttons. Rows are inflated once and reused through a ViewHolder kept in
 * the view tag. Each bind resets texts and click listeners, so share and copy act on the row's
 * current item. The speak button appears only when Languages.isNotPersian(targetLang) holds, and
 * it plays the text through TtsPlayer in targetLang.
 */
package ir.jaldelix.dehkhoda.ui;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import ir.jaldelix.dehkhoda.R;
import ir.jaldelix.dehkhoda.fox.language.Languages;
import ir.jaldelix.dehkhoda.fox.translation.TtsListener;
import ir.jaldelix.dehkhoda.fox.translation.TtsPlayer;
import ir.jaldelix.dehkhoda.share.ShareHelper;

import pl.droidsonroids.gif.GifImageView;

public class WordAdapter extends BaseAdapter {

    private Context context;
    private String sourceLang, targetLang;
    private LayoutInflater inflater;
    private Meaning[] items;

    public WordAdapter(Context context, Meaning[] meanings, String sourceLang, String targetLang) {
        this.items = meanings;
        this.context = context;
        this.sourceLang = sourceLang;
        this.targetLang = targetLang;
        inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items.length;
    }

    @Override
    public Object getItem(int i) {
        return items[i];
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {
        final ViewHolder holder;
        // A null convertView means there is no row to reuse. The row is inflated with a null
        // parent, and its child views are cached in a holder stored in the tag so later binds skip
        // findViewById.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.translate_list_layout, null);
            holder.wordText = (TextView) convertView.findViewById(R.id.txtText);
            holder.meanText = (TextView) convertView.findViewById(R.id.txtMean);
            holder.shareButton = (Button) convertView.findViewById(R.id.btnShareMean);
            holder.copyButton = (Button) convertView.findViewById(R.id.btnCopy);
            holder.speakButton = (GifImageView) convertView.findViewById(R.id.btnSpeak);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        Meaning meaning = items[i];

        // Text is reset on every bind because a reused view still holds the previous row's values.
        holder.wordText.setText(meaning.getWord());
        holder.meanText.setText(meaning.getText(true));
        holder.meanText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 25);
        holder.wordText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 32);

        holder.shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Shares the word and the same text shown in the row, headed by the two language
                // values.
                ShareHelper.shareTranslation(context, meaning.getWord(), meaning.getText(true).toString(), sourceLang, targetLang);
            }
        });

        holder.copyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Copies the displayed text under the given clip label and confirms with a short
                // toast.
                ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                ClipData clip = ClipData.newPlainText("دهخدا", meaning.getText(true));
                clipboard.setPrimaryClip(clip);
                Toast.makeText(context, "متن کپی شد", Toast.LENGTH_SHORT).show();
            }
        });

        // Speak

        if (Languages.isNotPersian(targetLang)) {
            holder.speakButton.setVisibility(View.VISIBLE);

            // A new player is built on every bind for the row's current text, and the click
            // listener is replaced with it. A recycled row in this branch therefore never plays
            // its previous item.
            final TtsPlayer player = new TtsPlayer(context, targetLang, meaning.getText(true).toString());
            holder.speakButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    player.play(new TtsListener() {

                        @Override
                        public void onPreparing() {
                            // The button is disabled from preparing onward so it cannot start a
                            // second playback. onCompleted and onError enable it again and restore
                            // the speaker image.
                            holder.speakButton.setEnabled(false);
                            holder.speakButton.setBackgroundResource(R.drawable.loader);
                        }

                        @Override
                        public void onStarted() {
                            holder.speakButton.setBackgroundResource(R.mipmap.ic_speaker_played);
                        }

                        @Override
                        public void onPlaying() {

                        }

                        @Override
                        public void onCompleted() {
                            holder.speakButton.setEnabled(true);
                            holder.speakButton.setBackgroundResource(R.mipmap.dr_speaker);
                        }

                        @Override
                        public void onError(Exception e) {
                            holder.speakButton.setEnabled(true);
                            holder.speakButton.setBackgroundResource(R.mipmap.dr_speaker);
                        }
                    });
                }
            });
        } else {
            // INVISIBLE rather than GONE keeps the button's space, so row layouts stay the same.
            holder.speakButton.setVisibility(View.INVISIBLE);
        }

        return convertView;
    }

    public class ViewHolder {
        public TextView wordText;
        public TextView meanText;
        public Button shareButton;
        public Button copyButton;
        public GifImageView speakButton;
    }
}
