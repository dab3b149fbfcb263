/*
 * Turns a RecyclerView into a pager that moves one page at a time and reports page events.
 * Attaching to the window installs the PagerSnapHelper and registers this object for child attach
 * and detach events. The first attached child triggers onInitComplete once, each detached child
 * triggers onPageRelease, and each settle on a different snapped page triggers onPageSelected. The
 * last vertical scroll delta is kept so that a release can report its direction.
 */
package com.minezo.miaojue.widget;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

// A LinearLayoutManager that snaps one full page per fling and reports page changes.
public class ViewPagerLayoutManager extends LinearLayoutManager implements RecyclerView.OnChildAttachStateChangeListener {
    private final PagerSnapHelper snapHelper = new PagerSnapHelper();
    private OnViewPagerListener listener;
    private boolean initDone;
    /**
     * Last reported page. It starts at 0, so settling on page 0 before any other page reports
     * nothing.
     */
    private int current;
    private int drift;

    public ViewPagerLayoutManager(Context context, int orientation) {
        super(context, orientation, false);
    }

    public void setOnViewPagerListener(OnViewPagerListener listener) {
        this.listener = listener;
    }

    @Override
    public void onAttachedToWindow(RecyclerView view) {
        super.onAttachedToWindow(view);
        snapHelper.attachToRecyclerView(view);
        view.addOnChildAttachStateChangeListener(this);
    }

    @Override
    public void onDetachedFromWindow(RecyclerView view, RecyclerView.Recycler recycler) {
        super.onDetachedFromWindow(view, recycler);
        view.removeOnChildAttachStateChangeListener(this);
    }

    @Override
    public int scrollVerticallyBy(int dy, RecyclerView.Recycler recycler, RecyclerView.State state) {
        // Only vertical scrolls update drift; a positive dy means the content moved toward later
        // items.
        drift = dy;
        return super.scrollVerticallyBy(dy, recycler, state);
    }

    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        if (state != RecyclerView.SCROLL_STATE_IDLE) {
            return;
        }
        // The snap helper picks the child it would align; with no children there is none, and
        // nothing is reported.
        View snap = snapHelper.findSnapView(this);
        if (snap == null) {
            return;
        }
        int position = getPosition(snap);
        if (position != current) {
            current = position;
            if (listener != null) {
                // isBottom is true only for the last adapter position; for example, position 9 out
                // of 10 items.
                listener.onPageSelected(position, position == getItemCount() - 1);
            }
        }
    }

    @Override
    public void onChildViewAttachedToWindow(View view) {
        if (!initDone && listener != null) {
            initDone = true;
            // Reported once the layout pass is over, so that the views the listener fills are laid out.
            view.post(listener::onInitComplete);
        }
    }

    // Called while the leaving page is still a child.
    @Override
    public void onChildViewDetachedFromWindow(View view) {
        if (listener != null) {
            // drift >= 0 means a zero delta also counts as moving forward.
            listener.onPageRelease(drift >= 0, getPosition(view));
        }
    }
}
