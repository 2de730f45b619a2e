/*
 * Draws MttRoomItem rows for the MTT list and sends taps on each row's status view to a listener.
 * getView reuses row views through a ViewHolder kept in the view tag, fills the texts and flag
 * views, and enables the status button only for joinable or sign-up rooms. MttRoomClickListener
 * reads the row position from the status view's tag and passes the item's status and id to the
 * listener set with setListener.
 */
package com.evsavel.starpoker.ui.discover;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evsavel.starpoker.R;
import com.evsavel.starpoker.ui.record.RecordBaseAdapter;

public class MttRoomAdapter
extends RecordBaseAdapter<MttRoomAdapter.MttRoomItem> {
    public static final int TAB_ALL = 1;
    public static final int TAB_ONGOING = 2;
    public static final int TAB_UPCOMING = 3;
    public static final int STATUS_PLAYING = 1;
    public static final int STATUS_JOIN = 2;
    public static final int STATUS_WAITING = 3;
    public static final int STATUS_UNCHECKED = 4;
    public static final int STATUS_SIGN_OVER = 5;
    public static final int STATUS_SIGNUP = 6;
    /**
     * Read by MttRoomClickListener; while it is null, taps on status views are ignored.
     */
    public DiscoverMttFragment.MttRoomActionCallback listener;
    private View.OnClickListener clickListener = new MttRoomClickListener(this);

    public MttRoomAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = null;
        final MttRoomItem room = this.items.get(position);
        if (room == null) {
            return view;
        }
        // A recycled row already carries its ViewHolder as the tag, so only new rows inflate the
        // layout and look up their child views.
        final ViewHolder viewHolder = convertView == null ? new ViewHolder() : (ViewHolder)convertView.getTag();
        if (convertView == null) {
            viewHolder.nameView = (TextView)(convertView = this.inflater.inflate(R.layout.discover_mtt_room_item, null)).findViewById(R.id.tv_room_name);
            viewHolder.infoView = (TextView)convertView.findViewById(R.id.room_info);
            viewHolder.ownerView = (TextView)convertView.findViewById(R.id.room_owner);
            viewHolder.addCoinView = convertView.findViewById(R.id.view_add_coin);
            viewHolder.rebuyView = convertView.findViewById(R.id.view_rebuy_coin);
            viewHolder.participantsView = (TextView)convertView.findViewById(R.id.participants);
            viewHolder.statusView = (TextView)convertView.findViewById(R.id.room_status);
            viewHolder.timeView = (TextView)convertView.findViewById(R.id.room_time);
            convertView.setTag(viewHolder);
        }
        viewHolder.nameView.setText(room.mttName);
        // The format receives the initial coin divided by 10 and by 100, plus the update cycle; an
        // initialCoin of 5000 gives 500 and 50.
        viewHolder.infoView.setText(this.context.getResources().getString(R.string.discover_mtt_item_initialCoin, room.initialCoin / 10, room.initialCoin / 100, room.updateCycle));
        // Each of these flags works the same way: a nonzero value hides the matching view and zero
        // shows it.
        if (room.isCreator != 0) {
            viewHolder.ownerView.setVisibility(View.GONE);
        } else {
            viewHolder.ownerView.setVisibility(View.VISIBLE);
            viewHolder.ownerView.setText(this.context.getResources().getString(R.string.discover_mtt_item_ower, room.creator));
        }
        if (room.canAdd != 0) {
            viewHolder.addCoinView.setVisibility(View.GONE);
        } else {
            viewHolder.addCoinView.setVisibility(View.VISIBLE);
        }
        if (room.canRebuy != 0) {
            viewHolder.rebuyView.setVisibility(View.GONE);
        } else {
            viewHolder.rebuyView.setVisibility(View.VISIBLE);
        }
        viewHolder.participantsView.setText(String.valueOf(room.participants));
        viewHolder.statusView.setText(room.statusText);
        // Statuses 2 and 6 are the only ones MttRoomActionHandler acts on. Clearing the listener
        // for other statuses also stops a recycled row from keeping a listener from its last item.
        if (room.mttStatus == 2 || room.mttStatus == 6) {
            viewHolder.statusView.setEnabled(true);
            viewHolder.statusView.setOnClickListener(this.clickListener);
        } else {
            viewHolder.statusView.setEnabled(false);
            viewHolder.statusView.setOnClickListener(null);
        }
        // the click listener reads the item position from the tag
        viewHolder.statusView.setTag(position);
        viewHolder.timeView.setText(room.timeText);
        return convertView;
    }

    public void setListener(DiscoverMttFragment.MttRoomActionCallback listener) {
        this.listener = listener;
    }

    public static class ViewHolder {
        public TextView nameView;
        public TextView infoView;
        public TextView ownerView;
        public View addCoinView;
        public View rebuyView;
        public TextView participantsView;
        public TextView statusView;
        public TextView timeView;
    }

    /**
     * Holds one row. The shorter constructor sets only the type and the name, so the counts and
     * flags stay 0 and the texts stay null.
     */
    public static class MttRoomItem {
        int mttId;
        String mttName;
        int roomType;
        int initialCoin;
        int updateCycle;
        int isCreator;
        String creator;
        int participants;
        int canAdd;
        int canRebuy;
        int mttStatus;
        public String statusText;
        public String timeText;

        public MttRoomItem(int roomType, String mttName) {
            this.roomType = roomType;
            this.mttName = mttName;
        }

        public MttRoomItem(String creator, String mttName, int mttId, int roomType, int initialCoin, int updateCycle, int isCreator, int canRebuy, int canAdd, int participants, int mttStatus, String statusText, String timeText) {
            this.creator = creator;
            this.mttId = mttId;
            this.mttName = mttName;
            this.roomType = roomType;
            this.initialCoin = initialCoin;
            this.updateCycle = updateCycle;
            this.isCreator = isCreator;
            this.canRebuy = canRebuy;
            this.canAdd = canAdd;
            this.participants = participants;
            this.mttStatus = mttStatus;
            this.statusText = statusText;
            this.timeText = timeText;
        }
    }
}
