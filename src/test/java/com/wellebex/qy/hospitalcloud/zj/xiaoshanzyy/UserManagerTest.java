package com.wellebex.qy.hospitalcloud.zj.xiaoshanzyy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.widget.EditText;

import com.wellebex.medclientengine.handler.JsonResultHandler;
import com.wellebex.qy.hospitalcloud.zj.xiaoshanzyy.activity.MainActivity;
import com.wellebex.qy.hospitalcloud.zj.xiaoshanzyy.activity.user.UserSigninActivity;
import com.wellebex.qy.hospitalcloud.zj.xiaoshanzyy.application.AppConfig;
import com.wellebex.qy.hospitalcloud.zj.xiaoshanzyy.application.UrlConfig;
import com.wellebex.qy.hospitalcloud.zj.xiaoshanzyy.manager.UserManager;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

public class UserManagerTest extends ServerTestBase {
	private static final String PHONE = "13800000000";
	private final Context ctx = RuntimeEnvironment.getApplication();

	private void signin() throws Exception {
		UserManager.patientSignin(ctx, false, true, PHONE, "123456", null);
		waitFor(() -> UserManager.isSignin(ctx));
	}

	/** Sign-up creates the account and keeps it for sign-in; the same phone again fails with the server's message. */
	@Test
	public void signupCreatesAndStoresAccount() throws Exception {
		UserManager.userSignup(ctx, "李四", "13900000001", "pw1", null);
		waitFor(() -> "13900000001".equals(UserManager.getUserAccount(ctx)));
		assertEquals(0, server.patientCount("13900000001"));
		UserManager.autoSignin(ctx, null);
		waitFor(() -> UserManager.isSignin(ctx));

		String[] msg = new String[1];
		UserManager.userSignup(ctx, "王五", "13900000001", "pw2", new JsonResultHandler() {
			@Override
			protected void onFailure(int status, JSONObject response) {
				msg[0] = response.optString("msg");
			}
		});
		waitFor(() -> "该手机号已注册".equals(msg[0]));
	}

	/** A wrong password shows the server's message and keeps the screen; the right one signs in and closes it. */
	@Test
	public void signinScreen() throws Exception {
		MainActivity main = start(MainActivity.class, new Intent());
		main.findViewById(R.id.mui_module_satisfaction).performClick();
		UserSigninActivity s = (UserSigninActivity) follow(main);
		((EditText) s.findViewById(R.id.signin_account)).setText(PHONE);
		((EditText) s.findViewById(R.id.signin_password)).setText("bad");
		s.findViewById(R.id.signin_button).performClick();
		waitForToast("密码错误");
		assertFalse(s.isFinishing());

		((EditText) s.findViewById(R.id.signin_password)).setText("123456");
		s.findViewById(R.id.signin_button).performClick();
		waitFor(s::isFinishing);
		assertTrue(UserManager.isSignin(ctx));
	}

	/** Sign-out clears the signed-in state and the saved report entry and ends the server session. */
	@Test
	public void signoutClearsStateAndEndsSession() throws Exception {
		signin();
		AppConfig.setLastReport(ctx, "张三", "110101199001011234", "A10001");
		assertEquals(1, server.sessionCount());
		UserManager.userSignout(ctx);
		assertFalse(UserManager.isSignin(ctx));
		assertFalse(AppConfig.getLastReport(ctx).contains("张三"));
		waitFor(() -> server.sessionCount() == 0);
	}

	/** Push data reaches the server while signed in, not once signed out (even with the session still open). */
	@Test
	public void pushDataOnlyWhenSignedIn() throws Exception {
		signin();
		UserManager.postPushData(ctx, new JSONObject().put("n", 1));
		waitFor(() -> server.pushData(PHONE) != null);
		UserManager.onSignout(ctx);
		UserManager.postPushData(ctx, new JSONObject().put("n", 2));
		Thread.sleep(300);
		assertEquals(1, server.pushData(PHONE).getInt("n"));
	}

	/**
	 * A refused sign-in shows the server's message and reaches the caller's failure handler; a refused
	 * auto sign-in also drops the saved account and signs in anonymously.
	 */
	@Test
	public void refusedSigninFailsOrFallsBackToAnonymous() throws Exception {
		String[] msg = new String[1];
		UserManager.patientSignin(ctx, false, true, PHONE, "bad", new JsonResultHandler() {
			@Override
			protected void onFailure(int status, JSONObject response) {
				msg[0] = response.optString("msg");
			}
		});
		waitFor(() -> "密码错误".equals(msg[0]));
		assertEquals("密码错误", ShadowToast.getTextOfLatestToast());

		UserManager.setUserAccount(ctx, PHONE);
		UserManager.setPassword(ctx, "bad");
		UserManager.autoSignin(ctx, null);
		waitFor(() -> server.sessionCount() == 1);
		assertFalse(UserManager.isSignin(ctx));
		assertEquals("", UserManager.getUserAccount(ctx));
	}

	/** Params become URL-encoded pairs, nested objects as their JSON text; empty params add no '?'. */
	@Test
	public void requestUrl() throws Exception {
		assertEquals("http://127.0.0.1:18086/259", UrlConfig.getRequestUrl(ctx, 259, new JSONObject()));
		JSONObject p = new JSONObject().put("n", "张 三&").put("d", new JSONObject().put("id", "1"));
		assertEquals("http://127.0.0.1:18086/1800?n=%E5%BC%A0+%E4%B8%89%26&d=%7B%22id%22%3A%221%22%7D",
				UrlConfig.getRequestUrl(ctx, 1800, p));
	}
}
