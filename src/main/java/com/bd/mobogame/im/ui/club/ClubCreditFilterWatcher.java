/*
 * Filters the credit list live as text is typed into the activity's search field, pushing the
 * result into creditAdapter while creditList stays the unfiltered source.
 */
package com.bd.mobogame.im.ui.club;

import android.text.Editable;
import android.text.TextWatcher;

import app.club.model.ClubMember;

import java.util.ArrayList;
import java.util.List;

class ClubCreditFilterWatcher implements TextWatcher  {

    final ClubCreditActivity activity;
    ClubCreditFilterWatcher(ClubCreditActivity a) {
        activity = a;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // With no credits loaded, typing changes nothing, so the adapter keeps what it had.
        if (activity.creditList != null && !activity.creditList.isEmpty()) {
            if (s != null && !s.toString().isEmpty()) {
                List<ClubMember> list = new ArrayList<>();
                for (ClubMember member : activity.creditList) {
                    // String.contains is case-sensitive: with the text b1, nick ab12 is kept and
                    // AB12 is not; empty text restores the full list.
                    if (member.nick.contains(s)) {
                        list.add(member);
                    }
                }
                activity.creditAdapter.setItems(list);
            } else {
                activity.creditAdapter.setItems(activity.creditList);
            }
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }
}
