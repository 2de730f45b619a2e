/*
 * Filters the member list as the search text changes, always starting from the full list in
 * activity.members so that earlier filters do not narrow later ones. Matching is a case-sensitive
 * substring test on each member's nick; for example, "an" keeps "Dan" but not "ANN". An empty
 * query restores the full list, and nothing happens while the full list is null or empty.
 */
package com.bd.mobogame.im.ui.club;

import android.text.Editable;
import android.text.TextWatcher;

import app.club.model.ClubMember;

import java.util.ArrayList;
import java.util.List;

class ClubMembersSearchWatcher implements TextWatcher {

    final ClubMembersActivity activity;

    ClubMembersSearchWatcher(ClubMembersActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if (activity.members != null && !activity.members.isEmpty()) {
            if(s != null && !s.toString().isEmpty()) {
                List<ClubMember> targetMembers = new ArrayList<>();
                for(ClubMember member : activity.members) {
                    if(member.nick.contains(s)) {
                       targetMembers.add(member);
                    }
                }
                activity.memberAdapter.setItems(targetMembers);
            } else {
                activity.memberAdapter.setItems(activity.members);
            }
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }
}
