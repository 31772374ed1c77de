/*
 * A dialog lists body parts from an adapter the caller supplies, and its cancel button closes it.
 * The caller handles a selection by registering a listener with setOnSelectedListener.
 */
package com.wellebex.qy.hospitalcloud.zj.xiaoshanzyy.activity.diagnose;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;

import com.wellebex.qy.hospitalcloud.zj.xiaoshanzyy.R;

/**
 * 选择身体部位对话框
 */
public class BodyPartDialog extends Dialog {
	
	/** 身体部位列表 */
	private ListView lvBodyPart;
	
	/** 取消按钮 */
	private Button btnCancel;

	/**
	 * The adapter is fixed at construction, so the caller must build the list before creating the
	 * dialog.
	 */
	public BodyPartDialog(Context context, ArrayAdapter<String> arrayAdapter) {
		super(context, R.style.custom_dialog);
		setContentView(R.layout.dialog_body_part);
		
		lvBodyPart = (ListView)findViewById(R.id.lv_body_part);
		btnCancel = (Button)findViewById(R.id.dialog_sex_cancel_button);
		
		// 设置列表适配器
		lvBodyPart.setAdapter(arrayAdapter);
		
		// 取消按钮点击事件
		btnCancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Cancel only dismisses; no listener is told.
				dismiss();
			}
		});
	}
	
	/**
	 * 设置选择身体部位监听器
	 */
	public void setOnSelectedListener(AdapterView.OnItemClickListener listener) {
		// A null listener is ignored and the previous one stays. Picking an item does not dismiss
		// the dialog by itself.
		if(lvBodyPart != null && listener != null) {
			lvBodyPart.setOnItemClickListener(listener);
		}
	}
}
