/*
 * Callback told the position and item view of the page just selected.
 */
package com.minezo.miaojue.VideoPlayerView;

import android.view.View;

public interface OnPageChangeListener {
    void onPageSelected(int position, View itemView);
}
