package com.veltanor.utils.ui;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import java.util.List;

/**
 * Binds the rows of a BaseListView and hears its item clicks.
 */
public abstract class BaseItemAdapter implements AdapterView.OnItemClickListener {

	/**
	 * Fills view, a row already inflated from the list's layout, with list.get(position) and
	 * returns it.
	 */
	public abstract View getView(List<Object> list, int position, View view, ViewGroup parent);

	/**
	 * position is the ListView position, which header views would shift away from the list index.
	 */
	@Override
	public abstract void onItemClick(AdapterView<?> parent, View view, int position, long id);
}
