/*
 * Holds one player's display data: name, title, desc, level and head bitmap behind accessors, plus
 * fields for card status, update time, score, ready flag and chip message. The STATE_ constants
 * hold 0, 1 and 2.
 */
package com.evsavel.starpoker.ui.play;

import android.graphics.Bitmap;

import types.MessageStatus;
import app.model.VoiceMessage;

public class PlayerInfo {
	public static final int STATE_WAITING = 0;
	public static final int STATE_PLAYING = 1;
	public static final int STATE_FOLDED = 2;
    private String name, title, desc;
    private Bitmap head;
    private int level;
    private boolean selected = false;
    /**
     * Starts at 0, and only the four-argument constructor changes it.
     */
    private int rank = 0;
    public MessageStatus card;
    public long updateTime;
    /**
     * score and ready are package-private, so only classes in this package can read or change
     * them.
     */
    long score = 0;
    boolean ready = false;
    public VoiceMessage chipInfo;
    public PlayerInfo() {
    }
    /**
     * Sets name, title, desc and rank; level, head, card and the other fields keep their defaults.
     */
    public PlayerInfo(String name, String title, String desc, int rank) {
        this.name = name;
        this.title = title;
        this.desc = desc;
        this.rank = rank;
    }

    public Bitmap getHead() {
        return head;
    }

    public void setHead(Bitmap head) {
        this.head = head;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int rank) {
        this.level = rank;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

}
