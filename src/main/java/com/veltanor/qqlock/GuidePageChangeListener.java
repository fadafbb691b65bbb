/*
 * Keeps the guide screen's page dots in step with the pager: each newly selected page index goes
 * to highlightDot, while scroll progress and scroll state changes are ignored.
 */
package com.veltanor.qqlock;

import android.support.v4.view.ViewPager;

class GuidePageChangeListener implements ViewPager.OnPageChangeListener {
    final GuidRomActivity activity;

    GuidePageChangeListener(GuidRomActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageScrolled(int position, float offset, int offsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        activity.highlightDot(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
