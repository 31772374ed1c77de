/*
 * Tests the doctor-brief and registration-detail screens by starting them directly with a styled
 * intent whose "data" extra is JSON built from the bundled hospital-data.json seed. open borrows
 * makeStyle from an unstarted ConsultationListActivity to build that intent, and brief picks one
 * doctor of the first department. The tests check the texts shown, the follow/unfollow and cancel
 * round trips, and the screens these buttons open. Each action is confirmed twice, first by the
 * toast it shows and then by the state the server reports.
 */
package com.wellebex.qy.hospitalcloud.zj.xiaoshanzyy.activity.depart;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.wellebex.qy.hospitalcloud.zj.xiaoshanzyy.R;
import com.wellebex.qy.hospitalcloud.zj.xiaoshanzyy.ServerTestBase;
import com.wellebex.qy.hospitalcloud.zj.xiaoshanzyy.activity.consulation.ConsultationListActivity;
import com.wellebex.qy.hospitalcloud.zj.xiaoshanzyy.activity.pay.PayActivity;
import com.wellebex.qy.hospitalcloud.zj.xiaoshanzyy.activity.user.UserSigninActivity;
import com.wellebex.qy.hospitalcloud.zj.xiaoshanzyy.manager.UserManager;

import java.time.Duration;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSystemClock;

public class DepartTest extends ServerTestBase {

	/**
	 * Parses the seed anew on each call, so put calls on a returned object cannot affect later
	 * calls.
	 */
	private static JSONObject seed() throws Exception {
		return new JSONObject(new String(DepartTest.class.getResourceAsStream("/hospital-data.json").readAllBytes(), "UTF-8"));
	}

	private static <T extends Activity> T open(Class<T> cls, int type, String right, Object data) {
		// The ConsultationListActivity is only created, never set up, because it serves just to
		// call makeStyle; type and the right-button text go to makeStyle unchanged.
		return start(cls, Robolectric.buildActivity(ConsultationListActivity.class).get()
				.makeStyle(cls, type, "详情", "back", "返回", null, right).putExtra("data", data.toString()));
	}

	private static DoctorBriefActivity brief(int type, int doctor) throws Exception {
		JSONObject doc = seed().getJSONArray("departments").getJSONObject(0).getJSONArray("doctors").getJSONObject(doctor);
		// depId is fixed to "1" and stored is forced to false, so the brief always opens in the
		// not-followed state; doctor indexes the first department's doctor array.
		return open(DoctorBriefActivity.class, type, null, new JSONObject().put("depId", "1").put("doc", doc.put("stored", false)));
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	private static String tab(Activity a, int i) {
		// Tabs are the children of tab_strip in order, so i counts from zero.
		return ((TextView) ((ViewGroup) a.findViewById(R.id.tab_strip)).getChildAt(i)).getText().toString();
	}

	/** Follow needs sign-in, then toggles on the server; "预约挂号" opens the doctor's registration. */
	@Test
	public void doctorBriefFollowsAndBooks() throws Exception {
		DoctorBriefActivity a = brief(2, 0);
		assertEquals("王建国 高血压、冠心病 关注", text(a, R.id.doc_name_text) + " " + text(a, R.id.doc_goodat_text) + " " + text(a, R.id.doc_detail_care_text));
		assertEquals("出诊时间", tab(a, 1));
		a.findViewById(R.id.btn_reg_doc).performClick();
		// While signed out, the follow button asks for sign-in, which follow confirms by building
		// that screen.
		assertTrue(follow(a) instanceof UserSigninActivity);

		Context ctx = RuntimeEnvironment.getApplication();
		UserManager.patientSignin(ctx, false, true, "13800000000", "123456", null);
		// patientSignin returns before the reply arrives; waiting on isSignin makes the next click
		// take the signed-in path.
		waitFor(() -> UserManager.isSignin(ctx));
		a.findViewById(R.id.btn_reg_doc).performClick();
		waitForToast("添加关注成功！");
		// Each click flips the follow state: the first adds doctor 101 for this phone on the
		// server, the second removes it, and the label switches to the cancel text in between.
		assertTrue(server.follows("13800000000", "101"));
		assertEquals("取消关注", text(a, R.id.doc_detail_care_text));
		a.findViewById(R.id.btn_reg_doc).performClick();
		waitForToast("取消关注成功！");
		assertFalse(server.follows("13800000000", "101"));

		assertEquals("预约挂号", text(a, R.id.title_right_button));
		a.findViewById(R.id.title_right_button).performClick();
		Activity next = follow(a);
		assertEquals(RegDoctorBaseActivity.class, next.getClass());
		JSONObject data = new JSONObject(next.getIntent().getStringExtra("data"));
		// The registration screen gets id from depId and docId from the doctor's record, and shows
		// the name from the same data.
		assertEquals("1 101 王建国", data.get("id") + " " + data.get("docId") + " " + text(next, R.id.doc_name_text));
	}

	/** Module 22 consults the doctor itself; a non-expert with one tab gets "医生介绍" and no right button. */
	@Test
	public void doctorBriefConsultAndSingleTab() throws Exception {
		DoctorBriefActivity a = brief(22, 0);
		// With type 22 the right button reads consult instead of book, and it opens a consultation
		// list for this doctor.
		assertEquals("咨询专家", text(a, R.id.title_right_button));
		a.findViewById(R.id.title_right_button).performClick();
		Activity next = follow(a);
		assertTrue(next instanceof ConsultationListActivity);
		JSONObject data = new JSONObject(next.getIntent().getStringExtra("data"));
		// The trailing space in the expected text means doctor_avatar_url is empty for this
		// doctor.
		assertEquals("101 王建国 ", data.get("doctor_id") + " " + data.get("doctor_name") + " " + data.get("doctor_avatar_url"));

		DoctorBriefActivity b = brief(22, 1);
		// Doctor 1 under the same type 22 gets a single tab and no right button, so this
		// difference comes from the doctor record alone.
		assertEquals(1, ((ViewGroup) b.findViewById(R.id.tab_strip)).getChildCount());
		assertEquals("医生介绍", tab(b, 0));
		assertEquals(View.GONE, b.findViewById(R.id.title_right_button).getVisibility());
	}

	/** Texts, pay button, the kept image and cancelling the registration. */
	@Test
	public void registerDetailShowsPaysAndCancels() throws Exception {
		RegisterDetailActivity a = open(RegisterDetailActivity.class, 0, "取消预约", seed().getJSONArray("registrations").getJSONObject(0));
		assertEquals("2026-03-02 星期一上午\n  第12号", text(a, R.id.reg_detail_time_text));
		assertEquals("预约 未支付 5.0元 男", text(a, R.id.reg_detail_status_text) + " " + text(a, R.id.reg_pay_status_text)
				+ " " + text(a, R.id.reg_pay_text) + " " + text(a, R.id.reg_detail_sex_text));
		ImageView image = a.findViewById(R.id.reg_detail_image_view);
		// The image arrives asynchronously, so the test polls for a drawable before checking
		// visibility.
		waitFor(() -> image.getDrawable() != null);
		assertEquals(View.VISIBLE, image.getVisibility());

		assertEquals(View.VISIBLE, a.findViewById(R.id.reg_detail_gopay).getVisibility());
		ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
		a.findViewById(R.id.reg_detail_gopay).performClick();
		assertTrue(follow(a) instanceof PayActivity);

		a.findViewById(R.id.title_right_button).performClick();
		// Cancel first asks for confirmation; the request is sent only from the positive button.
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		assertEquals("是否取消预约？", shadowOf(dialog).getMessage().toString());
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		waitForToast("取消预约成功！");
		// Once the success toast shows, the server holds status 3 for this registration and the
		// screen is already finishing.
		assertEquals(3, server.registrationStatus("R20260001"));
		assertTrue(a.isFinishing());
	}
}
