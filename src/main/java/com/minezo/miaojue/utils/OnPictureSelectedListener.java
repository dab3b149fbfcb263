/*
 * Callback that receives one picked picture as both its Uri and a Bitmap.
 */
package com.minezo.miaojue.utils;

import android.graphics.Bitmap;
import android.net.Uri;

public interface OnPictureSelectedListener {
    void onPictureSelected(Uri fileUri, Bitmap bitmap);
}
