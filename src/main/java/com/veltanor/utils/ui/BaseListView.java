package com.veltanor.utils.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

/**
 * A ListView of a data list whose rows are inflated from one layout and bound by a
 * BaseItemAdapter, which also gets the item clicks. Give the list and the layout, then the
 * BaseItemAdapter.
 */
public class BaseListView extends ListView {

	private List<Object> items = new ArrayList<Object>();
	private int layoutResId;
	private BaseItemAdapter itemAdapter;
	private final RowAdapter rowAdapter = new RowAdapter();

	public BaseListView(Context context) {
		super(context);
	}

	public BaseListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public BaseListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/** The data shown, one row per element. */
	public void setBaseCondition(List<Object> list) {
		// A null list is replaced by an empty one, so the row adapter never reads a null list.
		items = list != null ? list : new ArrayList<Object>();
		rowAdapter.notifyDataSetChanged();
	}

	/** The layout each row is inflated from. */
	public void setLayoutResId(int layoutResId) {
		this.layoutResId = layoutResId;
		rowAdapter.notifyDataSetChanged();
	}

	/** Binds the rows through listener, routes item clicks to it and shows the list. */
	public void setBaseListViewListener(BaseItemAdapter listener) {
		this.itemAdapter = listener;
		setOnItemClickListener(listener);
		// The adapter is set last, after the listener, so the first rows are bound through it.
		setAdapter(rowAdapter);
	}

	private class RowAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			// No rows exist until a BaseItemAdapter is set, so getView never runs with a null
			// itemAdapter.
			return itemAdapter == null ? 0 : items.size();
		}

		@Override
		public Object getItem(int position) {
			return items.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View view = convertView;
			if (view == null) {
				// Inflated against parent for its layout params but not attached, because ListView
				// attaches rows itself. layoutResId must name a layout before rows are shown.
				view = LayoutInflater.from(getContext()).inflate(layoutResId, parent, false);
			}
			return itemAdapter.getView(items, position, view, parent);
		}
	}
}
