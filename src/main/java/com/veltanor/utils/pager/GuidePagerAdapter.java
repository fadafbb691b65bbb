/*
 * Adapts a fixed page count to a ViewPager. The callback builds each page's view on demand, and
 * that view is added to the container and doubles as the page's key object. The callback is told
 * once each time a different page becomes primary.
 */
package com.veltanor.utils.pager;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

/**
 * A fixed number of pages whose views come from a PagerCallback.
 */
public class GuidePagerAdapter extends PagerAdapter {

	private final PagerCallback callback;
	private final int count;
	/**
	 * The last position passed to onPageChanged; it starts at -1 so the first primary page is
	 * always reported.
	 */
	private int primary = -1;

	public GuidePagerAdapter(Context context, PagerCallback callback, int count) {
		this.callback = callback;
		this.count = count;
	}

	@Override
	public int getCount() {
		return count;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		View page = callback.getPageView(container, position);
		container.addView(page);
		return page;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}

	@Override
	public void setPrimaryItem(ViewGroup container, int position, Object object) {
		super.setPrimaryItem(container, position, object);
		if (position != primary) {
			primary = position;
			callback.onPageChanged(position);
		}
	}
}
