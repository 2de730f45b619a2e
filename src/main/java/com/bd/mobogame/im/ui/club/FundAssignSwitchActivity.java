/*
 * Screen that lists a club's members next to the remaining fund value passed in by the caller.
 * onCreate reads club_id and fund_rest, builds the list with a view factory and helper listeners,
 * then posts a member request whose reply goes to FundAssignLoadCallback. When a child screen
 * started with REQUEST_CHOOSE_MEMBER returns OK, this screen passes OK back and closes. A
 * search-tap analytics event is recorded at most once between stops.
 */
package com.bd.mobogame.im.ui.club;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import app.club.model.ClubMember;
import app.network.ApiUrls;
import app.network.DataFetcher;
import app.network.RequestParams;
import app.resources.AppResources;
import app.util.ImageLoadHelper;
import im.prefs.ImPreferences;
import im.ui.base.AdapterCreators;
import im.ui.base.ChatItemHolder;
import com.bd.mobogame.im.ui.base.IMBaseActivity;

import java.lang.ref.WeakReference;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class FundAssignSwitchActivity extends IMBaseActivity implements View.OnClickListener {
    private static final int REQUEST_CHOOSE_MEMBER = 1;

    String clubId;
    /**
     * Stays 0 when the intent is null or has no fund_rest extra.
     */
    int restFund = 0;
    boolean searchStarted = false;

    EditText searchInput;

    AdapterCreators<ClubMember> memberAdapter;
    List<ClubMember> members;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent intent = getIntent();
        if (intent != null) {
            clubId = intent.getStringExtra("club_id");
            restFund = intent.getIntExtra("fund_rest", 0);
        }
        // Without a club id the screen closes before any layout is set, so no view lookup or
        // request runs.
        if (TextUtils.isEmpty(clubId)) {
            finish();
            return;
        }

        setContentView(AppResources.LayoutIds.activity_fund_assgin_switch);

        TextView restFundView = (TextView) findViewById(AppResources.ViewIds.tv_club_fund);
        restFundView.setText(String.valueOf(restFund));

        searchInput = (EditText) findViewById(AppResources.ViewIds.et_keyword);
        searchInput.addTextChangedListener(searchTextWatcher);
        searchInput.setOnClickListener(this);

        ListView listView = (ListView) findViewById(AppResources.ViewIds.list_member);
        memberAdapter = new AdapterCreators<ClubMember>(FundAssignSwitchActivity.this, 1, null, new FundAssignViewFactory(FundAssignSwitchActivity.this));
        listView.setAdapter(memberAdapter);
        listView.setOnItemClickListener(itemClickListener);
        listView.setOnTouchListener(new HideKeyboardTouchListener(this));

        // title
        setTitle(AppResources.StringIds.label_club_member);
        // Called last, once the adapter and list listeners are in place.
        loadMembers(clubId);
    }

    private void loadMembers(String clubId) {
        String uid = ImPreferences.getUserId(this);
        // With no stored user id, nothing is sent and no progress is shown.
        if (TextUtils.isEmpty(uid)) {
            return;
        }

        String url = ApiUrls.clubMembersUrl();
        JSONObject object = new JSONObject();
        try {
            object.put("uid", uid);
            object.put("gid", clubId);
        }
        catch (JSONException ex) {
            // A put failure is only printed; the request below is still sent with whatever keys
            // were set.
            ex.printStackTrace();
        }

        showProgress();
        RequestParams params = new RequestParams();
        params.setUrl(url);
        params.setJsonBody(object);
        // The reply, success or failure, is delivered to FundAssignLoadCallback, which is built
        // with this activity.
        params.setListener(new FundAssignLoadCallback(this));
        DataFetcher.getInstance(getApplicationContext()).post(params);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any other request code, or a cancelled result, keeps this screen open.
        if (requestCode == REQUEST_CHOOSE_MEMBER && resultCode == RESULT_OK) {
            setResult(RESULT_OK);
            finish();
        }
    }

    @Override
    public void onClick(View v) {
        // searchStarted limits the event to the first tap on the keyword field. onStop clears it,
        // so returning to the screen can record it again.
        if (v.getId() == AppResources.ViewIds.et_keyword && !searchStarted) {
            searchStarted = true;
            recordEvent("club_fund_search_member");
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        searchStarted = false;
    }

    /**
     * Both helpers are built at field initialization, before onCreate runs, and each holds this
     * activity.
     */
    private AdapterView.OnItemClickListener itemClickListener = new FundAssignItemClickListener(this);

    private TextWatcher searchTextWatcher = new SearchFilterWatcher(this);

    /**
     * Row holder that keeps the activity only weakly. onCreateView must run before bindMember,
     * because it sets the views.
     */
    public static class MemberViewHolder extends ChatItemHolder {
        /**
         * Held weakly so that a holder kept by the list does not keep a finished activity alive.
         */
        private WeakReference<FundAssignSwitchActivity> activityRef;
        private ImageView avatarView;
        private TextView nameView;

        MemberViewHolder(FundAssignSwitchActivity activity) {
            activityRef = new WeakReference<FundAssignSwitchActivity>(activity);
        }

        @Override
        public void bindData(Object bindData) {
            ClubMember member = (ClubMember) bindData;
            bindMember(member);
        }

        public void bindMember(ClubMember member) {
            FundAssignSwitchActivity activity = activityRef.get();
            // If the activity has been collected, the row is left as it was.
            if (activityRef == null || activity == null) {
                return;
            }

            ImageLoadHelper.displayRoundedImage(member.avatar, AppResources.DrawableIds.ic_avatar_gold, avatarView);
            nameView.setText(member.nick);
        }

        @Override
        public View onCreateView(Context context, LayoutInflater inflater, ViewGroup parent) {
            // Inflated with attachToRoot false; the adapter attaches the returned row.
            View view = inflater.inflate(AppResources.LayoutIds.group_all_member_item, parent, false);
            avatarView = (ImageView) view.findViewById(AppResources.ViewIds.img_avatar);
            nameView = (TextView) view.findViewById(AppResources.ViewIds.txt_name);
            return view;
        }
    }
}
