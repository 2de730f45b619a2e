/*
 * Forwards a Facebook login to AccountLoginActivity: on success the access token's string goes to
 * postLoginResult with the constant 7, a cancel is ignored, and an error shows a one-button
 * message dialog.
 */
package com.evsavel.starpoker.ui.login;

import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.login.LoginResult;
import com.evsavel.starpoker.R;

class FacebookLoginCallback implements FacebookCallback<LoginResult> {

	final AccountLoginActivity activity;
	
	FacebookLoginCallback(AccountLoginActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(LoginResult loginResult) {
		activity.postLoginResult(7,
				loginResult.getAccessToken().getToken());
	}

	@Override
	public void onCancel() {
		// do nothing;
	}

	@Override
	public void onError(FacebookException error) {
		activity.messageDialog.showNoTitleOneButtonDialog(activity, R.string.commit_error,
				R.string.yes);
	}
}
