/*
 * Shows the list of MTT rooms. It asks for the list when its view is built and again when it is
 * shown after at least five seconds, and it draws the reply that DiscoverFragment hands to
 * onDataLoaded. A reply is a map of parallel arrays that are zipped into MttRoomItem rows, with
 * status and time text worked out here. An empty or failed reply shows the empty view in place of
 * the list. Clicks on a row's status button go through MttRoomAdapter to MttRoomActionHandler.
 */
package com.evsavel.starpoker.ui.discover;

import android.app.Fragment;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.melsaro.net.PokerRequests;
import com.evsavel.starpoker.R;

import app.events2.PacketFormats;
import app.util2.DeviceInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class DiscoverMttFragment
extends Fragment
implements AdapterView.OnItemClickListener {
    private static final String TAG = "DiscoverMttFragment";
    private MttRoomAdapter adapter;
    /**
     * Has its pending callbacks cleared on destroy, on hide and on an empty or failed reply.
     */
    private Handler handler = new Handler();
    private View emptyView;
    private ListView mttList;
    /**
     * Reused for each reply: cleared and refilled, then handed to the adapter.
     */
    private List<MttRoomAdapter.MttRoomItem> rooms = new ArrayList<MttRoomAdapter.MttRoomItem>();
    private static final int REFRESH_INTERVAL_MS = 5000;
    /**
     * Set when a request goes out and again when a successful reply arrives; refreshIfNeeded
     * measures the five-second gap from it.
     */
    private long lastRefreshTime = 0L;
    private MttRoomActionCallback callback = new MttRoomActionHandler(this);
    private static final int ONE_DAY_SECONDS = 86400;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.discover_mtt_fragment, container, false);
        this.initViews(view);
        return view;
    }

    /**
     * The isRegistered check stops a second registration when the view is created again while the
     * fragment lives; onDestroy unregisters it.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    }

    private void initViews(View root) {
        this.emptyView = root.findViewById(R.id.discover_mtt_empty_record);
        this.adapter = new MttRoomAdapter(this.getActivity());
        this.adapter.setListener(this.callback);
        this.mttList = (ListView)root.findViewById(R.id.mypoker_list);
        this.mttList.setAdapter(this.adapter);
        this.mttList.setOnItemClickListener(this);
        this.requestMttList();
    }

    private void requestMttList() {
        if (this.getActivity() != null) {
            this.lastRefreshTime = System.currentTimeMillis();
            PokerRequests.sendRoomList2(this.getActivity(), DeviceInfo.getLanguage(), null);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMttUpdate(PacketFormats.MttUpdateEvent event) {
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        if (this.handler != null) {
            this.handler.removeCallbacksAndMessages(null);
        }
    }

    /**
     * A nonzero code is treated as a failure and shows the empty view, leaving the rooms list as
     * it was. On success, a null or empty map also leads to the empty view.
     */
    public void onDataLoaded(int code, Object data) {
        HashMap map;
        if (code != 0) {
            this.emptyView.setVisibility(View.VISIBLE);
            this.mttList.setVisibility(View.GONE);
            this.handler.removeCallbacksAndMessages(null);
        } else {
            this.lastRefreshTime = System.currentTimeMillis();
            map = data != null ? (HashMap)data : null;
            this.rooms.clear();
            if (map != null && !map.isEmpty()) {
                String[] crList = (String[])map.get("creator");
                int[] ucList = (int[])map.get("updateCycle");
                String[] mnList = (String[])map.get("mttName");
                int[] aaList = (int[])map.get("canAdd");
                int[] ltList = (int[])map.get("leftTime");
                int[] ioList = (int[])map.get("initialCoin");
                long[] stList = (long[])map.get("startTime");
                int[] arList = (int[])map.get("canRebuy");
                int[] icList = (int[])map.get("isCreator");
                int[] msList = (int[])map.get("mttStatus");
                int[] midList = (int[])map.get("mttId");
                int[] ptList = (int[])map.get("participants");
                int[] ioList2 = (int[])map.get("isOfficial");
                // The creator array sets the row count, so every other array must hold at least
                // that many entries. For example, three creators and three of everything else give
                // three rows, and every row gets room type 1.
                for (int index = 0; index < crList.length; ++index) {
                    this.rooms.add(new MttRoomAdapter.MttRoomItem(crList[index], mnList[index], midList[index], 1, ioList[index], ucList[index], icList[index], arList[index], aaList[index], ptList[index], msList[index], this.getStatusText(msList[index]), this.formatStartTime(stList[index], ltList[index])));
                }
            }
            if (this.rooms.isEmpty()) {
                this.emptyView.setVisibility(View.VISIBLE);
                this.mttList.setVisibility(View.GONE);
                this.handler.removeCallbacksAndMessages(null);
            } else {
                this.emptyView.setVisibility(View.GONE);
                this.mttList.setVisibility(View.VISIBLE);
                this.adapter.setItems(this.rooms);
            }
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        this.refreshIfNeeded(hidden, false);
    }

    /**
     * With force false, a list last refreshed 3000 ms ago is left alone and one refreshed 6000 ms
     * ago is requested again. Hiding the fragment only clears the handler's pending callbacks.
     */
    public void refreshIfNeeded(boolean hidden, boolean force) {
        Log.d("DiscoverMttFragment", "updateTask called, hidden = " + hidden);
        if (hidden) {
            this.handler.removeCallbacksAndMessages(null);
        } else {
            long now = System.currentTimeMillis();
            if (force) {
                this.requestMttList();
            } else if (now - this.lastRefreshTime >= 5000L) {
                this.requestMttList();
            }
        }
    }

    /**
     * startTime is in seconds and is turned into milliseconds for formatting. A leftTime of 90000
     * is above one day, so it gives "MM-dd HH:mm"; a leftTime of 3600 gives the "today" string
     * followed by a new line and the time.
     */
    private String formatStartTime(long startTime, long leftTime) {
        if (leftTime > 86400L) {
            return DeviceInfo.formatDate(startTime * 1000L, "MM-dd HH:mm");
        }
        return new StringBuilder(this.getResources().getString(R.string.discover_item_today)).append(DeviceInfo.formatDate(startTime * 1000L, "\n HH:mm")).toString();
    }

    /**
     * Codes 1 to 6 match the STATUS_ constants in MttRoomAdapter; any other code gives a single
     * space, which keeps the status view from being empty.
     */
    private String getStatusText(int status) {
        String text = " ";
        if (status == 1) {
            text = this.getResources().getString(R.string.discover_status_playing);
        } else if (status == 2) {
            text = this.getResources().getString(R.string.discover_status_join);
        } else if (status == 3) {
            text = this.getResources().getString(R.string.discover_status_watting);
        } else if (status == 4) {
            text = this.getResources().getString(R.string.discover_status_unchecked);
        } else if (status == 5) {
            text = this.getResources().getString(R.string.discover_status_sign_over);
        } else if (status == 6) {
            text = this.getResources().getString(R.string.discover_status_signup);
        }
        return text;
    }

    interface MttRoomActionCallback {
        public void onRoomAction(int viewId, int status, int mttId);
    }
}
