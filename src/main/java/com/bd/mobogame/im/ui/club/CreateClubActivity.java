/*
 * Form for creating a club: it collects a name, description and area, validates them when the
 * complete button is tapped, then posts a JSON create request. The area is picked in
 * ChooseClubAreaActivity and returns through onActivityResult, which also refreshes the displayed
 * balance for request code 1. When avatarChanged from the base class is set, the flow first issues
 * a GET to customerHeadUrl with a CreateClubAvatarCallback that holds the user id, name and
 * description. Otherwise submitCreate runs directly with clubHead, and create outcomes go to
 * CreateClubCallback.
 */
package com.bd.mobogame.im.ui.club;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import app.network.ApiUrls;
import app.network.DataFetcher;
import app.network.RequestParams;
import app.network.ResponseListener;
import app.resources.AppResources;
import app.util.CommonUtil;
import im.prefs.ImPreferences;
import com.bd.mobogame.im.ui.base.ClubBaseActivity;

import org.json.JSONObject;

public class CreateClubActivity extends ClubBaseActivity implements View.OnClickListener {

    private static final String TAG = "CreateClubActivity";

    /**
     * Cover id used when the avatar is unchanged; submitCreate treats "-1" as no cover and leaves
     * club_head out of the body.
     */
    String clubHead = "-1";
    private EditText nickEdit;
    private TextView areaText;
    private EditText descEdit;
    private TextView idouRestText;
    private TextView createCoastText;

    private boolean isFirstCreate;

    private static final int REQUEST_AREA = 0;
    /**
     * Starting area id; a successful area pick replaces it with the "ID" extra, or with -1 if that
     * extra is absent.
     */
    private int areaId = 99912;

    /**
     * One listener instance serves every create post made from this screen.
     */
    private ResponseListener createListener = new CreateClubCallback(this);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(AppResources.LayoutIds.activity_create_club);
        bindTitleView();
    }

    protected void bindTitleView() {
        bindAvatarViews();
        setTitle(AppResources.StringIds.title_create_club);
        findViewById(AppResources.ViewIds.bn_complete_create).setOnClickListener(this);
        findViewById(AppResources.ViewIds.rl_club_area).setOnClickListener(this);
        nickEdit = (EditText) findViewById(AppResources.ViewIds.et_nick);
        descEdit = (EditText) findViewById(AppResources.ViewIds.et_describle);
        areaText = (TextView) findViewById(AppResources.ViewIds.tv_club_area);
        idouRestText = (TextView) findViewById(AppResources.ViewIds.tv_club_idou_rest);
        createCoastText = (TextView) findViewById(AppResources.ViewIds.tv_create_coast);
        Intent intent = getIntent();
        if (intent != null) {
            // Absent extras fall back to a balance of 0 and to not-first-create.
            int idouRest = intent.getIntExtra("idou_rest", 0);
            idouRestText.setText(CommonUtil.formatCount(idouRest));
            isFirstCreate = intent.getBooleanExtra("is_first_create", false);
            if (isFirstCreate) {
                // Only the first-create case overwrites the cost label; otherwise the layout's own
                // text stays.
                createCoastText.setText("500");
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Lets the base class handle its own clicks before this method checks its own ids.
        super.onClick(v);
        int viewId = v.getId();
        if (viewId == AppResources.ViewIds.bn_complete_create) {
            String nick = nickEdit.getText().toString().trim();
            // checkTextValidity returns -2 for illegal text and -1 for empty text; any other value
            // passes. The name rejects both, while the description rejects only -2, so an empty
            // description is accepted.
            int icheck = CommonUtil.checkTextValidity(nick);
            if (icheck == -2) {
                Toast.makeText(getApplicationContext(), getString(AppResources.StringIds.tips_club_name_illegal), Toast.LENGTH_SHORT).show();
                return;
            } else if (icheck == -1) {
                Toast.makeText(getApplicationContext(), getString(AppResources.StringIds.tips_club_name_empty), Toast.LENGTH_SHORT).show();
                return;
            }
            String desc = descEdit.getText().toString().trim();
            icheck = CommonUtil.checkTextValidity(desc);
            if (icheck == -2) {
                Toast.makeText(getApplicationContext(), getString(AppResources.StringIds.tips_club_desc_illegal), Toast.LENGTH_SHORT).show();
                return;
            }
            String area = areaText.getText().toString();

            // If the label still shows its placeholder string, no area has been chosen yet.
            if (area.equals(getString(AppResources.StringIds.tips_club_area))) {
                Toast.makeText(getApplicationContext(), getString(AppResources.StringIds.tips_club_area_empty), Toast.LENGTH_SHORT).show();
                return;
            }
            String userId = ImPreferences.getUserId(getApplicationContext());

            // With no stored user id, nothing happens: no toast and no progress.
            if (!TextUtils.isEmpty(userId)) {
                showProgress();
                // Unchanged avatar goes straight to submitCreate with the "-1" sentinel; a changed
                // one goes through the avatar GET first.
                if (!avatarChanged) {
                    submitCreate(userId, nick, desc, clubHead);
                } else {
                    String url = ApiUrls.customerHeadUrl(userId);
                    RequestParams rp = new RequestParams();
                    rp.setUrl(url);
                    rp.setListener(new CreateClubAvatarCallback(this, userId, nick, desc));
                    DataFetcher.getInstance(this).get(rp);
                }
            }
        } else if (viewId == AppResources.ViewIds.rl_club_area) {
            showSelectionDialog();
        }
    }

    private void showSelectionDialog() {
        Intent intent = new Intent(CreateClubActivity.this, ChooseClubAreaActivity.class);
        startActivityForResult(intent, REQUEST_AREA);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK && data != null) {
            if (requestCode == REQUEST_AREA) {
                // A blank or missing "NAME" leaves the label untouched, although the id is still
                // replaced.
                areaId = data.getIntExtra("ID", -1);
                String areaName = data.getStringExtra("NAME");
                if (!TextUtils.isEmpty(areaName)) {
                    areaText.setText(areaName);
                }
            } else if (requestCode == 1) {
                int restCount = data.getIntExtra("idou", 0);
                idouRestText.setText(CommonUtil.formatCount(restCount));
            }
        }
    }

    final void submitCreate(String userId, String nick, String desc, String coverId) {
        // Records the chosen area id through recordEventValue before the body is built.
        recordEventValue("club_selector_area", areaId);
        String url;
        JSONObject json;
        // JSONObject.put throws JSONException only for values such as NaN; any exception here ends
        // the attempt with progress hidden and nothing sent.
        try {
            url = ApiUrls.clubCreateUrl();
            json = new JSONObject();
            json.put("user_id", userId);
            json.put("club_name", nick);
            json.put("desc", desc);
            json.put("area_id", areaId);
            // club_head is included only for a real cover id; an empty string or the "-1" sentinel
            // leaves it out.
            if (!TextUtils.isEmpty(coverId) && !coverId.equals("-1")) {
                json.put("club_head", coverId);
            }
        } catch (Exception e) {
            e.printStackTrace();
            hideProgress();
            return;
        }

        RequestParams rp = new RequestParams();
        rp.setUrl(url);
        rp.setJsonBody(json);
        rp.setListener(createListener);
        // Sent as a POST with the JSON body; the shared createListener receives the outcome.
        DataFetcher.getInstance(this).post(rp);
    }
}
