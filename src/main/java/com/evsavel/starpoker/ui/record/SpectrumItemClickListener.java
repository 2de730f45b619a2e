/*
 * Opens the web page for a tapped hand in RecordSpectrumActivity's list. It builds an info_id from
 * the activity's room id, a user id and the hand id, adds the device language, and passes the
 * resulting URL with the hand's details to WebViewActivity.launchSpectrum.
 */
package com.evsavel.starpoker.ui.record;

import android.view.View;
import android.widget.AdapterView;

import app.request.HandListRequest;
import app.util2.AppPrefs;

import com.melsaro.net.ApiEndpoints;
import com.evsavel.starpoker.R;
import com.evsavel.starpoker.commonview.WebViewActivity;
import com.evsavel.starpoker.ui.base.AppHelper;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

class SpectrumItemClickListener implements AdapterView.OnItemClickListener {
    final RecordSpectrumActivity activity;

    SpectrumItemClickListener(RecordSpectrumActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int idx, long id) {

        // When AppHelper.getLastStatus() returns 0, the stored user id from AppPrefs is used. Any
        // other value is used as the user id itself.
        int getTempUserId = AppHelper.getLastStatus();
        int userId = (AppHelper.getLastStatus() == 0) ? AppPrefs.getUserId(activity) : getTempUserId;

        HandListRequest.HandRecord item = (HandListRequest.HandRecord) activity.adapter.getItem(idx);
        Map params = new HashMap<>();
        // Joined with underscores. For example, room 42, user 7 and hand 3 give "42_7_3".
        params.put("info_id", activity.roomId + "_" + userId + "_" + item.handId);
        params.put("lan", Locale.getDefault().getLanguage());
        String url = AppHelper.buildUrl(ApiEndpoints.SPECTRUM_URL, params).toString();
        // An activity type of 1 maps to handType 2, and every other type maps to 1.
        int handType = (activity.type == 1) ? 2 : 1;

        WebViewActivity.launchSpectrum(activity, url, activity.getString(R.string.data_record_card_spectrum), -1, 1, handType, item.handId, item.collect, item.handName);//跳转URL
    }
}
