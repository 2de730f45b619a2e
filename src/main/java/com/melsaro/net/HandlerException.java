/*
 * Checked exception that only forwards each constructor form to Exception.
 */
package com.melsaro.net;

public class HandlerException extends Exception {
	public HandlerException() {
		super();
	}
	public HandlerException(String detailMessage) {
		super(detailMessage);
	}
	public HandlerException(String detailMessage, Throwable throwable) {
		super(detailMessage, throwable);
	}
	public HandlerException(Throwable throwable) {
		super(throwable);
	}
}
