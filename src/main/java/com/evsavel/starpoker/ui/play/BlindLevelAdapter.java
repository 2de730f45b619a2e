/*
 * Shows a tournament's blind schedule as list rows built from a BlindInfo's parallel lists. The
 * row count comes from blindInfo.count(), and each row reads its icon, level, small blind, ante
 * and time at the same position.
 */
package com.evsavel.starpoker.ui.play;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.evsavel.starpoker.R;

import app.request.MttBlindInfoRequest;

/**
 * Blind tab of the MTT details: one row per level with its rebuy/append icon, small and big blind,
 * ante and duration.
 */
class BlindLevelAdapter extends BaseAdapter {
    private final LayoutInflater inflater;
    private final MttBlindInfoRequest.BlindInfo blindInfo;

    BlindLevelAdapter(Context context, MttBlindInfoRequest.BlindInfo blindInfo) {
        this.inflater = LayoutInflater.from(context);
        this.blindInfo = blindInfo;
    }

    @Override
    public int getCount() {
        // Every list is read at each position below this count, so each list must hold at least
        // that many entries.
        return blindInfo.count();
    }

    @Override
    public Object getItem(int position) {
        return blindInfo.levels.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Inflated with a null parent on first use. A recycled row skips inflation and only
            // has its views refilled.
            convertView = inflater.inflate(R.layout.mtt_detail_frame_blind_list_item, null);
        }
        ImageView icon = (ImageView) convertView.findViewById(R.id.mtt_blind_item_icon);
        int iconRes = blindInfo.icons.get(position).intValue();
        // An icon resource of 0 means the level has no icon. INVISIBLE, rather than GONE, keeps
        // the column width.
        if (iconRes != 0) {
            icon.setImageResource(iconRes);
            icon.setVisibility(View.VISIBLE);
        } else {
            icon.setVisibility(View.INVISIBLE);
        }
        // The big blind is derived as twice the small blind rather than read from the data, so a
        // small blind of 50 shows "50/100".
        int smallBlind = blindInfo.smallBlinds.get(position).intValue();
        ((TextView) convertView.findViewById(R.id.mtt_blind_item_level)).setText(String.valueOf(blindInfo.levels.get(position)));
        ((TextView) convertView.findViewById(R.id.mtt_blind_item_blind)).setText(smallBlind + "/" + smallBlind * 2);
        ((TextView) convertView.findViewById(R.id.mtt_blind_item_ante)).setText(String.valueOf(blindInfo.antes.get(position)));
        ((TextView) convertView.findViewById(R.id.mtt_blind_item_time)).setText(blindInfo.times.get(position));
        return convertView;
    }
}
