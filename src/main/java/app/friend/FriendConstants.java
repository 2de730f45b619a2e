/*
 * Shared constants: two mode values and the prefix string for club keys.
 */
package app.friend;

public class FriendConstants {

    public static final int MODE_LOCAL = 0;

    public static final int MODE_REMOTE = 1;

    public static final String CLUB_PREFIX = "club_";

}
