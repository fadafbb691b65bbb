package com.veltanor.utils.pager;

import android.view.View;

/**
 * Supplies the pages of a GuidePagerAdapter and hears which page is shown.
 */
public interface PagerCallback {
	/** Creates the view of page index; container is the ViewPager. */
	View getPageView(View container, int index);

	/** Page position became the primary (shown) page. */
	void onPageChanged(int position);
}
