package com.bd.mobogame.im.ui.chat;

/**
 * A game room shown in the inbox (ChatInboxFragment.loadItems): title is the room key, uid the
 * name shown, type the game kind (3/4 SNG, 5/6 Omaha, 7/8 OFC, else NLHE) and unreadCount the
 * room's status, TYPE_SINGLE while it waits for players and TYPE_GROUP while it plays.
 */
public class ChatListItem {

    public static final int TYPE_SINGLE = 0;
    public static final int TYPE_GROUP = 1;

    public String title;
    public String uid;
    public int type;
    public int unreadCount;
}
