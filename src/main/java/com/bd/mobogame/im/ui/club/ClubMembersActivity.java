/*
 * Lists the members of one club, identified by club_id, and when model_type is 1 adds a right
 * button that switches rows into a manage mode. onCreate registers clubEventListener with
 * ClubManager and onDestroy removes it, so the listener lives as long as the screen. Members are
 * fetched with a POST whose JSON body carries uid and gid, and ClubMembersLoadCallback handles the
 * reply. MemberViewHolder reads inManageMode from the activity at bind time, so refreshing the
 * adapter is what makes the mode visible. Finishing from manage mode returns RESULT_OK only when
 * dataChanged is true.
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
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import app.network.ApiUrls;
import app.network.DataFetcher;
import app.network.RequestParams;
import app.resources.AppResources;
import app.club.ClubManager;
import app.club.model.ClubMember;
import app.util.ImageLoadHelper;
import app.util.TripleCallback;
import app.util.ValueCallback;
import im.prefs.ImPreferences;
import im.ui.base.AdapterCreators;
import im.ui.base.ChatItemHolder;
import com.bd.mobogame.im.ui.base.IMBaseActivity;

import java.lang.ref.WeakReference;
import java.util.Comparator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 商会成员列表页
 */
public class ClubMembersActivity extends IMBaseActivity implements View.OnClickListener {

    String clubId;
    List<ClubMember> members;
    /**
     * Read only when the right button finishes the screen from manage mode; if true, the caller
     * gets RESULT_OK.
     */
    boolean dataChanged;
    EditText keywordInput;
    String keyword;
    /**
     * Becomes true on the first right button tap; the next tap finishes the screen, so it is never
     * turned back off here.
     */
    private boolean inManageMode;
    /**
     * Stays 0 unless the intent says otherwise; only the value 1 shows the manage button.
     */
    private int modelType = 0;
    AdapterCreators<ClubMember> memberAdapter;

    /**
     * Orders members by type from highest to lowest.
     */
    MemberRoleComparator memberComparator = new MemberRoleComparator();
    /**
     * Makes the search event log at most once between a tap on the keyword box and the next
     * onStop.
     */
    boolean searchStarted = false;
    private TextWatcher searchWatcher = new ClubMembersSearchWatcher(this);

    private TripleCallback<Integer, String, Object> clubEventListener = new ClubMemberRemarkUpdateListener(this);
    ValueCallback adminToggleCallback = new ClubMemberAdminClickListener(this);
    ValueCallback memberDetailCallback = new ClubMemberDetailClickListener(this);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        if (intent != null) {
            this.clubId = intent.getStringExtra("club_id");
            modelType = intent.getIntExtra("model_type", 0);
        }
        // Finishes before the layout, listeners or fetch are set up.
        if (TextUtils.isEmpty(clubId)) {
            finish();
            return;
        }

        setContentView(AppResources.LayoutIds.activity_club_all_member);
        ClubManager.getInstance(this).addEventListener(clubEventListener);

        keywordInput = (EditText) findViewById(AppResources.ViewIds.et_keyword);
        keywordInput.addTextChangedListener(searchWatcher);
        keywordInput.setOnClickListener(this);

        ListView memberListView = (ListView) findViewById(AppResources.ViewIds.list_member);
        memberAdapter = new AdapterCreators<ClubMember>(this, 1, null, new ClubMemberAdapterFactory(this));
        memberListView.setAdapter(memberAdapter);
        memberListView.setOnTouchListener(new ClubMembersTouchListener(this));
        setTitle(AppResources.StringIds.label_club_member);

        if (modelType == 1) {
            setRightButtonTextRes(AppResources.StringIds.txt_club_member_option);
            rightButton.setOnClickListener(this);
            // Tag 0 marks the button's first state; onClick reads the tag to decide whether to
            // enter manage mode or finish.
            rightButton.setTag(0);
        }
        fetchMembers(clubId);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ClubManager.getInstance(this).removeEventListener(clubEventListener);
    }

    /**
     * Does nothing without a stored user id. A JSONException while filling the body is only
     * printed, and the request is still posted with whatever fields were set.
     */
    private void fetchMembers(String clubId) {
        String uid = ImPreferences.getUserId(this);
        if (!TextUtils.isEmpty(uid)) {
            String url = ApiUrls.clubMembersUrl();
            JSONObject requestJson = new JSONObject();
            try {
                requestJson.put("uid", uid);
                requestJson.put("gid", clubId);
            } catch(JSONException e) {
                e.printStackTrace();
            }
            showProgress();

            RequestParams params = new RequestParams();
            params.setUrl(url);
            params.setJsonBody(requestJson);
            params.setListener(new ClubMembersLoadCallback(this));
            DataFetcher.getInstance(getApplicationContext()).post(params);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == AppResources.ViewIds.right_btn) {
            recordEvent("club_manage_member_click");
            // Two-state button: tag 0 enters manage mode, relabels the button and refreshes the
            // rows so holders show setting links; tag 1 finishes the screen.
            int tag = (Integer) rightButton.getTag();
            if (tag == 0) {
                rightButton.setText(getString(AppResources.StringIds.txt_club_member_over));
                rightButton.setTag(1);
                inManageMode = true;
                memberAdapter.notifyDataSetChanged();
            } else if (tag == 1) {
                if (dataChanged) {
                    setResult(RESULT_OK);
                }
                finish();
            }
        } else if (id == AppResources.ViewIds.et_keyword) {
            // Later taps are ignored until onStop clears the flag.
            if (searchStarted) {
                return;
            }
            searchStarted = true;
            recordEvent("club_detail_search_member");
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Clearing the flag lets the search event log again on the next visit.
        searchStarted = false;
    }

    class MemberRoleComparator implements Comparator {
        @Override
        public int compare(Object o1, Object o2) {
            return compareRole((ClubMember) o1, (ClubMember) o2);
        }

        public int compareRole(ClubMember o1, ClubMember o2) {
            // Returns 1 when o1 has the lower type, so higher types sort first; for o1.type 1 and
            // o2.type 4 it returns 1, and the type 4 member is placed ahead.
            return o1.type < o2.type ? 1 : (o1.type == o2.type ? 0 : -1);
        }
    }

    /**
     * Row holder for one ClubMember; keeps the activity weakly so it can read inManageMode during
     * bind.
     */
    public static class MemberViewHolder extends ChatItemHolder {
        private WeakReference<ClubMembersActivity> activityRef;
        private View rowView;
        private ImageView avatarView;
        private TextView flagView;
        private TextView nameView;
        private TextView settingView;

        MemberViewHolder(ClubMembersActivity activity){
            activityRef = new WeakReference<ClubMembersActivity>(activity);
        }
        ValueCallback adminListener;
        ValueCallback detailListener;

        public void setAdminListener(ValueCallback adminListener) {
            this.adminListener = adminListener;
        }

        public void setDetailListener(ValueCallback detailListener) {
            this.detailListener = detailListener;
        }

        @Override
        public void bindData(Object value){
            ClubMember member = (ClubMember) value;
            bindMember(member);
        }

        /**
         * Returns early once the activity is gone. Type 1 shows the creator badge and never a
         * setting link; type 2 shows no badge and, in manage mode, setting text 1; type 4 shows
         * the manager badge and, in manage mode, setting text 2; any other type hides both. For
         * types 2 and 4 outside manage mode the setting view keeps whatever visibility it already
         * had.
         */
        public void bindMember(ClubMember member) {
            ClubMembersActivity activity = activityRef.get();
            if (activityRef == null || activity == null) {
                return;
            }

            ImageLoadHelper.displayRoundedImage(member.avatar, AppResources.DrawableIds.ic_avatar_gold, avatarView);
            nameView.setText(member.nick);
            if (member.type == 1) {
                flagView.setVisibility(View.VISIBLE);
                flagView.setBackgroundResource(AppResources.DrawableIds.club_member_creator);
                flagView.setText(context.getString(AppResources.StringIds.txt_club_member_creator));
                settingView.setVisibility(View.GONE);
            }else if (member.type == 2) {
                flagView.setVisibility(View.GONE);
                if (activity.inManageMode) {
                    settingView.setVisibility(View.VISIBLE);
                    settingView.setText(context.getString(AppResources.StringIds.txt_club_member_setting1));
                }
            }else if (member.type == 4) {
                flagView.setVisibility(View.VISIBLE);
                flagView.setBackgroundResource(AppResources.DrawableIds.club_member_manager);
                flagView.setText(context.getString(AppResources.StringIds.txt_club_member_manager));
                if (activity.inManageMode) {
                    settingView.setVisibility(View.VISIBLE);
                    settingView.setText(context.getString(AppResources.StringIds.txt_club_member_setting2));
                }
            }else {
                flagView.setVisibility(View.GONE);
                settingView.setVisibility(View.GONE);
            }

            // A fresh row click listener is made on each bind so it carries this member.
            rowView.setOnClickListener(new ClubMemberItemClickListener(this, member));

            // The setting listener is attached only when the setting view is not GONE after the
            // branches above.
            if (settingView.getVisibility() != View.GONE) {
                settingView.setOnClickListener(new ClubMemberSettingClickListener(this));
            }
        }

        /**
         * Caches the row views that bindMember writes to, so it must run before any bind.
         */
        @Override
        public View onCreateView(Context context, LayoutInflater layoutInflater, ViewGroup parent) {
            View v = layoutInflater.inflate(AppResources.LayoutIds.club_member_item, parent, false);
            rowView = v.findViewById(AppResources.ViewIds.rl_club_container);
            avatarView = (ImageView) v.findViewById(AppResources.ViewIds.img_avatar);
            flagView = (TextView) v.findViewById(AppResources.ViewIds.txt_member_flag);
            nameView = (TextView) v.findViewById(AppResources.ViewIds.txt_name);
            settingView = (TextView) v.findViewById(AppResources.ViewIds.txt_club_setting);
            return v;
        }
    }
}
