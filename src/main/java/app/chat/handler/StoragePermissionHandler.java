/*
 * Plays a voice message for an in-progress conversation item once write access to external storage
 * is available, asking for that permission first when needed. The request and its answer are tied
 * together by REQUEST_CODE. The hosting Activity must pass its permission result into
 * onRequestPermissionsResult so the caller's retry listener can run.
 */
package app.chat.handler;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;

import app.events.VoicePlayer;
import app.util.ActionListener;

import chat.ChatSession;

import com.bd.mobogame.im.ui.chat.ConversationItem;

public class StoragePermissionHandler implements ChatActionHandler {
    public final static int REQUEST_CODE = 1100;

    @Override
    public boolean handle(Activity context, ChatSession chatSession, ConversationItem item) {
        // The permission check runs only for in-progress items. When permission is missing, a
        // request is started and false is returned, so the dispatcher moves on and nothing plays
        // until the user retries.
        if (item.isInProgress() && requestStoragePermission(context)) {
            // The item's creation time, turned into a string, is passed with its content to start
            // playback.
            VoicePlayer.getInstance().play(context, String.valueOf(item.createdTime), item.content, null);
            return true;
        }

        return false;
    }

    public static boolean requestStoragePermission(Activity context) {
        // Below API 23, permissions are granted at install time, so the method returns true
        // without asking.
        if (Build.VERSION.SDK_INT >= 23 && context.checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            context.requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, REQUEST_CODE);
            return false;
        }
        return true;
    }

    public static void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults, ActionListener listener) {
        // Only the first grant result is checked, matching the single permission that was
        // requested.
        if (requestCode == REQUEST_CODE && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            if (listener != null) {
                listener.onAction();
            }
        }
    }
}
