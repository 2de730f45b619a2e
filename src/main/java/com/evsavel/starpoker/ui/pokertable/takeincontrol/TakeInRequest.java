/*
 * Holds one user's request to take chips in at a room seat, parsed from a server JSON object.
 * fromJson needs every key except "expire", so a missing or mistyped key makes it return null.
 * permitted is not read from JSON; it is the row's selection state, starts false and is toggled by
 * the list UI.
 */
package com.evsavel.starpoker.ui.pokertable.takeincontrol;

import android.util.Log;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import org.json.JSONException;
import org.json.JSONObject;

public class TakeInRequest {

    public static final int TYPE_1 = 1;

    public static final int TYPE_2 = 2;

    public static final int TYPE_3 = 3;

    /**
     * Joins several uids into one string for requests and splits uid lists in server events; it
     * contains no regex metacharacters, so String.split treats it literally.
     */
    public static final String SEPARATOR = "@%";

    private static final String TAG = "AddInRequest";

    public String userUid;

    /**
     * Whether the user has selected this request; only non-expired requests with this set count as
     * selected.
     */
    public boolean permitted;

    /**
     * Expired requests stay listed but cannot be selected and are left out of every selection
     * query.
     */
    public boolean expired;

    public String userNick;

    public int takeInChips;

    public String roomUid;

    public String roomName;

    public int seat;

    public int type;

    public static TakeInRequest fromJson(JSONObject json) {
        TakeInRequest result = new TakeInRequest();

        try {
            result.userUid = json.getString("uid");
            result.roomUid = json.getString("roomUid");
            result.roomName = json.getString("roomName");
            result.takeInChips = json.getInt("takeIn");
            result.userNick = json.getString("userNick");
            result.type = json.getInt("type");
            result.seat = json.getInt("seat");
            // A missing "expire" key is read as not expired.
            result.expired = json.optBoolean("expire", false);
        } catch (JSONException ex) {
            Log.d(TAG, "parse failed: " + json.toString());
            // A parse failure yields null instead of a partly filled object; callers must check
            // for null.
            result = null;
        }

        return result;
    }

    @Retention(RetentionPolicy.SOURCE)
    @Target({ElementType.FIELD})
    public @interface RequestFieldMarker {}
}
