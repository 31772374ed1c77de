/*
 * Exercises the patient screens while signed in as the seed account: the own-patient list with
 * add, edit and delete, and the picker that fills the report form. myList builds the list's styled
 * intent through an unshown ReportEnterActivity. save fills the form fields in order and taps the
 * title button. back hands a finished child's result to its parent by hand, because the two
 * screens were built separately and nothing passes the result on. Each change is checked both in
 * the server's patient count and in the rows shown.
 */
package com.wellebex.qy.hospitalcloud.zj.xiaoshanzyy.activity.patient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.wellebex.qy.hospitalcloud.zj.xiaoshanzyy.R;
import com.wellebex.qy.hospitalcloud.zj.xiaoshanzyy.ServerTestBase;
import com.wellebex.qy.hospitalcloud.zj.xiaoshanzyy.activity.report.ReportEnterActivity;
import com.wellebex.qy.hospitalcloud.zj.xiaoshanzyy.activity.user.UserSigninActivity;
import com.wellebex.qy.hospitalcloud.zj.xiaoshanzyy.manager.UserManager;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class PatientTest extends ServerTestBase {
	private static final String PHONE = "13800000000";

	private static void signin() throws Exception {
		Context ctx = RuntimeEnvironment.getApplication();
		UserManager.patientSignin(ctx, false, true, PHONE, "123456", null);
		// patientSignin returns before the reply, so the wait ensures later screens see the
		// signed-in state.
		waitFor(() -> UserManager.isSignin(ctx));
	}

	private static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	private static String text(Activity a, int id) {
		// Going through the decor view lets one text helper serve both activities and row views.
		return text(a.getWindow().getDecorView(), id);
	}

	private static ListView loaded(Activity a) throws Exception {
		ListView lv = a.findViewById(R.id.patient_name_list);
		waitFor(() -> lv.getAdapter() != null);
		return lv;
	}

	private static String row(ListView lv, int i) {
		View r = lv.getAdapter().getView(i, null, lv);
		return text(r, R.id.patient_name) + " " + text(r, R.id.patient_card_text);
	}

	private static PatientListToMyActivity myList() {
		ReportEnterActivity host = start(ReportEnterActivity.class, new Intent());
		// The host activity only supplies makeStyle; the right-button text becomes the add button
		// on the list.
		return start(PatientListToMyActivity.class,
				host.makeStyle(PatientListToMyActivity.class, 0, "就诊人信息列表", "back", "返回", null, "新增"));
	}

	/** Hands the finished child's result back to the screen that opened it. */
	private static void back(Activity parent, Activity child) throws Exception {
		waitFor(child::isFinishing);
		// Passes the child's own intent with the result code and data it set, so the parent's
		// result handler runs as if the platform had delivered it.
		shadowOf(parent).receiveResult(child.getIntent(), shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
	}

	private static void save(Activity a, String... f) {
		int[] ids = {R.id.p_name, R.id.p_phone, R.id.p_id, R.id.p_card};
		// Only the first f.length fields are set; a shorter call leaves the rest untouched.
		for (int i = 0; i < f.length; i++) {
			((TextView) a.findViewById(ids[i])).setText(f[i]);
		}
		a.findViewById(R.id.title_right_button).performClick();
	}

	/** My patients: list, add (with checks), edit phone/card, delete after confirming; a refused delete keeps the screen. */
	@Test
	public void listAddsEditsAndDeletesPatients() throws Exception {
		signin();
		PatientListToMyActivity list = myList();
		ListView lv = loaded(list);
		assertEquals("张三 A10001", row(lv, 0));

		list.findViewById(R.id.title_right_button).performClick();
		Activity add = follow(list);
		assertEquals("添加就诊人", text(add, R.id.title_text));
		// Each bad row fills one more field than the last, so each save stops at the next empty or
		// invalid field and the toasts follow in that order; the last row's ID number is rejected
		// as invalid.
		String[][] bad = {{"", "", "", ""}, {"李四", "", "", ""}, {"李四", "13900000001", "", ""},
				{"李四", "13900000001", "1101011985120320X2", ""}};
		String[] toasts = {"名字不能为空", "电话不能为空", "身份证号不能为空", "身份证号码不正确"};
		for (int i = 0; i < bad.length; i++) {
			save(add, bad[i]);
			assertEquals(toasts[i], ShadowToast.getTextOfLatestToast());
		}
		// None of the rejected saves reached the server; only the seed patient exists.
		assertEquals(1, server.patientCount(PHONE));
		save(add, "李四", "13900000001", "11010119851203202X", "A10002");
		// The valid save finishes the add screen, and its result makes the list reload to two
		// rows.
		back(list, add);
		assertEquals(2, server.patientCount(PHONE));
		assertEquals(2, lv.getCount());
		assertEquals("李四 A10002", row(lv, 1));

		lv.performItemClick(null, 0, 0);
		Activity detail = follow(list);
		assertEquals("13800000000", text(detail, R.id.p_phone));
		// The name field is disabled when editing, so only phone, ID number and card can change;
		// save passes the same name.
		assertFalse(detail.findViewById(R.id.p_name).isEnabled());
		save(detail, "张三", "13911112222", "110101199001011234", "B20002");
		back(list, detail);
		assertEquals("张三 B20002", row(lv, 0));

		// A second list loads fresh from the server, and row 0 is opened twice so two detail
		// screens hold the same patient.
		PatientListToMyActivity list2 = myList();
		ListView fresh = loaded(list2);
		fresh.performItemClick(null, 0, 0);
		Activity again = follow(list2);
		fresh.performItemClick(null, 0, 0);
		Activity stale = follow(list2);
		assertEquals("13911112222", text(again, R.id.p_phone));
		again.findViewById(R.id.patient_del_button).performClick();
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		assertEquals("是否要删除就诊人:张三信息？", shadowOf(dialog).getMessage().toString());
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		back(list2, again);
		// After the confirmed delete the server and the refreshed list both drop to the remaining
		// patient.
		assertEquals(1, server.patientCount(PHONE));
		assertEquals(1, fresh.getCount());
		assertEquals("李四 A10002", row(fresh, 0));

		// The same patient deleted again from a second detail screen: refused, the screen stays.
		stale.findViewById(R.id.patient_del_button).performClick();
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// The second delete names a patient already removed: the server refuses, its message is
		// shown, and the screen stays open.
		waitForToast("无此就诊人");
		assertFalse(stale.isFinishing());
	}

	/** The report form's name opens sign-in when signed out, else the patient picker that fills the form. */
	@Test
	public void reportFormPicksPatient() throws Exception {
		ReportEnterActivity enter = start(ReportEnterActivity.class, new Intent());
		enter.findViewById(R.id.report_sh_rela).performClick();
		Activity vali = follow(enter);
		vali.findViewById(R.id.user_name).performClick();
		// While signed out, tapping the name field opens sign-in instead of the patient picker.
		assertEquals(UserSigninActivity.class, follow(vali).getClass());

		signin();
		vali.findViewById(R.id.user_name).performClick();
		Activity pick = follow(vali);
		assertEquals(PatientListReturnActivity.class, pick.getClass());
		loaded(pick).performItemClick(null, 0, 0);
		// Picking row 0 finishes the picker; once its result is handed back, the chosen patient's
		// name, ID number and card fill the form.
		back(vali, pick);
		assertEquals("张三", text(vali, R.id.user_name));
		assertEquals("110101199001011234", text(vali, R.id.report_id));
		assertEquals("A10001", text(vali, R.id.report_card));
	}
}
