/*
 * Shows a tournament blind schedule as a list with a level number, blind and ante on each row.
 * populateBlindList picks the A or B string arrays from the isBlindA extra, pairs them entry by
 * entry into BlindLevel rows and hands them to BlindAdapter, which binds each row through a
 * BlindViewHolder. The close button finishes the screen, and so does any touch that reaches the
 * activity itself.
 */
package com.evsavel.starpoker.ui.mtt;

import android.app.Activity;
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

import java.util.ArrayList;
import java.util.List;

public class MttBlindActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_blind_table);
		this.findViewById(R.id.btn_close).setOnClickListener(new BlindCloseListener(this));
		populateBlindList();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Any touch that no child view consumes closes the screen.
		finish();
		return super.onTouchEvent(event);
	}

	private void populateBlindList() {
		boolean blindType = getIntent().getBooleanExtra("isBlindA", false);
		// A missing extra counts as false, so the B arrays are the default.
		int blindResId = (blindType) ? R.array.blind_a_items : R.array.blind_b_items;
		int anteResId = (blindType) ? R.array.ante_a_items : R.array.ante_b_items;
		String[] blindLevels = getResources().getStringArray(blindResId);
		String[] anteLevels = getResources().getStringArray(anteResId);
		// The blind array sets the row count. The ante array is read at the same index, so it must
		// be at least as long or the loop throws.
		int levelCount = blindLevels.length;
		List<BlindLevel> levelList = new ArrayList<BlindLevel>();
		for (int i = 0; i < levelCount; i++) {
			BlindLevel blindLevel = new BlindLevel();
			// Levels are numbered from 1, so array entry 0 becomes level 1.
			blindLevel.number = i + 1;
			blindLevel.blind = blindLevels[i];
			blindLevel.ante = anteLevels[i];
			levelList.add(blindLevel);
		}
		ListView blindListView = (ListView) this.findViewById(R.id.lv_blind);
		BlindAdapter adapter = new BlindAdapter(this, levelList);
		blindListView.setAdapter(adapter);
	}

	class BlindLevel {
		public int number;
		public String blind;
		public String ante;
	}

	class BlindAdapter extends BaseAdapter {
		private List<BlindLevel> levels;
		private LayoutInflater inflater;

		public BlindAdapter(Context context, List<BlindLevel> levels) {
			this.levels = levels;
			this.inflater = LayoutInflater.from(context);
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
			return position;
		}

		@Override
		public View getView(int position, View reuseView, ViewGroup parent) {
			View itemView;
			BlindViewHolder viewHolder = null;
			// Only new rows are inflated; recycled rows reuse the holder stored in their tag.
			if (reuseView == null) {
				itemView = inflater.inflate(R.layout.listview_blind_item, null);
				viewHolder = new BlindViewHolder(itemView);
				itemView.setTag(viewHolder);
			} else {
				itemView = reuseView;
				viewHolder = (BlindViewHolder) itemView.getTag();
			}
			viewHolder.bind(levels.get(position));
			// The background is set on every bind because a recycled row keeps its old color. Even
			// positions 0, 2, 4 get the first color and odd positions the second, which gives
			// striped rows.
			if (position % 2 == 0) {
				itemView.setBackgroundColor(Color.parseColor("#464649"));
			} else {
				itemView.setBackgroundColor(Color.parseColor("#404043"));
			}
			return itemView;
		}
	}

	class BlindViewHolder {
		private TextView numberView;
		private TextView blindView;
		private TextView anteView;

		public BlindViewHolder(View anchor) {
			numberView = (TextView) anchor.findViewById(R.id.tv_number);
			blindView = (TextView) anchor.findViewById(R.id.tv_blind);
			anteView = (TextView) anchor.findViewById(R.id.tv_ante);
		}

		public void bind(BlindLevel level) {
			// Concatenating with an empty string turns the int into text, so setText does not
			// receive an int that it would treat as a resource id.
			numberView.setText("" + level.number);
			blindView.setText(level.blind);
			anteView.setText(level.ante);
		}
	}

}
