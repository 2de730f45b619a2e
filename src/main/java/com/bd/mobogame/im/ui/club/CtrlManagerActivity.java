/*
 * Lists pending join requests grouped by room, so a manager can select requests and accept or
 * reject them. All traffic moves as android.os.Message posts on the default EventBus: on create it
 * asks for stored records with code 3001, then handles records, new requests, room expiry,
 * read-report results and processing results on the main thread. In the other direction it posts
 * the newest request time (3004), accept or reject commands (3006) and, on finish, the pending
 * count (3008). requestsByRoom maps each roomUid to a list that starts with a header item followed
 * by that room's requests, and the adapter's flat list is rebuilt by joining those lists.
 * RequestItemHolder binds one row, header or request, and writes checkbox changes back through
 * listeners.
 */
package com.bd.mobogame.im.ui.club;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.TextView;

import app.resources.AppResources;
import app.util.ToastUtil;
import im.ui.base.AdapterCreators;
import im.ui.base.ChatItemHolder;
import com.bd.mobogame.im.ui.base.IMBaseActivity;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CtrlManagerActivity extends IMBaseActivity implements View.OnClickListener {

    private static final String TAG = "CtrlManagerActivity";

    /**
     * Passed to the adapter and as arg2 of the records request; record replies whose arg1 differs
     * from it are dropped.
     */
    public static final int LIST_MODE = 2;
    /**
     * Row holder shared by header and request rows; it keeps the activity only weakly, and the
     * default paddings below are replaced by dimension resources when the activity is still
     * reachable at construction.
     */
    static class RequestItemHolder extends ChatItemHolder {

        private WeakReference<CtrlManagerActivity> activityRef;

        private CheckBox checkBox;
        private TextView titleText;
        private TextView detailText;
        private View expireMark;
        private View itemContainer;
        private int titlePadding = 20;
        private int subPadding = 60;

        @Override
        public void bindData(Object d) {
            // Data must be a RequestItem; anything else throws ClassCastException.
            RequestItem item = (RequestItem) d;
            bind(item);
        }

        public RequestItemHolder(CtrlManagerActivity activity) {
            this.activityRef = new WeakReference<>(activity);
            CtrlManagerActivity a = activityRef.get();
            if (a != null) {
                titlePadding = (int) a.getResources().getDimension(AppResources.DimenIds.ctrl_manager_item_left_title_padding);
                subPadding = (int) a.getResources().getDimension(AppResources.DimenIds.ctrl_manager_item_left_sub_padding);

            }
        }

        public void bind(final RequestItem item) {
            CtrlManagerActivity a = activityRef.get();
            // Once the activity has been collected, binding is skipped and the row keeps its
            // previous content.
            if (activityRef == null || a == null) {
                return;
            }
            // Headers show the room name over the club name (empty text when the club name is null
            // or empty) and use the title padding on the left; request rows show the nick and a
            // fixed sign-up label with equal padding on every side.
            if (item.header) {
                titleText.setText(item.roomName);
                detailText.setText(TextUtils.isEmpty(item.clubName) ? "" : item.clubName);
                itemContainer.setPadding(titlePadding, subPadding, subPadding, subPadding);
            } else {
                titleText.setText(item.userNick);
                detailText.setText(a.getString(AppResources.StringIds.ctrl_manager_request_sign_up));
                itemContainer.setPadding(subPadding, subPadding, subPadding, subPadding);
            }
            // Any non-zero expire swaps the checkbox for the expired mark, so expired rows cannot
            // be toggled from the list.
            if (item.expire != 0) {
                expireMark.setVisibility(View.VISIBLE);
                checkBox.setVisibility(View.GONE);
            } else {
                expireMark.setVisibility(View.GONE);
                checkBox.setVisibility(View.VISIBLE);
            }
            // The old listener is removed before setChecked so that a recycled view does not fire
            // the previous item's listener with this item's state; a new listener bound to this
            // item is then attached.
            checkBox.setOnCheckedChangeListener(null);
            checkBox.setChecked(item.checked);
            checkBox.setOnCheckedChangeListener(new ItemCheckListener(this, a, item));
        }

        @Override
        public View onCreateView(Context context, LayoutInflater inflater, ViewGroup parent) {
            // Inflated without attaching to the parent, as ListView requires; the found views are
            // kept in fields for later bind calls.
            View v = inflater.inflate(AppResources.LayoutIds.listview_ctrl_manager_item, parent, false);
            itemContainer = v.findViewById(AppResources.ViewIds.item_container);
            titleText = (TextView) v.findViewById(AppResources.ViewIds.txt_name);
            checkBox = (CheckBox) v.findViewById(AppResources.ViewIds.cb_item_select);
            expireMark = v.findViewById(AppResources.ViewIds.expire_mark);
            detailText = (TextView) v.findViewById(AppResources.ViewIds.txt_detail);
            return v;
        }
    }

    /**
     * One list row; header marks the room's title row. Every item of a room carries the same
     * totalCount, which onClick compares with leftCount when accepting.
     */
    static class RequestItem {

        String roomName;
        String clubName;
        String uid;
        String userNick;
        boolean checked;
        int time;
        int roomUid;
        boolean header;
        int expire;

        /**
         * leftCount comes from the server data; totalCount counts the room's requests, set from
         * the ids length when records load and increased by one for each pushed request.
         */
        int leftCount;
        int totalCount;

        public RequestItem(boolean header) {
            this.header = header;
        }
    }

    private View buttonLayout;
    private View emptyLayout;
    private ListView listView;
    /**
     * Its item list is shared with requestsByRoom's lists by object, so changes to an item show in
     * both places.
     */
    AdapterCreators<RequestItem> adapter;
    /**
     * Key is roomUid; SparseArray keeps keys sorted, so lists rebuilt from valueAt come out in
     * ascending roomUid order.
     */
    SparseArray<List<RequestItem>> requestsByRoom;
    /**
     * Select-all checkbox listener, given this activity to update the rows.
     */
    private CompoundButton.OnCheckedChangeListener checkAllListener = new SelectAllCheckListener(this);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(AppResources.LayoutIds.activity_ctrl_manager);
        // Registered before initViews posts the 3001 request, so this subscriber already exists
        // when a reply is posted.
        EventBus.getDefault().register(this);
        initViews();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    private void initViews() {
        setTitle(AppResources.StringIds.ctrl_manager_home_item_title);
        emptyLayout = findViewById(AppResources.ViewIds.rl_empty_layout);
        buttonLayout = findViewById(AppResources.ViewIds.ll_button_layout);
        listView = (ListView) findViewById(AppResources.ViewIds.listview_club_request);
        // Items start as null until records or a pushed request arrive; CtrlManagerViewFactory
        // supplies the row holders.
        adapter = new AdapterCreators<RequestItem>(this, LIST_MODE, null, new CtrlManagerViewFactory(this));
        listView.setAdapter(adapter);
        ((CheckBox) findViewById(AppResources.ViewIds.cb_select_all)).setOnCheckedChangeListener(checkAllListener);
        findViewById(AppResources.ViewIds.btn_accept).setOnClickListener(this);
        findViewById(AppResources.ViewIds.btn_reject).setOnClickListener(this);
        showProgress();
        // ask for the stored join request records
        Message msg = Message.obtain(null, 3001, 0, LIST_MODE);
        // Message.obtain sets what, arg1 and arg2 in that order, so the mode travels in arg2 here
        // while the records reply returns it in arg1.
        EventBus.getDefault().post(msg);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(Message event) {
        switch (event.what) {
            case 3000: // new join request
                handleNewRequest(event.obj);
                break;
            case 3003: // room expired
                handleRoomExpired(event.obj);
                break;
            case 3002: // request records
                if (event.arg1 != LIST_MODE) {
                    Log.d(TAG, "ignore IM_RCV_CLIENT_REQ_RECORD message");
                    return;
                }
                handleRequestRecords(event.obj);
                break;
            case 3005:
                onReportReadResult(event.arg1);
                break;
            case 3007:
                onProcessResult(event.obj);
                break;
        }
    }

    private void onReportReadResult(int res) {
        // A non-zero code only logs; nothing on screen changes.
        if (res != 0) {
            Log.d(TAG, "reportReadedReqResult failed");
        }
    }

    /**
     * Progress is hidden first, and a null result shows the send-failure toast. Otherwise the ids
     * to drop are successIds when permit is 0 and failedIds otherwise, split on "@%" (for example
     * "u1@%u2" gives two ids); an empty string returns without touching the list.
     */
    private void onProcessResult(Object obj) {
        hideProgress();
        if (obj == null) {
            ToastUtil.show(this, getString(AppResources.StringIds.send_failure), ToastUtil.LENGTH_SHORT);
        } else {
            try {
                JSONObject json = new JSONObject(obj.toString());
                String[] deleteArray;
                // 0接受1驳回
                int result = json.optInt("permit");
                if (result == 0) {
                    String ids = json.optString("successIds");
                    if (!TextUtils.isEmpty(ids)) {
                        deleteArray = ids.split("@%");
                    } else {
                        return;
                    }
                } else {
                    String ids = json.optString("failedIds");
                    if (!TextUtils.isEmpty(ids)) {
                        deleteArray = ids.split("@%");
                    } else {
                        return;
                    }
                }
                // Rooms are updated only when the leftCount field holds a JSON array string whose
                // elements map roomUid to a new leftCount; without it, or with requestsByRoom
                // null, nothing changes.
                if (deleteArray.length != 0) {
                    String array = json.optString("leftCount");
                    if (!TextUtils.isEmpty(array)) {
                        SparseArray<Integer> leftCountArray = new SparseArray<>();
                        JSONArray ca = new JSONArray(array);
                        for (int i = 0; i < ca.length(); i++) {
                            JSONObject item = ca.optJSONObject(i);
                            leftCountArray.put(item.optInt("roomUid"), item.optInt("leftCount"));
                        }

                        if (requestsByRoom != null) {
                            for (int i = 0; i < leftCountArray.size(); i++) {
                                int roomUid = leftCountArray.keyAt(i);
                                List<RequestItem> requestList = requestsByRoom.get(roomUid);
                                if (requestList != null && !requestList.isEmpty()) {
                                    // The loop walks backwards so remove(t) does not shift indices
                                    // not yet visited; each removed item that was checked lowers
                                    // the room total by one. For example, a total of 3 with two
                                    // checked matches removed becomes 1.
                                    int total = requestList.get(0).totalCount;
                                    for (int t = requestList.size() - 1; t >= 0; t--) {
                                        RequestItem item = requestList.get(t);
                                        boolean contain = false;
                                        for (String del : deleteArray) {
                                            if (del.equals(item.uid)) {
                                                contain = true;
                                                break;
                                            }
                                        }
                                        if (contain) {
                                            if (item.checked) {
                                                total--;
                                            }
                                            requestList.remove(t);
                                        }
                                    }

                                    // One element or fewer means only the header is left, so the
                                    // room is dropped; otherwise every remaining item, header
                                    // included, gets the new leftCount and total.
                                    if (requestList.size() <= 1) {
                                        requestsByRoom.remove(roomUid);
                                    } else {
                                        for (RequestItem item : requestList) {
                                            item.leftCount = leftCountArray.valueAt(i);
                                            item.totalCount = total;
                                        }
                                    }
                                }
                            }
                            // The adapter list is refilled in place from every room, including
                            // rooms absent from leftCount; an empty result closes the screen,
                            // otherwise the list is redrawn.
                            List<RequestItem> list = adapter.getItems();
                            if (list == null) {
                                list = new ArrayList<>();
                                adapter.setItems(list);
                            } else {
                                list.clear();
                            }
                            for (int a = 0; a < requestsByRoom.size(); a++) {
                                List<RequestItem> l = requestsByRoom.valueAt(a);
                                list.addAll(l);
                            }
                            if (list.isEmpty()) {
                                finish();
                            } else {
                                adapter.notifyDataSetChanged();
                            }
                        }
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void finish() {
        super.finish();
        List<RequestItem> list = adapter.getItems();
        int localCount = 0;
        if (list != null) {
            for (int i = 0; i < list.size(); i++) {
                if (!list.get(i).header && list.get(i).expire == 0) {
                    localCount++;
                }
            }
        }
        // report the number of pending, unexpired requests
        Message msg = Message.obtain(null, 3008, localCount, 0);
        EventBus.getDefault().post(msg);
    }

    /**
     * Builds the list from a JSON array of rooms, each holding an "ids" array of request objects.
     * Each room adds a header and then its requests, all checked and with totalCount equal to the
     * ids length; the header copies roomUid, names, expire and leftCount from the room's last
     * valid request. Rooms whose ids are missing or empty are skipped, and an existing
     * requestsByRoom entry with the same roomUid is replaced.
     */
    private void handleRequestRecords(Object obj) {
        hideProgress();
        try {
            // A null payload means no records: the button bar is hidden and the empty view shown.
            if (obj == null) {
                buttonLayout.setVisibility(View.GONE);
                emptyLayout.setVisibility(View.VISIBLE);
                return;
            }
            if (requestsByRoom == null) {
                requestsByRoom = new SparseArray<>();
            }
            JSONArray array = new JSONArray(obj.toString());
            int maxTime = 0;
            List<RequestItem> list = new ArrayList<>();
            for (int i = 0; i < array.length(); i++) {
                JSONObject room = array.optJSONObject(i);
                if (room != null) {
                    JSONArray ids = room.optJSONArray("ids");
                    if (ids == null || ids.length() == 0) {
                        continue;
                    }
                    String clubName = null;
                    String roomName = null;
                    int roomUid = 0;
                    int expire = 0;
                    int leftCount = 0;
                    // count includes entries that are not objects and were skipped, so totalCount
                    // can be larger than the number of request rows.
                    int count = ids.length();
                    List<RequestItem> childList = new ArrayList<>();
                    RequestItem rh = new RequestItem(true);
                    rh.checked = true;
                    rh.totalCount = count;
                    list.add(rh);
                    childList.add(rh);
                    for (int a = 0; a < count; a++) {
                        JSONObject childItem = ids.optJSONObject(a);
                        if (childItem != null) {
                            RequestItem item = new RequestItem(false);
                            item.uid = childItem.optString("uid");
                            item.roomUid = childItem.optInt("roomUid");
                            item.roomName = childItem.optString("roomName");
                            item.clubName = childItem.optString("clubName");
                            item.userNick = childItem.optString("userNick");
                            item.time = childItem.optInt("time");
                            item.expire = childItem.optInt("expire");
                            item.leftCount = childItem.optInt("leftCount");
                            item.checked = true;
                            item.totalCount = count;

                            roomUid = item.roomUid;
                            roomName = item.roomName;
                            clubName = item.clubName;
                            leftCount = item.leftCount;
                            expire = item.expire;

                            list.add(item);
                            childList.add(item);

                            // Keeps the newest time across all requests, 0 if there are none; it
                            // is posted as arg1 of 3004.
                            if (item.time > maxTime) {
                                maxTime = item.time;
                            }
                        }
                    }
                    rh.roomUid = roomUid;
                    rh.roomName = roomName;
                    rh.clubName = clubName;
                    rh.expire = expire;
                    rh.leftCount = leftCount;
                    requestsByRoom.put(rh.roomUid, childList);

                }
            }
            // report the time of the newest request
            Message msg = Message.obtain(null, 3004, maxTime, 0);
            EventBus.getDefault().post(msg);
            // The adapter takes this flat list in array order; it holds the same item objects as
            // requestsByRoom, so later edits through either are seen by both.
            adapter.setItems(list);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // finally runs even after a parse failure and shows the empty view whenever the
            // adapter has no items; it never shows the buttons again.
            List<RequestItem> list = adapter.getItems();
            if (list == null || list.isEmpty()) {
                buttonLayout.setVisibility(View.GONE);
                emptyLayout.setVisibility(View.VISIBLE);
            }
        }
    }


    /**
     * Adds one pushed request to its room, creating the room with a header when it has none. For
     * example, a room with a header and two requests has totalCount 2 on each item, and a new
     * request raises it to 3 on all of them, header included. The adapter list is then rebuilt
     * from requestsByRoom in roomUid order, and the empty view gives way to the button bar.
     */
    private void handleNewRequest(Object obj) {
        if (obj != null) {
            try {
                JSONObject json = new JSONObject(obj.toString());
                RequestItem item = new RequestItem(false);
                item.uid = json.optString("uid");
                item.roomUid = json.optInt("roomUid");
                item.roomName = json.optString("roomName");
                item.clubName = json.optString("clubName");
                item.userNick = json.optString("userNick");
                item.time = json.optInt("time");
                item.expire = json.optInt("expire");
                item.leftCount = json.optInt("leftCount");
                item.checked = true;
                List<RequestItem> list = null;
                if (requestsByRoom == null) {
                    requestsByRoom = new SparseArray<>();
                } else {
                    list = requestsByRoom.get(item.roomUid);
                }
                if (list == null) {
                    list = new ArrayList<>();
                }
                // An empty list means a new room: its header starts at totalCount 1, matching the
                // single request being added.
                if (list.isEmpty()) {
                    RequestItem rh = new RequestItem(true);
                    rh.roomUid = item.roomUid;
                    rh.roomName = item.roomName;
                    rh.clubName = item.clubName;
                    rh.checked = true;
                    rh.totalCount = 1;
                    list.add(rh);
                    item.totalCount = 1;
                    requestsByRoom.put(rh.roomUid, list);
                } else {
                    int total = list.get(0).totalCount + 1;
                    for (RequestItem i : list) {
                        i.totalCount = total;
                    }
                    item.totalCount = total;
                }
                list.add(item);

                emptyLayout.setVisibility(View.GONE);
                buttonLayout.setVisibility(View.VISIBLE);

                List<RequestItem> requestList = adapter.getItems();
                if (requestList == null) {
                    requestList = new ArrayList<>();
                    adapter.setItems(requestList);
                } else {
                    requestList.clear();
                }
                for (int i = 0; i < requestsByRoom.size(); i++) {
                    List<RequestItem> l = requestsByRoom.valueAt(i);
                    requestList.addAll(l);
                }
                adapter.notifyDataSetChanged();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Sets expire to 1 on every row with a matching roomUid, header included; bind then shows the
     * expired mark and onClick skips those rows. Because items are shared with requestsByRoom, the
     * change is visible there too.
     */
    private void handleRoomExpired(Object obj) {
        if (obj != null) {
            try {
                JSONObject json = new JSONObject(obj.toString());
                int roomUid = json.optInt("roomUid");
                List<RequestItem> list = adapter.getItems();
                if (list != null && !list.isEmpty()) {
                    int size = list.size();
                    for (int i = 0; i < size; i++) {
                        RequestItem item = list.get(i);
                        if (item.roomUid == roomUid) {
                            item.expire = 1;
                        }
                    }
                    adapter.notifyDataSetChanged();
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == AppResources.ViewIds.btn_accept ||
                id == AppResources.ViewIds.btn_reject) {
            List<RequestItem> requestList = adapter.getItems();
            if (requestList != null && !requestList.isEmpty()) {
                StringBuilder sb = new StringBuilder();
                boolean expire = false;
                for (int i = 0; i < requestList.size(); i++) {
                    RequestItem item = requestList.get(i);
                    if (item.header || !item.checked || item.expire == 1) {
                        continue;
                    }
                    if (id == AppResources.ViewIds.btn_accept && item.leftCount < item.totalCount) {
                        expire = true;
                        continue;
                    }
                    sb.append(item.uid);
                    if (i != requestList.size() - 1) {
                        sb.append("@%");
                    }
                }
                if (expire) {
                    ToastUtil.show(this, getString(AppResources.StringIds.sing_up_out_of_data), ToastUtil.LENGTH_SHORT);
                }
                // When no row qualifies, nothing is posted and progress is not shown.
                if (!TextUtils.isEmpty(sb.toString())) {
                    showProgress();
                    // process the selected requests: 0 accepts, 1 rejects
                    Message msg = Message.obtain(null, 3006, id == AppResources.ViewIds.btn_accept ? 0 : 1, 0);
                    msg.obj = sb.toString();
                    EventBus.getDefault().post(msg);
                }
            }
        }
    }


}
