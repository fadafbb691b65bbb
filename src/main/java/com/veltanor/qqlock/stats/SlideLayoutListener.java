/*
 * After each layout of the slide layout, smoothly scrolls the carousel back to item 1, which holds
 * the current ad.
 */
package com.veltanor.qqlock.stats;

class SlideLayoutListener implements AdvertView.OnLayoutListener {
    final AdvertView.SlideScroller slider;

    SlideLayoutListener(AdvertView.SlideScroller slideScroller) {
        slider = slideScroller;
    }

    @Override
    public void onLayoutDone() {
        slider.scrollToItem(1);
    }
}
