/*
 * Lists the ongoing games of a group and offers to create a new one. onCreate reads the group
 * extras, sets up the record list and starts a RoomListRequest. RoomLoadCallback and
 * RoomRefreshTask later pass the request's result map to showRooms, which fills the list.
 * RecordClickListener handles taps on a record. The create button forwards the group data to
 * CreateGroupSetActivity and closes this screen.
 */
package com.evsavel.starpoker.ui.message;

import com.evsavel.starpoker.ui.play.CreateGroupSetActivity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.bd.mobogame.im.ui.base.IMBaseActivity;
import com.evsavel.starpoker.R;
import com.evsavel.starpoker.ui.discover.DiscoverRecordFragment;

import app.request.RoomListRequest;

import app.http2.HttpTaskManager;

import java.util.HashMap;
import java.util.List;

public class IMQuickPlayActivity extends IMBaseActivity implements View.OnClickListener {
    private DiscoverRecordFragment recordFragment;
    // group id
    private String groupId;
    private int groupType;
    private boolean isAdmin;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without a group id the activity finishes before any view is set or request is started,
        // which also leaves roomLoader null for onDestroy.
        if (!readIntentExtras(getIntent())) {
            Toast.makeText(this, "Group id is missing", Toast.LENGTH_SHORT).show();
            finish();
            return;
        }
        setContentView(R.layout.activity_im_quick_play);
        setTitleText(getString(R.string.ongoing_game));
        findViewById(R.id.btn_create_game).setOnClickListener(this);
        recordFragment = (DiscoverRecordFragment) findViewById(R.id.quick_play_record);
        recordFragment.setEnableEmptyView(false);
        recordFragment.setEnableSetting(false);
        recordFragment.setListItemClickCallback(new RecordClickListener(this));
        bindTitleView();
    }

    /**
     * Returns false when the group id extra is absent or empty; the type and the admin flag fall
     * back to 0 and false.
     */
    boolean readIntentExtras(Intent intent) {
        groupId = intent.getStringExtra("ext_group_Id");
        groupType = intent.getIntExtra("ext_group_type", 0);
        isAdmin = intent.getBooleanExtra("ext_is_admin", false);
        if (TextUtils.isEmpty(groupId)) {
            return false;
        }
        return true;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_create_game) {
            startCreateGame();
        }
    }

    private void startCreateGame() {
        // String.replace removes every occurrence of the prefix, so "club_42" becomes "42". The
        // stripped value also replaces the field.
        groupId = groupId.replace("club_", "");
        Intent i = new Intent(this, CreateGroupSetActivity.class);
        i.putExtra("group_id", groupId);
        i.putExtra("group_type", groupType);
        i.putExtra("is_admin", isAdmin);
        startActivityForResult(i, 0);
        finish();
    }

    /**
     * Set by bindTitleView; RoomLoadCallback and RoomRefreshTask read it to reach the loaded
     * rooms.
     */
    RoomListRequest roomLoader;

    public void bindTitleView() {
        roomLoader = new RoomListRequest(this, groupId, false);
        roomLoader.setState(new RoomLoadCallback(this));
        HttpTaskManager.getInstance().submit(roomLoader);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Null when onCreate finished early, since bindTitleView then never ran.
        if (roomLoader != null) {
            roomLoader.cancel();
        }
    }

    public void showRooms(HashMap<String, Object> roomData) {
        // An empty result leaves the list unchanged.
        if (roomData.size() <= 0)
            return;
        List rooms = null;
        List myRooms = null;
        // Only the "myRooms" entry is read; it is cast to a raw List and passed as the first list,
        // with null as the second.
        if (roomData.get("myRooms") != null) {
            myRooms = (List) roomData.get("myRooms");
        }
        this.recordFragment.setRecords(myRooms, rooms);
    }

}
