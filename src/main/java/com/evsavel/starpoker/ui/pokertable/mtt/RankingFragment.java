/*
 * Shows the tournament ranking in a ListView, along with the current player's rank. The list and
 * adapter are set up in onViewCreated. updateRanking pushes a new list and rank; each widget it
 * touches is skipped while still null, and nothing is kept for later. Each row shows the rank, a
 * name looked up by player id in AppHelper's callback map, and the chips. The row whose id equals
 * AppHelper.getLastStatus() is highlighted, and row taps go to RankingRowListener.
 */
package com.evsavel.starpoker.ui.pokertable.mtt;

import android.app.Activity;
import android.app.Fragment;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evsavel.starpoker.R;
import com.evsavel.starpoker.ui.base.AppHelper;

import java.util.ArrayList;

public class RankingFragment extends Fragment implements AdapterView.OnItemClickListener {

	private RankingAdapter adapter;
	/**
	 * Kept from onCreateView because the adapter built in initViews needs it.
	 */
	private LayoutInflater inflater;
	private ListView list;
	private TextView currentRankText;
	private RankingRowListener listener;
	
	public RankingFragment() {
		super();
	}
	
	public void setListener(RankingRowListener listener) {
		this.listener = listener;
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
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		this.inflater = inflater;
		return inflater.inflate(R.layout.situation_mtt_ranking, container, false);
	}

	@Override
	public void onResume() {
		super.onResume();
	}
	
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		initViews();
	}

	private void initViews() {
		// getView() is non-null here because this runs from onViewCreated.
		list = (ListView) getView().findViewById(R.id.ranking_list);
        adapter = new RankingAdapter(inflater, getActivity());
        list.setAdapter(adapter);
        list.setOnItemClickListener(this);
		currentRankText = (TextView) getView().findViewById(R.id.ranking_current);
	}
	
	public static class RankingEntry {
		public int seat;
		public int playerId;
		public int rank;
		public int chips;
		public String nickname;
	}
	
	class RankingViewHolder {
		public RelativeLayout background;
		public TextView rankText;
		public TextView nameText;
		public TextView chipText;
	}
	
	public class RankingAdapter extends BaseAdapter {

		private ArrayList<RankingEntry> entries;
		private Activity activity;
		private LayoutInflater inflater;
		/**
		 * Rows whose 1-based position is below this count are drawn disabled; see getView.
		 */
		private int validCount;
		
		public RankingAdapter(LayoutInflater inflater, Activity activity){
			super();
			this.inflater = inflater;
			this.activity = activity;
		}
		
		/**
		 * Keeps the caller's list reference. Changes made to that list later are only shown after
		 * another notifyDataSetChanged.
		 */
		public void setData(ArrayList<RankingEntry> entries, int validCount) {
			this.entries = entries;
			this.validCount = validCount;
			notifyDataSetChanged();
		}
		
		@Override
		public int getCount() {
			// With no data the count is 0, so the ListView never calls getView and the entries.get
			// calls there cannot see a null list.
			return entries != null ? entries.size() : 0;
		}

		@Override
		public Object getItem(int position) {
			return entries != null && position >= 0 && position < entries.size() ? entries.get(position) : null;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			RankingViewHolder viewHolder;
			
			if (convertView == null) {
				viewHolder = new RankingViewHolder();
				convertView = inflater.inflate(R.layout.situation_ranking_list, null);
				viewHolder.background = (RelativeLayout) convertView.findViewById(R.id.situation_ranking_bg);
				viewHolder.rankText = (TextView) convertView.findViewById(R.id.ranking_num);
				viewHolder.nameText = (TextView) convertView.findViewById(R.id.ranking_name);
				viewHolder.chipText = (TextView) convertView.findViewById(R.id.ranking_chip);
				// The holder is stored as the tag, so recycled rows skip the findViewById lookups.
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (RankingViewHolder) convertView.getTag();
			}
			
			int playerId = entries.get(position).playerId;
			
			viewHolder.rankText.setText(String.valueOf(entries.get(position).rank));
			viewHolder.nameText.setText(lookupName(playerId));
			viewHolder.chipText.setText(String.valueOf(entries.get(position).chips));
			
			// Every row sets its background, so a recycled row that was highlighted becomes
			// transparent again.
			if (AppHelper.getLastStatus() == playerId) {
				viewHolder.background.setBackgroundColor(activity.getResources().getColor(R.color.situation_reward_color5));
			} else {
				int color = Color.TRANSPARENT;
				viewHolder.background.setBackgroundColor(color);
			}
			
			// Equivalent to validCount <= position + 1. With validCount 3, positions 0 and 1 are
			// disabled and position 2 onward are enabled. With validCount 0 or 1, every row is
			// enabled.
			boolean enabled = !(validCount > (position + 1));
			viewHolder.background.setEnabled(enabled);
			viewHolder.rankText.setEnabled(enabled);
			viewHolder.nameText.setEnabled(enabled);
			viewHolder.chipText.setEnabled(enabled);

			return convertView;
		}

		private String lookupName(int playerId) {
			// Shows the mapped value's toString for a known id, or the literal "unKnown" when the
			// id has no entry.
			return AppHelper.getCallbackMap().containsKey(playerId) ? AppHelper.getCallbackMap().get(playerId).toString() : "unKnown";
		}
	}

	@Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if (listener != null) {
			// Passes the row view, not its position or entry.
			listener.onRowSelected(view);
		}
	}
	
	interface RankingRowListener {
		public void onRowSelected(View rowView);
	}

	/**
	 * Calls before onViewCreated change nothing, because the adapter and the text view are still
	 * null.
	 */
	public void updateRanking(ArrayList<RankingEntry> listData, int currentRank, int validCount) {
		if (adapter != null) {
			adapter.setData(listData, validCount);
		}
		if (currentRankText != null) {
			currentRankText.setText(String.valueOf(currentRank));
		}
	}
}
