/*
 * Fragment showing an SNG tournament's standings: a list of ranked players with chips, a
 * four-column grid of watcher avatars, and text for the current and next blinds, hand number and
 * time. Views are bound in initViews once onViewCreated runs. updateRanking checks for null
 * adapters, but updateBlinds and setCurrentTime use the text views directly, so they need
 * initViews to have run. The watcher list passed to updateRanking is kept, and setPlayerAvatar
 * later changes it. Clicks in both the list and the grid go to an optional
 * RankingItemClickListener.
 */
package com.evsavel.starpoker.ui.pokertable.sng;

import android.app.Activity;
import android.app.Fragment;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.evsavel.starpoker.R;
import com.evsavel.starpoker.ui.pokertable.WatcherListAdapter;
import com.evsavel.starpoker.ui.pokertable.WatcherItem;

import java.util.ArrayList;
import java.util.Vector;

public class SngRankingFragment extends Fragment implements
        AdapterView.OnItemClickListener {

    private RankingAdapter rankingAdapter;
    private ListView rankingList;

    /**
     * Margins saved from the grid's layout the last time its top margin was positive, so
     * adjustGridHeight can restore them after collapsing the grid to zero.
     */
    private int savedTopMargin = 0;
    private int savedBottomMargin = 0;

    /**
     * Inflater captured in onCreateView and reused by both adapters and by each row inflation.
     */
    private LayoutInflater inflater;

    private TextView currentBlindText;
    private TextView nextBlindText;
    private TextView currentHandText;
    private TextView currentTimeText;

    private GridView watcherGrid;
    private WatcherListAdapter watcherAdapter;

    /**
     * Watcher list from the latest updateRanking call; setPlayerAvatar edits this list and hands
     * it to the grid adapter again.
     */
    private Vector<WatcherItem> rankings;

    /**
     * Receives the clicked view from either the ranking list or the watcher grid, with no position
     * or source.
     */
    interface RankingItemClickListener {
        public void onRankingItemClick(View view);
    }

    private RankingItemClickListener itemClickListener;

    public void setItemClickListener(RankingItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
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
        // The inflater is stored before returning because initViews needs it. attachToRoot is
        // false because the fragment framework attaches the returned view itself.
        this.inflater = inflater;
        return inflater.inflate(R.layout.situation_sng_ranking, container, false);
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
     * Both the list and the grid use this fragment as their item-click listener, so a listener can
     * tell them apart only by the view passed on.
     */
    private void initViews() {
        rankingList = (ListView) getView().findViewById(R.id.sng_ranking_list);
        rankingAdapter = new RankingAdapter(inflater,getActivity());
        rankingList.setAdapter(rankingAdapter);
        rankingList.setOnItemClickListener(this);

        watcherGrid = (GridView) getView().findViewById(R.id.sng_watcher_head);
        watcherAdapter = new WatcherListAdapter(inflater);
        watcherGrid.setAdapter(watcherAdapter);
        watcherGrid.setOnItemClickListener(this);

        // A Handler created here binds to the current thread's looper, the main thread during
        // onViewCreated, so the watcher refresh runs there about one second later.
        new Handler().postDelayed(new RankingRefreshTask(this), 1000);

        currentBlindText = (TextView) getView().findViewById(R.id.sng_ranking_current_blind);
        nextBlindText = (TextView) getView().findViewById(R.id.sng_ranking_next_blind);
        currentHandText = (TextView) getView().findViewById(R.id.sng_ranking_current_hand);
        // Shows hand 0 until updateBlinds supplies a number.
        currentHandText.setText(getString(R.string.sng_situation_ranking_text5, 0));
        currentTimeText = (TextView) getView().findViewById(R.id.sng_ranking_current_time);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        if (itemClickListener != null) {
            itemClickListener.onRankingItemClick(view);
        }
    }

    /**
     * highlightIndex marks the row drawn with the arrow and the highlight colour, and rows at or
     * after loserStartIndex are drawn as eliminated. Watchers are stored even before the views
     * exist, but the grid is resized only once its adapter has been created.
     */
    public void updateRanking(ArrayList<RankingEntry> ranking,
                              Vector<WatcherItem> watchers, int highlightIndex,
                              int loserStartIndex) {
        if (rankingAdapter != null) {
            rankingAdapter.updateEntries(ranking, highlightIndex, loserStartIndex);
        }

        this.rankings = watchers;
        if (watcherAdapter != null) {
            watcherAdapter.setWatchers(rankings);
            adjustGridHeight(watcherGrid);
        }

    }

    public void updateBlinds(String currentBlind, String nextBlind, int currentHand) {
        currentBlindText.setText(currentBlind);
        nextBlindText.setText(nextBlind);
        currentHandText.setText(getString(R.string.sng_situation_ranking_text5, currentHand));

    }

    public void setCurrentTime(String time) {
        currentTimeText.setText(time);
    }

    /**
     * Sets the bitmap on the first watcher whose seat id matches and refreshes the grid. Any later
     * watcher with the same seat is left alone, and an unknown seat or a missing list changes
     * nothing.
     */
    public void setPlayerAvatar(int seatId, Bitmap bitmap) {
        if (rankings == null) {
            return;
        }
        for (int i = 0; i < rankings.size(); i++) {
            if (rankings.get(i).getSeatId() == seatId) {
                rankings.get(i).setHeadPic(bitmap);
                if (watcherAdapter != null) {
                    watcherAdapter.setWatchers(rankings);
                }
                return;
            }
        }
    }

    /**
     * Plain row data for the ranking list; the adapter displays only rank, playerName and chips.
     */
    public static class RankingEntry {
        public int rank;
        public String playerName;
        public int chips;
        public int userId;
        public int seatIndex;
    }

    /**
     * Inner adapter that keeps the caller's list by reference, so edits made to that list later
     * appear on the next notifyDataSetChanged.
     */
    public class RankingAdapter extends BaseAdapter {

        private ArrayList<RankingEntry> entries;
        private LayoutInflater inflater;
        private Activity activity;
        private int highlightIndex;
        private int loserStartIndex;

        public RankingAdapter(LayoutInflater inflater, Activity activity) {
            this.inflater = inflater;
            this.activity = activity;
        }

        public void updateEntries(ArrayList<RankingEntry> entries, int highlightIndex, int loserStartIndex) {
            this.entries = entries;
            this.highlightIndex = highlightIndex;
            this.loserStartIndex = loserStartIndex;
            this.notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            // A null list before the first updateEntries is treated as empty.
            return entries != null ? entries.size() : 0;
        }

        @Override
        public Object getItem(int position) {
            if (entries == null || position < 0 || position >= entries.size()) {
                return null;
            }
            return entries.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            RankingViewHolder holder;
            // Each row is inflated once and its child views are cached in the tag; recycled rows
            // are then only rebound.
            if (convertView == null) {
                holder = new RankingViewHolder();
                convertView = inflater.inflate(R.layout.situation_sng_ranking_list, null);
                holder.arrowView = (ImageView) convertView.findViewById(R.id.ranking_arrow);
                holder.rankView = (TextView) convertView.findViewById(R.id.ranking_num);
                holder.nameView = (TextView) convertView.findViewById(R.id.ranking_name);
                holder.chipView = (TextView) convertView.findViewById(R.id.ranking_chip);
                convertView.setTag(holder);
            } else {
                holder = (RankingViewHolder) convertView.getTag();
            }

            holder.rankView.setText(String.valueOf(entries.get(position).rank));

            holder.nameView.setText(entries.get(position).playerName);

            // Colour rules: white by default and the highlight colour on highlightIndex, but the
            // loser colour wins for any row at or past loserStartIndex. For example,
            // highlightIndex 2 with loserStartIndex 2 gives row 2 the arrow but the loser colour.
            int normalColor = activity.getResources().getColor(R.color.white);
            if (position == highlightIndex) {
                normalColor = activity.getResources().getColor(R.color.sng_situation_list_text);
                holder.arrowView.setVisibility(View.VISIBLE);
            } else {
                // The arrow must be hidden explicitly, because a recycled row keeps its previous
                // visibility.
                holder.arrowView.setVisibility(View.INVISIBLE);
            }
            // With loserStartIndex 3 and five entries, rows 3 and 4 show their chips through the
            // loser format string; a loserStartIndex of 0 marks every row.
            if (position >= loserStartIndex) {
                normalColor = activity.getResources().getColor(R.color.new_text_color5);
                holder.chipView.setText(activity.getResources().getString(R.string.sng_situation_loser_text, entries.get(position).chips));
            } else {
                holder.chipView.setText(String.valueOf(entries.get(position).chips));
            }
            holder.rankView.setTextColor(normalColor);
            holder.nameView.setTextColor(normalColor);
            holder.chipView.setTextColor(normalColor);
            return convertView;
        }
    }

    /**
     * Child views of one ranking row, stored as that row's tag.
     */
    class RankingViewHolder {
        public ImageView arrowView;
        public TextView rankView;
        public TextView nameView;
        public TextView chipView;
    }

    /**
     * Sets the grid's height from its item count. When the grid is empty, its margins and height
     * become zero. Otherwise the saved margins are restored, and the height is one measured item's
     * height plus 15 for each row of four.
     */
    private void adjustGridHeight(GridView view) {
        ListAdapter adapt = view.getAdapter();
        ViewGroup.MarginLayoutParams mlp = (ViewGroup.MarginLayoutParams) view.getLayoutParams();

        // A positive top margin means the grid is not collapsed, so its margins are remembered;
        // after a collapse the margins read 0 and the saved values are kept.
        if (mlp.topMargin > 0) {
            savedTopMargin = mlp.topMargin;
            savedBottomMargin = mlp.bottomMargin;
        }
        if (adapt == null || adapt.getCount() == 0) {
            mlp.topMargin = 0;
            mlp.bottomMargin = 0;
            view.setLayoutParams(mlp);
            ViewGroup.LayoutParams vlp2 = (ViewGroup.LayoutParams) view.getLayoutParams();
            vlp2.height = 0;
            view.setLayoutParams(vlp2);
            return;
        }
        mlp.topMargin = savedTopMargin;
        mlp.bottomMargin = savedBottomMargin;
        view.setLayoutParams(mlp);

        View mView = adapt.getView(0, null, view);
        // The first item is measured with unspecified constraints (0, 0), and its height is used
        // for every row.
        mView.measure(0, 0);

        int adjustHeight = mView.getMeasuredHeight() + 15;
        // Row count example: 9 watchers give 9 % 4 = 1, so 9 / 4 + 1 = 3 rows; 8 watchers give
        // exactly 2 rows. With a 100 px item, 3 rows give 3 * 115 = 345.
        int totalHeight = 0;

        // four items per grid row
        if (adapt.getCount() % 4 > 0)
            totalHeight = adjustHeight * (adapt.getCount() / 4 + 1);
        else
            totalHeight = adjustHeight * (adapt.getCount() / 4);

        ViewGroup.LayoutParams params = (ViewGroup.LayoutParams) view.getLayoutParams();
        params.height = totalHeight;
        view.setLayoutParams(params);
    }

    /**
     * Only redraws the grid from its current data; unlike updateRanking, it does not resize the
     * grid.
     */
    public void refreshWatchers() {
        if (watcherAdapter != null) {
            watcherAdapter.notifyDataSetChanged();
        }
    }
}
