/*
 * Forwards a Twitter login to AccountLoginActivity: on success the session's token and secret are
 * joined into one string with "--*--" between them and passed to postLoginResult with the constant
 * 8, and a failure is ignored.
 */
package com.evsavel.starpoker.ui.login;

import com.twitter.sdk.android.core.Callback;
import com.twitter.sdk.android.core.Result;
import com.twitter.sdk.android.core.TwitterException;
import com.twitter.sdk.android.core.TwitterSession;

class TwitterLoginCallback extends Callback<TwitterSession> {

	final AccountLoginActivity activity;

	TwitterLoginCallback(AccountLoginActivity activity) {
		this.activity = activity;
	}

	@Override
	public void success(Result<TwitterSession> result) {
		activity.postLoginResult(
				8,
				result.data.getAuthToken().token + "--*--"
						+ result.data.getAuthToken().secret);
	}

	@Override
	public void failure(TwitterException exception) {
		// do nothing
	}
}
