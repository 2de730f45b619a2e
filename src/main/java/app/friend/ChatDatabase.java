package app.friend;

import android.content.Context;

/**
 * GroupDatabase under the name the group and friend callbacks use; getInstance gives the one
 * GroupDatabase.
 */
public class ChatDatabase extends GroupDatabase {

    public ChatDatabase(Context context) {
        super(context);
    }
}
