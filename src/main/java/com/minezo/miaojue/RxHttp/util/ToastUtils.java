/*
 * Shows toasts from any thread, posting to the main looper when needed. It reuses one Toast, so a
 * new message replaces the one on screen instead of queuing behind it.
 */
package com.minezo.miaojue.RxHttp.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.minezo.miaojue.MyApplication;

public class ToastUtils {
    private static Toast sToast;
    /**
     * Read when the class loads, so the application instance must exist before any method here is
     * first used.
     */
    public static Context context = MyApplication.getInstance().getApplicationContext();

    public static void showShort(String msg) {
        show(msg, Toast.LENGTH_SHORT);
    }

    public static void showShort(int resId) {
        show(resId, Toast.LENGTH_SHORT);
    }

    private static void show(int resId, int duration) {
        show(context.getString(resId), duration);
    }

    private static void show(String msg, int duration) {
        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
            showToast(msg, duration);
        } else {
            new Handler(Looper.getMainLooper()).post(() -> {
                showToast(msg, duration);
            });
        }
    }


    private static void showToast(String msg, int duration) {
        // Runs only on the main thread, so the lazy creation needs no lock.
        if (sToast != null) {
            sToast.setText(msg);
            sToast.setDuration(duration);
            sToast.show();
        } else {
            sToast = Toast.makeText(context, msg, duration);
            sToast.show();
        }
    }


    public static void showLong(String msg) {
        show(msg, Toast.LENGTH_LONG);
    }

}
