package com.wellebex.qy.hospitalcloud.zj.xiaoshanzyy.application;

import android.content.Context;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Iterator;

import org.json.JSONObject;

public class UrlConfig {

	/** http://host:port/code, then ?k=v&... from params (none for empty params). */
	public static String getRequestUrl(Context context, int code, JSONObject params) {
		StringBuilder url = new StringBuilder("http://").append(AppConfig.getHost(context)).append(':')
				.append(AppConfig.getPort(context)).append('/').append(code);
		// params must not be null; the pairs follow the order keys() yields.
		Iterator<String> keys = params.keys();
		try {
			for (char sep = '?'; keys.hasNext(); sep = '&') {
				String key = keys.next();
				url.append(sep).append(URLEncoder.encode(key, "UTF-8")).append('=')
						.append(URLEncoder.encode(String.valueOf(params.opt(key)), "UTF-8"));
			}
		} catch (UnsupportedEncodingException e) {
			// UTF-8 is always supported in Java, so this is not reached in practice.
			throw new IllegalStateException(e);
		}
		return url.toString();
	}
}
