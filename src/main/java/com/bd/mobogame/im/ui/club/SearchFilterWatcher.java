/*
 * Narrows the fund screen's member list to nicks containing the typed text, writing the result
 * into memberAdapter while activity.members keeps the full list.
 */
package com.bd.mobogame.im.ui.club;

import android.text.Editable;
import android.text.TextWatcher;

import app.club.model.ClubMember;

import java.util.ArrayList;
import java.util.List;

class SearchFilterWatcher implements TextWatcher {
    final FundAssignSwitchActivity activity;
    SearchFilterWatcher(FundAssignSwitchActivity a) {
        activity = a;
    }
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Before members are loaded, typing has no effect on the adapter.
        if (activity.members != null && !activity.members.isEmpty()) {
            if (s != null && !s.toString().isEmpty()) {
                List<ClubMember> list = new ArrayList<>();
                for (ClubMember member : activity.members) {
                    // Matching is case-sensitive: the text b1 keeps nick ab12 and drops AB12;
                    // clearing the text restores all members.
                    if (member.nick.contains(s)) {
                        list.add(member);
                    }
                }
                activity.memberAdapter.setItems(list);
            } else {
                activity.memberAdapter.setItems(activity.members);
            }
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }
}
