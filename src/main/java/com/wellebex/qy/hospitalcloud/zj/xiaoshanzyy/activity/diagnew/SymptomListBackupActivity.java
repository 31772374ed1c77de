/*
 * Shows the symptom details for one entry and opens the next symptom screen when one is picked.
 * renderContentView parses the incoming "data" JSON and keeps its "crowds" value in mSex. It then
 * sends a GET request built from that same object. On success the response's "items" array becomes
 * a SymptomData list. That list backs both the adapter and the item-click handler, and each click
 * opens SymptomListActivity2 with the item's id and the stored crowds value.
 */
package com.wellebex.qy.hospitalcloud.zj.xiaoshanzyy.activity.diagnew;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.pc.ioc.inject.InjectHttpErr;
import com.android.pc.ioc.inject.InjectHttpOk;
import com.android.pc.ioc.inject.InjectLayer;
import com.android.pc.ioc.internet.ResponseEntity;
import com.android.pc.utilsplus.CloudUtils;
import com.android.pc.utilsplus.MessageUtils;
import com.wellebex.medclientengine.handler.JsonResultHandler;
import com.wellebex.medclientengine.object.SymptomData;
import com.wellebex.medclientuikit.adapter.CustomListAdapter;
import com.wellebex.medclientuikit.utils.ToolUtils;
import com.wellebex.qy.hospitalcloud.zj.xiaoshanzyy.R;
import com.wellebex.qy.hospitalcloud.zj.xiaoshanzyy.activity.diagnose.SymptomListActivity2;
import com.wellebex.qy.hospitalcloud.zj.xiaoshanzyy.application.UrlConfig;
import com.wellebex.qy.hospitalcloud.zj.xiaoshanzyy.base.HsBaseActivity;
import com.medutilities.JsonUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 细节描述列表
 */
@InjectLayer(R.layout.activity_symptom_list)
public class SymptomListBackupActivity extends HsBaseActivity {
	
	/**
	 * 细节描述列表
	 */
	private ListView listView;
	
	/**
	 * Value of "crowds" read before the request is sent; it is passed on with every clicked item's
	 * id, so the next screen keeps the same crowd.
	 */
	private int mSex;

	/**
	 * The right title-bar button does nothing on this screen.
	 */
	@Override
	public void clickRightButton(View view) {}

	@Override
	public void renderContentView(Bundle savedInstanceState, JSONObject jsonData) {
		
		// 细节列表
		listView = (ListView)findViewById(R.id.symptom_list_list);
		
		// All setup shares one try block: if "data" is missing or not a JSON object, the exception
		// is printed, no request is sent and the list stays empty.
		try {
			String data = JsonUtils.getStr(jsonData, "data");
			JSONObject obj = new JSONObject(data);
			mSex = JsonUtils.getInt(obj, "crowds");
			// The parsed object itself supplies the request parameters.
			String requestUrl = UrlConfig.getRequestUrl(mThis, 1557, obj);
			// The handler's methods are picked by annotation: @InjectHttpOk for a completed
			// response, @InjectHttpErr for a failed request.
			CloudUtils.sendGetRequest(requestUrl, true, mThis, new JsonResultHandler() {
				@InjectHttpOk
				private void success(ResponseEntity re) {
					System.out.println(re);
					// A response that arrives but is not a success result shows the server's
					// message instead of a list.
					if(re.isSuccessResult()) {
						JSONArray jsonArray = JsonUtils.getJsonArray(re.getResponse(), "items");
						JSONObject jsonObj;
						
						final ArrayList<SymptomData> listData = new ArrayList<SymptomData>();
						SymptomData syData;
						// Items that fail to parse are skipped, so the list can be shorter than
						// the array (5 items with one bad gives 4 rows); positions still match
						// because the adapter and the click handler share listData.
						for (int i = 0; i < jsonArray.length(); i++) {
							try {
								jsonObj = jsonArray.getJSONObject(i);
								syData = new SymptomData(jsonObj);
								listData.add(syData);
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
						
						listView.setAdapter(new SymptomListAdapter(mThis, listData));
						
						// 添加项点击事件
						listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
							@Override
							public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
								
								// The fast-double-click guard keeps one tap from opening the next
								// screen twice.
								if(!ToolUtils.isFastDoubleClick()) {
									SymptomData symptomData = listData.get(position);
									JSONObject jsonObj = new JSONObject();
									JsonUtils.put(jsonObj, "id", symptomData.ID);
									JsonUtils.put(jsonObj, "crowds", mSex);
									
									// The picked symptom's name becomes the next screen's title.
									openActivity(makeStyle(SymptomListActivity2.class, getModuleType(), symptomData.name, 
											"back", "返回", null, null), jsonObj.toString());
								}
							}
						});
					} else {
						MessageUtils.showMessage(mThis, re.getMessage());
					}
				}
				@InjectHttpErr
				private void fail(ResponseEntity re) {
					// A failed request shows a fixed request-failure string rather than any detail
					// from the response.
					MessageUtils.showMessage(mThis, getResources().getString(R.string.request_fail)); 
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/** 自定义适配器 */
	private class SymptomListAdapter extends CustomListAdapter<SymptomData> {
		/**
		 * Rows are taken from the list passed in, so row positions follow the order of the
		 * response items.
		 */
		public SymptomListAdapter(Context context, List<SymptomData> data) {
			super(context, data);
		}
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			
			// Reuses a recycled row when the list provides one, and inflates a new row only
			// otherwise.
			if(convertView == null) {
				convertView = mInflater.inflate(R.layout.item_symptom_list, null);
			}
			
			// 细节名称View
			TextView txtName = (TextView)convertView.findViewById(R.id.item_symptom_list_name_text);
			
			// 获取分类数据数据
			SymptomData syData = (SymptomData)getItem(position);
			// A null item leaves whatever text the reused row already had.
			if(syData != null) {
				// 设置分类名
				txtName.setText(syData.name);
			}
			
			return convertView;
		}
	}
}
