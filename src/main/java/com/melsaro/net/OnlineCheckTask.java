/*
 * Tracks whether a server connection is still active and drives OnlineCheckRunnable on the main
 * looper, whose fields this runnable reads and writes directly.
 */
package com.melsaro.net;

import android.os.Looper;
import android.util.Log;

import com.evsavel.starpoker.ui.base.WeakHandler;

import java.util.concurrent.atomic.AtomicBoolean;

public class OnlineCheckTask {
	private static final String LOG_TAG = "ChkOnlineTask";
	
	volatile long lastActivityTime;
	volatile AtomicBoolean running = new AtomicBoolean();
	int offlineThreshold = 10000;
	int offlineCount = 0;
	int checkInterval = 5000;
	WeakHandler handler;
	int serverType;
	
	public OnlineCheckTask(int serverType) {
		handler = new WeakHandler(Looper.getMainLooper(), WeakHandler.NO_OP_CALLBACK);
		this.serverType = serverType;
		// Type 1 waits 60 seconds, type 2 ten; any other type keeps the 10000 ms default.
		if (serverType == 1) {
			offlineThreshold = (int)(60f * 1000f);
		} else if (serverType == 2) {
			offlineThreshold = (int)(10 * 1000f);
		}
	}
	
	public synchronized void start() {
		// Clears any pending check first so restarting never leaves two checks posted.
		stop();
		Log.d(LOG_TAG, "type:" + serverType + " start!");

		offlineCount = 0;
		running.set(true);
		// Resetting the time here keeps the first check from reporting offline because of activity
		// before start.
		lastActivityTime = System.currentTimeMillis();
		handler.postDelayed(checkRunnable, checkInterval);
	}
	
	//更新最后一次活动时间
	public void setLastActivityTime(long t) {
		lastActivityTime = t;
	}
	
	public void stop() {
		if (running.get()) {
			running.set(false);
			Log.i(LOG_TAG, "type:" + serverType + " stop!");
		}
		// Runs even when not running, so a check already posted is always removed.
		handler.removeCallbacks(checkRunnable);
	}

	private Runnable checkRunnable = new OnlineCheckRunnable(this);
}
