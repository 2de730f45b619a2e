/*
 * Group chat session that, before chatting starts, adds the current user to the group on a
 * background thread and retries on failure. prepare wraps the caller's listener in a
 * GroupJoinCallback and calls joinGroup; each JoinGroupTask reports its result and, after a
 * failure, increments joinRetries and calls joinGroup again.
 */
package chat;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import app.resources.ImChatManager;
import app.util.ActionListener;
import app.util.LogUtil;
import app.util.ValueCallback;
import app.util2.ThreadUtil;

import types.AddresseeType;

public class GroupChat extends ChatSession {
	private static final String TAG = "IMGroupChat";
	int joinRetries = 0;
	static final int MAX_JOIN_RETRIES = 20;
	public GroupChat(Context context, String addresseeID, ChatSessionListener listener) {
		super(context, addresseeID, AddresseeType.GROUP, listener);
	}

	@Override
	public boolean prepare(ActionListener callback) {
		LogUtil.debug(TAG, "onPrepareStartChat join the group from rest api");
		joinGroup(addresseeId, new GroupJoinCallback(this, callback));
		return true;
	}

	public void joinGroup(final String groupId, final ValueCallback<Boolean> callback) {
		LogUtil.debug(TAG, "joinGroup groupId:" + groupId);
		if (callback != null) {
			// Attempts run while joinRetries is 0 through 20, so at most 21 in all; a null
			// callback schedules nothing.
			if (joinRetries > MAX_JOIN_RETRIES) {
				Log.d(TAG, "retry join group reached to max times, ignore");
				return;
			}
			final String myuid = ImChatManager.getInstance().getUserId();
			ThreadUtil.executeCached(new JoinGroupTask(this, myuid, groupId, callback));
		}
	}
	
	@Override
	public void deleteInbox() {
		LogUtil.debug(TAG, "deleteInboxEntry addresseeID:" + addresseeId);
		if (!TextUtils.isEmpty(addresseeId)) {
			ImChatManager.getInstance().deleteInboxEntry(AddresseeType.GROUP, addresseeId);
		}
	}
}
