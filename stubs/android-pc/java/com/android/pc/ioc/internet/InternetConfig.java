// Stand-in for the com.android.pc IoC library (no registry serves it): only what this app calls.
package com.android.pc.ioc.internet;

/** Options of one request: request_type 0 is GET, 1 POST, 2 DELETE. */
public class InternetConfig {
	private int request_type;

	public int getRequest_type() {
		return request_type;
	}

	public void setRequest_type(int request_type) {
		this.request_type = request_type;
	}
}
