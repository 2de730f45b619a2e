package com.evsavel.starpoker.ui.discover;

/**
 * One row of the room lists (request 183): a room's fields as the Discover and group quick-play
 * lists show them. type -1 and -2 mark the adapter's header rows; 0/1 cash (own/club), 3/4 SNG,
 * 5/6 Omaha, 7/8 pineapple.
 */
public class RoomInfo {
    public int type;
    public String roomId;
    public String roomName;
    public String roomTitle;
    public String ownerName;
    public String clubName;
    public int antes;
    public int anteChips;
    public int smallBlind;
    public int bigBlind;
    public int status;
    public int remainingTime;
    public int maxPlayers;
    public int currentPlayers;
    public int matchMode;
    public int applyStatus;
    public int ownerId;
    public int maskId;
    public int controlState;
    public int pauseState;
    public int number;
    public int pauseMinutes;
    public int pauseLimit;
    public int bb;
    public boolean insurance;
}
