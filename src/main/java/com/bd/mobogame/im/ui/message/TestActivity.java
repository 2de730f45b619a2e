/*
 * Test screen whose three buttons all use this activity as click listener. The list button makes
 * the shared MessageManager send TYPE_RESET to its listeners, and the read button passes message
 * id "1" to markRead.
 */
package com.bd.mobogame.im.ui.message;

import android.os.Bundle;
import android.view.View;

import app.resources.AppResources.LayoutIds;
import app.resources.AppResources.ViewIds;

import com.bd.mobogame.im.ui.base.IMBaseActivity;

public class TestActivity extends IMBaseActivity implements View.OnClickListener {

    private static final int[] buttonIds = new int[]{
            ViewIds.btn_count,
            ViewIds.btn_list,
            ViewIds.btn_read
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.act_test);

        // act_test must contain all three ids, because findViewById's result is used with no null
        // check.
        for (int viewId : buttonIds) {
            findViewById(viewId).setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == ViewIds.btn_count) {
            // the count button has no action
        } else if (v.getId() == ViewIds.btn_list) {
            MessageManager.getInstance(this).notifyReset();
        } else if (v.getId() == ViewIds.btn_read) {
            MessageManager.getInstance(this).markRead("1");
        }
    }
}
