/*
 * Turns two room lists into one flat ListView list and draws each row. setRooms builds the list
 * with a header row (type -1 or -2) before each non-empty list. getView chooses a header or a room
 * layout and reuses convertView only when its Integer tag equals the row's type. Room rows are
 * filled by bindRoomInfo for cash tables or bindSngRoomInfo for SNG tables, and both call
 * showCommonRoomInfo first to switch between the two sections. A per-row settings view appears
 * only for rooms owned by the current nickname.
 */
package com.evsavel.starpoker.ui.discover;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evsavel.starpoker.R;
import com.evsavel.starpoker.ui.base.AppHelper;
import com.evsavel.starpoker.ui.record.RecordBaseAdapter;

import java.util.ArrayList;
import java.util.List;

public class DiscoverRoomAdapter extends RecordBaseAdapter<RoomInfo> {

    private static final String TAG = "RoomAdapter";

    /**
     * When false, getView hides the desk_setting view on every room row; defaults to true.
     */
    private boolean settingVisible = true;

    /**
     * Attached to each owned room's desk_setting view; the listener can read the row position from
     * that view's tag.
     */
    private View.OnClickListener itemClickListener;

    public DiscoverRoomAdapter(Context context) {
        super(context);
    }

    /**
     * dataSize counts each non-empty list plus one header row: 3 rooms and 2 related rooms give
     * 3+1+2+1 = 7. It serves only as the initial capacity when items is still null. If both lists
     * are empty, items stays cleared or null.
     */
    public void setRooms(List<RoomInfo> rooms, List<RoomInfo> myRooms) {
        // Clearing the existing list keeps the same list instance rather than allocating a new
        // one.
        if (items != null && !items.isEmpty()) {
            items.clear();
        }

        boolean isRoomEmpty = rooms == null || rooms.isEmpty();
        int dataSize = (isRoomEmpty ? 0 : (rooms.size() + 1));

        boolean isMyRoomEmpty = myRooms == null || myRooms.isEmpty();
        dataSize += (isMyRoomEmpty ? 0 : (myRooms.size() + 1));

        if (dataSize > 0) {
            if (this.items == null) {
                this.items = new ArrayList<RoomInfo>(dataSize);
            }
            if (!isRoomEmpty) {
                // A bare RoomInfo whose type -1 marks the first header row; getView reads only its
                // type.
                RoomInfo t = new RoomInfo();
                t.type = -1; /** -1 is title */
                this.items.add(t);
                this.items.addAll(rooms);
            }
            if (!isMyRoomEmpty) {
                RoomInfo myTitle = new RoomInfo();
                myTitle.type = -2; /** -2 is related with me title */
                this.items.add(myTitle);
                this.items.addAll(myRooms);
            }
        }

        // Runs even when both lists are empty, so old rows disappear.
        notifyDataSetChanged();
    }

    /**
     * Replaces a row in place and ignores out-of-range positions. No notifyDataSetChanged is
     * called here, so the caller must refresh the list.
     */
    public void setRoom(int position, RoomInfo room) {
        if (items != null && position >= 0 && position < items.size()) {
            items.set(position, room);
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (this.items == null) {
            return null;
        }
        // Expects position to be within items; a null entry yields no view.
        RoomInfo info = items.get(position);
        if (info == null) {
            return null;
        }
        // 100 matches no row type, so a missing convertView always leads to inflation below.
        int curType = 100;
        if (null != convertView) {
            curType = (Integer) convertView.getTag();
        }
        // Types 0 and 5 both use room_item but carry different tags, so a recycled view moving
        // between them is inflated again rather than reused.
        if (curType != info.type) {
            if (info.type == -1) {
                convertView = LayoutInflater.from(context).inflate(
                        R.layout.room_item_title, parent, false);
            } else if (info.type == -2) {
                convertView = LayoutInflater.from(context).inflate(
                        R.layout.room_item_title, parent, false);
            } else {
                convertView = LayoutInflater.from(context).inflate(
                        R.layout.room_item, parent, false);
            }
            convertView.setTag(info.type);
        }

        if (null == convertView) {
            Log.d(TAG, "error, convertView is null");
            return null;
        }

        // Header rows return here because the title layout has no room fields to fill.
        if (info.type == -1) {
            ((TextView) convertView.findViewById(R.id.tv_title))
                    .setText(context.getString(R.string.discover_room_title_my));
            return convertView;
        } else if (info.type == -2) {
            ((TextView) convertView.findViewById(R.id.tv_title))
                    .setText(R.string.discover_room_title_relate);
            return convertView;
        }

        // Types 0, 3, 5 and 7 show room title and owner; types 1, 4, 6 and 8 show the club name; 3
        // and 4 use the SNG binding. Any other type leaves roomOwner empty and binds neither
        // section.
        String roomOwner = "";
        if (info.type == 0) {
            roomOwner = context.getString(R.string.discover_room_info,
                    info.roomTitle, info.ownerName);
            bindRoomInfo(convertView, info.antes, info.smallBlind, info.bigBlind, info.status, info.remainingTime, info.type);
        } else if (info.type == 1) {
            roomOwner = context.getString(R.string.discover_club_info,
                    info.clubName);
            bindRoomInfo(convertView, info.antes, info.smallBlind, info.bigBlind, info.status, info.remainingTime, info.type);
        } else if (info.type == 3) {
            roomOwner = context.getString(R.string.discover_room_info,
                    info.roomTitle, info.ownerName);
            bindSngRoomInfo(convertView, info.maxPlayers, info.matchMode, info.antes, info.applyStatus);
        } else if (info.type == 4) {
            roomOwner = context.getString(R.string.discover_club_info,
                    info.clubName);
            bindSngRoomInfo(convertView, info.maxPlayers, info.matchMode, info.antes, info.applyStatus);
        } else if (info.type == 5) {
            roomOwner = context.getString(R.string.discover_room_info,
                    info.roomTitle, info.ownerName);
            bindRoomInfo(convertView, info.antes, info.smallBlind, info.bigBlind, info.status, info.remainingTime, info.type);
        } else if (info.type == 6) { //奥马哈俱乐部
            roomOwner = context.getString(R.string.discover_club_info,
                    info.clubName);
            bindRoomInfo(convertView, info.antes, info.smallBlind, info.bigBlind, info.status, info.remainingTime, info.type);
        } else if (info.type == 7) {
            roomOwner = context.getString(R.string.discover_room_info,
                    info.roomTitle, info.ownerName);
            bindRoomInfo(convertView, info.antes, info.smallBlind, info.bigBlind, info.status, info.remainingTime, info.type);
        } else if (info.type == 8) { //PA俱乐部
            roomOwner = context.getString(R.string.discover_club_info,
                    info.clubName);
            bindRoomInfo(convertView, info.antes, info.smallBlind, info.bigBlind, info.status, info.remainingTime, info.type);
        }
        ((TextView) convertView.findViewById(R.id.room_owner))
                .setText(roomOwner);

        ((TextView) convertView.findViewById(R.id.room_name))
                .setText(info.roomName);
        ((TextView) convertView.findViewById(R.id.room_players)).setText(info.currentPlayers + "/" + info.maxPlayers);
        TextView anteTextView = ((TextView) convertView.findViewById(R.id.tv_ante));
        // The ante line appears only for a positive anteChips and is hidden otherwise, so a
        // recycled row loses its old text.
        if (info.anteChips > 0) {
            anteTextView.setVisibility(View.VISIBLE);
            anteTextView.setText(context.getString(R.string.discover_chips, info.anteChips));
        } else {
            anteTextView.setVisibility(View.GONE);
        }

        View settingView = convertView.findViewById(R.id.desk_setting);
        if (settingVisible) {
            // The position tag lets the shared click listener tell which row was tapped.
            settingView.setTag(position);
            // Shown only when ownerName is non-empty, equals AppHelper.getNickname(), and a
            // listener is set.
            if (TextUtils.isEmpty(info.ownerName) || !info.ownerName.equals(AppHelper.getNickname())) {
                settingView.setVisibility(View.INVISIBLE);
            } else if (itemClickListener != null) {
                settingView.setOnClickListener(itemClickListener);
                settingView.setVisibility(View.VISIBLE);
            }
        } else {
            settingView.setVisibility(View.INVISIBLE);
        }

        // The insurance icon follows info.insurance on every bind, resetting recycled rows.
        convertView.findViewById(R.id.insurance_icon).setVisibility(info.insurance ? View.VISIBLE : View.GONE);

        return convertView;
    }

    /**
     * type:room 0-普通桌/1-俱乐部桌
     */
    private void bindRoomInfo(View convertView, int antes, int smallBlind, int bigBlind, int status, int remainingTime, int type) {
        // Shows the cash section and hides the match label; blinds display as "small/big", for
        // example 1/2.
        showCommonRoomInfo(convertView, true);
        ((TextView) convertView.findViewById(R.id.room_bland)).setText(smallBlind + "/" + bigBlind);

        // Re-shows the match label that showCommonRoomInfo just hid, naming Omaha for types 5 and
        // 6.
        if (type == 5 || type == 6) { //奥马哈
            TextView matchLabel = (TextView) convertView.findViewById(R.id.room_match_label);
            matchLabel.setVisibility(View.VISIBLE);
            matchLabel.setText(R.string.omaha_setting_tab_name);
        } else if (type == 7 || type == 8) { //PA
            TextView matchLabel = (TextView) convertView.findViewById(R.id.room_match_label);
            matchLabel.setVisibility(View.VISIBLE);
            // The PA types replace the blind text with the small blind alone, for example "5" in
            // place of "5/10".
            matchLabel.setText(R.string.pa_setting_tab_name);
            ((TextView) convertView.findViewById(R.id.room_bland)).setText(String.valueOf(smallBlind));
        }

        ((TextView) convertView.findViewById(R.id.room_antes)).setText(AppHelper.formatCount(antes));
        TextView timeTextView = (TextView) convertView.findViewById(R.id.room_time);
        // Status 0 shows waiting; otherwise remainingTime -2 means no time limit.
        if (status == 0) { //等待
            timeTextView.setText(R.string.room_Waiting);
        } else {
            if (remainingTime == -2) { //无带时间限制桌
                timeTextView.setText(R.string.game_time_unlimited);
            } else {
                // Splits seconds into hours and minutes: 5400 gives 1 hour and 30 minutes, with
                // leftover seconds dropped.
                int hour = remainingTime / 3600;
                int minute = (remainingTime % 3600) / 60;
                timeTextView.setText(context.getString(R.string.game_time, hour, minute));
            }
        }
    }

    /**
     * Shows the SNG section. The type text is maxPlayers followed by the match type and game kind,
     * for example "6" plus both strings. matchMode 1 selects standard, and any other value keeps
     * quick.
     */
    private void bindSngRoomInfo(View convertView, int maxPlayers, int matchMode, int chips, int status) {
        showCommonRoomInfo(convertView, false);

        String typeInfo = String.format("%d%s %s", new Object[]{maxPlayers,
                context.getString(R.string.sng_pending_match_type), context.getString(R.string.sng_setting_quick_game)});
        if (matchMode == 1) {
            typeInfo = String.format("%d%s %s", new Object[]{maxPlayers,
                    context.getString(R.string.sng_pending_match_type), context.getString(R.string.sng_setting_standard_game)});
        }

        ((TextView) convertView.findViewById(R.id.sng_room_type)).setText(typeInfo);
        ((TextView) convertView.findViewById(R.id.sng_room_chip)).setText(String.format("%d + %d", new Object[]{chips, chips / 10}));

        // Reuses the room_time view for the apply status. Values outside 0 to 3 leave whatever
        // text the view held before.
        TextView statusTextView = (TextView) convertView.findViewById(R.id.room_time);
        if (status == 0) {
            statusTextView.setText(R.string.sng_discover_apply_text1);
        } else if (status == 1) {
            statusTextView.setText(R.string.sng_discover_apply_text2);
        } else if (status == 2) {
            statusTextView.setText(R.string.sng_discover_apply_text3);
        } else if (status == 3) {
            statusTextView.setText(R.string.sng_discover_apply_text4);
        }
    }

    private void showCommonRoomInfo(View convertView, boolean showCommonRoomInfo) {
        // The two sections are always opposite, so a recycled row never shows both.
        convertView.findViewById(R.id.common_room_info).setVisibility(showCommonRoomInfo ? View.VISIBLE : View.GONE);
        convertView.findViewById(R.id.sng_room_info).setVisibility(showCommonRoomInfo ? View.GONE : View.VISIBLE);

        TextView roomMatchLabel = (TextView) convertView.findViewById(R.id.room_match_label);
        // The label text is reset on every call, so a row recycled from an Omaha or PA table gets
        // the SNG name back.
        roomMatchLabel.setVisibility(showCommonRoomInfo ? View.GONE : View.VISIBLE);
        roomMatchLabel.setText(R.string.sng_setting_tab_name);

        // The time icon belongs only to the cash layout.
        convertView.findViewById(R.id.iv_time).setVisibility(showCommonRoomInfo ? View.VISIBLE : View.GONE);
    }

    /**
     * Takes effect only on the next getView; no refresh is triggered here.
     */
    public void setSettingVisible(boolean visible) {
        this.settingVisible = visible;
    }

    /**
     * Replaces the listener for rows bound afterwards; rows already shown keep the old one until
     * rebound.
     */
    public void setOnItemClickListener(View.OnClickListener listener) {
        this.itemClickListener = listener;
    }
}
