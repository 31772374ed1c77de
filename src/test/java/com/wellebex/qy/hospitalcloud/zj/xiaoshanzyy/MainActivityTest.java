package com.wellebex.qy.hospitalcloud.zj.xiaoshanzyy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.Button;
import android.widget.TextView;

import com.wellebex.qy.hospitalcloud.zj.xiaoshanzyy.activity.MainActivity;
import com.wellebex.qy.hospitalcloud.zj.xiaoshanzyy.activity.report.ReportEnterActivity;

import org.junit.Test;

public class MainActivityTest extends ServerTestBase {

	@Test
	public void launcherShowsModulesSignsInAnonymouslyAndOpensReports() throws Exception {
		MainActivity main = start(MainActivity.class, new Intent());
		assertEquals("报告单", ((Button) main.findViewById(R.id.mui_module_medreport)).getText().toString());
		waitFor(() -> server.sessionCount() == 1);

		main.findViewById(R.id.mui_module_medreport).performClick();
		ReportEnterActivity reports = (ReportEnterActivity) follow(main);
		assertEquals("取报告单", ((TextView) reports.findViewById(R.id.title_text)).getText().toString());
		assertTrue(reports.findViewById(R.id.report_sh_rela).isShown());
	}
}
