package com.minezo.miaojue.widget;

public interface OnViewPagerListener {
    // The first page is on screen.
    void onInitComplete();

    // A page left the screen; isNext when the list moved forward.
    void onPageRelease(boolean isNext, int position);

    // The list settled on a new page; isBottom when it is the last item.
    void onPageSelected(int position, boolean isBottom);
}
