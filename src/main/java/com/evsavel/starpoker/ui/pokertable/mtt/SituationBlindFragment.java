/*
 * Shows a tournament's blind schedule as a list of levels plus a header with the current level,
 * big blind, ante and duration. The list and header views are looked up in onViewCreated, so
 * setBlindData can fill them only after the view exists. Before that it leaves the adapter alone
 * and only logs an error for the header. Tapping a row hands the row's view to the listener given
 * to setListener.
 */
package com.evsavel.starpoker.ui.pokertable.mtt;

import android.app.Activity;
import android.app.Fragment;
import android.os.Bundle;
import android.util.Log;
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

public class SituationBlindFragment extends Fragment implements AdapterView.OnItemClickListener {
	private static final String TAG = "SituationBlindFragment";
	private ListView blindList;
	private BlindAdapter adapter;
	/**
	 * Saved in onCreateView so that initViews can give it to the adapter; it is null until the
	 * view is created.
	 */
	private LayoutInflater layoutInflater;
	private TextView blindText;
	private TextView valueText;
	private TextView anteText;
	private TextView timeText;

	/**
	 * Callback for a tapped row; it receives the row's view, not its position or item.
	 */
	interface OnBlindSelectListener {
		void onSelected(View view);
	}

	private OnBlindSelectListener listener;

	public void setListener(OnBlindSelectListener listener) {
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
	public View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
		layoutInflater = inflater;
		// Inflated with attachToRoot false, because the fragment manager attaches the returned
		// view itself.
		return inflater.inflate(R.layout.situation_mtt_blind, parent, false);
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

	/**
	 * Runs from onViewCreated, because getView() returns null until onCreateView has returned.
	 */
	private void initViews() {
		blindList = (ListView) getView().findViewById(R.id.blind_list);
		adapter = new BlindAdapter(layoutInflater);
		blindList.setAdapter(adapter);
		blindList.setOnItemClickListener(this);
		blindText = (TextView) getView().findViewById(R.id.blind_current);
		valueText = (TextView) getView().findViewById(R.id.blind_value);
		anteText = (TextView) getView().findViewById(R.id.blind_ante);
		timeText = (TextView) getView().findViewById(R.id.blind_time);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if (listener != null) {
			listener.onSelected(view);
		}
	}

	/**
	 * One row of the schedule. When both flags are set, isSituation wins over isAddBlind in
	 * choosing the row icon.
	 */
	public static class BlindItem {
		public int level;
		public String bigBlindValue;
		public String anteValue;
		public int duration;
		public boolean isSituation;
		public boolean isAddBlind;
	}

	public void setBlindData(ArrayList<BlindItem> dataList, int position) {
		// Positions past the end are clamped to the last index, so position 7 with 5 items becomes
		// 4. Negative positions pass through unchanged.
		if (dataList.size() <= position) {
			position = dataList.size() - 1;
		}
		// The adapter is null until initViews has run, so data passed earlier reaches neither the
		// list nor the header.
		if (adapter != null) {
			adapter.setItems(dataList);
		}
		// The header always shows the raw duration number, unlike the rows, which format it
		// through a string resource.
		if (blindText != null && valueText != null && anteText != null && timeText != null) {
			blindText.setText(String.valueOf(dataList.get(position).level));
			valueText.setText(dataList.get(position).bigBlindValue);
			anteText.setText(dataList.get(position).anteValue);
			timeText.setText(String.valueOf(dataList.get(position).duration));
		} else {
			Log.e(TAG, "setBlindData text is null!");
		}
	}

	/**
	 * Shows the list given to setItems by reference and redraws on each setItems call.
	 */
	public class BlindAdapter extends BaseAdapter {
		private ArrayList<BlindItem> items;
		private LayoutInflater inflater;

		public BlindAdapter(LayoutInflater inflater) {
			this.inflater = inflater;
		}

		public void setItems(ArrayList<BlindItem> dataList) {
			this.items = dataList;
			this.notifyDataSetChanged();
		}

		@Override
		public int getCount() {
			// Until setItems is called, the list reports zero rows.
			return items != null ? items.size() : 0;
		}

		@Override
		public Object getItem(int position) {
			// Lookups before setItems or out of range return null instead of throwing.
			return (items == null || position < 0 || position >= items.size()) ? null : items.get(position);
		}

		@Override
		public long getItemId(int position) {
			// The row position doubles as its id.
			return position;
		}

		@Override
		public View getView(int position, View view, ViewGroup viewGroup) {
			BlindViewHolder viewHolder;
			// A recycled row keeps its BlindViewHolder in the view tag, so findViewById runs only
			// when a row is first inflated.
			if (view == null) {
				viewHolder = new BlindViewHolder();
				view = inflater.inflate(R.layout.situation_blind_list, null);
				viewHolder.blindText = (TextView) view.findViewById(R.id.blind_level);
				viewHolder.icon = (ImageView) view.findViewById(R.id.blind_icon);
				viewHolder.levelText = (TextView) view.findViewById(R.id.blind_blind);
				viewHolder.anteText = (TextView) view.findViewById(R.id.blind_ante);
				viewHolder.timeText = (TextView) view.findViewById(R.id.blind_time);
				view.setTag(viewHolder);
			} else {
				viewHolder = (BlindViewHolder) view.getTag();
			}
			viewHolder.blindText.setText(String.valueOf(items.get(position).level));
			viewHolder.levelText.setText(items.get(position).bigBlindValue);
			// A recycled row may still show the previous row's icon, so the final branch clears it
			// explicitly.
			if (items.get(position).isSituation) {
				viewHolder.icon.setImageDrawable(getActivity().getResources().getDrawable(R.drawable.situation_blind_icon));
			} else if (items.get(position).isAddBlind) {
				viewHolder.icon.setImageDrawable(getActivity().getResources().getDrawable(R.drawable.add_blind_icon));
			} else {
				viewHolder.icon.setImageDrawable(null);
			}
			viewHolder.anteText.setText(items.get(position).anteValue);
			// The duration is formatted through the mtt_blind_time_content string resource.
			viewHolder.timeText.setText(getString(R.string.mtt_blind_time_content, items.get(position).duration));
			return view;
		}
	}

	/**
	 * Caches one row's child views between recycles.
	 */
	class BlindViewHolder {
		public TextView blindText;
		public ImageView icon;
		public TextView levelText;
		public TextView anteText;
		public TextView timeText;
	}
}
