/*
 * Shows game records in two lists, common games and matches, switched by two radio buttons so that
 * one list or its empty view is visible at a time. Requests go out through requestRecords, called
 * by onViewCreated, the radio listener, and the shared load and refresh listeners, which read
 * commonRecords and matchRecords to pick a timestamp. Responses come back through
 * fillCommonRecords, fillMatchRecords and finishCommonLoad, which merge new rows without
 * duplicates, sort them and end the list's load or refresh state. A response is applied only while
 * its own radio is checked, and tapping a row opens a detail activity carrying that row's fields.
 */
package com.evsavel.starpoker.ui.record;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.TextView;

import com.melsaro.net.PokerRequests;
import com.evsavel.starpoker.R;
import com.evsavel.starpoker.ui.base.BaseActivity;

import app.request.HttpTaskListener;

import app.util2.DeviceInfo;

import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;

public class RecordDetailFragment extends Fragment implements AdapterView.OnItemClickListener, CompoundButton.OnCheckedChangeListener {

    public static final String TAG = "RecordDetailFragment";

    /**
     * Filled with the twelve month names from resources, in calendar order. Being static, it is
     * shared by all instances and replaced on every onCreateView.
     */
    public static String[] monthNames = null;

    /**
     * Package-private because CommonLoadListener and CommonRefreshListener use these lists and
     * views directly.
     */
    AutoListView commonList;
    AutoListView matchList;
    /**
     * Kept in the order set by Collections.sort after each merge, so the first element supplies
     * the refresh timestamp and the last one the load-more timestamp.
     */
    LinkedList<RecordDetailAdapter.RecordDetailItem> commonRecords = new LinkedList<>();
    LinkedList<SngRecordAdapter.SngRecord> matchRecords = new LinkedList<>();

    private RecordDetailAdapter commonAdapter;
    private SngRecordAdapter matchAdapter;

    private TextView hintView;

    private HttpTaskListener requestHelper;
    private Context appContext;

    private RadioButton commonRadio, matchRadio;

    private View commonEmptyView;
    private View matchEmptyView;

    /**
     * The match list is requested the first time its radio is checked, and again on later checks
     * while no match record is held.
     */
    private boolean matchLoaded = false;
    private boolean pending = false;

    private static final int MODE_COMMON = 0;
    private static final int MODE_MATCH = 1;

    /**
     * Type of the most recent common-list request (0 load-more, 1 refresh), so finishCommonLoad
     * can end the matching gesture. Match requests do not update it.
     */
    private int lastLoadMode;

    /**
     * A single listener instance serves both lists and tells them apart by view id.
     */
    AutoListView.OnLoadListener loadListener = new CommonLoadListener(this);

    AutoListView.OnRefreshListener refreshListener = new CommonRefreshListener(this);

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {

        super.onViewCreated(view, savedInstanceState);
        // Runs after onCreateView, so appContext and requestHelper are already set. The constants
        // count only by value here: type 1 (refresh) for list 0 (common), from timestamp "0".
        requestRecords("0", MODE_MATCH, MODE_COMMON);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View v = inflater.inflate(R.layout.fragment_record_detail,
                container, false);

        commonList = (AutoListView) v.findViewById(R.id.record_common_list);
        commonList.setOnItemClickListener(this);
        commonAdapter = new RecordDetailAdapter(getActivity());
        commonList.setAdapter(commonAdapter);
        commonList.setOverScrollMode(View.OVER_SCROLL_NEVER);
        // Both lists share the same refresh and load listeners, which branch on the list's id.
        commonList.setOnRefreshListener(refreshListener);
        commonList.setOnLoadListener(loadListener);

        matchList = (AutoListView) v.findViewById(R.id.record_match_list);
        matchList.setOnItemClickListener(this);
        matchAdapter = new SngRecordAdapter(getActivity());
        matchList.setAdapter(matchAdapter);
        matchList.setOverScrollMode(View.OVER_SCROLL_NEVER);
        matchList.setOnRefreshListener(refreshListener);
        matchList.setOnLoadListener(loadListener);

        // Requests are given the application context, which is not tied to the host activity's
        // lifetime.
        appContext = inflater.getContext().getApplicationContext();
        requestHelper = new HttpTaskListener(appContext);

        commonRadio = (RadioButton) v.findViewById(R.id.rb_common_poker);
        // Checked before the listener is attached, so onCheckedChanged does not run here; the
        // first common request comes from onViewCreated instead.
        commonRadio.setChecked(true);
        commonRadio.setOnCheckedChangeListener(this);

        matchRadio = (RadioButton) v.findViewById(R.id.rb_match_record);
        matchRadio.setOnCheckedChangeListener(this);

        commonEmptyView = v.findViewById(R.id.layout_common_empty);
        matchEmptyView = v.findViewById(R.id.layout_match_empty);

        // Rebuilt from resources on each view creation, so the names follow the current locale.
        monthNames = new String[]{appContext.getResources().getString(R.string.month_name_Jan),
                appContext.getResources().getString(R.string.month_name_Feb), appContext.getResources().getString(R.string.month_name_Mar),
                appContext.getResources().getString(R.string.month_name_Apr), appContext.getResources().getString(R.string.month_name_May),
                appContext.getResources().getString(R.string.month_name_Jun), appContext.getResources().getString(R.string.month_name_Jul),
                appContext.getResources().getString(R.string.month_name_Aug), appContext.getResources().getString(R.string.month_name_Sep),
                appContext.getResources().getString(R.string.month_name_Oct), appContext.getResources().getString(R.string.month_name_Nov),
                appContext.getResources().getString(R.string.month_name_Dec)};
        return v;
    }

    /**
     * type is 0 for load-more and 1 for refresh, and the fill methods use it later to end the
     * right gesture. num picks the list: 0 for common, anything else for match. Only common
     * requests record lastLoadMode.
     */
    void requestRecords(String timestamp, int type, int num) {
        if (num == MODE_COMMON) {
            lastLoadMode = type;
            PokerRequests.sendReportList(appContext, requestHelper, timestamp, DeviceInfo.getLanguage(), type);
        } else {
            PokerRequests.sendSngList(appContext, requestHelper, timestamp, DeviceInfo.getLanguage(), type);
        }
    }

    /**
     * Merges one common-list response into commonRecords. Rows are used only when resultCode is 0
     * and data is a non-empty HashMap of parallel arrays keyed by field name. Each array read here
     * must hold at least as many entries as room_id, because every one is indexed up to that
     * length. Nothing at all happens while the match radio is checked.
     */
    public void fillCommonRecords(Object data, int resultCode, int type) {
        if (commonRadio.isChecked()) {
            int i;
            int resultCount = 0;
            Log.d(TAG, "fillRecordDataList resultCode = " + resultCode);
            // With result code 0, data must be a HashMap, or this cast throws ClassCastException.
            @SuppressWarnings("unchecked")
            HashMap<String, Object> map = (resultCode == 0 && data != null) ? (HashMap<String, Object>) data
                    : null;
            if (map != null && !map.isEmpty()) {
                String[] roomName = (String[]) map.get("room_name");
                String[] roomBlind = (String[]) map.get("blind");
                int[] playTime = (int[]) map.get("game_time");
                int[] playerPersonRecord = (int[]) map.get("person_record");
                String[] roomTime = (String[]) map.get("start_time");
                String[] note = (String[]) map.get("nick");
                String[] head = (String[]) map.get("head_pic");
                String[] endtime = (String[]) map.get("room_dec");
                String[] roomId = (String[]) map.get("room_id");
                String[] roomDisplayId = (String[]) map.get("display_id");
                String[] insuranceData = (String[]) map.get("insurance_mode");

                String[] clubName = (String[]) map.get("club_name");
                int[] gameType = (int[]) map.get("room_type");
                int[] handCount = (int[]) map.get("total_bring");
                int[] playerCount = (int[]) map.get("total_hands");
                // With nothing held yet, every row is taken without a duplicate check.
                if (commonRecords.isEmpty()) {
                    for (i = 0; i < roomId.length; i++) {
                        RecordDetailAdapter.RecordDetailItem record = new RecordDetailAdapter.RecordDetailItem(
                                appContext, roomName[i], roomBlind[i], playTime[i],
                                playerPersonRecord[i], roomTime[i], note[i], head[i],
                                endtime[i], roomId[i], roomDisplayId[i], insuranceData[i], clubName[i], gameType[i], playerCount[i], handCount[i]);
                        commonRecords.add(record);
                    }
                    resultCount = roomId.length;
                } else {
                    // Otherwise a row is skipped when a held item's endTime equals its room_id.
                    // The merge costs held × incoming comparisons. For example, with 3 held items
                    // and 5 rows, 2 of them already held, 3 items are added and resultCount is 3.
                    for (i = 0; i < roomId.length; i++) {
                        boolean exists = false;
                        for (int j = 0; j < commonRecords.size(); j++) {
                            if (commonRecords.get(j).endTime.equals(roomId[i])) {
                                exists = true;
                                break;
                            }
                        }
                        if (!exists) {
                            RecordDetailAdapter.RecordDetailItem record = new RecordDetailAdapter.RecordDetailItem(
                                    appContext, roomName[i], roomBlind[i], playTime[i],
                                    playerPersonRecord[i], roomTime[i], note[i], head[i],
                                    endtime[i], roomId[i], roomDisplayId[i], insuranceData[i], clubName[i], gameType[i], playerCount[i], handCount[i]);
                            commonRecords.add(record);
                            resultCount++;
                        }
                    }
                }
                // Sorting by the items' natural ordering is skipped when nothing new arrived,
                // since the list did not change.
                if (resultCount > 0) {
                    Collections.sort(commonRecords);
                }
                // Type 0 ends a load-more and any other value ends a refresh, matching the type
                // given to requestRecords.
                if (type == 0) {
                    commonList.onLoadComplete();
                } else {
                    commonList.onRefreshComplete();
                }
                // Passes only the count of newly added rows, so a response made entirely of
                // duplicates reports 0.
                commonList.setResultSize(resultCount);
                commonAdapter.setItems(commonRecords);
                // Shows the empty view in place of the list when nothing is held, and hides both
                // match views so only the common side is visible.
                if (commonRecords.isEmpty()) {
                    commonEmptyView.setVisibility(View.VISIBLE);
                    commonList.setVisibility(View.GONE);
                } else {
                    commonEmptyView.setVisibility(View.GONE);
                    commonList.setVisibility(View.VISIBLE);
                }
                matchEmptyView.setVisibility(View.GONE);
                matchList.setVisibility(View.GONE);
            } else {
                // On an error code or an empty map, the held rows and all visibility stay as they
                // are; only the gesture is ended, with a result size of 0.
                Log.d(TAG, "fillRecordDataList : data is empty, resultCode = " + resultCode);
                if (type == MODE_COMMON) {
                    commonList.onLoadComplete();
                } else {
                    commonList.onRefreshComplete();
                }
                commonList.setResultSize(resultCount);
            }
        }
    }

    /**
     * Merges one match-list response into matchRecords by the same rules as fillCommonRecords, and
     * only while the match radio is checked. Duplicates are found by comparing each held record's
     * roomId with the incoming sng_id integer. The top_nick, top_head_pic and all_nick entries
     * hold one string array per row, and each record receives its own array.
     */
    public void fillMatchRecords(Object data, int resultCode, int type) {
        if (!commonRadio.isChecked()) {
            int i;
            int resultCount = 0;
            @SuppressWarnings("unchecked")
            HashMap<String, Object> map = (resultCode == 0 && data != null) ? (HashMap<String, Object>) data
                    : null;
            if (map != null && !map.isEmpty()) {
                String[] master = (String[]) map.get("creator");
                String[] sngName = (String[]) map.get("sng_name");
                String[] timestamp = (String[]) map.get("end_time");
                int[] seats = (int[]) map.get("initial_coin");
                int[] gameMode = (int[]) map.get("type");
                int[] rommId = (int[]) map.get("sng_id");
                int[] gameTime = (int[]) map.get("game_time");
                int[] rank = (int[]) map.get("rank");
                int[] maxPlayers = (int[]) map.get("hand");
                int[] playerCount = (int[]) map.get("player");
                int[] roomType = (int[]) map.get("room_type");
                String[] clubName = (String[]) map.get("club_name");
                String[] roomDesc = (String[]) map.get("room_id");

                String[][] prizeList = (String[][]) map.get("top_nick");
                String[][] rewardList = (String[][]) map.get("top_head_pic");
                String[][] tagList = (String[][]) map.get("all_nick");

                if (matchRecords.isEmpty()) {
                    for (i = 0; i < rommId.length; i++) {
                        SngRecordAdapter.SngRecord record = new SngRecordAdapter.SngRecord(
                                master[i], sngName[i], seats[i], rank[i],
                                timestamp[i], rommId[i], playerCount[i],
                                gameMode[i], gameTime[i], maxPlayers[i], roomType[i], clubName[i],
                                roomDesc[i], prizeList[i], rewardList[i], tagList[i]);
                        matchRecords.add(record);
                    }
                    resultCount = rommId.length;
                } else {
                    // Same merge rule as the common list, using an int comparison instead of
                    // equals.
                    for (i = 0; i < rommId.length; i++) {
                        boolean exsits = false;
                        for (int j = 0; j < matchRecords.size(); j++) {
                            if (matchRecords.get(j).roomId == rommId[i]) {
                                exsits = true;
                                break;
                            }
                        }
                        if (!exsits) {
                            SngRecordAdapter.SngRecord record = new SngRecordAdapter.SngRecord(
                                    master[i], sngName[i], seats[i], rank[i],
                                    timestamp[i], rommId[i], playerCount[i],
                                    gameMode[i], gameTime[i], maxPlayers[i], roomType[i], clubName[i],
                                    roomDesc[i], prizeList[i], rewardList[i], tagList[i]);
                            matchRecords.add(record);
                            resultCount++;
                        }
                    }
                }
                if (resultCount > 0) {
                    Collections.sort(matchRecords);
                }
                if (type == 0) {
                    matchList.onLoadComplete();
                } else {
                    matchList.onRefreshComplete();
                }
                matchList.setResultSize(resultCount);
                matchAdapter.setItems(matchRecords);

                // Mirrors the common side: this list or its empty view is shown, and both common
                // views are hidden.
                if (matchRecords.isEmpty()) {
                    matchEmptyView.setVisibility(View.VISIBLE);
                    matchList.setVisibility(View.GONE);
                } else {
                    matchEmptyView.setVisibility(View.GONE);
                    matchList.setVisibility(View.VISIBLE);
                }
                commonEmptyView.setVisibility(View.GONE);
                commonList.setVisibility(View.GONE);
            } else {
                // As on the common side, a failed or empty response keeps the held records and
                // only ends the gesture.
                Log.d(TAG, "fillRecordMatchDataList : data is empty, resultCode = " + resultCode);
                if (type == 0) {
                    matchList.onLoadComplete();
                } else {
                    matchList.onRefreshComplete();
                }
                matchList.setResultSize(0);
            }
        }
    }

    /**
     * Ends the common list's pending gesture without data, choosing load or refresh from
     * lastLoadMode; it is reached through RecordTabFragment.forwardFinishLoad. A match request in
     * flight is unaffected, since lastLoadMode tracks common requests only.
     */
    public void finishCommonLoad() {
        if (lastLoadMode == MODE_COMMON) {
            commonList.onLoadComplete();
        } else {
            commonList.onRefreshComplete();
        }
        commonList.setResultSize(0);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The event is reported even when the fragment is detached and nothing opens.
        BaseActivity.imConnect("record_anylisis_group_click");
        Activity activity = getActivity();
        if (activity != null) {
            Intent intent;

            if (commonRadio.isChecked()) {
                // List positions run one ahead of record indexes, so position 3 reads record 2.
                // Position 0 and positions past the held records are ignored.
                if (position - 1 < 0 || position - 1 >= commonRecords.size()) {
                    return;
                }

                RecordDetailAdapter.RecordDetailItem item = commonRecords.get(position - 1);
                intent = null;
                // Game type 2 opens RecordSpectrumActivity with its own extras and returns early;
                // every other type falls through to RecordDataActivity.
                if (item.gameType == 2) {
                    intent = new Intent(activity, RecordSpectrumActivity.class);
                    intent.putExtra("room_name", item.roomName);
                    intent.putExtra("room_id", item.endTime);// 作为唯一id
                    intent.putExtra("display_id", item.roomId);// 传递房间号
                    intent.putExtra("type", 2);
                    intent.putExtra("total_hands", item.playerCount);
                    intent.putExtra("take_in", item.handCount);
                    intent.putExtra("score", item.score);
                    startActivity(intent);
                    return;
                }
                intent = new Intent(activity, RecordDataActivity.class);
                intent.putExtra("room_name", commonRecords.get(position - 1).roomName);
                intent.putExtra("room_id", commonRecords.get(position - 1).endTime);
                intent.putExtra("display_id", commonRecords.get(position - 1).roomId);
                intent.putExtra("avatar_name", commonRecords.get(position - 1).note);
                // The date extra joins startTime and dayKey with a single space.
                String roomTime = commonRecords.get(position - 1).startTime + " "
                        + commonRecords.get(position - 1).dayKey;
                String owner = commonRecords.get(position - 1).username;
                intent.putExtra("date", roomTime);
                intent.putExtra("owner", owner);
                intent.putExtra("play_time", commonRecords.get(position - 1).playTime);
                intent.putExtra("play_blind", commonRecords.get(position - 1).blinds);
                intent.putExtra("room_type", commonRecords.get(position - 1).gameType);
                intent.putExtra("club_name", commonRecords.get(position - 1).clubName);
            } else {
                // Same one-ahead position rule as the common list, checked against matchRecords.
                if (position - 1 < 0 || position - 1 >= matchRecords.size()) {
                    return;
                }
                SngRecordAdapter.SngRecord record = matchRecords.get(position - 1);
                intent = new Intent(activity, RecordSngDataActivity.class);
                intent.putExtra("room_id", record.extraInfo);
                intent.putExtra("room_name", record.sngName);
                intent.putExtra("master", record.roomMaster);
                intent.putExtra("player_count", record.gameCount);
                intent.putExtra("match_type", record.gameMode);
                intent.putExtra("rank", record.rank);
                intent.putExtra("game_time", record.seatCount);
                intent.putExtra("hand", record.maxPlayers);
                // The three name and picture arrays travel in a Bundle that is merged into the
                // intent's extras.
                Bundle b = new Bundle();
                b.putStringArray("top_nick", record.prizeList);
                b.putStringArray("top_head", record.rewardList);
                b.putStringArray("all_nick", record.tagList);
                intent.putExtras(b);
            }
            // Reached from the common fallthrough and from the match branch; the type-2 path has
            // already started its own activity.
            startActivity(intent);
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Only the newly checked button acts; the callback for the button being unchecked is
        // ignored.
        if (isChecked) {
            if (buttonView.getId() == R.id.rb_common_poker) {
                // A response that came while the match radio was checked was dropped, so the
                // request is sent again while no record is held.
                if (commonRecords.isEmpty()) {
                    requestRecords("0", 1, 0);
                    // The empty view is shown right away while the request is outstanding;
                    // fillCommonRecords swaps in the list when rows arrive.
                    commonEmptyView.setVisibility(View.VISIBLE);
                    commonList.setVisibility(View.GONE);
                } else {
                    commonEmptyView.setVisibility(View.GONE);
                    commonList.setVisibility(View.VISIBLE);
                }
                matchEmptyView.setVisibility(View.GONE);
                matchList.setVisibility(View.GONE);
            } else if (buttonView.getId() == R.id.rb_match_record) {
                // The first switch sends the request, and later switches send it again while no
                // record is held; otherwise they show whatever is already held. The response is
                // applied only if this radio is still checked when it arrives.
                if (!matchLoaded || matchRecords.isEmpty()) {
                    matchLoaded = true;
                    requestRecords("0", 1, 1);
                }

                // Visibility reflects what is held now; fillMatchRecords updates it when the
                // response arrives.
                if (matchRecords.isEmpty()) {
                    matchEmptyView.setVisibility(View.VISIBLE);
                    matchList.setVisibility(View.GONE);
                } else {
                    matchEmptyView.setVisibility(View.GONE);
                    matchList.setVisibility(View.VISIBLE);
                }
                commonList.setVisibility(View.GONE);
                commonEmptyView.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Reports which record tab is visible each time the fragment starts. onStart runs after
        // onCreateView, so commonRadio is already set.
        if (commonRadio.isChecked()){
            BaseActivity.imConnect("record_normal_game_tab_show");
        } else {
            BaseActivity.imConnect("record_compete_game_tab_show");
        }
    }
}
