/*
 * Adapter that renders an array of Meaning entries as rows with the word, its text, a more/less
 * toggle, and share, copy and favorite buttons. Long entries, per Meaning.isLongText, show
 * getShortText or getText depending on the entry's expanded flag. The toggle swaps the text and
 * replaces the array element with a copy whose flag is flipped, so the state survives row
 * recycling. Favorite state is read from and written to a FavoritesStore keyed by id, word and
 * dictionary id. The share, copy and favorite listeners are set again on each bind, so recycled
 * rows act on their current entry.
 */
package ir.jaldelix.dehkhoda.ui;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import ir.jaldelix.dehkhoda.R;
import ir.jaldelix.dehkhoda.fox.core.FavoritesStore;
import ir.jaldelix.dehkhoda.share.ShareHelper;

public class MeaningAdapter extends BaseAdapter {

    private Meaning[] meanings;
    private LayoutInflater inflater;
    private Activity activity;

    public MeaningAdapter(Activity activity, Meaning[] meanings) {
        this.meanings = meanings;
        this.activity = activity;
        inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return meanings.length;
    }

    @Override
    public Object getItem(int i) {
        return meanings[i];
    }

    @Override
    public long getItemId(int i) {
        // The position doubles as the id.
        return i;
    }

    @Override
    public View getView(final int i, View view, ViewGroup viewGroup) {
        ViewHolder holder;

        // Child views are looked up only when a row is first inflated; recycled rows reuse the
        // holder from the tag.
        if (view == null) {
            holder = new ViewHolder();
            view = inflater.inflate(R.layout.mean_list_layout, null);
            holder.titleView = (TextView) view.findViewById(R.id.txtText);
            holder.meanView = (TextView) view.findViewById(R.id.txtMean);
            holder.continueView = (TextView) view.findViewById(R.id.txtContinueMean);

            holder.shareButton = (Button) view.findViewById(R.id.btnShareMean);
            holder.copyButton = (Button) view.findViewById(R.id.btnCopy);
            holder.favoriteButton = (Button) view.findViewById(R.id.btnFavorite);

            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }


        final Meaning meaning = meanings[i];
        holder.titleView.setText(meaning.getWord());

        // Collapsed entries get the short text and the "continue" label, expanded ones the full
        // text and the "less" label, both shown in red.
        if (meaning.isLongText()) {
            if (!meaning.isExpanded()) {
                holder.meanView.setText(meaning.getShortText(false));
                holder.continueView.setVisibility(View.VISIBLE);
                Spannable morespannable = new SpannableString("[ ادامه ]");
                morespannable.setSpan(new ForegroundColorSpan(Color.RED), 0, morespannable.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                holder.continueView.setText(morespannable);
            } else {
                holder.meanView.setText(meaning.getText(false));
                holder.continueView.setVisibility(View.VISIBLE);
                Spannable morespannable = new SpannableString("[ کمتر ]");
                morespannable.setSpan(new ForegroundColorSpan(Color.RED), 0, morespannable.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                holder.continueView.setText(morespannable);
            }

            // The click reads meanings[i] for the current state rather than the captured meaning,
            // because each click replaces that element. The captured meaning still supplies the
            // id, word and text, which never change.
            holder.continueView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (meanings[i].isExpanded()) {
                        holder.meanView.setText(meaning.getShortText(false));
                        holder.continueView.setVisibility(View.VISIBLE);
                        Spannable morespannable = new SpannableString("[ ادامه ]");
                        morespannable.setSpan(new ForegroundColorSpan(Color.RED), 0, morespannable.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        holder.continueView.setText(morespannable);

                        // Meaning has no setter for expanded, so a copy with the same data and the
                        // flag false is stored; the next getView for this position reads it.
                        meanings[i] = new Meaning(meaning.getId(), meaning.getWord(), meaning.getMeaning(), meaning.getDictionaryId(), false);
                    } else {
                        holder.meanView.setText(meaning.getText(false));
                        holder.continueView.setVisibility(View.VISIBLE);
                        Spannable morespannable = new SpannableString("[ کمتر ]");
                        morespannable.setSpan(new ForegroundColorSpan(Color.RED), 0, morespannable.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        holder.continueView.setText(morespannable);

                        meanings[i] = new Meaning(meaning.getId(), meaning.getWord(), meaning.getMeaning(), meaning.getDictionaryId(), true);
                    }
                }
            });
        } else {
            holder.meanView.setText(meaning.getText(false));
            // INVISIBLE keeps the toggle's space in the layout and stops it from receiving clicks
            // for short entries.
            holder.continueView.setVisibility(View.INVISIBLE);
        }
        // Sizes are set in code on every bind, 25sp for the text and 32sp for the word, overriding
        // any size from the layout.
        holder.meanView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 25);
        holder.titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 32);

        holder.shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Shares the full numbered text, not the short form, whatever the expansion state.
                ShareHelper.shareMeaning(activity, meaning.getWord(), meaning.getText(false).toString(), meaning.getDictionaryId());
            }
        });

        holder.copyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
                // Copies the full numbered text; the first argument is only the clip's label.
                clipboard.setPrimaryClip(ClipData.newPlainText("دهخدا", meaning.getText(false)));
                Toast.makeText(activity, "متن کپی شد", Toast.LENGTH_SHORT).show();
            }
        });

        // A new store is created on every bind and captured by the favorite listener below.
        final FavoritesStore favoritesStore = new FavoritesStore(activity);
        // The initial icon reflects whether the entry is already stored.
        if (favoritesStore.exists(meaning.getId(), meaning.getWord(), meaning.getDictionaryId())) {
            holder.favoriteButton.setBackgroundResource(R.mipmap.ic_favorite);
        } else {
            holder.favoriteButton.setBackgroundResource(R.mipmap.ic_unfavorite);
        }

        holder.favoriteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Existence is checked again at click time instead of trusting the icon, so the
                // toggle follows the stored state even if it changed after binding.
                if (favoritesStore.exists(meaning.getId(), meaning.getWord(), meaning.getDictionaryId())) {
                    favoritesStore.remove(meaning.getId(), meaning.getWord(), meaning.getDictionaryId());
                    holder.favoriteButton.setBackgroundResource(R.mipmap.ic_unfavorite);
                } else {
                    favoritesStore.add(meaning.getId(), meaning.getWord(), meaning.getDictionaryId());
                    holder.favoriteButton.setBackgroundResource(R.mipmap.ic_favorite);
                }
            }
        });

        return view;
    }

    public class ViewHolder {
        public TextView titleView;
        public TextView meanView;
        public TextView continueView;
        public Button shareButton;
        public Button copyButton;
        public Button favoriteButton;
    }
}
