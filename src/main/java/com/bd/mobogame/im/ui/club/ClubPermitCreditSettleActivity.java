/*
 * Lets an operator agree to settle a member's club credit. Two factory methods start it:
 * createQueryIntent sets query mode, in which the member's details are fetched from the server by
 * club, user and message id, while createSettleIntent passes name, avatar and both credit values
 * directly. Either path ends in showUserInfo, which shows the old values and puts the initial
 * credit in both "next" fields. The done button asks for confirmation through a dialog, and
 * submitSettle posts the "next" values, adding msg_id only in query mode.
 */
package com.bd.mobogame.im.ui.club;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import app.network.ApiUrls;
import app.network.DataFetcher;
import app.network.RequestParams;
import app.resources.AppResources;
import app.util.ImageLoadHelper;
import app.util.NetworkUtils;
import im.prefs.ImPreferences;
import com.bd.mobogame.im.ui.base.IMBaseActivity;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 同意清账页
 */
public class ClubPermitCreditSettleActivity extends IMBaseActivity implements View.OnClickListener {

    /**
     * The prev views show the values before settlement; the next views hold what submitSettle
     * sends, so their text is this screen's state.
     */
    private TextView creditCurrentPrevView;
    private TextView creditInitPrevView;
    private TextView creditCurrentNextView;
    private TextView creditInitNextView;

    private ImageView avatarView;
    private TextView nameView;

    /**
     * Chooses the mode in bindTitleView and in submitSettle; when absent it reads as false, the
     * direct-values mode.
     */
    private static final String EXTRA_QUERY_INFO = "query_info";
    /**
     * 用户id
     */
    private static final String EXTRA_USER_ID = "user_id";
    /**
     * Set only by createQueryIntent; its name matches the key ClubRequestActivity reads from a
     * result intent.
     */
    private static final String EXTRA_MSG_ID = "msgId";

    private static final String EXTRA_CLUB_ID = "club_id";

    private static final String LOG_TAG = "ClubPCSA";

    /**
     * Query mode: only ids are passed, and loadSettleInfo fetches the rest.
     */
    public static Intent createQueryIntent(Context context, int uid, int msgId, String clubId) {
        Intent intent = new Intent(context, ClubPermitCreditSettleActivity.class);
        intent.putExtra(EXTRA_QUERY_INFO, true);
        intent.putExtra(EXTRA_USER_ID, uid);
        intent.putExtra(EXTRA_MSG_ID, msgId);
        intent.putExtra(EXTRA_CLUB_ID, clubId);
        return intent;
    }

    private static final String EXTRA_USER_NAME = "user_name";
    private static final String EXTRA_USER_HEAD = "user_head";
    private static final String EXTRA_CREDIT_BEFORE = "credit_before";
    private static final String EXTRA_CREDIT_INIT_BEFORE = "credit_init_before";

    /**
     * Direct mode: no msg id is stored, so submitSettle leaves msg_id out of the request body.
     */
    public static Intent createSettleIntent(Context context, String clubId, int userId, String userName,
                                            String head, int creditBefore, int creditInitBefore) {
        Intent intent = new Intent(context, ClubPermitCreditSettleActivity.class);
        intent.putExtra(EXTRA_QUERY_INFO, false);
        intent.putExtra(EXTRA_USER_ID, userId);
        intent.putExtra(EXTRA_USER_NAME, userName);
        intent.putExtra(EXTRA_USER_HEAD, head);

        intent.putExtra(EXTRA_CLUB_ID, clubId);

        intent.putExtra(EXTRA_CREDIT_BEFORE, creditBefore);
        intent.putExtra(EXTRA_CREDIT_INIT_BEFORE, creditInitBefore);
        return intent;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(AppResources.LayoutIds.activity_club_permit_settle_credit);

        avatarView = (ImageView) findViewById(AppResources.ViewIds.avatar);
        nameView = (TextView) findViewById(AppResources.ViewIds.tv_name);

        creditCurrentPrevView = (TextView) findViewById(AppResources.ViewIds.tv_credit_current_prev);
        creditCurrentNextView = (TextView) findViewById(AppResources.ViewIds.tv_credit_current_next);
        creditInitPrevView = (TextView) findViewById(AppResources.ViewIds.tv_credit_init_prev);
        creditInitNextView = (TextView) findViewById(AppResources.ViewIds.tv_credit_init_next);

        findViewById(AppResources.ViewIds.btn_done).setOnClickListener(this);
        findViewById(AppResources.ViewIds.tv_title).setOnClickListener(this);
        ((TextView)findViewById(AppResources.ViewIds.tv_title)).setText(AppResources.StringIds.label_club_settle_credit_permitting);
        // Runs after the views are found, since its paths either write to them or finish the
        // screen.
        bindTitleView();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == AppResources.ViewIds.btn_done) {
            confirmSettle();
        } else if (v.getId() == AppResources.ViewIds.tv_title) {
            finish();
        }
    }

    private void bindTitleView() {
        Intent intent = getIntent();
        // Without an intent neither mode can be chosen, so the screen logs and closes.
        if (intent == null) {
            Log.e(LOG_TAG, "initUI: null intent");
            finish();
            return;
        }

        boolean queryInfo = intent.getBooleanExtra(EXTRA_QUERY_INFO, false);
        if (queryInfo) {
            loadSettleInfo();

        } else {
            String head = intent.getStringExtra(EXTRA_USER_HEAD);
            String name = intent.getStringExtra(EXTRA_USER_NAME);
            // Missing credit extras show as 0.
            int creditBefore = intent.getIntExtra(EXTRA_CREDIT_BEFORE, 0);
            int creditInitBefore = intent.getIntExtra(EXTRA_CREDIT_INIT_BEFORE, 0);
            showUserInfo(head, name, creditBefore, creditInitBefore);
        }
    }

    private void loadSettleInfo() {
        String uid = ImPreferences.getUserId(this);
        if (!TextUtils.isEmpty(uid)) {
            showProgress();
            // Missing user and message ids fall back to 0; the stored user id must be numeric,
            // since Integer.parseInt throws on anything else.
            String url = ApiUrls.clubClearDetailUrl(getIntent().getStringExtra(EXTRA_CLUB_ID),
                    getIntent().getIntExtra(EXTRA_USER_ID, 0), getIntent().getIntExtra(EXTRA_MSG_ID, 0),
                    Integer.parseInt(uid));
            RequestParams params = new RequestParams();
            params.setUrl(url);
            params.setListener(new ClubCreditSettleCallback(this));
            DataFetcher.getInstance(this).get(params);
        }
    }

    /**
     * The head value is appended to IMAGE_BASE_URL. For creditBefore 350 and creditInitBefore 500,
     * the current field shows 350 before and 500 after, and the initial field shows 500 on both
     * sides, so settling resets current credit to the initial amount.
     */
    void showUserInfo(String head, String name, int creditBefore, int creditInitBefore) {
        ImageLoadHelper.displayRoundedImage(ApiUrls.IMAGE_BASE_URL + head,
                AppResources.DrawableIds.ic_avatar_gold, avatarView);
        nameView.setText(name);

        creditCurrentPrevView.setText(String.valueOf(creditBefore));
        String creditInitStr = String.valueOf(creditInitBefore);
        creditInitPrevView.setText(creditInitStr);
        creditCurrentNextView.setText(creditInitStr);
        creditInitNextView.setText(creditInitStr);
    }

    /**
     * Shows the server-fail text, hides progress and closes the screen.
     */
    final void showServerFail() {
        showToastAndFinish(AppResources.StringIds.label_club_settle_credit_server_fail);
    }

    void showToastAndFinish(int StringIds) {
        showToast(StringIds);
        finish();
    }

    /**
     * Hides progress before the toast, so every error path that ends here also stops the progress
     * display.
     */
    final void showToast(int StringIds) {
        hideProgress();
        Toast.makeText(getApplicationContext(), StringIds, Toast.LENGTH_SHORT).show();
    }

    private void confirmSettle() {
        // Confirm and dismiss are handled by separate listeners that each get this activity; this
        // method itself sends nothing.
        NetworkUtils.showConfirmDialog(this, AppResources.StringIds.label_club_settle_credit_done, AppResources.StringIds.label_club_settle_credit_complete_confirm,
                AppResources.StringIds.dialog_confirm, AppResources.StringIds.dialog_cancel, new ClubCreditSettleConfirmListener(this), new ClubCreditSettleDismissListener(this));
    }

    /**
     * Posts the text of the two next views along with club_id, the operator's id and user_id;
     * msg_id is added only in query mode. A missing stored user id sends nothing, and a
     * JSONException skips the post.
     */
    final void submitSettle() {
        String uid = ImPreferences.getUserId(this);
        if (!TextUtils.isEmpty(uid)) {
            showProgress();
            RequestParams params = new RequestParams();
            params.setUrl(ApiUrls.clubManageClearUrl());
            params.setListener(new ClubCreditSettlePermitCallback(this));
            Intent intent = getIntent();
            JSONObject requestJson = new JSONObject();
            try {
                requestJson.put("cur_credit", creditCurrentNextView.getText());
                requestJson.put("init_credit", creditInitNextView.getText());
                requestJson.put("club_id", intent.getStringExtra(EXTRA_CLUB_ID));
                requestJson.put("operator_id", uid);
                requestJson.put("user_id", intent.getIntExtra(EXTRA_USER_ID, 0));
                if (getIntent().getBooleanExtra(EXTRA_QUERY_INFO, false)) {
                    requestJson.put("msg_id", intent.getIntExtra(EXTRA_MSG_ID, 0));
                }
                params.setJsonBody(requestJson);
                DataFetcher.getInstance(this).post(params);
            } catch (JSONException e) {
            }
        }
    }
}
