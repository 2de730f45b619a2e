/*
 * Feeds a list view from a Vector of WatcherItem, inflating watcher_item rows and filling each
 * with a nickname and an avatar. setWatchers replaces the whole backing vector and notifies the
 * view, and with no vector set the list is empty.
 */
package com.evsavel.starpoker.ui.pokertable;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.evsavel.starpoker.R;

import java.util.Vector;

public class WatcherListAdapter extends BaseAdapter{
    private Vector<WatcherItem> watchers;
    LayoutInflater inflater;

    public WatcherListAdapter(LayoutInflater inflater){
        this.inflater = inflater;
    }

    public void setWatchers(Vector<WatcherItem> watchers) {
        this.watchers = watchers;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return watchers != null ? watchers.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        // An out-of-range position or an unset vector returns null instead of throwing.
        return watchers != null && position >= 0 && position < watchers.size() ? watchers.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View v = convertView;
        WatcherItem item = watchers.get(position);
        if(item == null){
            v = null;
        }else {
            // A recycled row is reused as is, so both the nickname and the avatar are set again on
            // every call.
            if(convertView == null){
                v = inflater.inflate(R.layout.watcher_item, parent, false);
            }

            TextView watcherNickName = (TextView)v.findViewById(R.id.watcher_nick_name);
            watcherNickName.setText(item.getNickName());
            // Selecting the text view lets a marquee ellipsize scroll long nicknames, if the row
            // layout enables one.
            watcherNickName.setSelected(true);
            ImageView headPic = (ImageView)v.findViewById(R.id.watcher_head_pic);
            headPic.setImageBitmap(item.getHeadPic());
        }
        return v;
    }
}
