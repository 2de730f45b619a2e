/*
 * Binds SngRecord items to list rows, using the same holder-in-tag reuse and the same first-of-day
 * date block as the MTT list. The room field shows either a club name or a numeric room id,
 * depending on clubMode. The take-in field shows the chips plus a tenth of them, and the rank
 * field shows either a fixed text for -1 or a one-based rank. SngRecord also sorts newest-first by
 * its string timestamp.
 */
package com.evsavel.starpoker.ui.record;

import android.content.Context;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evsavel.starpoker.R;

import app.util2.DeviceInfo;

import java.util.Calendar;
import java.util.Date;

public class SngRecordAdapter extends RecordBaseAdapter<SngRecordAdapter.SngRecord> {

    /**
     * Used in getView to resolve the match-type strings.
     */
    private Context context3;
    public SngRecordAdapter(Context context) {
        super(context);
        context3 = context;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new row caches its child views in a holder tag; a recycled row reads that holder back
        // with getTag.
        SngRecordHolder holder = null;
        if (convertView == null) {
            holder = new SngRecordHolder();
            convertView = inflater.inflate(R.layout.sng_record_detail_list_item, parent, false);
            holder.dateContainer = convertView.findViewById(R.id.sng_record_date);
            holder.altDateContainer = convertView.findViewById(R.id.sng_record_date1);
            holder.dayText = (TextView) convertView.findViewById(R.id.sng_record_day);
            holder.monthText = (TextView) convertView.findViewById(R.id.sng_record_month);
            holder.nameText = (TextView) convertView.findViewById(R.id.sng_name);
            holder.roomIdText = (TextView) convertView.findViewById(R.id.sng_room_id);
            holder.roomMasterText = (TextView) convertView.findViewById(R.id.sng_room_master);
            holder.matchTypeText = (TextView) convertView.findViewById(R.id.sng_match_type);
            holder.takeInText = (TextView) convertView.findViewById(R.id.sng_take_in_chip);
            holder.rankText = (TextView) convertView.findViewById(R.id.sng_rank);
            holder.roomIdTitle = convertView.findViewById(R.id.sng_room_id_title);
            convertView.setTag(holder);
        } else {
            holder = (SngRecordHolder) convertView.getTag();
        }

        if (items == null || position > items.size() || null == holder) {
            return convertView;
        }

        SngRecord recordItem = items.get(position);

        // True when the previous record has the same dateText, in which case the alternate block
        // replaces the date block. Position 0 always shows the date.
        boolean needDay = false;
        if (position > 0) {
            SngRecord siblingItem = items.get(position - 1);
            needDay = recordItem.dateText.equals(siblingItem.dateText);
        }

        if (!needDay) {
            // timestamp is a decimal string of seconds. It is parsed and multiplied by 1000 to get
            // milliseconds. The constructor already parsed the same string, so a non-numeric value
            // would have thrown NumberFormatException there first.
            Date date = new Date(Long.parseLong(recordItem.timestamp) * 1000);
            Calendar cal = Calendar.getInstance();
            cal.setTime(date);
            int day = cal.get(Calendar.DAY_OF_MONTH);
            int mon = cal.get(Calendar.MONTH);
            String dayStr = String.valueOf(day);
            if (mon >= 0 && mon <= 11) {
                // Labels come from RecordDetailFragment.monthNames, indexed by the zero-based
                // month.
                holder.monthText.setText(RecordDetailFragment.monthNames[mon]);
            }
            holder.dayText.setText(dayStr);
            // Both containers are set on every bind so a recycled row drops its previous state.
            holder.altDateContainer.setVisibility(View.GONE);
            holder.dateContainer.setVisibility(View.VISIBLE);
        } else {
            holder.altDateContainer.setVisibility(View.VISIBLE);
            holder.dateContainer.setVisibility(View.GONE);
        }

        // When clubMode is 4, the room-id title is hidden and the club name is shown through a
        // format string. Otherwise the title is shown next to the numeric room id.
        if (recordItem.clubMode == 4) {
            holder.roomIdTitle.setVisibility(View.GONE);
            holder.roomIdText.setText(convertView.getResources().getString(R.string.data_club_name, recordItem.clubName));
        } else {
            holder.roomIdTitle.setVisibility(View.VISIBLE);
            holder.roomIdText.setText(String.valueOf(recordItem.roomId));
        }

        holder.nameText.setText(recordItem.sngName);
        holder.roomMasterText.setText(recordItem.roomMaster);
        // Shows the chips plus a tenth of them using integer division. For example, 1000 gives
        // "1000 + 100" and 15 gives "15 + 1".
        String takeInChip = String.format("%d + %d", recordItem.takeInChips, recordItem.takeInChips / 10);
        holder.takeInText.setText(takeInChip);

        // A rank of -1 shows a fixed resource text. Any other rank is zero-based and is shown plus
        // one, so 0 displays as 1.
        if (recordItem.rank == -1) {
            holder.rankText.setText(convertView.getResources().getString(R.string.sng_record_data_text5));
        } else {
            holder.rankText.setText(convertView.getResources().getString(R.string.sng_ranking_table_text2, recordItem.rank + 1));
        }

        // gameCount is shown before the match-type label. The quick-game label is the default, and
        // gameMode 1 switches it to the standard-game label.
        String gameTypeString = String.format("%d%s %s", recordItem.gameCount, context3.getString(R.string.sng_pending_match_type), context3.getString(R.string.sng_setting_quick_game));
        if (recordItem.gameMode == 1) {
            gameTypeString = String.format("%d%s %s", recordItem.gameCount, context3.getString(R.string.sng_pending_match_type), context3.getString(R.string.sng_setting_standard_game));
        }
        holder.matchTypeText.setText(gameTypeString);
        return convertView;
    }


    private class SngRecordHolder {
        View dateContainer;
        View altDateContainer;
        TextView dayText;
        TextView monthText;

        View roomIdTitle;
        TextView nameText;
        TextView roomIdText;
        TextView roomMasterText;
        TextView takeInText;
        TextView rankText;
        TextView matchTypeText;
    }

    /**
     * Row data for one record. timestamp is kept as a string of seconds, and the date and time
     * texts are formatted from it at construction. Ordering via compareTo casts its argument to
     * SngRecord, so any other type throws ClassCastException.
     */
    public static class SngRecord implements Comparable {
        String roomMaster;
        String sngName;
        int takeInChips;
        int rank;
        String timestamp;
        String dateText;
        String timeText;
        String startTime;
        int roomId;
        String[] prizeList;
        String[] rewardList;
        String[] tagList;
        String extraInfo;
        int gameCount;
        int gameMode;
        int seatCount;
        int maxPlayers;
        int clubMode;
        String clubName;

        SngRecord(String name, String gameName, int gameChips, int ranking, String stamp,
                  int rooId, int count, int mode, int seats, int players, int clubMode, String clubName,
                  String extra, String[] plist, String[] rlist, String[] tlist) {
            roomMaster = name;
            sngName = gameName;
            takeInChips = gameChips;
            rank = ranking;
            timestamp = stamp;
            // Long.valueOf throws NumberFormatException if the string is not numeric, so a bad
            // stamp fails here. startTime keeps the same raw string.
            dateText = DeviceInfo.formatDate(Long.valueOf(timestamp) * 1000, "dd/MM");
            timeText = DeviceInfo.formatDate(Long.valueOf(timestamp) * 1000, "HH:mm");
            startTime = stamp;
            roomId = rooId;
            gameCount = count;
            gameMode = mode;
            seatCount = seats;
            maxPlayers = players;
            this.clubMode = clubMode;
            this.clubName = clubName;
            prizeList = plist;
            rewardList = rlist;
            tagList = tlist;
            extraInfo = extra;
        }

        @Override
        public int compareTo(Object obj) {
            return compareByTime((SngRecord) obj);
        }

        /**
         * Returns 1 when other has the larger timestamp, so sorting puts newer records first. For
         * example, this=100 and other=200 give diff 100 and a result of 1, placing this after
         * other. Both timestamps must parse as longs, and other is read directly.
         */
        public int compareByTime(@Nullable SngRecord other) {
            long diff = Long.valueOf(other.timestamp) - Long.valueOf(timestamp);
            return diff > 0 ? 1 : diff < 0 ? -1 : 0;
        }
    }

}
