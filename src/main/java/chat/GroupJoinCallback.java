/*
 * Adapts a join result to an ActionListener, calling onAction only on success; a false result is
 * dropped.
 */
package chat;

import app.util.ActionListener;
import app.util.ValueCallback;

class GroupJoinCallback implements ValueCallback<Boolean> {
	final GroupChat group;
	final ActionListener callback;
	GroupJoinCallback(GroupChat group, ActionListener callback) {
		this.group = group;
		this.callback = callback;
	}
	@Override
	public void accept(Boolean result) {
		if (result)
			callback.onAction();
	}
}
