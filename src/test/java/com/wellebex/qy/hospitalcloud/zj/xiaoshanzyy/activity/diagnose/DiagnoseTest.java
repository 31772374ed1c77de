/*
 * Covers the self-diagnosis screens: a body-part picker dialog, SicknessData's JSON round trip,
 * the department detail reached from a symptom, and the symptom list that opens a nested list.
 * Screens start from intents made by style, which borrows makeStyle from an unstarted
 * SymptomListActivity2 and attaches JSON text as "data". The department detail either reads its
 * data from that text or fetches it from the server by id, and the symptom list always fetches its
 * rows. Replies arrive off the main thread, so results are awaited with waitFor.
 */
package com.wellebex.qy.hospitalcloud.zj.xiaoshanzyy.activity.diagnose;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.wellebex.qy.hospitalcloud.zj.xiaoshanzyy.R;
import com.wellebex.qy.hospitalcloud.zj.xiaoshanzyy.ServerTestBase;
import com.wellebex.qy.hospitalcloud.zj.xiaoshanzyy.activity.diagnew.SymptomListBackupActivity;
import com.wellebex.qy.hospitalcloud.zj.xiaoshanzyy.activity.register.DepartmentSchedule;

import java.time.Duration;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;

public class DiagnoseTest extends ServerTestBase {

	private static Intent style(Class<?> cls, String title, String data) {
		// Type 2 and no right button are fixed, so only the title and data differ between screens.
		return Robolectric.buildActivity(SymptomListActivity2.class).get()
				.makeStyle(cls, 2, title, "back", "返回", null, null).putExtra("data", data);
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	@Test
	public void bodyPartDialogShowsItemsPassesTapsAndCancels() {
		Context ctx = RuntimeEnvironment.getApplication();
		BodyPartDialog d = new BodyPartDialog(ctx, new ArrayAdapter<>(ctx, android.R.layout.simple_list_item_1, new String[] {"头部", "胸部"}));
		int[] picked = {-1};
		d.setOnSelectedListener((p, v, pos, id) -> picked[0] = pos);
		// A null listener is ignored: the earlier one still receives the tap checked below.
		d.setOnSelectedListener(null);
		d.show();
		ListView lv = d.findViewById(R.id.lv_body_part);
		// The list lays out its rows only once the main looper runs; before this idle getChildAt
		// would return null.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("胸部", ((TextView) lv.getChildAt(1)).getText().toString());
		// The position given here, 1, is what the listener records.
		lv.performItemClick(lv.getChildAt(1), 1, 1);
		assertEquals(1, picked[0]);
		d.findViewById(R.id.dialog_sex_cancel_button).performClick();
		assertFalse(d.isShowing());
	}

	@Test
	public void sicknessDataRoundTrip() throws Exception {
		// Parsing, writing back with toJson and parsing again keeps id, name and status, with id
		// landing in the field ID.
		SicknessData s = new SicknessData(new SicknessData(new JSONObject("{\"id\":\"7\",\"name\":\"感冒\",\"status\":1}")).toJson());
		assertEquals("7 感冒 1", s.ID + " " + s.name + " " + s.status);
	}

	/** Fetched department fills the boards; registration opens the schedule with deptId from id. */
	@Test
	public void sicknessDetailFetchesDepartmentAndOpensSchedule() throws Exception {
		Activity a = start(SicknessDetailForSymptomActivity.class, style(SicknessDetailForSymptomActivity.class, "科室", "{\"id\":\"1\"}"));
		// With only an id, the detail fetches the department from the server, so the test waits
		// for the name before reading address and reminder.
		waitFor(() -> "内科".equals(text(a, R.id.sickness_detail_department_display)));
		assertEquals("门诊楼2楼东侧", text(a, R.id.sickness_detail_address_display));
		assertEquals("请空腹前来抽血", text(a, R.id.sickness_detail_remind_display));
		a.findViewById(R.id.btn_hospitalregister).performClick();
		Activity next = follow(a);
		assertTrue(next instanceof DepartmentSchedule);
		JSONObject dep = new JSONObject(next.getIntent().getStringExtra("data"));
		// The schedule receives the department with its id copied into deptId.
		assertEquals("1 内科", dep.getString("deptId") + " " + dep.getString("name"));
	}

	/** An embedded department shows at once; an unknown one leaves the button with "暂无该科室". */
	@Test
	public void sicknessDetailEmbeddedAndUnknownDepartment() throws Exception {
		String dep = "{\"dep\":{\"id\":\"9\",\"name\":\"急诊科\",\"address\":\"一楼\",\"reminder\":\"24小时\"}}";
		Activity a = start(SicknessDetailForSymptomActivity.class, style(SicknessDetailForSymptomActivity.class, "科室", dep));
		// A "dep" object in the data is shown at once, with no wait, since no fetch is needed.
		assertEquals("急诊科 一楼 24小时", text(a, R.id.sickness_detail_department_display) + " "
				+ text(a, R.id.sickness_detail_address_display) + " " + text(a, R.id.sickness_detail_remind_display));

		Activity b = start(SicknessDetailForSymptomActivity.class, style(SicknessDetailForSymptomActivity.class, "科室", "{\"id\":\"99\"}"));
		// Id 99 matches no department, so the fetch ends in this toast; reset clears it so the
		// toast after the click proves the button repeats it and starts no screen.
		waitForToast("暂无该科室");
		ShadowToast.reset();
		b.findViewById(R.id.btn_hospitalregister).performClick();
		assertEquals("暂无该科室", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(b).getNextStartedActivity());
	}

	@Test
	public void symptomListShowsServerItemsAndOpensChosenOne() throws Exception {
		Activity a = start(SymptomListBackupActivity.class, style(SymptomListBackupActivity.class, "腹部", "{\"id\":\"3\",\"crowds\":1}"));
		ListView lv = a.findViewById(R.id.symptom_list_list);
		// Rows can be read only once the adapter is set and two rows are laid out.
		waitFor(() -> lv.getAdapter() != null && lv.getChildCount() == 2);
		assertEquals("腹泻", ((TextView) lv.getChildAt(1).findViewById(R.id.item_symptom_list_name_text)).getText().toString());
		ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
		lv.performItemClick(lv.getChildAt(1), 1, 1);
		Activity next = follow(a);
		assertTrue(next instanceof SymptomListActivity2);
		assertEquals("腹泻", text(next, R.id.title_text));
		// The next screen's data carries the chosen symptom's id together with crowds 1, and its
		// title is that symptom's name.
		assertEquals("{\"id\":\"33\",\"crowds\":1}", next.getIntent().getStringExtra("data"));
	}
}
