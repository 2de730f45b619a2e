/*
 * Lists blind levels from the sng_blind string array in a ListView, numbering rows from 1 in array
 * order, with alternating row colours. Any touch that reaches the activity rather than being
 * handled by a child view finishes it, and the close button gets a CloseListener.
 */
package com.evsavel.starpoker.ui.play;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.evsavel.starpoker.R;
import com.evsavel.starpoker.ui.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

public class SngBlindTable extends BaseActivity{

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sng_blind_table);
        findViewById(R.id.btn_close).setOnClickListener(new CloseListener(this));
        loadBlindLevels();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Finishes on the first touch event that no view handled, so a tap outside the list closes
        // the screen.
        finish();
        return super.onTouchEvent(event);
    }

    private void loadBlindLevels() {
        String[] blinds = getResources().getStringArray(R.array.sng_blind);
        int count = blinds.length;
        List<BlindLevel> levels = new ArrayList<>();
        // Levels are 1-based: array index 0 becomes level 1.
        for (int i = 0; i < count; i++) {
            BlindLevel level = new BlindLevel();
            level.level = i + 1;
            level.blind = blinds[i];
            levels.add(level);
        }
        ListView lvData = (ListView) findViewById(R.id.sng_blind_list);
        lvData.setAdapter(new BlindAdapter(this, levels));
    }

    class BlindAdapter extends BaseAdapter {
        private List<BlindLevel> levels;
        private LayoutInflater inflater;

        public BlindAdapter(Context context, List<BlindLevel> data) {
            levels = data;
            inflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            return levels.size();
        }

        @Override
        public Object getItem(int position) {
            return levels.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The row position doubles as the item id.
            return position;
        }

        @Override
        public View getView(int position, View view, ViewGroup parent) {
            BlindViewHolder holder;
            // Recycled rows reuse the holder stored in their tag, so findViewById runs only when a
            // row is first inflated.
            if (view == null) {
                view = inflater.inflate(R.layout.sng_blind_table_list, null);
                holder = new BlindViewHolder(view);
                view.setTag(holder);
            } else {
                holder = (BlindViewHolder) view.getTag();
            }
            holder.bind(levels.get(position));
            // The background is set on every call because a recycled row keeps the colour of its
            // previous position. Even positions get #464649 and odd ones #404043.
            if(position % 2 == 0) {
                view.setBackgroundColor(Color.parseColor("#464649"));
            }else {
                view.setBackgroundColor(Color.parseColor("#404043"));
            }
            return view;
        }
    }

    class BlindViewHolder {
        private TextView numberView;
        private TextView blindView;

        public BlindViewHolder(View view) {
            numberView = (TextView) view.findViewById(R.id.sng_table_number);
            blindView = (TextView) view.findViewById(R.id.sng_table_blind);
        }

        public void bind(BlindLevel level) {
            // The level is shown as decimal text, so 3 becomes "3".
            numberView.setText(level.level + "");
            blindView.setText(level.blind);
        }
    }

    /**
     * One row: the 1-based level number and the blind text exactly as written in the resource
     * array.
     */
    class BlindLevel {
        public int level;
        public String blind;
    }
}
