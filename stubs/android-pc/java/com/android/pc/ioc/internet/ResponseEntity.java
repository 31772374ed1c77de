// Stand-in for the com.android.pc IoC library (no registry serves it): only what this app calls.
package com.android.pc.ioc.internet;

import org.json.JSONObject;

/** A server answer: the HTTP status and the JSON body ({"code":0,"msg":"",...}); null body on a transport error. */
public class ResponseEntity {
	private final int status;
	private final JSONObject response;

	public ResponseEntity(int status, JSONObject response) {
		this.status = status;
		this.response = response;
	}

	public int getStatus() {
		return status;
	}

	public JSONObject getResponse() {
		return response;
	}

	public JSONObject getContent() {
		return response;
	}

	public String getMessage() {
		return response == null ? "" : response.optString("msg", "");
	}

	public boolean isSuccessResult() {
		return response != null && response.optInt("code", -1) == 0;
	}

	@Override
	public String toString() {
		return status + " " + response;
	}
}
