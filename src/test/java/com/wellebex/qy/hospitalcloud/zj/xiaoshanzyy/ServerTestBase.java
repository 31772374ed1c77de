package com.wellebex.qy.hospitalcloud.zj.xiaoshanzyy;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.wellebex.qy.hospitalcloud.zj.xiaoshanzyy.application.AppConfig;

import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import hospitalserver.HospitalServer;

/** Runs the stand-in server on the app's configured port around each test; helpers to drive screens. */
@RunWith(RobolectricTestRunner.class)
public abstract class ServerTestBase {
	protected HospitalServer server;

	@Before
	public void startServer() {
		server = HospitalServer.start(AppConfig.getPort(RuntimeEnvironment.getApplication()));
	}

	@After
	public void stopServer() {
		server.stop();
	}

	/** Runs the main looper until the condition holds (HTTP results arrive from other threads). */
	protected static void waitFor(Callable<Boolean> condition) throws Exception {
		for (int i = 0; i < 400; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.call()) {
				return;
			}
			Thread.sleep(10);
		}
		assertTrue("timed out", condition.call());
	}

	protected static void waitForToast(final String text) throws Exception {
		waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
	}

	protected static <T extends Activity> T start(Class<T> cls, Intent intent) {
		return Robolectric.buildActivity(cls, intent).setup().get();
	}

	/** Starts the screen that the activity asked for (the next one it started). */
	protected static Activity follow(Activity from) throws Exception {
		final Intent[] next = new Intent[1];
		waitFor(() -> (next[0] = shadowOf(from).getNextStartedActivity()) != null);
		Class<? extends Activity> cls = Class.forName(next[0].getComponent().getClassName()).asSubclass(Activity.class);
		return Robolectric.buildActivity(cls, next[0]).setup().get();
	}
}
