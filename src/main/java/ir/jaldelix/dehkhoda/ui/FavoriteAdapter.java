/*
 * Adapter that shows a list of FavoriteItem entries, one row per item displaying its word field.
 * Row views are recycled through a ViewHolder stored in the view's tag. The list is kept by
 * reference and read on every getCount and getView call, so its size and order must match what the
 * list view was last notified about.
 */
package ir.jaldelix.dehkhoda.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import ir.jaldelix.dehkhoda.R;
import ir.jaldelix.dehkhoda.fox.core.FavoriteItem;

import java.util.List;

public class FavoriteAdapter extends BaseAdapter {

    private List<FavoriteItem> favorites;
    private Context context;

    public FavoriteAdapter(Context context, List<FavoriteItem> favorites) {
        this.context = context;
        this.favorites = favorites;
    }

    @Override
    public int getCount() {
        return favorites.size();
    }

    @Override
    public Object getItem(int i) {
        return favorites.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The position doubles as the id, so ids do not follow items when the list changes.
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder holder;

        // A new row is inflated and its TextView looked up once; recycled rows take the holder
        // from the tag, so findViewById is not repeated on each bind.
        if (view == null) {
            holder = new ViewHolder();
            // Inflated with no parent, so the root's layout_ attributes have no parent layout
            // params to apply to.
            view = LayoutInflater.from(context).inflate(R.layout.favorite_item_layout, null);
            holder.titleView = (TextView) view.findViewById(R.id.txt_favorite_title);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        FavoriteItem item = favorites.get(i);
        holder.titleView.setText(item.word);

        return view;
    }

    public class ViewHolder {
        public TextView titleView;
    }
}
