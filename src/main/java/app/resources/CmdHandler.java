package app.resources;

import app.friend.FriendManager;
import app.util.LogUtil;
import chat.ChatMessageParser.CommandTag;

class CmdHandler implements Runnable {

    private static final String TAG = "IMChatManager";

    final CommandTag cmd;

    final ImChatManager manager;

    CmdHandler(ImChatManager manager, CommandTag cmd) {
        this.manager = manager;
        this.cmd = cmd;
    }

    @Override
    public void run() {

        // Types are compared case-insensitively, and unknown types are ignored. cmd.type must be
        // non-null.
        if (cmd.type.equalsIgnoreCase("friend_request")) {

            LogUtil.debug(TAG, "call requestNotify");

            // The id is converted with String.valueOf whatever its type, so a null object becomes
            // the text "null".
            FriendManager.getInstance(manager.appContext).markSynced(
                    String.valueOf(cmd.userId), cmd.nick, cmd.avatar);

        } else if (cmd.type.equalsIgnoreCase("delete_friend")) {

            LogUtil.debug(TAG, "call deleteNotify");

            FriendManager.getInstance(manager.appContext).resetStatus(
                    String.valueOf(cmd.userId));

        } else if (cmd.type.equalsIgnoreCase("friend_result")) {

            // For friend_result, 1 adds the friend with the full profile and 2 only notifies the
            // result. Any other value is ignored.
            switch (cmd.requestResult) {

                case 1:
                    LogUtil.debug(TAG, "call AddNotify");

                    FriendManager.getInstance(manager.appContext).addFriend(
                            String.valueOf(cmd.userId), cmd.nick, cmd.avatar,
                            cmd.phone, cmd.sign, cmd.sex, cmd.chip);

                    break;
                case 2:

                    FriendManager.getInstance(manager.appContext).notifyResult(
                            String.valueOf(cmd.userId));
                    break;
                default:
                    break;
            }

        }

    }

}
