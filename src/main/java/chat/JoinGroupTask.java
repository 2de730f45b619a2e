/*
 * Runs one attempt to add the current user to a group. On failure it waits five seconds, then asks
 * the chat to schedule another attempt unless the chat's closeCalled flag is set.
 */
package chat;

import android.util.Log;

import app.util.ValueCallback;
import api.ApiConfig;

import java.util.ArrayList;
import java.util.List;

class JoinGroupTask implements Runnable {
	final GroupChat chat;
	final String userId; 
	final String groupId;
	final ValueCallback callback;
	
	JoinGroupTask(GroupChat group, String myuid, String groupId, ValueCallback callback) {
		this.chat = group;
		this.userId = myuid;
		this.groupId = groupId;
		this.callback = callback;
	}
	@Override
	public void run() {
		List<String> userIds = new ArrayList<String>();
		userIds.add(userId);
		ApiConfig api = new ApiConfig();
		boolean success = api.joinGroup(1, groupId, userIds);
		Log.d("IMGroupChat", "joinGroup:" + success);
		// The callback hears every attempt's result, so a GroupJoinCallback fires its listener at
		// the first success.
		callback.accept(success);		
		if (!success) {
			try {
				Thread.sleep(5000);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			if (!chat.closeCalled) {
				chat.joinRetries++;
				Log.d("IMGroupChat", "retry call join rest api, times:" + chat.joinRetries);
				chat.joinGroup(groupId, callback);				
			} else {
				Log.d("IMGroupChat", "close called, retry times:" + chat.joinRetries);
			}
		}
	}
}
