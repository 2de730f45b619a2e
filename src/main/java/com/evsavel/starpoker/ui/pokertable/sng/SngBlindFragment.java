/*
 * Fragment that lists blind levels, each row giving level, name and blind time, with one row
 * marked as current by an arrow and a different text colour. The level list is handed in through
 * setBlindLevels, and initList loads whatever list is set when the view is created. A list set
 * later shows only once setSelectedIndex passes it to the adapter. setSelectedIndex also moves the
 * marker, clamped to the last row, and row taps go on to an optional ItemClickCallback.
 */
package com.evsavel.starpoker.ui.pokertable.sng;

import android.app.Activity;
import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.evsavel.starpoker.R;

import java.util.ArrayList;

public class SngBlindFragment extends Fragment implements AdapterView.OnItemClickListener {
    private static final String TAG = "SituationBlindFragmentSng";
    private ArrayList<BlindLevel> blindLevels;
    private ListView blindList;
    private BlindAdapter adapter;
    /**
     * Index of the current level; getView compares rows against this field, not against the
     * adapter's own selected value.
     */
    private int selectedIndex;
    private LayoutInflater inflater;
    private ItemClickCallback itemClickListener;

    public static class BlindLevel {
        public int level;
        public String name;
        public int blindTime;
    }

    public void setItemClickListener(ItemClickCallback listener) {
        this.itemClickListener = listener;
    }

    /**
     * Only the first list is kept: while blindLevels is non-null, later calls are ignored, so
     * showing a different set of levels needs a new fragment.
     */
    public void setBlindLevels(ArrayList<BlindLevel> levels){
        if(blindLevels == null){
            this.blindLevels = levels;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Kept so the adapter can inflate rows later with the same inflater.
        this.inflater = inflater;
        return inflater.inflate(R.layout.situation_sng_blind, container, false);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Setup happens here because getView() returns the inflated layout only once onCreateView
        // has returned.
        initList();
    }

    private void initList() {
        blindList = (ListView) getView().findViewById(R.id.sng_blind_list);
        adapter = new BlindAdapter(inflater, getActivity());
        blindList.setAdapter(adapter);
        blindList.setOnItemClickListener(this);
        // Row 0 is passed as selected, but the arrow follows selectedIndex, which stays 0 until
        // setSelectedIndex runs.
        adapter.setData(blindLevels, 0);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (itemClickListener != null) {
            // Only the row view is passed on; position and id are dropped.
            itemClickListener.onItemClicked(view);
        }
    }

    /**
     * blindLevels must be set before this is called. An index past the end is clamped to the last
     * row: with 10 levels, index 12 becomes 9. On an empty list the index becomes -1, so no row is
     * marked.
     */
    public void setSelectedIndex(int index) {
        this.selectedIndex = index;
        if(blindLevels.size() <= index){
            selectedIndex = blindLevels.size() - 1;
        }
        // Before the view exists the index is only stored; initList shows it later because getView
        // reads selectedIndex.
        if (adapter != null) {
            adapter.setData(blindLevels, selectedIndex);
        }
    }

    public class BlindAdapter extends BaseAdapter {
        private LayoutInflater inflater;
        private Activity activity;
        private ArrayList<BlindLevel> levels;
        private int selected;

        public BlindAdapter(LayoutInflater inflater, Activity activity) {
            this.inflater = inflater;
            this.activity = activity;
        }

        public void setData(ArrayList<BlindLevel> levels, int selected) {
            this.levels = levels;
            this.selected = selected;
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            // A null list shows as an empty list.
            return levels != null ? levels.size() : 0;
        }

        @Override
        public Object getItem(int position) {
            return levels != null && position >= 0 && position < levels.size() ? levels.get(position) : null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View view, ViewGroup parent) {
            ViewHolder holder = null;
            // Rows are recycled: a row is inflated and its views cached in a ViewHolder tag only
            // when no old view is given.
            if (view == null) {
                holder = new ViewHolder();
                view = inflater.inflate(R.layout.situation_sng_blind_list, null);
                holder.arrowView = (ImageView) view.findViewById(R.id.blind_arrow);
                holder.levelText = (TextView) view.findViewById(R.id.blind_level);
                holder.nameText = (TextView) view.findViewById(R.id.blind_name);
                holder.timeText = (TextView) view.findViewById(R.id.blind_time);
                view.setTag(holder);
            } else {
                holder = (ViewHolder) view.getTag();
            }
            holder.levelText.setText(String.valueOf(levels.get(position).level));
            holder.nameText.setText(levels.get(position).name);
            holder.timeText.setText(getString(R.string.mtt_blind_time_content, levels.get(position).blindTime));
            // White is the default; the current row switches to the sng_situation_list_text colour
            // and shows the arrow. Colour and arrow are set on every row because a recycled view
            // keeps the state of the row it showed before.
            int colorValue = activity.getResources().getColor(R.color.white);
            if (position == selectedIndex) {
                colorValue = activity.getResources().getColor(R.color.sng_situation_list_text);
                holder.arrowView.setVisibility(View.VISIBLE);
            } else {
                holder.arrowView.setVisibility(View.INVISIBLE);
            }
            holder.levelText.setTextColor(colorValue);
            holder.nameText.setTextColor(colorValue);
            holder.timeText.setTextColor(colorValue);
            return view;
        }
    }

    class ViewHolder {
        public ImageView arrowView;
        public TextView levelText;
        public TextView nameText;
        public TextView timeText;
    }

    interface ItemClickCallback {
        void onItemClicked(View view);
    }
}
