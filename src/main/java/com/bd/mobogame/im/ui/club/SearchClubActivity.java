/*
 * Club search entry screen with two routes. A typed keyword, sent by the search button or the
 * editor action listener, opens SearchClubResultActivity with the keyword flag set. An area tap
 * opens ChooseClubCityActivity for result with request code 0. The embedded area picker gets this
 * activity for both of its listeners, so every area tap arrives in onClick and is told apart by
 * view id there.
 */
package com.bd.mobogame.im.ui.club;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import app.resources.AppResources;
import com.bd.mobogame.im.ui.base.IMBaseActivity;

public class SearchClubActivity extends IMBaseActivity implements View.OnClickListener {
    private View backButton;

    EditText keywordEdit;

    /**
     * Extra keys that SearchClubResultActivity reads back for the search value and for whether it
     * is a keyword search.
     */
    public static final String EXTRA_VALUE = "VALUE";
    public static final String EXTRA_SEARCH_BY_KEY = "SEARCH_BY_KEY";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(AppResources.LayoutIds.activity_search_club);

        bindTitleView();
    }

    private void bindTitleView() {
        backButton = findViewById(AppResources.ViewIds.tv_backup);
        backButton.setOnClickListener(this);

        // keyword editor
        keywordEdit = (EditText) findViewById(AppResources.ViewIds.et_keyword);
        keywordEdit.setOnEditorActionListener(editorActionListener);

        // area choose fragment
        FragmentChooseClubArea fragment = (FragmentChooseClubArea) findViewById(AppResources.ViewIds.fl_club_area);
        fragment.setAreaClickListeners(this, this);

        findViewById(AppResources.ViewIds.ll_root).setOnClickListener(this);

        findViewById(AppResources.ViewIds.btn_search).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        final int vid = view.getId();
        if (vid == AppResources.ViewIds.tv_backup) {
            finish();
        }
        else if (vid == AppResources.ViewIds.btn_search) {
            // search by keywords
            final String keyword = keywordEdit.getText().toString().trim();
            openSearchResult(keyword);
            // Recorded even when openSearchResult ignores an empty keyword. For example, input of
            // three spaces trims to an empty string, so no screen opens but the event is still
            // sent.
            recordEventText("club_club_search_click", keyword);
        }
        else if (vid == AppResources.ViewIds.ll_root) {
            InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
            // Hides the keyboard only while the input method is active, using the keyword field's
            // window token.
            if (imm.isActive()) {
                imm.hideSoftInputFromWindow(keywordEdit.getWindowToken(), 0);
            }
        }
        else if (vid == AppResources.ViewIds.tv_area_china) {
            // china
            Intent intent = new Intent(this, ChooseClubCityActivity.class);
            // China opens the city chooser at level 1 with the fixed id 999; the other areas open
            // it at level 0 with their own id.
            intent.putExtra("ID", 999);
            intent.putExtra("LEVEL", 1);
            intent.putExtra("AUTO_FINISH", false);
            startActivityForResult(intent, 0);
        }
        else if (vid == AppResources.ViewIds.tv_area_asia ||
                vid == AppResources.ViewIds.tv_area_europe ||
                vid == AppResources.ViewIds.tv_area_north ||
                vid == AppResources.ViewIds.tv_area_south ||
                vid == AppResources.ViewIds.tv_area_pacific ||
                vid == AppResources.ViewIds.tv_area_africa) {
            // The area id comes from the tapped view's tag, so each of these six views needs a tag
            // whose text is an integer. A missing tag throws NullPointerException, and a
            // non-numeric one throws NumberFormatException.
            int id = Integer.valueOf(view.getTag().toString());
            Intent intent = new Intent(this, ChooseClubCityActivity.class);
            intent.putExtra("ID", id);
            intent.putExtra("LEVEL", 0);
            intent.putExtra("AUTO_FINISH", false);
            startActivityForResult(intent, 0);
        }
    }

    final void openSearchResult(String keyword) {
        if (!TextUtils.isEmpty(keyword)) {
            Intent intent = new Intent(this, SearchClubResultActivity.class);
            intent.putExtra(EXTRA_VALUE, keyword);
            intent.putExtra(EXTRA_SEARCH_BY_KEY, true);
            startActivity(intent);
        }
    }

    TextView.OnEditorActionListener editorActionListener = new SearchClubEditorActionListener(this);
}
