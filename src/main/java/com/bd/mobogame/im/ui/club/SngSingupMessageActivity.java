/*
 * Shows a list of request records (room name, status type, time) filled through EventBus messages
 * instead of a direct network call. onCreate registers for events. bindTitleView then shows
 * progress and posts a Message with what 3021 and arg2 TYPE_ALL_REQUEST. A 3022 reply with that
 * arg2 replaces the whole list from a JSON array, and a 3020 message puts one JSON record at the
 * top. Each path shows the empty layout when the adapter ends with no items.
 */
package com.bd.mobogame.im.ui.club;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import app.resources.AppResources;
import app.util.CommonUtil;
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

public class SngSingupMessageActivity extends IMBaseActivity {
    private static final String TAG = "SingupMessageActivity";
    private ListView listView;
    private View emptyView;

    public static final int TYPE_MINE_REQUEST = 3;
    public static final int STATUS_AGREED = 0;
    public static final int STATUS_REJECTED = 1;
    public static final int STATUS_OTHER_REJECT = 2;

    private AdapterCreators<RequestRecord> requestAdapter;

    public static final int TYPE_ALL_REQUEST = 3;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // activity_sng_singup_message
        setContentView(AppResources.LayoutIds.activity_sng_singup_message);
        // Registration comes before bindTitleView posts the request, so the reply has a registered
        // receiver whenever it arrives.
        EventBus.getDefault().register(this);

        bindTitleView();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Checked so that unregister runs only for a registered instance.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    private void bindTitleView() {
        setTitle(AppResources.StringIds.sing_up_home_item_title);

        emptyView = findViewById(AppResources.ViewIds.rl_empty_layout);

        listView = (ListView) findViewById(AppResources.ViewIds.listview_club_request);
        requestAdapter = new AdapterCreators<RequestRecord>(SngSingupMessageActivity.this, 2, null, new SngSignupViewFactory(this));
        listView.setAdapter(requestAdapter);

        showProgress();

        // Here what is 3021, arg1 is 0 and arg2 is TYPE_ALL_REQUEST; onRecordMessage matches the
        // reply on arg2.
        Message msg = Message.obtain(null, 3021, 0, TYPE_ALL_REQUEST);
        EventBus.getDefault().post(msg);
    }

    // Message.what --> 3020(add record), 3022(request rcord)
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRecordMessage(Message msg) {
        // Runs on the main thread because of ThreadMode.MAIN, so the handlers may touch views
        // directly. Message codes other than 3020 and 3022 are ignored.
        switch (msg.what) {
            case 3020: // add record
                addRecord(msg.obj);
                break;

            case 3022: // record back
                // Replies with any other arg2 are logged and dropped, and the list and progress
                // stay as they are.
                if (msg.arg2 == TYPE_ALL_REQUEST) {
                    applyRecords(msg.obj);
                }
                else {
                    Log.d(TAG, "ignore IM_RCV_MINE_REQ_RECORD msg in SingupMessageActivity");
                }
                break;
        }
    }

    private void applyRecords(Object obj) {
        // Progress is hidden first, whatever the payload holds.
        hideProgress();
        // A null payload keeps the current items and shows the empty layout only when there are
        // none.
        if (obj == null) {
            List<RequestRecord> items = requestAdapter.getItems();
            if (items == null || items.isEmpty()) {
                emptyView.setVisibility(View.VISIBLE);
            }
            return;
        }

        try {
            String res = obj.toString();
            // obj.toString() must give JSON array text. A parse failure is caught below, and the
            // adapter keeps its previous items.
            JSONArray jsonArr = new JSONArray(res);
            List<RequestRecord> records = new ArrayList<RequestRecord>();
            for (int i = 0; i < jsonArr.length(); i++) {
                JSONObject object = jsonArr.optJSONObject(i);
                // Non-object entries are skipped; for example, an array of three entries where one
                // is a number yields two records.
                if (object == null) {
                    continue;
                }

                RequestRecord r = new RequestRecord();
                // Missing fields fall back to the optString and optInt defaults, which are an
                // empty string and 0.
                r.uid = object.optString("uid");
                r.roomUid = object.optInt("roomUid");
                r.roomName = object.optString("roomName");
                r.type = object.optInt("type");
                r.time = object.optInt("time");

                records.add(r);
            }

            // The parsed list replaces all existing items.
            requestAdapter.setItems(records);
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
        finally {
            // Runs after success and failure alike, so a bad or empty array still shows the empty
            // layout when no items remain.
            List<RequestRecord> items = requestAdapter.getItems();
            if (items == null || items.isEmpty()) {
                emptyView.setVisibility(View.VISIBLE);
            }
        }
    }

    private void addRecord(Object obj) {
        if (obj == null) {
            List<RequestRecord> items = requestAdapter.getItems();
            if (items == null || items.isEmpty()) {
                emptyView.setVisibility(View.VISIBLE);
            }
            return;
        }

        try {
            String res = obj.toString();
            // A single JSON object is expected here, unlike the array in applyRecords.
            JSONObject object = new JSONObject(res);
            RequestRecord r = new RequestRecord();
            r.uid = object.optString("uid");
            r.roomUid = object.optInt("roomUid");
            r.roomName = object.optString("roomName");
            r.type = object.optInt("type");
            r.time = object.optInt("time");

            List<RequestRecord> records = requestAdapter.getItems();
            if (records == null) {
                records = new ArrayList<RequestRecord>();
            }
            // Index 0 puts the new record first, ahead of earlier ones.
            records.add(0, r);
            // The empty layout is hidden and the list shown, since at least one item now exists.
            emptyView.setVisibility(View.GONE);
            listView.setVisibility(View.VISIBLE);
            requestAdapter.setItems(records);
        }
        catch (JSONException ex) {
            // On a parse failure the list is unchanged, and the empty layout appears only if it
            // has no items.
            List<RequestRecord> items = requestAdapter.getItems();
            if (items == null || items.isEmpty()) {
                emptyView.setVisibility(View.VISIBLE);
            }
            ex.printStackTrace();
        }
    }

    static class RequestRecord {
        String uid;
        int roomUid;
        String roomName;
        // status of this record: 0-agree, 1/2-reject, other-dismiss
        int type;
        int time;
    }

    static class RequestViewHolder extends ChatItemHolder {
        private WeakReference<SngSingupMessageActivity> activityRef;

        private TextView titleView;
        private TextView subtitleView;
        private TextView timeView;

        @Override
        public void bindData(Object bindData) {
            RequestRecord record = (RequestRecord) bindData;
            bindRecord(record);
        }

        public RequestViewHolder(SngSingupMessageActivity activity) {
            activityRef = new WeakReference<SngSingupMessageActivity>(activity);
        }

        public void bindRecord(RequestRecord record) {
            SngSingupMessageActivity activity = activityRef.get();
            // Returns without binding if the activity has been collected.
            if (activityRef == null || activity == null) {
                return;
            }

            titleView.setText(record.roomName);
            if (record.type == 0) {
                subtitleView.setText(activity.getString(AppResources.StringIds.sng_sing_up_agree));
            }
            else if (record.type == 1 || record.type == 2) {
                subtitleView.setText(activity.getString(AppResources.StringIds.sng_sing_up_reject));
            }
            else {
                subtitleView.setText(activity.getString(AppResources.StringIds.sng_sing_up_dismiss));
            }
            // time is in seconds, and multiplying by 1000L does the math in long. For example,
            // 3,000,000 * 1000 = 3,000,000,000, which would exceed int's maximum of 2,147,483,647.
            String timeFormat = CommonUtil.formatDate((record.time * 1000L), "yyyy-MM-dd HH:mm:ss");
            timeView.setText(timeFormat);
        }

        @Override
        public View onCreateView(Context context, LayoutInflater inflater, ViewGroup parent) {
            // onCreateView must run before bindRecord, since it sets the three text views.
            View view = inflater.inflate(AppResources.LayoutIds.sng_request_list_item, parent, false);
            titleView = (TextView) view.findViewById(AppResources.ViewIds.txt_title);
            subtitleView = (TextView) view.findViewById(AppResources.ViewIds.txt_subtitle);
            timeView = (TextView) view.findViewById(AppResources.ViewIds.txt_time_top);
            return view;
        }
    }
}
