/*
 * Shows clubs found for a value passed from SearchClubActivity, searching by keyword or by area
 * according to the EXTRA_SEARCH_BY_KEY flag. The search runs once when the views are bound, and
 * again when a child screen returns an area id. SearchClubResultCallback, given this activity and
 * the flag, handles the reply. Tapping a club opens the detail screen or the join screen according
 * to its type.
 */
package com.bd.mobogame.im.ui.club;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import app.club.model.Club;
import app.club.ui.ClubListAdapter;
import app.network.ApiUrls;
import app.network.DataFetcher;
import app.network.RequestParams;
import app.resources.AppResources;
import im.prefs.ImPreferences;
import com.bd.mobogame.im.ui.base.IMBaseActivity;

import java.io.UnsupportedEncodingException;

public class SearchClubResultActivity extends IMBaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

    TextView emptyView;
    ListView listView;
    ClubListAdapter clubAdapter;

    private String keyword;
    private boolean searchByKey;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(AppResources.LayoutIds.activity_search_club_result);

        Intent intent = getIntent();
        if (intent != null) {
            keyword = intent.getStringExtra(SearchClubActivity.EXTRA_VALUE);
            // The flag defaults to true, so a missing extra means a keyword search.
            searchByKey = intent.getBooleanExtra(SearchClubActivity.EXTRA_SEARCH_BY_KEY, true);
        }

        bindTitleView();
    }

    private void bindTitleView() {
        setTitle(AppResources.StringIds.label_club_search_res);
        findViewById(AppResources.ViewIds.tv_backup).setOnClickListener(this);

        emptyView = (TextView) findViewById(AppResources.ViewIds.tv_search_empty);

        listView = (ListView) findViewById(AppResources.ViewIds.listview_club);
        clubAdapter = new ClubListAdapter(this, false);
        listView.setAdapter(clubAdapter);
        listView.setOnItemClickListener(this);

        // Runs right after the adapter is attached, with the values read in onCreate.
        searchClubs(keyword, searchByKey);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == AppResources.ViewIds.tv_backup) {
            finish();
        }
    }

    /**
     * Search clubs by keyword or by area.
     */
    private void searchClubs(String keyword, boolean searchByKey) {
        // A null or empty value returns before any progress or request.
        if (TextUtils.isEmpty(keyword)) {
            return;
        }
        showProgress();

        Context context = getApplicationContext();
        final String uid = ImPreferences.getUserId(context);
        String url;
        try {
            // Both URL builders may throw UnsupportedEncodingException; the search then stops with
            // only a printed trace.
            url = searchByKey ? ApiUrls.clubSearchUrl(uid, keyword) : ApiUrls.clubSearchAreaUrl(uid, keyword);
        }
        catch (UnsupportedEncodingException ex) {
            ex.printStackTrace();
            return;
        }

        RequestParams params = new RequestParams();
        params.setUrl(url);
        params.setListener(new SearchClubResultCallback(this, searchByKey));
        DataFetcher.getInstance(this).get(params);
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // Positions outside the adapter's range are ignored.
        if (position < 0 || position >= clubAdapter.getCount()) {
            return;
        }

        Club club = (Club) clubAdapter.getItem(position);
        Intent intent;
        // Type 1 or 2 opens ClubDetailActivity; any other type, for example 0, opens
        // AddClubDetailActivity instead.
        if (club.type == 1 || club.type == 2) {
            // enter club
            intent = new Intent(this, ClubDetailActivity.class);
        }
        else {
            // join club
            intent = new Intent(this, AddClubDetailActivity.class);
        }
        // Both target screens get the id as a string extra along with the club's totalCount.
        intent.putExtra("club_id", String.valueOf(club.id));
        intent.putExtra("total_count", club.totalCount);
        startActivity(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);

        if (resultCode == RESULT_OK && intent != null) {
            // An OK result whose ID extra is not -1 starts a new search with that id as text and
            // passes true for searchByKey, so the keyword URL is used. For example, ID 5 searches
            // for the string 5.
            int areaId = intent.getIntExtra("ID", -1);
            if (areaId != -1) {
                searchClubs(String.valueOf(areaId), true);
            }
        }
    }
}
