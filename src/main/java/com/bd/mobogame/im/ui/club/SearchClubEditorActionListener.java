/*
 * Starts a club search from the keyboard's action key, using the trimmed text of the keyword
 * field.
 */
package com.bd.mobogame.im.ui.club;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

class SearchClubEditorActionListener implements TextView.OnEditorActionListener  {
    final SearchClubActivity activity;
    SearchClubEditorActionListener(SearchClubActivity act) {
        activity = act;
    }
    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        boolean result = false;
        // The unspecified action is accepted too; other actions return false and get default
        // handling.
        if ((actionId == EditorInfo.IME_ACTION_SEARCH) || (actionId == EditorInfo.IME_ACTION_UNSPECIFIED)) {
            // An empty keyword is still passed on after trimming.
            String keyword = activity.keywordEdit.getText().toString().trim();
            activity.openSearchResult(keyword);
            result = true;
        }
        return result;
    }
}
