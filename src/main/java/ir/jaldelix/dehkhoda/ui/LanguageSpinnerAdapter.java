/*
 * Adapter for a spinner that lists language names from a string array, each row showing a flag
 * image and the name at the same position. Flags are loaded by position through
 * Languages.loadFlag, so a name and its flag are paired only by index. Rows are recycled with a
 * LanguageViewHolder kept in the view tag.
 */
package ir.jaldelix.dehkhoda.ui;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import ir.jaldelix.dehkhoda.R;
import ir.jaldelix.dehkhoda.fox.language.Languages;

public class LanguageSpinnerAdapter extends BaseAdapter {

    private String[] languages;
    private LayoutInflater inflater;
    private Context context;

    public LanguageSpinnerAdapter(Context context, String[] languages) {
        this.languages = languages;
        this.context = context;
        // The inflater is fetched once from the system service and reused for every new row.
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return languages.length;
    }

    @Override
    public Object getItem(int i) {
        // No item object is exposed; callers identify the chosen language by position, which
        // getItemId returns unchanged.
        return null;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        LanguageViewHolder holder;

        if (view == null) {
            holder = new LanguageViewHolder();
            // Inflated with no parent, so the root's layout_ attributes have no parent layout
            // params to apply to.
            view = inflater.inflate(R.layout.language_spinner, null);

            holder.flagView = (ImageView) view.findViewById(R.id.imgLangSpinner);
            holder.labelView = (TextView) view.findViewById(R.id.txtSpinnerLangText);

            view.setTag(holder);
        } else {
            holder = (LanguageViewHolder) view.getTag();
        }

        // The flag is loaded again on every bind, including for recycled rows, because the holder
        // keeps nothing per position.
        Drawable flag = Languages.loadFlag(context, i);
        holder.flagView.setImageDrawable(flag);
        holder.labelView.setText(languages[i]);

        return view;
    }

    public class LanguageViewHolder {
        public ImageView flagView;
        public TextView labelView;
    }
}
