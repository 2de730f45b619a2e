/*
 * Screen where the user asks a club to settle their credit: tapping the title closes it, and
 * tapping the send button shows progress and issues a GET built from the club id in the launching
 * intent and the stored user id. The response goes to SettleCreditCallback, which is given this
 * activity. openDoneActivity reports RESULT_OK to the caller, closes this screen and opens the
 * confirmation screen.
 */
package com.bd.mobogame.im.ui.club;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import app.network.ApiUrls;
import app.network.DataFetcher;
import app.network.RequestParams;
import app.resources.AppResources;
import im.prefs.ImPreferences;
import com.bd.mobogame.im.ui.base.IMBaseActivity;

public class ClubRequestSettleCreditActivity extends IMBaseActivity
        implements View.OnClickListener {

    private static final String TAG = "ClubReqSCActivity";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(AppResources.LayoutIds.activity_club_settle_credit);
        TextView title = (TextView) findViewById(AppResources.ViewIds.tv_title);
        title.setText(AppResources.StringIds.label_club_settle_credit_req_title);
        findViewById(AppResources.ViewIds.tv_title).setOnClickListener(this);
        findViewById(AppResources.ViewIds.btn_send_req).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == AppResources.ViewIds.tv_title) {
            finish();
        } else if (v.getId() == AppResources.ViewIds.btn_send_req) {
            requestSettleCredit();
        }
    }

    private void requestSettleCredit() {
        showProgress();
        Intent intent = getIntent();
        // A missing "club_id" extra gives null here, and that null is passed to the URL builder
        // unchanged.
        String circleId = intent.getStringExtra("club_id");
        String url = ApiUrls.clubApplyClearUrl(circleId, ImPreferences.getUserId(getApplicationContext()));
        RequestParams rp = new RequestParams();
        rp.setUrl(url);
        rp.setListener(new SettleCreditCallback(this));
        DataFetcher.getInstance(this).get(rp);
    }

    /**
     * Package-private, so the callback class in this package can reach it.
     */
    final void openDoneActivity() {
        this.setResult(RESULT_OK);
        this.finish();

        // The result is set and finish() called before the done screen starts; finish only
        // schedules teardown, so startActivity still works from this context.
        Intent intent = new Intent(this, ClubRequestSettleCreditDoneActivity.class);
        startActivity(intent);
    }
}
