/*
 * Shows country names in a dialog, marks one as selected and reports row taps to a callback. A
 * private adapter holds the name array and the selected index. selectCountry fills it, a row tap
 * updates the index and redraws before calling the callback, and getSelectedCountry reads the
 * index back. Every constructor runs init, which creates the adapter that setCallback,
 * selectCountry and getSelectedCountry all use.
 */
package com.evsavel.starpoker.ui.login;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.evsavel.starpoker.R;

public class CountrySelectDialog extends Dialog {
    private CountryAdapter adapter;

    public void setCallback(CountrySelectCallback callback) {
        adapter.setCallback(callback);
    }

    public String getSelectedCountry() {
        return adapter.getSelectedName();
    }

    public CountrySelectDialog(Context context) {
        super(context);
        init();
    }

    public CountrySelectDialog(Context context, int themeResId) {
        super(context, themeResId);
        init();
    }

    protected CountrySelectDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        init();
    }

    /**
     * Selects the first entry equal to country, or none (-1) when list is null or has no match;
     * for example {"A","B","A"} with "A" selects index 0. A null country matches nothing, but a
     * null element in list throws on equals.
     */
    public void selectCountry(String[] list, String country) {
        int selectedIndex = -1;
        if (list != null) {
            for (int i = 0; i < list.length; i++) {
                if (list[i].equals(country)) {
                    selectedIndex = i;
                    break;
                }
            }
        }

        adapter.setItems(list, selectedIndex);
    }

    private void init() {
        setContentView(R.layout.register_select_country);
        // The color int is ARGB with a zero alpha byte, so the window background behind the layout
        // is transparent.
        getWindow().setBackgroundDrawable(new ColorDrawable(0xffffff));

        adapter = new CountryAdapter();
        ListView view = (ListView) findViewById(R.id.list_view);
        view.setAdapter(adapter);
    }

    private static class CountryAdapter extends BaseAdapter {
        /**
         * Index of the highlighted row; -1 means none.
         */
        private int selectedIndex;
        private String[] countries;
        private CountrySelectCallback callback;

        void setCallback(CountrySelectCallback callback) {
            this.callback = callback;
        }

        /**
         * The highlight is updated and redrawn before the callback, so the list already shows the
         * new choice when the callback runs, even if it dismisses the dialog.
         */
        private void onItemSelected(int pos) {
            selectedIndex = pos;
            notifyDataSetChanged();
            if (callback != null) {
                callback.onCountrySelected(countries[pos]);
            }
        }

        /**
         * Array and selection are replaced together; the array reference is stored as given, so
         * later changes to it show on the next redraw.
         */
        public void setItems(String[] items, int selectedIndex) {
            this.countries = items;
            this.selectedIndex = selectedIndex;

            notifyDataSetChanged();
        }

        public String getSelectedName() {
            if (countries == null || selectedIndex < 0 || selectedIndex > countries.length) {
                return null;
            }
            return countries[selectedIndex];
        }

        @Override
        public int getCount() {
            return countries != null ? countries.length : 0;
        }

        @Override
        public Object getItem(int position) {
            // Positions past the end, or a null array, give null instead of an exception.
            return (countries != null && countries.length > position ? countries[position] : null);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        static class CountryViewHolder {
            TextView nameView;
            ImageView checkView;
            ItemClickListener clickListener;
        }

        /**
         * Rows are recycled, so the position is mutable and getView rewrites it whenever a row is
         * bound again.
         */
        private class ItemClickListener implements View.OnClickListener {
            int position;

            ItemClickListener(int pos) {
                setPosition(pos);
            }

            void setPosition(int pos) {
                this.position = pos;
            }

            @Override
            public void onClick(View v) {
                onItemSelected(position);
            }
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            CountryViewHolder holder;
            if (convertView == null) {
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.register_country_item, parent, false);
                convertView.setOnClickListener(new ItemClickListener(position));
                holder = new CountryViewHolder();
                holder.checkView = (ImageView) convertView.findViewById(R.id.checkBox);
                holder.nameView = (TextView) convertView.findViewById(R.id.text);
                holder.clickListener = new ItemClickListener(position);
                convertView.setOnClickListener(holder.clickListener);
                convertView.setTag(holder);
            } else {
                holder = (CountryViewHolder) convertView.getTag();
                // A recycled row may now show another position; without this a tap would select
                // its old item.
                holder.clickListener.setPosition(position);
            }

            holder.nameView.setText((String)getItem(position));
            holder.nameView.setTextColor(parent.getResources().getColor(
                    (selectedIndex == position ? R.color.register_country_checked_color :
                            R.color.register_country_unchecked_color)));
            // INVISIBLE rather than GONE keeps the check mark's space, so rows keep the same
            // layout whether selected or not.
            holder.checkView.setVisibility(selectedIndex == position ? View.VISIBLE : View.INVISIBLE);

            return convertView;
        }
    }

    public interface CountrySelectCallback {
        void onCountrySelected(String countryName);
    }
}
