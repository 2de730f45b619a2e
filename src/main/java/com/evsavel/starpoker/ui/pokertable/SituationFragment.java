/*
 * Shows the live table situation: a list of seated players, a grid of watchers and a game timer
 * line. Every click or tap goes to one SituationListener. Player and watcher data are kept in
 * fields so they survive until the view exists. Each update resizes the list and grid to their
 * full content height, because both sit inside a ScrollView.
 */
package com.evsavel.starpoker.ui.pokertable;

import android.app.Activity;
import android.app.Fragment;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.evsavel.starpoker.R;

import java.util.Collections;
import java.util.Vector;

/**
 * 现场
 */

public class SituationFragment extends Fragment implements View.OnClickListener, View.OnTouchListener,
        AdapterView.OnItemClickListener {
    private ListView playerList;
    private GridView watcherGrid;

    private PlayerListAdapter playerAdapter;
    private WatcherListAdapter watcherAdapter;
    private Activity activity;

    private TextView timerText;
    private String timerMessage;
    private ScrollView scrollView;
    private int touchStartY;
    /**
     * Holds the pointer id recorded at touch-down; 255 is only the starting value before the first
     * touch.
     */
    private int activePointerId = 255;

    public interface SituationListener {
        void onSituationClick(View view);
    }

    private SituationListener listener;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onAttach(Activity activity) {
        this.activity = activity;
        super.onAttach(activity);
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.situation, container, false);
        view.findViewById(R.id.situation_view).setOnClickListener(this);
        view.findViewById(R.id.player_group_view).setOnClickListener(this);
        view.findViewById(R.id.situation_context).setOnClickListener(this);

        scrollView = (ScrollView) view.findViewById(R.id.situation_scroll);
        scrollView.setOnTouchListener(this);

        playerList = (ListView) view.findViewById(R.id.player_list);
        // The adapter gets the activity stored in onAttach, which runs before onCreateView.
        playerAdapter = new PlayerListAdapter(inflater, activity);

        playerList.setAdapter(playerAdapter);
        playerList.setOnItemClickListener(this);

        watcherGrid = (GridView) view.findViewById(R.id.watcher_grid_view);
        watcherAdapter = new WatcherListAdapter(inflater);
        watcherGrid.setAdapter(watcherAdapter);
        watcherGrid.setOnItemClickListener(this);
        // Standings given to updatePlayers before the view existed are shown now.
        if (players != null) {
            playerAdapter.setItems(players);
            fitListHeight(playerList);
        }
        if (watchers != null) {
            watcherAdapter.setWatchers(watchers);
            fitGridHeight(watcherGrid);
        }

        // The timer view is looked up only once. A message stored by setTimerMessage before this
        // point is shown if it is not empty.
        if (timerText == null) {
            timerText = (TextView) view.findViewById(R.id.player_timer);
            if (timerMessage != null && !timerMessage.isEmpty()) {
                timerText.setText(timerMessage);
            }
        }

        // Re-applies the unlimited flag now that the fragment is attached, so a flag set earlier
        // still shows its text.
        setUnlimited(unlimited);

        Handler handler = new Handler();
        // One second after the view is built, the watcher adapter is told to refresh once.
        handler.postDelayed(new SituationRefreshRunnable(this), 1000);

        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onClick(View v) {
        if (listener != null) {
            listener.onSituationClick(v);
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        int action = event.getAction() & MotionEvent.ACTION_MASK;
        switch (action) {
            case MotionEvent.ACTION_DOWN: {
                // Remembers the Y of the last pointer at touch-down so that ACTION_UP can tell a
                // tap from a scroll.
                activePointerId = event.getPointerId(event.getPointerCount() - 1);
                int index = event.findPointerIndex(activePointerId);
                touchStartY = (int) event.getY(index);
                break;
            }
            case MotionEvent.ACTION_UP: {
                int pointerId = event.getPointerId(event.getPointerCount() - 1);
                int index = event.findPointerIndex(pointerId);
                int diffY = (int) event.getY(index) - touchStartY;
                // Movement of under 3 pixels either way counts as a tap. A touch down at 200 and
                // up at 202 reports a click; up at 210 is treated as a scroll.
                if (diffY > -3 && diffY < 3) {
                    if (listener != null) {
                        listener.onSituationClick(v);
                    }
                }
                break;
            }
        }
        // Returning false leaves the event to the ScrollView, so scrolling keeps working.
        return false;
    }

    public void setUnlimited(boolean unlimited) {
        this.unlimited = unlimited;
        // The string lookup needs an attached activity. Before that, only the flag is stored, and
        // onCreateView applies it later.
        if (unlimited && getActivity() != null) {
            setTimerText(getString(R.string.game_time_unlimited));
        }
    }

    private boolean unlimited = false;
    private Vector<PlayerSeat> players;
    private Vector<WatcherItem> watchers;

    /**
     * Sorts the caller's vector in place and keeps a reference to it. When sitting is true it uses
     * SeatOrderComparator, otherwise SeatStateComparator. The adapters are updated only once they
     * exist.
     */
    public void updatePlayers(Vector<PlayerSeat> players, Vector<WatcherItem> watchers, boolean sitting) {
        this.players = players;

        if (sitting) {
            Collections.sort(this.players, new PlayerSeat.SeatOrderComparator());
        } else {
            Collections.sort(this.players, new PlayerSeat.SeatStateComparator());
        }

        if (playerAdapter != null) {
            playerAdapter.setItems(this.players);
            fitListHeight(playerList);
        }

        this.watchers = watchers;
        if (watcherAdapter != null) {
            watcherAdapter.setWatchers(this.watchers);
            fitGridHeight(watcherGrid);
        }
    }

    public void updateWatcherHead(int id, Bitmap bitmap) {
        Log.d("SituationWatcher", "updateWatcherHeadPic,id:" + id);
        if (watchers == null) {
            return;
        }
        for (int i = 0; i < watchers.size(); i++) {
            // Only the first watcher with a matching seat id gets the picture; if none matches,
            // nothing changes.
            if (watchers.get(i).getSeatId() == id) {
                watchers.get(i).setHeadPic(bitmap);
                if (watcherAdapter != null) {
                    watcherAdapter.setWatchers(watchers);
                }
                return;
            }
        }

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (listener != null) {
            listener.onSituationClick(view);
        }
    }


    public void setListener(SituationListener listener) {
        this.listener = listener;
    }

    public void setTimerMessage(String message) {
        timerMessage = message;
    }

    public void setTimerText(String text) {
        // Empty text is ignored, and so is any text set before the timer view has been found.
        if (timerText != null && !text.isEmpty()) {
            timerText.setText(text);
        }
    }

    private void fitListHeight(ListView list) {
        ListAdapter adapter = list.getAdapter();
        if (adapter == null) {
            return;
        }

        int totalHeight = 0;
        for (int i = 0; i < adapter.getCount(); i++) {
            View listItem = adapter.getView(i, null, list);
            listItem.measure(0, 0);
            totalHeight += listItem.getMeasuredHeight();
        }

        ViewGroup.LayoutParams params = list.getLayoutParams();
        // The height is the sum of the measured item heights plus one divider between each pair of
        // items. Three 50-pixel rows with a 2-pixel divider give 154.
        params.height = totalHeight + (list.getDividerHeight() * (adapter.getCount() - 1));
        list.setLayoutParams(params);
    }

    private int gridTopMargin = 0, gridBottomMargin = 0;

    private void fitGridHeight(GridView grid) {
        ListAdapter adapter = grid.getAdapter();
        //control margins
        ViewGroup.MarginLayoutParams marginParams = (ViewGroup.MarginLayoutParams) grid.getLayoutParams();
        // Non-zero margins are saved so they can be restored after an empty grid has set them to
        // zero.
        if (marginParams.topMargin > 0) {
            gridTopMargin = marginParams.topMargin;
            gridBottomMargin = marginParams.bottomMargin;
        }

        // An empty grid collapses to zero height and zero margins, which hides it completely.
        if (adapter == null || adapter.getCount() == 0) {
            //no items
            marginParams.topMargin = 0;
            marginParams.bottomMargin = 0;
            grid.setLayoutParams(marginParams);

            ViewGroup.LayoutParams params = grid.getLayoutParams();
            params.height = 0;
            grid.setLayoutParams(params);
            return;
        }

        marginParams.topMargin = gridTopMargin;
        marginParams.bottomMargin = gridBottomMargin;
        grid.setLayoutParams(marginParams);

        View listItem = adapter.getView(0, null, grid);
        listItem.measure(0, 0);
        // Rows are counted as if the grid had four columns, with 15 pixels added to each row. Nine
        // watchers whose first item measures 60 give three rows of 75, so the height is 225.
        int heightPerItem = listItem.getMeasuredHeight() + 15;

        int totalRows = adapter.getCount() % 4 > 0 ? (adapter.getCount() / 4 + 1) : (adapter.getCount() / 4);

        int totalHeight = totalRows * heightPerItem;

        ViewGroup.LayoutParams params = grid.getLayoutParams();
        params.height = totalHeight;
        grid.setLayoutParams(params);
    }

    public void refreshWatchers() {
        // Does nothing until onCreateView has built the adapter.
        if (watcherAdapter != null) {
            watcherAdapter.notifyDataSetChanged();
        }
    }
}
