package com.wellebex.medclientengine.handler;

import org.json.JSONObject;

/**
 * Receives a JSON result. Subclasses override the callbacks they need; both do nothing here.
 */
public class JsonResultHandler {

	protected void onSuccess(int statusCode, JSONObject response) {
	}

	protected void onFailure(int statusCode, JSONObject errorResponse) {
	}

	public void sendSuccessMessage(int statusCode, JSONObject response) {
		onSuccess(statusCode, response);
	}

	public void sendFailureMessage(int statusCode, JSONObject errorResponse) {
		onFailure(statusCode, errorResponse);
	}
}
