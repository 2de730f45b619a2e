/*
 * Periodic check posted on the owner's handler that compares now with the last activity time. Each
 * check past the threshold increments a consecutive offline count and posts a SendPackageFail
 * status event on EventBus; a check within it resets the count.
 */
package com.melsaro.net;

import android.util.Log;

import org.greenrobot.eventbus.EventBus;

import app.events2.NetworkCodes;

class OnlineCheckRunnable implements Runnable {
	final OnlineCheckTask owner;
	OnlineCheckRunnable(OnlineCheckTask owner) { this.owner = owner; }
	
	@Override
	public void run() {
		if (owner.running.get()) {
			long now = System.currentTimeMillis();
			// With threshold 10000 and interval 5000 after start at 0: checks at 5s and 10s pass,
			// then counts 1 to 5 at 15s through 35s.
			if (now - owner.lastActivityTime > owner.offlineThreshold) {
				owner.offlineCount += 1;
				Log.w("ChkOnlineTask", "send offline message! server type:" + owner.serverType + " time:" + (now-owner.lastActivityTime)*0.001f + "s count:" + owner.offlineCount);
				NetworkCodes.NetworkStatus errorEvent = new NetworkCodes.NetworkStatus(NetworkCodes.NetworkStatus.ErrorType.SendPackageFail, owner.serverType, owner.offlineCount);
				EventBus.getDefault().post(errorEvent);
			} else {
				owner.offlineCount = 0;
			}
		}
		// Stops rescheduling after five consecutive offline reports or when stopped; only start
		// posts it again.
		if (owner.running.get() && owner.offlineCount < 5) {
			owner.handler.postDelayed(this, owner.checkInterval);
		}
	}
}
