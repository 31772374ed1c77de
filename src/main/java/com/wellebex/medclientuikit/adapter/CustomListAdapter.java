package com.wellebex.medclientuikit.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * List adapter over the caller's own list (not a copy), so changes to that list show after
 * notifyDataSetChanged. A null list gives no rows. Subclasses write getView.
 */
public abstract class CustomListAdapter<T> extends BaseAdapter {

	protected List<T> mData;
	protected LayoutInflater mInflater;

	public CustomListAdapter(Context context, List<T> data) {
		mData = data;
		mInflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return mData == null ? 0 : mData.size();
	}

	/**
	 * The element at position; null outside the list (e.g. a footer row).
	 */
	@Override
	public Object getItem(int position) {
		if (mData == null || position < 0 || position >= mData.size()) {
			return null;
		}
		return mData.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
}
