/*
 * Caches a row's title and subtitle text views so a recycled row needs no new findViewById
 * lookups.
 */
package com.bd.mobogame.im.ui.message;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import app.resources.AppResources.ViewIds;

public class MessageViewHolder {

    /**
     * True only when the constructor got a non-null view; while it is false, bind returns at once.
     */
    private boolean hasViews = false;
    public TextView titleView;
    public TextView subTitleView;

    public MessageViewHolder(View view) {
        if (view != null) {
            titleView = (TextView) view.findViewById(ViewIds.tv_title);
            subTitleView = (TextView) view.findViewById(ViewIds.tv_sub_title);

            hasViews = true;
        }
    }

    public void bind(Context context, MessageItem item) {
        if (!hasViews) return;
    }
}
