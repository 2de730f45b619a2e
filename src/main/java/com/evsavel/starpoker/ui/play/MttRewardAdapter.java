/*
 * Supplies one list row per reward entry of an MTT RewardInfo. getView recycles rows through
 * RewardViewHolder and reads rank, percent and bonus at the same position from three parallel
 * lists. Rows alternate between two dark background colours.
 */
package com.evsavel.starpoker.ui.play;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evsavel.starpoker.R;

import app.request.MttRewardInfoRequest;

public class MttRewardAdapter extends BaseAdapter
{
	private static final String TAG = "pendingMttRewardAdapter";
	private LayoutInflater inflater;
	private MttRewardInfoRequest.RewardInfo rewardData;

	/**
	 * Caches a reward row's four child views, so findViewById runs once per inflated row rather
	 * than on every bind.
	 */
	public static class RewardViewHolder
	{
		TextView rankView;
		TextView percentView;
		TextView bonusView;
		LinearLayout rowLayout;

		public RewardViewHolder(View convertView)
		{
			rankView = (TextView) convertView.findViewById(R.id.mtt_reward_item_rank);
			percentView = (TextView) convertView.findViewById(R.id.mtt_reward_item_percent);
			bonusView = (TextView) convertView.findViewById(R.id.mtt_reward_item_bonus);
			rowLayout = (LinearLayout) convertView.findViewById(R.id.mtt_detail_frame_reward_item);
		}
	}

	public MttRewardAdapter(Context context, MttRewardInfoRequest.RewardInfo rewardInfo)
	{
		inflater = LayoutInflater.from(context);
		this.rewardData = rewardInfo;
	}

	@Override
	public int getCount()
	{
		// getView indexes ranks, percents and bonuses directly with the position, so each list
		// must hold at least count() entries.
		return rewardData.count();
	}

	@Override
	public Object getItem(int position)
	{
		return getRowView(position);
	}

	@Override
	public long getItemId(int position)
	{
		return position;
	}

	public View getRowView(int position)
	{
		return null;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		RewardViewHolder holder = null;
		if (convertView == null)
		{
			convertView = inflater.inflate(R.layout.mtt_detail_frame_reward_list_item, null);
			holder = new RewardViewHolder(convertView);
			convertView.setTag(holder);
		}
		else
		{
			holder = (RewardViewHolder) convertView.getTag();
		}
		String color;
		// Position 0 is even, so the first row gets #1b1b1b, the second #222222, the third #1b1b1b
		// again.
		if (position % 2 == 1)
		{
			color = "#222222";
		}
		else
		{
			color = "#1b1b1b";
		}
		convertView = bindRow(holder, convertView, rewardData.ranks.get(position), rewardData.percents.get(position),
				rewardData.bonuses.get(position), color);
		return convertView;
	}

	/**
	 * Shows rank as plain digits, percent with a % suffix (25 gives "25%") and the bonus string as
	 * is; bgColor must be a string Color.parseColor accepts.
	 */
	private View bindRow(RewardViewHolder holder, View convertView, int rank, int percent, String bouns, String bgColor)
	{
		holder.rankView.setText(rank + "");
		holder.percentView.setText(percent + "%");
		holder.bonusView.setText(bouns);
		holder.rowLayout.setBackgroundColor(Color.parseColor(bgColor));

		return convertView;
	}
}
