package com.wellebex.qy.hospitalcloud.zj.xiaoshanzyy.base;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.android.pc.ioc.inject.InjectCore;
import com.wellebex.qy.hospitalcloud.zj.xiaoshanzyy.R;
import com.medutilities.JsonUtils;

import org.json.JSONObject;

/**
 * Base of every screen: a title bar over layout_main. The style made by makeStyle gives the module
 * type, the title and the texts of the left (back) and right buttons. The icon names are those of
 * the original art; this title bar shows the texts.
 */
public abstract class HsBaseActivity extends FragmentActivity {
	private static final String STYLE_MODULE_TYPE = "style_module_type";
	private static final String STYLE_TITLE = "style_title";
	private static final String STYLE_LEFT_TEXT = "style_left_text";
	private static final String STYLE_RIGHT_ICON = "style_right_icon";
	private static final String STYLE_RIGHT_TEXT = "style_right_text";
	private static final String DATA = "data";

	protected HsBaseActivity mThis;
	protected int mModuleType;
	protected String mTitle;
	private Button mRightButton;

	/**
	 * Receives {"data": the string given to openActivity}; it has no "data" when none was given.
	 */
	public abstract void renderContentView(Bundle savedInstanceState, JSONObject data);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mThis = this;
		Intent style = getIntent();
		mModuleType = style.getIntExtra(STYLE_MODULE_TYPE, 0);
		mTitle = style.getStringExtra(STYLE_TITLE);

		// A layout with a parent goes into layout_main; one without replaces the whole screen.
		setContentView(R.layout.activity_base);
		InjectCore.injectLayer(this);

		((TextView) findViewById(R.id.title_text)).setText(mTitle == null ? getString(R.string.app_name) : mTitle);
		Button left = (Button) findViewById(R.id.title_left_button);
		String leftText = style.getStringExtra(STYLE_LEFT_TEXT);
		left.setVisibility(leftText == null ? View.GONE : View.VISIBLE);
		left.setText(leftText);
		left.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		mRightButton = (Button) findViewById(R.id.title_right_button);
		setRightButton(style.getStringExtra(STYLE_RIGHT_ICON), style.getStringExtra(STYLE_RIGHT_TEXT));
		mRightButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				clickRightButton(v);
			}
		});

		InjectCore.injectViews(this);
		JSONObject data = new JSONObject();
		JsonUtils.put(data, DATA, style.getStringExtra(DATA));
		renderContentView(savedInstanceState, data);
	}

	public Intent makeStyle(Class<?> cls, int moduleType, String title, String leftIcon, String leftText,
			String rightIcon, String rightText) {
		return new Intent(this, cls).putExtra(STYLE_MODULE_TYPE, moduleType).putExtra(STYLE_TITLE, title)
				.putExtra(STYLE_LEFT_TEXT, leftText).putExtra(STYLE_RIGHT_ICON, rightIcon)
				.putExtra(STYLE_RIGHT_TEXT, rightText);
	}

	public void openActivity(Intent style, String data) {
		startActivity(style.putExtra(DATA, data));
	}

	public void openActivityForResult(int requestCode, Intent style, String data) {
		startActivityForResult(style.putExtra(DATA, data), requestCode);
	}

	public int getModuleType() {
		return mModuleType;
	}

	/** The right button of the title bar was tapped. */
	protected void clickRightButton(View v) {
	}

	/** Shows the right button with the text; null, null hides it. */
	protected void setRightButton(String icon, String text) {
		mRightButton.setVisibility(icon == null && text == null ? View.GONE : View.VISIBLE);
		mRightButton.setText(text);
	}

	protected void addMainView(int layoutId) {
		getLayoutInflater().inflate(layoutId, (ViewGroup) findViewById(R.id.layout_main), true);
	}
}
