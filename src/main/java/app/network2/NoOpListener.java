/*
 * Ignores every request callback; HttpRequest starts with one and swaps it back in on cancel, so
 * later events reach no one.
 */
package app.network2;

import app.http2.HttpTypes;

class NoOpListener implements HttpRequest.RequestListener{

	final HttpRequest request;

	NoOpListener(HttpRequest httpRequest) {
		this.request = httpRequest;
	}

	@Override
	public void onStart(int totalBytes) {
		// DO nothing
	}

	@Override
	public void onFinish(int code) {
		// DO nothing
	}

	@Override
	public void onStateChanged(int percent, HttpTypes.ErrorType error) {
		// DO nothing
	}

	@Override
	public void onData(byte[] data, int offset) {
		// DO nothing
	}

}
