/*
 * Shows the tournament payout table in a ListView, along with a total. The list and adapter are
 * set up in onViewCreated. updateRewards replaces the list and the total, and must run after the
 * view exists, because it uses adapter and totalText without null checks. Row styling depends on
 * rank: ranks 1 to 3 each get their own label, colour and icon, and any other rank gets an English
 * ordinal, a shared colour and no icon. Row taps are forwarded to RewardRowListener.
 */
package com.evsavel.starpoker.ui.pokertable.mtt;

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
import java.util.Locale;

import util.OrdinalUtil;

public class RewardFragment extends Fragment implements AdapterView.OnItemClickListener {

	private RewardAdapter adapter;
	/**
	 * Kept from onCreateView because the adapter built in initViews needs it.
	 */
	private LayoutInflater inflater;
	private ListView list;
	private RewardRowListener listener;
	private TextView totalText;
	
	public RewardFragment() {
		super();
	}
	
	public void setListener(RewardRowListener listener) {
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
		return inflater.inflate(R.layout.situation_mtt_reward, container, false);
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
		list = (ListView) getView().findViewById(R.id.reward_list);
        adapter = new RewardAdapter(inflater, getActivity());
        list.setAdapter(adapter);
        list.setOnItemClickListener(this);
		totalText = (TextView) getView().findViewById(R.id.reward_total);
	}
	
	public static class RewardEntry {
		public int rank;
		public int chips;
	}
	
	class RewardViewHolder {
		public ImageView icon;
		public TextView rankText;
		public TextView chipText;
	}
	
	public class RewardAdapter extends BaseAdapter {

		private ArrayList<RewardEntry> entries;
		private Activity activity;
		private LayoutInflater inflater;
		
		public RewardAdapter(LayoutInflater inflater, Activity activity){
			super();
			this.inflater = inflater;
			this.activity = activity;
		}
		
		/**
		 * Keeps the caller's list reference and redraws the rows at once.
		 */
		public void setData(ArrayList<RewardEntry> entries) {
			this.entries = entries;
			notifyDataSetChanged();
		}
		
		@Override
		public int getCount() {
			// A null list gives an empty table, so getView is not reached with null entries.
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
			RewardViewHolder viewHolder;
			
			if (convertView == null) {
				viewHolder = new RewardViewHolder();
				convertView = inflater.inflate(R.layout.situation_reward_list, null);
				viewHolder.icon = (ImageView) convertView.findViewById(R.id.reward_icon);
				viewHolder.rankText = (TextView) convertView.findViewById(R.id.reward_ranking);
				viewHolder.chipText = (TextView) convertView.findViewById(R.id.reward_chip);

				// The holder is stored as the tag, so recycled rows skip the lookups.
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (RewardViewHolder) convertView.getTag();
			}
		
			int rank = entries.get(position).rank;
			
			// The style is applied on every bind, because a recycled row still carries the colours
			// and icon of the rank it showed before.
			bindRewardStyle(rank, viewHolder.icon, viewHolder.rankText, viewHolder.chipText);
			viewHolder.chipText.setText(String.valueOf(entries.get(position).chips));
			
			return convertView;
		}
		
		private void bindRewardStyle(int rank, ImageView icon, TextView rankText, TextView chipText) {
			// Ranks 1, 2 and 3 each use the matching numbered string, colour and drawable
			// resource.
			if (rank == 1) {
				rankText.setText(activity.getResources().getString(R.string.situation_list_tab3_text1));
				rankText.setTextColor(activity.getResources().getColor(R.color.situation_reward_color1));
				icon.setImageDrawable(activity.getResources().getDrawable(R.drawable.situation_reward_icon1));
				chipText.setTextColor(activity.getResources().getColor(R.color.situation_reward_color1));
			} else if (rank == 2) {
				rankText.setText(activity.getResources().getString(R.string.situation_list_tab3_text2));
				rankText.setTextColor(activity.getResources().getColor(R.color.situation_reward_color2));
				icon.setImageDrawable(activity.getResources().getDrawable(R.drawable.situation_reward_icon2));
				chipText.setTextColor(activity.getResources().getColor(R.color.situation_reward_color2));
			} else if (rank == 3) {
				rankText.setText(activity.getResources().getString(R.string.situation_list_tab3_text3));
				rankText.setTextColor(activity.getResources().getColor(R.color.situation_reward_color3));
				icon.setImageDrawable(activity.getResources().getDrawable(R.drawable.situation_reward_icon3));
				chipText.setTextColor(activity.getResources().getColor(R.color.situation_reward_color3));
			} else {
				// For example, rank 4 becomes "4" followed by OrdinalUtil's English suffix. Ranks
				// 0 and below also land in this branch.
				rankText.setText(String.format("%d%s", rank, OrdinalUtil.getOrdinalSuffix(Locale.ENGLISH, rank)));
				rankText.setTextColor(activity.getResources().getColor(R.color.situation_reward_color4));
				// A null icon clears any trophy left on a recycled row.
				icon.setImageDrawable(null);
				chipText.setTextColor(activity.getResources().getColor(R.color.situation_reward_color4));
			}
		}
	}

	@Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if (listener != null) {
			listener.onRowSelected(view);
		}
	}
	
	interface RewardRowListener {
		public void onRowSelected(View rowView);
	}

	/**
	 * Needs onViewCreated to have run first; otherwise adapter and totalText are null and this
	 * throws.
	 */
	public void updateRewards(ArrayList<RewardEntry> listData, int totalExtra) {
		adapter.setData(listData);
		totalText.setText(String.valueOf(totalExtra));
	}
}
