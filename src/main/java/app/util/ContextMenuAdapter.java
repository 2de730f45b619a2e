/*
 * Supplies a fixed array of strings to an Android list. Each entry is shown as one inflated text
 * row, and the row's position doubles as its id.
 */
package app.util;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evsavel.starpoker.R;

final class ContextMenuAdapter extends BaseAdapter {

    /**
     * The array is kept exactly as passed. getCount and getItemText read it directly, so a null
     * array throws on first use.
     */
    final String[] items;
    final Context context;

    ContextMenuAdapter(String[] items, Context context) {
        this.items = items;
        this.context = context;
    }

    @Override
    public Object getItem(int position) {
        return getItemText(position);
    }

    @Override
    public int getCount() {
        return items.length;
    }

    public String getItemText(int position) {
        return items[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new row is inflated on every call and convertView is not reused. Passing false leaves
        // attaching the row to the parent list.
        TextView tv = (TextView) LayoutInflater.from(context).inflate(R.layout.context_menu_text_item, parent, false);
        tv.setText(getItemText(position));
        return tv;
    }
}
