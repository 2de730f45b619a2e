package com.bd.mobogame.im.ui.chat;

import java.util.Comparator;

import app.model3.UserInfo;

/**
 * Orders group members with the owner first; the others keep their order.
 */
public class OwnerFirstComparator implements Comparator<UserInfo> {

    final String owner;

    public OwnerFirstComparator(String owner) {
        this.owner = owner;
    }

    @Override
    public int compare(UserInfo a, UserInfo b) {
        boolean aOwner = owner != null && owner.equals(a.uid);
        boolean bOwner = owner != null && owner.equals(b.uid);
        if (aOwner == bOwner) {
            return 0;
        }
        return aOwner ? -1 : 1;
    }
}
