/*
 * Lists the reports in the incoming JSON and opens the tapped one in MyCheckReportItemActivity.
 * The reportType read from the data is kept in a field and written into each tapped item's JSON,
 * so the detail screen receives it along with the item's own fields. When the parsed list is
 * empty, the list and the error image are hidden and the no-data image is shown. Otherwise
 * ReportListAdapter binds each item's class, check time and department to a row.
 */
package com.wellebex.qy.hospitalcloud.zj.xiaoshanzyy.activity.report;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.pc.ioc.inject.InjectAll;
import com.android.pc.ioc.inject.InjectLayer;
import com.wellebex.medclientengine.object.ReportListData;
import com.wellebex.medclientuikit.adapter.CustomListAdapter;
import com.wellebex.qy.hospitalcloud.zj.xiaoshanzyy.R;
import com.wellebex.qy.hospitalcloud.zj.xiaoshanzyy.base.HsBaseActivity;
import com.wellebex.qy.hospitalcloud.zj.xiaoshanzyy.manager.CommonManager;
import com.medutilities.JsonUtils;

import java.util.List;

import org.json.JSONObject;

@InjectLayer(parent = R.id.layout_main, value = R.layout.activity_comlist) 
public class MyCheckReportListActivity extends HsBaseActivity {
	
	@InjectAll
	Views vs;
	private int reportType;

	@Override
	public void renderContentView(Bundle savedInstanceState, JSONObject data) {
		data = CommonManager.parseToData(data);
		reportType = JsonUtils.getInt(data, "reportType");
		
		List<ReportListData> reportlist = ReportListData.parseReportListData(data);
		if (reportlist.size()==0) {
			vs.comlist.setVisibility(View.GONE);
			vs.img_error.setVisibility(View.GONE);
			vs.img_no_data.setVisibility(View.VISIBLE);
		}else {
			vs.comlist.setAdapter(new ReportListAdapter(this, reportlist));
			vs.comlist.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					// The item is taken from the adapter at click time, so the position matches
					// the data the adapter holds.
					ReportListAdapter adapter = (ReportListAdapter) parent.getAdapter();
					ReportListData data = (ReportListData) adapter.getItem(position);
					JSONObject json = data.toJson();
					JsonUtils.put(json, "reportType", reportType);
					
					openActivity(makeStyle(MyCheckReportItemActivity.class,
							17, "检查项详情", "back",
							"返回", null, null),json.toString());
				}
			});
		}		
		
	}
	
	public class ReportListAdapter extends CustomListAdapter<ReportListData> {
		/**
		 * These fields hold the views of whichever row was bound last. Every getView call
		 * reassigns them, so they are not tied to any one row.
		 */
		private TextView checkTitleTextView,checkTimeTextView,depTextView;
		
		public ReportListAdapter(Context context, List<ReportListData> data) {
			super(context, data);
		}
		
		/**
		 * Removes the item at the given index from the adapter's data, and does nothing when mData
		 * is null.
		 */
		public void delItem(int select){
			if(this.mData!=null){
				this.mData.remove(select);
			}
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A recycled row is reused and only a new one is inflated. The text views are looked
			// up again on every call and overwritten with the current item.
			if (convertView == null) {
				convertView = mInflater.inflate(R.layout.item_mycheckreport, null);
			}
			
			checkTitleTextView = (TextView) convertView.findViewById(R.id.item_check_list_title);
			checkTimeTextView = (TextView) convertView.findViewById(R.id.item_check_time_text);
			depTextView = (TextView) convertView.findViewById(R.id.item_dep_text);
			
			ReportListData rlData = (ReportListData) getItem(position);
			
			checkTitleTextView.setText(rlData.getItemClass());
			checkTimeTextView.setText(rlData.getCheckTime());
			depTextView.setText(rlData.getDep());
			
			return convertView;
		}
	}
	
	class Views {
		private ListView comlist;
		private ImageView img_error;
		private ImageView img_no_data;
	}


}
