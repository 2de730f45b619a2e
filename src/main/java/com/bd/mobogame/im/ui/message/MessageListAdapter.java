/*
 * Builds one row view per MessageItem, inflating the row layout only when the ListView offers no
 * recycled view.
 */
package com.bd.mobogame.im.ui.message;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import app.resources.AppResources.LayoutIds;

import com.bd.mobogame.im.ui.base.BaseListAdapter;

public class MessageListAdapter extends BaseListAdapter<MessageItem> {

    public MessageListAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        MessageViewHolder holder;
        View view = convertView;
        // A new row gets a MessageViewHolder stored as its tag, so the cast on getTag depends on
        // every row coming from this branch.
        if (view == null) {
            view = inflater.inflate(LayoutIds.listview_match_message_item, null);
            holder = new MessageViewHolder(view);
            view.setTag(holder);
        } else {
            holder = (MessageViewHolder) view.getTag();
        }

        // items, inflater and context come from BaseListAdapter, and position counts only this
        // adapter's rows, not ListView headers.
        MessageItem item = items.get(position);
        holder.bind(context, item);

        return view;
    }
}
