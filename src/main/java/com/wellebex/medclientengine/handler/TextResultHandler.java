package com.wellebex.medclientengine.handler;

/**
 * Receives a text result. Subclasses override the callbacks they need; both do nothing here.
 */
public class TextResultHandler {

	protected void onSuccess(int statusCode, String text) {
	}

	protected void onFailure(int statusCode, String text) {
	}

	public void sendSuccessMessage(int statusCode, String text) {
		onSuccess(statusCode, text);
	}

	public void sendFailureMessage(int statusCode, String text) {
		onFailure(statusCode, text);
	}
}
