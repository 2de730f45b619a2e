/*
 * Holds one watcher's seat id, nickname and avatar bitmap for the watcher list; only the bitmap
 * can be replaced after construction.
 */
package com.evsavel.starpoker.ui.pokertable;

import android.graphics.Bitmap;

public class WatcherItem {
    private Bitmap headPic;
    private String nickName;
    private int seatId;
    public WatcherItem(int seatId, String nickName, Bitmap headPic) {
        this.seatId = seatId;
        this.nickName = nickName;
        this.headPic = headPic;
    }

    public String getNickName() {
        return nickName;
    }

    public int getSeatId() {
        return seatId;
    }

    public Bitmap getHeadPic() {
        return headPic;
    }

    public void setHeadPic(Bitmap headPic) {
        this.headPic = headPic;
    }
}
