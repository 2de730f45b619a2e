/*
 * Reacts to club events that carry a type, a club id and a payload. Types 2 and 8 reload the whole
 * club list and ask GroupManager for the groups and for the first member page of that club. Types
 * 4 and 5 copy the payload into the matching club's name or header and save it through
 * ClubManager. Types 1 and 3 remove that club from the adapter. Any other type is ignored.
 */
package com.bd.mobogame.im.ui.club;

import java.util.List;

import app.club.ClubManager;
import app.club.model.Club;
import app.friend.GroupManager;
import app.util.TripleCallback;

class ClubListEventListener implements TripleCallback<Integer, String, Object> {
    final ClubListActivity activity;

    ClubListEventListener(ClubListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void accept(Integer eventType, String clubIdentifier, Object content) {
        if (eventType == 2 || eventType == 8) {
            activity.loadClubs();
            GroupManager.getInstance(activity.getApplicationContext()).fetchGroups(null);
            GroupManager.getInstance(activity.getApplicationContext()).fetchGroupMemberPage(clubIdentifier, 0, null);
        } else if (eventType == 4
                || eventType == 5
                || eventType == 1
                || eventType == 3) {
            List<Club> clubs = activity.adapter.getItems();
            // With no items loaded there is no club to update or remove.
            if (clubs == null) {
                return;
            }
            for (Club c : clubs) {
                // Only the first club with a matching id is changed. The break also stops the loop
                // from continuing over the list after removeItem has altered it.
                if (c.id.equals(clubIdentifier)) {
                    if (eventType == 4) {
                        // For types 4 and 5 the payload is cast to String. ClubEditNameCallback
                        // sends the new name with type 4, and AvatarHeaderCallback sends the
                        // avatar path with type 5.
                        c.name = (String) content;
                        ClubManager.getInstance(activity.getApplicationContext()).updateClubName(c);
                    } else if (eventType == 5) {
                        c.header = (String) content;
                        ClubManager.getInstance(activity.getApplicationContext()).updateClubLogo(c);
                    } else {
                        activity.adapter.removeItem(c);
                        // Removing the last club switches the screen to the empty view.
                        if (activity.adapter.getCount() == 0) {
                            activity.showEmptyView();
                        }
                    }
                    activity.adapter.notifyDataSetChanged();
                    break;
                }
            }
        }
    }
}
