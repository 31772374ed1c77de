/*
 * Walks the report lookup. The entry screen opens the card-check form for a report type, and
 * submit fills its five fields in order and follows to the result list. A tapped result opens a
 * page loaded into a WebView from the server's port. The second test covers an empty result, a
 * form prefilled from the last query for the same report type only, and a server refusal when a
 * condition is missing.
 */
package com.wellebex.qy.hospitalcloud.zj.xiaoshanzyy.activity.report;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.wellebex.qy.hospitalcloud.zj.xiaoshanzyy.R;
import com.wellebex.qy.hospitalcloud.zj.xiaoshanzyy.ServerTestBase;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class ReportTest extends ServerTestBase {

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	private static ReportValiCardActivity open(ReportEnterActivity enter, int row) throws Exception {
		// row is the entry row's view id; each row opens the same form class with its own title.
		enter.findViewById(row).performClick();
		return (ReportValiCardActivity) follow(enter);
	}

	private static Activity submit(ReportValiCardActivity v, String... f) throws Exception {
		int[] ids = {R.id.user_name, R.id.report_id, R.id.report_card, R.id.user_date_start, R.id.user_date_end};
		for (int i = 0; i < f.length; i++) {
			((TextView) v.findViewById(ids[i])).setText(f[i]);
		}
		v.findViewById(R.id.submit_button).performClick();
		// follow waits for the list's intent, so a missing result list fails the test.
		return follow(v);
	}

	/** Enter → card check → the seed patient's check reports → report page in the WebView. */
	@Test
	public void queryListsReportsAndOpensReportPage() throws Exception {
		ReportEnterActivity enter = start(ReportEnterActivity.class, new Intent());
		ReportValiCardActivity vali = open(enter, R.id.report_sh_rela);
		assertEquals("检查报告单", text(vali, R.id.title_text));
		vali.findViewById(R.id.submit_button).performClick();
		// The empty-form toast is read at once with no wait, so this check happens before any
		// request.
		assertEquals("相关信息不能为空！", ShadowToast.getTextOfLatestToast());

		Activity list = submit(vali, "张三", "110101199001011234", "A10001", "2026-01-01", "2026-02-28");
		assertEquals("我的检查项", text(list, R.id.title_text));
		ListView lv = list.findViewById(R.id.comlist);
		// The count is read right after follow without waiting, so the rows are present once the
		// list screen is set up.
		assertEquals(2, lv.getCount());
		View row = lv.getAdapter().getView(1, null, lv);
		assertEquals("肝功能", ((TextView) row.findViewById(R.id.item_check_list_title)).getText().toString());
		assertEquals("2026-02-10 10:05", ((TextView) row.findViewById(R.id.item_check_time_text)).getText().toString());
		assertEquals("内科", ((TextView) row.findViewById(R.id.item_dep_text)).getText().toString());

		lv.performItemClick(row, 1, 1);
		Activity item = follow(list);
		assertEquals("检查项详情", text(item, R.id.title_text));
		WebView web = item.findViewById(R.id.report_webview);
		// The page URL combines the server's port with the chosen report's id.
		assertEquals("http://127.0.0.1:" + server.getPort() + "/report/9002", shadowOf(web).getLastLoadedUrl());
	}

	/** No match shows the no-data image; the entry is prefilled for its type only; server refusals toast. */
	@Test
	public void emptyResultPrefillAndRefusal() throws Exception {
		ReportEnterActivity enter = start(ReportEnterActivity.class, new Intent());
		// A date range with no reports for this patient gives an empty result.
		Activity list = submit(open(enter, R.id.report_sh_rela), "张三", "110101199001011234", "A10001", "2020-01-01", "2020-12-31");
		assertEquals(View.VISIBLE, list.findViewById(R.id.img_no_data).getVisibility());
		assertEquals(View.GONE, list.findViewById(R.id.comlist).getVisibility());

		ReportValiCardActivity again = open(enter, R.id.report_sh_rela);
		// A new form of the same type comes back filled from the last query, while the lab form
		// below stays empty, so the saved entry applies per report type.
		assertEquals("张三", text(again, R.id.user_name));
		assertEquals("110101199001011234", text(again, R.id.report_id));
		assertEquals("A10001", text(again, R.id.report_card));
		ReportValiCardActivity lab = open(enter, R.id.report_yx_rela);
		assertEquals("检验报告单", text(lab, R.id.title_text));
		assertEquals("", text(lab, R.id.user_name));

		((TextView) again.findViewById(R.id.user_date_start)).setText("");
		// With only the start date cleared, the form's own check passes and the server refuses
		// instead, so the toast has to be awaited.
		again.findViewById(R.id.submit_button).performClick();
		waitForToast("查询条件不完整");
	}
}
