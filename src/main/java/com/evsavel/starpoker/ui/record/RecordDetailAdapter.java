/*
 * Lists a player's past games, one row per RecordDetailItem. Each item turns its raw values into
 * display text when it is built: play time as minutes and seconds, and the millisecond timestamp
 * as a day key and a start time. getView then draws rows, showing the date block only on the first
 * row of each day by comparing each item's day key with the row above, so the list must already be
 * in time order. Items compare newest first for sorting.
 */
package com.evsavel.starpoker.ui.record;

import android.content.Context;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evsavel.starpoker.R;

import app.util2.DeviceInfo;

import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Rows come from the inherited items list; count, item and id queries are inherited too.
 */
class RecordDetailAdapter extends RecordBaseAdapter<RecordDetailAdapter.RecordDetailItem> {
    /**
     * Raw Comparable, so compareTo casts its argument and throws ClassCastException for anything
     * but a RecordDetailItem.
     */
    public static class RecordDetailItem implements Comparable {
        String username;
        String blinds;
        String playTime;
        int score;
        String timestamp;
        String dayKey;
        String startTime;
        String note;
        String subtitle;
        String endTime;
        String roomId;
        String insuranceFlag;
        String roomName;
        String clubName;
        int gameType;
        int playerCount;
        int handCount;

        @Override
        public int compareTo(Object another) {
            return compareByTimestamp((RecordDetailItem) another);
        }

        RecordDetailItem(Context context, String roomName, String blinds, int playTimeSeconds, int score,
                         String timestamp, String username, String note, String subtitle, String endTime,
                         String roomId, String insuranceFlag, String clubName, int gameType,
                         int playerCount, int handCount) {
            this.roomName = roomName;
            this.blinds = blinds;
            // A zero length shows the unlimited string; otherwise seconds become minutes and
            // seconds, e.g. 120 gives "2" plus play_time_sec1_end, 150 gives "2", play_time_sec1,
            // "30", play_time_sec2, and 45 gives "45" plus play_time_sec2.
            if (playTimeSeconds == 0) {
                this.playTime = context.getString(R.string.game_time_unlimited);
            } else {
                if (playTimeSeconds >= 60) {
                    if (playTimeSeconds % 60 == 0) {
                        this.playTime = String.format(Locale.getDefault(), "%d%s", playTimeSeconds / 60,
                                context.getString(R.string.play_time_sec1_end));
                    } else {
                        this.playTime = String.format(Locale.getDefault(), "%d%s%d%s", playTimeSeconds / 60,
                                context.getString(R.string.play_time_sec1), playTimeSeconds % 60,
                                context.getString(R.string.play_time_sec2));
                    }
                } else {
                    this.playTime = String.format(Locale.getDefault(), "%d%s", playTimeSeconds,
                            context.getString(R.string.play_time_sec2));
                }
            }
            this.score = score;

            this.timestamp = timestamp;
            // timestamp must be a decimal string of epoch milliseconds, or Long.valueOf throws
            // NumberFormatException; dayKey keeps only day and month, so getView groups rows by
            // "dd/MM".
            this.dayKey = DeviceInfo.formatDate(Long.valueOf(timestamp), "dd/MM");
            this.startTime = DeviceInfo.formatDate(Long.valueOf(timestamp), "HH:mm");
            this.username = username;
            this.note = note;
            this.subtitle = subtitle;
            this.endTime = endTime;
            this.roomId = roomId;
            this.insuranceFlag = insuranceFlag;
            this.gameType = gameType;
            this.clubName = clubName;
            this.playerCount = playerCount;
            this.handCount = handCount;
        }

        /**
         * Subtracts this timestamp from the other's, so newer items sort first: this at 1000
         * against another at 2000 gives diff 1000 and returns 1, placing this after it. Only the
         * sign is returned, so a large long difference never has to fit in an int.
         */
        public int compareByTimestamp(@Nullable RecordDetailItem item) {
            long diff = Long.valueOf(item.timestamp) - Long.valueOf(this.timestamp);
            return diff > 0 ? 1 : diff < 0 ? -1 : 0;
        }
    }

    public RecordDetailAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        RecordDetailViewHolder vh;
        // A new row inflates the layout and caches its child views in a holder stored as the tag;
        // a recycled row reads the holder back instead of searching again.
        if (convertView == null) {
            vh = new RecordDetailViewHolder();

            convertView = inflater.inflate(R.layout.record_detail_list_item1, parent, false);
            vh.dayContainer = (LinearLayout) convertView.findViewById(R.id.record_date);
            vh.dayIcon = (ImageView) convertView.findViewById(R.id.record_date1);
            vh.dayView = (TextView) convertView.findViewById(R.id.record_day);
            vh.monthView = (TextView) convertView.findViewById(R.id.record_month);
            vh.roomNameView = (TextView) convertView.findViewById(R.id.room_name);
            vh.blindView = (TextView) convertView.findViewById(R.id.blind);
            vh.scoreView = (TextView) convertView.findViewById(R.id.game_score);
            vh.timeView = (TextView) convertView.findViewById(R.id.time);
            vh.startTimeView = (TextView) convertView.findViewById(R.id.start_time);
            vh.usernameView = (TextView) convertView.findViewById(R.id.data_record_detail_username);
            vh.roomIdView = (TextView) convertView.findViewById(R.id.data_record_detail_room_id);
            vh.insuranceIcon = convertView.findViewById(R.id.insurance_icon);
            vh.roomIdTitle = convertView.findViewById(R.id.room_id_title);
            vh.roomLabelView = (TextView) convertView.findViewById(R.id.room_label);

            convertView.setTag(vh);
        } else {
            vh = (RecordDetailViewHolder) convertView.getTag();
        }

        if (items != null && position <= items.size() && vh != null) {
            vh.position = position;
            RecordDetailItem item = items.get(position);
            //interval day item flag
            boolean intervalItemFlag = false;
            // The first row has no row above, so it always shows its date block; later rows hide
            // it when they share the day key of the row above.
            if (position > 0) {
                RecordDetailItem preItem = items.get(position - 1);

                intervalItemFlag = item.dayKey.equals(preItem.dayKey);
            }

            // The date block shows the day number and a month name from
            // RecordDetailFragment.monthNames, indexed by Calendar's zero-based month, and hides
            // the icon; same-day rows show the icon instead. Both visibilities are set every time
            // because rows are recycled.
            if (!intervalItemFlag) {
                Date nowTime = new Date(Long.parseLong(item.timestamp));
                Calendar now = Calendar.getInstance();
                now.setTime(nowTime);

                int day = now.get(Calendar.DATE);
                int month = now.get(Calendar.MONTH);
                String dayStr = String.valueOf(day);
                if (month >= Calendar.JANUARY && month <= Calendar.DECEMBER) {
                    vh.monthView.setText(RecordDetailFragment.monthNames[month]);
                }
                vh.dayView.setText(dayStr);
                vh.dayIcon.setVisibility(View.GONE);
                vh.dayContainer.setVisibility(View.VISIBLE);
            } else {
                vh.dayIcon.setVisibility(View.VISIBLE);
                vh.dayContainer.setVisibility(View.GONE);
            }
            vh.usernameView.setText(item.username);

            // Game types 1, 2 and 6 show the club name through the data_club_name format and hide
            // the room id title; all other types show the room id with its title.
            if (item.gameType == 1 || item.gameType == 6 || item.gameType == 2) {
                vh.roomIdTitle.setVisibility(View.GONE);
                vh.roomIdView.setText(convertView.getResources().getString(R.string.data_club_name, item.clubName));
            } else {
                vh.roomIdTitle.setVisibility(View.VISIBLE);
                vh.roomIdView.setText(item.roomId);
            }

            // Types 5 and 6 get the omaha_setting_tab_name label and 7 and 8 the
            // pa_setting_tab_name label; other types hide the label.
            if (item.gameType == 6 || item.gameType == 5) {
                vh.roomLabelView.setVisibility(View.VISIBLE);
                vh.roomLabelView.setText(R.string.omaha_setting_tab_name);
            } else if (item.gameType == 8 || item.gameType == 7) {
                vh.roomLabelView.setVisibility(View.VISIBLE);
                vh.roomLabelView.setText(R.string.pa_setting_tab_name);
            } else {
                vh.roomLabelView.setVisibility(View.GONE);
            }

            vh.roomNameView.setText(item.roomName);
            vh.blindView.setText(item.blinds);

            String scoreStr;
            // Zero shows as "0" in colour 1, positive scores get a leading "+" in colour 3, and
            // negative scores keep their minus sign in colour 2; e.g. 25 shows "+25".
            if (item.score == 0) {
                scoreStr = String.valueOf(item.score);
                vh.scoreView.setTextColor(convertView.getResources().getColor(R.color.data_record_score_color1));
            } else if (item.score > 0) {
                scoreStr = "+" + item.score;
                vh.scoreView.setTextColor(convertView.getResources().getColor(R.color.data_record_score_color3));
            } else {
                scoreStr = String.valueOf(item.score);
                vh.scoreView.setTextColor(convertView.getResources().getColor(R.color.data_record_score_color2));
            }

            vh.scoreView.setText(scoreStr);
            vh.timeView.setText(item.playTime);
            vh.startTimeView.setText(item.startTime);
            // Constant-first equals means a null insuranceFlag simply hides the icon.
            if ("1".equals(item.insuranceFlag)) {
                vh.insuranceIcon.setVisibility(View.VISIBLE);
            } else {
                vh.insuranceIcon.setVisibility(View.GONE);
            }
        }
        return convertView;
    }

    /**
     * Caches a row's child views so getView skips findViewById on recycled rows; position records
     * the row last bound.
     */
    private static class RecordDetailViewHolder {
        LinearLayout dayContainer;
        ImageView dayIcon;
        TextView monthView;
        TextView dayView;
        TextView usernameView;
        TextView roomNameView;
        TextView blindView;
        TextView scoreView;
        TextView timeView;
        TextView startTimeView;
        TextView roomIdView;
        TextView roomLabelView;
        View insuranceIcon;
        View roomIdTitle;
        int position;
    }
}
