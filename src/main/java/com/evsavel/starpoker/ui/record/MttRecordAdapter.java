/*
 * Binds MttRecord items to list rows and reuses each row's views through a holder stored as the
 * row's tag. A row shows a day-and-month date block only when its dateText differs from the row
 * above it; otherwise it shows an alternate block instead. MttRecord formats its date and time
 * strings once when it is built, and getView compares those strings rather than the raw
 * timestamps.
 */
package com.evsavel.starpoker.ui.record;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evsavel.starpoker.R;

import app.util2.DeviceInfo;

import java.util.Calendar;
import java.util.Date;

class MttRecordAdapter extends RecordBaseAdapter<MttRecordAdapter.MttRecord> {

    /**
     * Month labels read once from string resources, in the zero-based order of Calendar.MONTH:
     * index 0 is January and index 11 is December.
     */
    private String[] monthNames;
    private Context context2;

    public MttRecordAdapter(Context ctx) {
        super(ctx);
        context2 = ctx;
        monthNames = new String[]{
                context2.getResources().getString(R.string.month_name_Jan),
                context2.getResources().getString(R.string.month_name_Feb),
                context2.getResources().getString(R.string.month_name_Mar),
                context2.getResources().getString(R.string.month_name_Apr),
                context2.getResources().getString(R.string.month_name_May),
                context2.getResources().getString(R.string.month_name_Jun),
                context2.getResources().getString(R.string.month_name_Jul),
                context2.getResources().getString(R.string.month_name_Aug),
                context2.getResources().getString(R.string.month_name_Sep),
                context2.getResources().getString(R.string.month_name_Oct),
                context2.getResources().getString(R.string.month_name_Nov),
                context2.getResources().getString(R.string.month_name_Dec)};
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new row has its child views looked up once and cached in a holder that is set as the
        // row's tag. A recycled convertView returns that holder through getTag, so findViewById is
        // skipped.
        MttRecordHolder holder = null;
        if (convertView == null) {
            holder = new MttRecordHolder();
            convertView = inflater.inflate(R.layout.record_detail_list_item3, parent, false);
            holder.dateContainer = convertView.findViewById(R.id.record_date);
            holder.altDateContainer = convertView.findViewById(R.id.record_date1);
            holder.dayText = (TextView) convertView.findViewById(R.id.record_day);
            holder.monthText = (TextView) convertView.findViewById(R.id.record_month);
            holder.mttNameText = (TextView) convertView.findViewById(R.id.tv_mttName);
            holder.creatorText = (TextView) convertView.findViewById(R.id.tv_creator);
            holder.startTimeText = (TextView) convertView.findViewById(R.id.start_time);
            holder.coinsText = (TextView) convertView.findViewById(R.id.tv_coins);
            holder.rankText = (TextView) convertView.findViewById(R.id.tv_rank);
            convertView.setTag(holder);
        } else {
            holder = (MttRecordHolder) convertView.getTag();
        }

        if (items == null || position > items.size() || null == holder) {
            return convertView;
        }

        MttRecord recordItem = items.get(position);

        // needDay becomes true when this record's dateText equals the previous record's. For
        // example, two adjacent records both at "05/03" give true on the second row, which then
        // hides the date block. The dd/MM pattern has no year, so adjacent records from different
        // years with the same day and month also match.
        boolean needDay = false;
        if (position > 0) {
            MttRecord siblingItem = items.get(position - 1);
            needDay = recordItem.dateText.equals(siblingItem.dateText);
        }

        if (!needDay) {
            // timestamp is in seconds
            Date date = new Date(recordItem.timestamp * 1000L);
            Calendar cal = Calendar.getInstance();
            cal.setTime(date);
            int day = cal.get(Calendar.DAY_OF_MONTH);
            int mon = cal.get(Calendar.MONTH);
            String dayStr = String.valueOf(day);
            // Calendar.MONTH runs from 0 to 11 and indexes monthNames directly. If the value is
            // out of that range, the month text is left as it was.
            if (mon >= 0 && mon <= 11) {
                holder.monthText.setText(monthNames[mon]);
            }
            holder.dayText.setText(dayStr);
            // Both branches set the visibility of both containers, because a recycled row may
            // still show the opposite state from its previous item.
            holder.altDateContainer.setVisibility(View.GONE);
            holder.dateContainer.setVisibility(View.VISIBLE);
        } else {
            holder.altDateContainer.setVisibility(View.VISIBLE);
            holder.dateContainer.setVisibility(View.GONE);
        }

        holder.mttNameText.setText(recordItem.mttName);
        holder.creatorText.setText(recordItem.creator);
        holder.startTimeText.setText(recordItem.timeText);
        holder.coinsText.setText(String.valueOf(recordItem.coins));

        // rank goes into the format string unchanged; SngRecordAdapter adds one to its rank
        // instead.
        holder.rankText.setText(convertView.getResources().getString(R.string.sng_ranking_table_text2, recordItem.rank));
        return convertView;
    }

    /**
     * Caches the views of one inflated row so that rebinding a recycled row skips findViewById.
     */
    private class MttRecordHolder {
        View dateContainer;
        View altDateContainer;
        TextView dayText;
        TextView monthText;
        TextView mttNameText;
        TextView creatorText;
        TextView startTimeText;
        TextView coinsText;
        TextView rankText;
    }

    /**
     * Row data for getView. dateText (pattern dd/MM) and timeText (pattern HH:mm) are formatted
     * once from timestamp, which is in seconds. buyIn, gameType and mttId are stored but getView
     * does not read them.
     */
    public static class MttRecord {
        String creator;
        String mttName;
        int buyIn;
        int coins;
        int rank;
        String dateText;
        String timeText;
        long timestamp;
        int gameType;
        String gameId;
        String mttId;

        MttRecord(String name, String gameName, int gameFee, int gameChip, int ranking, long timestamp, int type, String id) {
            this.creator = name;
            this.mttName = gameName;
            this.buyIn = gameFee;
            this.coins = gameChip;
            this.rank = ranking;
            this.dateText = DeviceInfo.formatDate(timestamp * 1000, "dd/MM");
            this.timeText = DeviceInfo.formatDate(timestamp * 1000, "HH:mm");
            this.timestamp = timestamp;
            this.gameType = type;
            this.mttId = id;
        }
    }
}
