// Stand-in for the com.android.pc IoC library (no registry serves it): its HTTP calls, done with
// HttpURLConnection off the main thread, the result handed on the main thread to the handler's
// @InjectHttpOk method (the server answered, 2xx) or @InjectHttpErr method (anything else).
// The boolean argument asks the original for a loading indicator; this stand-in shows none.
package com.android.pc.utilsplus;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.android.pc.ioc.inject.InjectHttpErr;
import com.android.pc.ioc.inject.InjectHttpOk;
import com.android.pc.ioc.internet.InternetConfig;
import com.android.pc.ioc.internet.ResponseEntity;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.annotation.Annotation;
import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONObject;

public class CloudUtils {
	private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();
	/** The session cookie ("name=value") the server set last; sent back with every request. */
	private static volatile String sessionCookie;

	public static void sendGetRequest(String url, boolean loading, Context context, Object handler) {
		send("GET", url, null, handler);
	}

	public static void sendPostRequest(String url, JSONObject params, boolean loading, Context context, Object handler) {
		send("POST", url, params, handler);
	}

	public static void sendPostRequest(String url, boolean loading, Context context, Object handler) {
		send("POST", url, null, handler);
	}

	public static void sendDeleteRequest(String url, boolean loading, Context context, Object handler) {
		send("DELETE", url, null, handler);
	}

	public static void sendRequest(String url, JSONObject params, InternetConfig config, boolean loading,
			Context context, Object handler) {
		String[] methods = {"GET", "POST", "DELETE"};
		send(methods[config.getRequest_type()], url, params, handler);
	}

	public static String getSessionCookie() {
		return sessionCookie;
	}

	private static void send(final String method, final String url, final JSONObject params, final Object handler) {
		EXECUTOR.execute(new Runnable() {
			@Override
			public void run() {
				int status = 0;
				JSONObject body = null;
				try {
					int[] reply = new int[1];
					byte[] bytes = request(method, url, params == null ? null : params.toString(), reply);
					status = reply[0];
					body = new JSONObject(new String(bytes, StandardCharsets.UTF_8));
				} catch (Exception e) {
					// a transport error or a body that is no JSON: status stays as read
				}
				final ResponseEntity entity = new ResponseEntity(status, body);
				final boolean ok = body != null && status / 100 == 2;
				new Handler(Looper.getMainLooper()).post(new Runnable() {
					@Override
					public void run() {
						deliver(handler, ok ? InjectHttpOk.class : InjectHttpErr.class, entity);
					}
				});
			}
		});
	}

	/** One HTTP exchange with the session cookie; returns the body (of an error status too), the status in reply[0]. */
	private static byte[] request(String method, String url, String body, int[] reply) throws Exception {
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		conn.setConnectTimeout(10000);
		conn.setReadTimeout(20000);
		conn.setRequestMethod(method);
		if (sessionCookie != null) {
			conn.setRequestProperty("Cookie", sessionCookie);
		}
		if (body != null) {
			conn.setDoOutput(true);
			conn.setRequestProperty("Content-Type", "application/json; charset=utf-8");
			OutputStream out = conn.getOutputStream();
			out.write(body.getBytes(StandardCharsets.UTF_8));
			out.close();
		}
		int status = conn.getResponseCode();
		reply[0] = status;
		// by name, ignoring case: the JDK server sends "Set-cookie"
		String cookie = conn.getHeaderField("Set-Cookie");
		if (cookie != null) {
			sessionCookie = cookie.split(";")[0];
		}
		InputStream in = status >= 400 ? conn.getErrorStream() : conn.getInputStream();
		ByteArrayOutputStream data = new ByteArrayOutputStream();
		if (in != null) {
			byte[] buf = new byte[8192];
			for (int n; (n = in.read(buf)) > 0;) {
				data.write(buf, 0, n);
			}
			in.close();
		}
		conn.disconnect();
		return data.toByteArray();
	}

	/** Calls the handler's method marked with the annotation, private ones included. */
	private static void deliver(Object handler, Class<? extends Annotation> mark, ResponseEntity entity) {
		if (handler == null) {
			return;
		}
		for (Class<?> c = handler.getClass(); c != null; c = c.getSuperclass()) {
			for (Method m : c.getDeclaredMethods()) {
				if (!m.isAnnotationPresent(mark)) {
					continue;
				}
				m.setAccessible(true);
				try {
					if (m.getParameterTypes().length == 2) {
						m.invoke(handler, entity.getStatus(), entity.getResponse());
					} else {
						m.invoke(handler, entity);
					}
				} catch (ReflectiveOperationException e) {
					throw new IllegalStateException(e);
				}
				return;
			}
		}
	}
}
