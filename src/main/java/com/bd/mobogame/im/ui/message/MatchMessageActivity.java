/*
 * Shows a list screen with a header carrying the time it was built, and rows supplied by a
 * MessageListAdapter. onCreate sets the layout, then bindTitleView sets the title, creates the
 * adapter, adds the header and fills the list, in that order.
 */
package com.bd.mobogame.im.ui.message;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import app.resources.AppResources.LayoutIds;
import app.resources.AppResources.StringIds;
import app.resources.AppResources.ViewIds;

import com.bd.mobogame.im.ui.base.IMBaseActivity;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class MatchMessageActivity extends IMBaseActivity {

    private ListView listView;
    private MessageListAdapter adapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.act_match_message);

        bindTitleView();
    }

    private void bindTitleView() {
        setTitle(StringIds.match_message);

        listView = (ListView) findViewById(ViewIds.listview_message);
        adapter = new MessageListAdapter(this);

        // The header goes in before loadMessages calls setAdapter, an order older ListView
        // versions require for header views.
        addHeader();
        loadMessages();
    }

    private void addHeader() {
        View header = LayoutInflater.from(this).inflate(LayoutIds.header_match_message_view, null);
        TextView tv_time = (TextView) header.findViewById(ViewIds.tv_time);
        // The time is formatted once, when the header is built, in the default locale (for example
        // 14:05), and does not change while the screen stays open.
        tv_time.setText(new SimpleDateFormat("HH:mm").format(new Date()));
        listView.addHeaderView(header);
    }

    private void loadMessages() {
        List<MessageItem> messages = new ArrayList<>();
        // Adds ten MessageItem objects made by the no-argument constructor, so every field keeps
        // its Java default of 0 or null.
        for (int i = 0; i < 10; i++) {
            messages.add(new MessageItem());
        }
        adapter.setItems(messages);
        listView.setAdapter(adapter);
    }
}
