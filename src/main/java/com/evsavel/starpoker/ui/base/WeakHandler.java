/*
 * Handler that holds its message callback only through a weak reference, so a pending handler does
 * not keep the callback alive. Messages arriving after the callback was collected are dropped.
 * NO_OP_CALLBACK is a shared callback that ignores all messages.
 */
package com.evsavel.starpoker.ui.base;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.lang.ref.WeakReference;

public class WeakHandler extends Handler {
	private WeakReference<MessageCallback> callbackRef;

	public static final MessageCallback NO_OP_CALLBACK = new NoOpMessageCallback();

	public WeakHandler(MessageCallback callback) {
		this.callbackRef = new WeakReference(callback);
	}

	public WeakHandler(Looper looper, MessageCallback callback) {
		super(looper);
		this.callbackRef = new WeakReference(callback);
	}

	public final void handleMessage(Message msg) {
		super.handleMessage(msg);
		WeakHandler.MessageCallback callback = (WeakHandler.MessageCallback) this.callbackRef
				.get();
		if (callback != null)
			callback.onMessage(msg);
	}

	public static abstract interface MessageCallback {
		public abstract void onMessage(Message msg);
	}
}
