/*
 * Shows one report page: the incoming JSON is unwrapped with CommonManager.parseToData and turned
 * into a ReportListData, and its URL is opened in report_webview with JavaScript enabled. A
 * cancellable progress dialog covers the load, and the WebViewClient closes it when a page
 * finishes. Links followed inside the page stay in the same view.
 */
package com.wellebex.qy.hospitalcloud.zj.xiaoshanzyy.activity.report;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.android.pc.ioc.inject.InjectLayer;
import com.android.pc.ioc.inject.InjectView;
import com.wellebex.medclientengine.object.ReportListData;
import com.wellebex.qy.hospitalcloud.zj.xiaoshanzyy.R;
import com.wellebex.qy.hospitalcloud.zj.xiaoshanzyy.application.AppConfig;
import com.wellebex.qy.hospitalcloud.zj.xiaoshanzyy.base.HsBaseActivity;
import com.wellebex.qy.hospitalcloud.zj.xiaoshanzyy.manager.CommonManager;

import org.json.JSONObject;

@InjectLayer(parent = R.id.layout_main, value = R.layout.activity_mycheckreportitem)
public class MyCheckReportItemActivity extends HsBaseActivity {

	
	@InjectView
	private WebView report_webview;
	private String url;
	
	private ProgressDialog progressBar;

	@Override
	public void renderContentView(Bundle savedInstanceState, JSONObject data) {
		data = CommonManager.parseToData(data);
		ReportListData reportListData = new ReportListData(data);
		url = reportListData.getUrl();
		// A null or empty URL leaves the view blank: no dialog is shown and the client below is
		// never installed.
		if ( url != null && !"".equals(url) ) {
			
			AppConfig.synCookies(this, url);
			
			report_webview.getSettings().setJavaScriptEnabled(true);
			report_webview.loadUrl(url);
			progressBar = ProgressDialog.show(this, "", "请稍候...");
			progressBar.setCancelable(true);
			report_webview.setWebViewClient(new WebViewClient(){
		        @Override
		        public boolean shouldOverrideUrlLoading(WebView view, String url) {//设定加载开始的操作
		                view.loadUrl(url);//调用loadUrl方法为WebView加入链接
		                return true;//true表示此事件在此处被处理，不需要再广播
		         }
		        @Override
		        public void onPageFinished(WebView view,String url) {//设定加载结束的操作
		                // onPageFinished can run again, for example after an in-page link, so the
		                // isShowing check stops later calls from acting on a dialog that is
		                // already closed.
		                if(progressBar.isShowing()){
		                        progressBar.dismiss();
		                }
		        }
		     });
		}
		
		
	}


}
