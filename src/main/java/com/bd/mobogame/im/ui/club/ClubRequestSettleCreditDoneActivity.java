/*
 * Confirmation screen shown after a settle-credit request is sent: it sets the processing title
 * and closes when that title is tapped, with no other controls wired.
 */
package com.bd.mobogame.im.ui.club;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import app.resources.AppResources;
import com.bd.mobogame.im.ui.base.IMBaseActivity;

public class ClubRequestSettleCreditDoneActivity extends IMBaseActivity
        implements View.OnClickListener {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(AppResources.LayoutIds.activity_club_settle_credit_sent);
        TextView title = (TextView) findViewById(AppResources.ViewIds.tv_title);
        title.setText(AppResources.StringIds.label_club_settle_credit_processing_title);
        findViewById(AppResources.ViewIds.tv_title).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The title view doubles as the back control, as on the request screen.
        if (v.getId() == AppResources.ViewIds.tv_title) {
            finish();
        }
    }
}
