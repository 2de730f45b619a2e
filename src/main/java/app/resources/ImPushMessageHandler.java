package app.resources;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;

import com.evsavel.starpoker.R;

import app.club.ClubManager;
import app.club.model.ClubRequest;
import app.model.MessageContext;
import app.util.AppStateUtil;
import app.util.LogUtil;
import chat.ChatMessageParser;
import chat.ChatMessageParser.CommandTag;
import chat.ChatMessageParser.TipTag;
import im.prefs.ImPreferences;

/**
 * 解析推送消息，分发处理并显示通知
 */
public class ImPushMessageHandler {

    private static final String TAG = "IMPushMessageHandler";

    /**
     * All IM notifications share this id, so each new one replaces the last, and
     * cancelNotification removes it.
     */
    public static final int NOTIFICATION_ID = 98982;

    /**
     * Intent extra key set to true when the main activity is opened from an IM notification.
     */
    public static final String IM_TYPE = "im";

    /**
     * 解析和分发消息
     *
     * @param context
     */
    public void handlePushMessage(Context context, MessageContext message) {

        String text = message.getInfo().getDescription();

        LogUtil.debug(TAG, "handlePushMessage text:" + text + " message:"
                + message.getKey());

        // Messages with empty text are dropped entirely.
        if (!TextUtils.isEmpty(text)) {

            // The prefix may appear anywhere in the key; any match drops the message.
            if (message.getKey() != null
                    && message.getKey().contains(ImChatManager.TEMP_GROUP_PREFIX)) {

                LogUtil.debug(TAG, "message contain temp group prefix, ignore");

            } else if (CommandTag.isCmd(text)) {

                LogUtil.debug(TAG, "cmd message");

                // Text that isCmd accepts may still parse to something other than a CommandTag.
                // Those messages are logged and dropped.
                Object tag = ChatMessageParser.parseSpecial(text);

                if (tag instanceof CommandTag) {
                    ImChatManager.getInstance().handleCmd((CommandTag) tag);
                } else {
                    LogUtil.debug(TAG, "cant parse cmd");
                }

            } else {

                TipTag tiptag = TipTag.parse(text);

                // Game and agree tips get their display text rebuilt. Group changes are routed and
                // never notify. Club requests replace the text. All other tips, and plain text,
                // notify unchanged.
                if (tiptag != null) {
                    // handle system tip
                    if (tiptag.isGameCreated() || tiptag.isAgree()
                            || tiptag.isSngGameCreated()
                            || tiptag.isOmahaGameCreated()
                            || tiptag.isPaGameCreated()) {

                        text = TipTag.buildTipText(context, tiptag);

                    } else if (tiptag.isLeave() || tiptag.isGroupDismiss()
                            || tiptag.isNewMember() || tiptag.isRemoveMember()
                            || tiptag.isChangeGname()) {

                        // groupId must be non-null. Groups with the club_ prefix go to ClubManager
                        // instead of group handling.
                        if (tiptag.groupId.startsWith("club_")) {
                            // 消息为俱乐部群组的通知类消息，抛给俱乐部处理类处理
                            ClubManager.getInstance(context).notifyClubChange(
                                    tiptag);
                        } else {
                            ImChatManager.getInstance().handleSystemMessage(
                                    tiptag);
                        }
                        // 群组变化消息不显示通知
                        return;

                    } else if (tiptag.type.equals("club_request")) {
                        // club action request

                        if (tiptag.clubRequest != null) {

                            // Without a club request payload, the original text is still shown in
                            // the notification.
                            ClubRequest theCommand = ClubRequest.create(context,
                                    tiptag.clubRequest);

                            text = theCommand.content;

                            ClubManager.getInstance(context)
                                    .dispatchMessage(theCommand);
                        }

                    }
                }

                // 是否设置开启消息提醒
                if (!ImPreferences.isNotificationEnabled(context)) {
                    LogUtil.debug(TAG, "user disabled notification");

                } else {

                    // A notification is shown only when the user has enabled them and the app is
                    // not in the foreground.
                    if (AppStateUtil.isRunningForeground(context)) {
                        // App在前台运行，不显示通知
                        LogUtil.debug(TAG, "running foreground ignore");
                    } else {

                        // App在后台
                        Intent sIntent = null;

                        try {
                            // The activity is looked up by name at runtime. If the class is
                            // missing, no notification is shown.
                            sIntent = new Intent(context, Class
                                    .forName("com.evsavel.starpoker.ui.base.MainActivity"));
                            sIntent.putExtra(IM_TYPE, true);
                        } catch (ClassNotFoundException e) {
                            e.printStackTrace();
                        }

                        if (sIntent == null) {
                            LogUtil.error(TAG, "cant not found MainActivity");
                        } else {

                            // A fixed request code with FLAG_UPDATE_CURRENT reuses one
                            // PendingIntent and refreshes its extras for every message.
                            PendingIntent showIntent = PendingIntent
                                    .getActivity(
                                            context,
                                            1001,
                                            sIntent,
                                            PendingIntent.FLAG_UPDATE_CURRENT);

                            // Any Throwable while building or posting is printed and swallowed, so
                            // a notification failure does not escape the push callback.
                            try {

                                NotificationCompat.Builder builder = new NotificationCompat.Builder(
                                        context);
                                builder.setLargeIcon(BitmapFactory
                                        .decodeResource(context.getResources(),
                                                R.drawable.ic_msg_notifcation));
                                // Lollipop and later get a separate small icon.
                                builder.setSmallIcon(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP ? R.drawable.ic_msg_notification_lolipop
                                        : R.drawable.ic_msg_notifcation);
                                // DEFAULT_ALL turns on the default sound, vibration and lights.
                                builder.setDefaults(Notification.DEFAULT_ALL);
                                builder.setAutoCancel(true);
                                builder.setTicker(text);
                                builder.setContentTitle(context
                                        .getString(R.string.im_msg_noti_title));
                                builder.setContentText(text);
                                builder.setContentIntent(showIntent);

                                ((NotificationManager) context
                                        .getSystemService(Context.NOTIFICATION_SERVICE))
                                        .notify(NOTIFICATION_ID,
                                                builder.build());

                            } catch (Throwable e) {

                                e.printStackTrace();

                            }
                        }
                    }
                }

            }
        }

    }

    /**
     * Cancels only the shared IM notification id.
     */
    public void cancelNotification(Context context) {
        ((NotificationManager) context
                .getSystemService(Context.NOTIFICATION_SERVICE))
                .cancel(NOTIFICATION_ID);
    }
}
