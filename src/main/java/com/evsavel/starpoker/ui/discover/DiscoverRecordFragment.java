/*
 * Custom FrameLayout that inflates the discover list, feeds RoomInfo rows to a DiscoverRoomAdapter
 * and turns clicks into calls on three optional callbacks. Rows with a negative type act as
 * headers, and both item clicks and updates skip them. setRecords switches between the list and an
 * empty placeholder, updateRecord edits one row in place, and a row's settings button carries its
 * position as a view tag so the right RoomInfo can be passed on.
 */
package com.evsavel.starpoker.ui.discover;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListView;

import com.evsavel.starpoker.R;
import com.evsavel.starpoker.ui.base.BaseActivity;

import java.util.List;

public class DiscoverRecordFragment extends FrameLayout implements View.OnClickListener, AdapterView.OnItemClickListener {
    private static final String TAG = "DiscoverRecordFragment";

    private ListView recordList;
    private View emptyView;

    private DiscoverRoomAdapter adapter;
    private ListItemClickCallback listItemCallback;
    private CreateGroupClickCallback createGroupCallback;
    private SettingClickCallback settingCallback;
    /**
     * When true, setRecords shows the placeholder in place of the list whenever both lists are
     * empty.
     */
    private boolean enableEmptyView = true;

    public DiscoverRecordFragment(final Context context,  @Nullable AttributeSet attrs) {
        super(context, attrs, 0);
        View inflate = LayoutInflater.from(context).inflate(R.layout.fragment_discover_list, this, true);
        adapter = new DiscoverRoomAdapter(context);
        adapter.setOnItemClickListener(this);
        emptyView = inflate.findViewById(R.id.empty_record);
        recordList = (ListView) inflate.findViewById(R.id.record_list);
        recordList.setAdapter(adapter);
        recordList.setOnItemClickListener(this);

        View viewById = inflate.findViewById(R.id.bn_create_group);
        viewById.setOnClickListener(this);

        if (!enableEmptyView) {
            emptyView.setVisibility(View.GONE);
        }
    }

    public void setEnableEmptyView(boolean enable) {
        this.enableEmptyView = enable;
        // Disabling forces the list visible; enabling again changes nothing until the next
        // setRecords.
        if (!enable && emptyView != null) {
            emptyView.setVisibility(View.GONE);
            recordList.setVisibility(View.VISIBLE);
        }
    }

    public void setEnableSetting(boolean enableSetting) {
        if (adapter != null) {
            adapter.setSettingVisible(enableSetting);
        }
    }

    public void setRecords(List<RoomInfo> tempList, List<RoomInfo> tournamentList) {
        if (enableEmptyView) {
            // Example: both lists null or empty shows the placeholder, while one room in either
            // list shows the list. The adapter gets the lists in every case, even when the
            // placeholder is disabled.
            if ((tempList == null || tempList.isEmpty()) && (tournamentList == null || tournamentList.isEmpty())) {
                recordList.setVisibility(View.GONE);
                emptyView.setVisibility(VISIBLE);
            } else {
                recordList.setVisibility(View.VISIBLE);
                emptyView.setVisibility(GONE);
            }
        }
        adapter.setRooms(tempList, tournamentList);
    }

    /**
     * Only the first room whose id matches and whose type is >= 0 is updated. actionType 1
     * sets owner and mask from bb and option; 2 and 3 toggle control and pause; any other value
     * changes nothing.
     */
    public void updateRecord(String roomId, int actionType, int bb, int option) {
        for (int i = 0; i < adapter.getCount(); i++) {
            final RoomInfo roomInfo = (RoomInfo)adapter.getItem(i);
            // equals is called on the row's roomId, so a candidate row with a null roomId throws
            // NullPointerException.
            if (roomInfo != null && roomInfo.type >= 0 && roomInfo.roomId.equals(roomId)) {
                if (actionType == 1) {
                    roomInfo.ownerId = bb;
                    roomInfo.maskId = option;
                    adapter.setRoom(i, roomInfo);
                } else if (actionType == 2) {
                    // Toggle: 1 becomes 0, and any other value, such as 0 or 2, becomes 1;
                    // pauseState below follows the same rule.
                    roomInfo.controlState = roomInfo.controlState != 1 ? 1 : 0;
                    adapter.setRoom(i, roomInfo);
                } else if (actionType == 3) {
                    roomInfo.pauseState = roomInfo.pauseState != 1 ? 1 : 0;
                    adapter.setRoom(i, roomInfo);
                }
                // The loop stops at the first match even when actionType changes nothing.
                break;
            }
        }
    }

    public void setListItemClickCallback(ListItemClickCallback listItemCallback) {
        this.listItemCallback = listItemCallback;
    }

    public void setSettingClickCallback(SettingClickCallback settingCallback) {
        this.settingCallback = settingCallback;
    }

    void setCreateGroupClickCallback(CreateGroupClickCallback createGroupCallback) {
        this.createGroupCallback = createGroupCallback;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Clicks are ignored until a callback has been set.
        if (listItemCallback != null) {
            final RoomInfo roomInfo = (RoomInfo) adapter.getItem(position);
            // Header rows (negative type) open no room.
            if (roomInfo != null && roomInfo.type >= 0) {
                listItemCallback.onListItemClick(roomInfo.roomId, roomInfo.type);
            }
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.bn_create_group) {
            if (createGroupCallback != null) {
                createGroupCallback.onCreateGroupClick();
                // The event is reported after the callback runs, and only when a callback is set.
                BaseActivity.imConnect("discovery_create_cardgroup_click");
            }
        } else if (v.getId() == R.id.desk_setting) {
            // A button without a tag is ignored, since the tag is its only link to a RoomInfo.
            if (settingCallback == null || v.getTag() == null) {
                return;
            }
            // The tag is unboxed to an adapter position; a tag that is not an Integer throws
            // ClassCastException.
            final int index = (int)v.getTag();
            RoomInfo roomInfo = (RoomInfo) adapter.getItem(index);
            if (roomInfo != null) {
                // enablePause is true only when pauseLimit > 0 and type is neither 3 nor 4. bb
                // is passed before type.
                settingCallback.onSettingClick(roomInfo.ownerId, roomInfo.maskId, roomInfo.controlState, roomInfo.pauseState,
                        roomInfo.roomId, roomInfo.number, roomInfo.pauseMinutes, roomInfo.pauseLimit > 0 && roomInfo.type != 4
                                && roomInfo.type != 3,
                                roomInfo.bb, roomInfo.type);
            }
        }
    }

    public interface ListItemClickCallback {
        void onListItemClick(String id, int type);
    }

    public interface SettingClickCallback {
        /**
         * onClick supplies controlState as quick, pauseState as delay and the room's bb as isy.
         */
        void onSettingClick(int ownerId, int maskId, int quick, int delay, String roomId, int number,
                            int pauseMinutes, boolean enablePause, int isy, int type);
    }

    public interface CreateGroupClickCallback {
        void onCreateGroupClick();
    }
}
