/*
 * Drives the launcher against the HospitalServer that ServerTestBase starts. Each test starts
 * MainActivity, clicks a module button, and uses follow to build the activity the click asked for,
 * then checks its title and the data it carries. The first test also waits until the server counts
 * one session after launch with no account given. The second checks that a module needing an
 * account sends a signed-out user to the sign-in screen instead.
 */
package com.wellebex.qy.hospitalcloud.zj.xiaoshanzyy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.Button;
import android.widget.TextView;

import com.wellebex.qy.hospitalcloud.zj.xiaoshanzyy.activity.MainActivity;
import com.wellebex.qy.hospitalcloud.zj.xiaoshanzyy.activity.depart.DepartListActivity;
import com.wellebex.qy.hospitalcloud.zj.xiaoshanzyy.activity.user.UserSigninActivity;
import com.wellebex.qy.hospitalcloud.zj.xiaoshanzyy.activity.report.ReportEnterActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;

public class MainActivityTest extends ServerTestBase {

	@Test
	public void launcherShowsModulesSignsInAnonymouslyAndOpensReports() throws Exception {
		MainActivity main = start(MainActivity.class, new Intent());
		assertEquals("报告单", ((Button) main.findViewById(R.id.mui_module_medreport)).getText().toString());
		// waitFor pumps the main looper and polls, because the sign-in reply comes over HTTP on
		// another thread; a check made right after start could still see zero sessions.
		waitFor(() -> server.sessionCount() == 1);

		main.findViewById(R.id.mui_module_medreport).performClick();
		// The cast fails the test if the click opened some other screen.
		ReportEnterActivity reports = (ReportEnterActivity) follow(main);
		assertEquals("取报告单", ((TextView) reports.findViewById(R.id.title_text)).getText().toString());
		assertTrue(reports.findViewById(R.id.report_sh_rela).isShown());
	}

	/** 专家咨询 fetches the departments, then opens their list; 满意度调查 sends a signed-out user to sign in. */
	@Test
	public void consultFetchesDepartmentsAndSatisfactionAsksToSignIn() throws Exception {
		MainActivity main = start(MainActivity.class, new Intent());
		main.findViewById(R.id.mui_module_cancer).performClick();
		DepartListActivity departs = (DepartListActivity) follow(main);
		assertEquals("专家咨询", ((TextView) departs.findViewById(R.id.title_text)).getText().toString());
		// The departments reach the list screen as JSON text in the "data" extra, so their count
		// and first name can be read from the intent.
		JSONArray items = new JSONObject(departs.getIntent().getStringExtra("data")).getJSONArray("items");
		assertEquals(4, items.length());
		assertEquals("内科", items.getJSONObject(0).getString("name"));

		main.findViewById(R.id.mui_module_satisfaction).performClick();
		// Only the queued intent is checked here, so the sign-in screen is never built.
		assertEquals(UserSigninActivity.class.getName(),
				shadowOf(main).getNextStartedActivity().getComponent().getClassName());
	}
}
