/*
 * Shows a row of TextView tabs in tab_strip and the chosen tab's text in tab_content. mTabs and
 * mContents are parallel lists: a tab's index is fixed when it is added, and its click listener
 * captures that index and passes it to select. setup uses mStrip, so it must come after
 * onCreateView; it rebuilds every tab, then selects the first. setFillTab and
 * setTabHeightAndMargin store their values and re-apply them to any tabs already made.
 * setTabTextStyle re-selects, so it needs at least one tab.
 */
package com.wellebex.qy.hospitalcloud.zj.xiaoshanzyy.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.wellebex.qy.hospitalcloud.zj.xiaoshanzyy.R;
import com.medutilities.JsonUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * A strip of tabs over the text of the chosen one. setup makes the tabs of a doctor: one for each
 * of its "tabs" ({"title","content"}), or one "简介" tab with its "intro".
 */
public class AbsTabFragment extends Fragment {
	private LinearLayout mStrip;
	private TextView mContent;
	/**
	 * Entry i here and in mContents belong to tab i.
	 */
	private final List<TextView> mTabs = new ArrayList<TextView>();
	private final List<String> mContents = new ArrayList<String>();
	/**
	 * Set by select and kept so that setTabTextStyle can repaint the same tab.
	 */
	private int mSelected;
	private boolean mFillTab;
	/**
	 * Pixels, or WRAP_CONTENT until changed.
	 */
	private int mTabHeight = ViewGroup.LayoutParams.WRAP_CONTENT;
	/**
	 * Left, top, right, bottom, in the order setMargins takes them.
	 */
	private int[] mMargins = {0, 0, 0, 0};
	private int mTextColor = Color.DKGRAY;
	private int mSelectedTextColor = Color.BLUE;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_abs_tab, container, false);
		mStrip = (LinearLayout) view.findViewById(R.id.tab_strip);
		mContent = (TextView) view.findViewById(R.id.tab_content);
		return view;
	}

	public void setup(JSONObject json) {
		mStrip.removeAllViews();
		mTabs.clear();
		mContents.clear();
		JSONArray tabs = JsonUtils.getJsonArray(json, "tabs");
		// A missing or empty array still yields one tab, and the else branch adds at least one, so
		// select(0) below always has a tab.
		if (tabs == null || tabs.length() == 0) {
			addTab("简介", JsonUtils.getStr(json, "intro"));
		} else {
			for (int i = 0; i < tabs.length(); i++) {
				// optJSONObject gives null for an entry that is not an object; it still becomes a
				// tab, with the null title and content that getStr returns for a null object.
				JSONObject tab = tabs.optJSONObject(i);
				addTab(JsonUtils.getStr(tab, "title"), JsonUtils.getStr(tab, "content"));
			}
		}
		select(0);
	}

	private void addTab(String title, String content) {
		// Read before the tab is added, so it equals the tab's position in both lists.
		final int index = mTabs.size();
		TextView tab = new TextView(getActivity());
		tab.setText(title);
		tab.setGravity(Gravity.CENTER);
		// Padding is in pixels, not dp.
		tab.setPadding(24, 12, 24, 12);
		tab.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				select(index);
			}
		});
		mTabs.add(tab);
		mContents.add(content);
		mStrip.addView(tab, tabParams());
	}

	private void select(int index) {
		mSelected = index;
		// The index must name an existing tab; with no tabs this throws.
		mContent.setText(mContents.get(index));
		for (int i = 0; i < mTabs.size(); i++) {
			mTabs.get(i).setTextColor(i == index ? mSelectedTextColor : mTextColor);
		}
	}

	private LinearLayout.LayoutParams tabParams() {
		// Fill mode uses width 0 with weight 1, so the tabs split the strip equally; otherwise
		// each tab wraps its text.
		LinearLayout.LayoutParams params = mFillTab ? new LinearLayout.LayoutParams(0, mTabHeight, 1)
				: new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, mTabHeight);
		params.setMargins(mMargins[0], mMargins[1], mMargins[2], mMargins[3]);
		return params;
	}

	private void relayoutTabs() {
		for (TextView tab : mTabs) {
			// Each tab gets its own fresh params built from the current height, margins and fill
			// mode.
			tab.setLayoutParams(tabParams());
		}
	}

	public int getTabCount() {
		return mTabs.size();
	}

	/** The tabs share the strip's width. */
	public void setFillTab(boolean fill) {
		mFillTab = fill;
		relayoutTabs();
	}

	public void setTabHeightAndMargin(int height, int left, int top, int right, int bottom) {
		mTabHeight = height;
		mMargins = new int[] {left, top, right, bottom};
		relayoutTabs();
	}

	/** Text colours of the tabs and of the chosen tab. */
	public void setTabTextStyle(int textColor, int selectedTextColor) {
		mTextColor = textColor;
		mSelectedTextColor = selectedTextColor;
		select(mSelected);
	}

	public void setTabBackground(int color) {
		mStrip.setBackgroundColor(color);
	}

	/** Relabels the first tab. */
	public void resetTab(String title) {
		// Needs a first tab, so it works only after setup.
		mTabs.get(0).setText(title);
	}
}
