/*
 * Builds its whole view tree in builder(): a padded vertical root holding a white rounded card for
 * the item rows and, below it, a separate card for the cancel row, inside a title-less Dialog
 * pinned to the bottom at full width. builder() must run before any other method, because all of
 * them use the dialog, itemsLayout or cancelView it creates. Each setter returns this so calls can
 * be chained, and show() displays the dialog.
 */
package com.minezo.miaojue.utils;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

// A bottom sheet of choices with a cancel row, built in code.
public class ActionSheetDialog {
    private final Context context;
    private Dialog dialog;
    private LinearLayout itemsLayout;
    private TextView cancelView;
    /**
     * Number of rows added so far; it gives each row its which index and tells addSheetItem when a
     * divider is needed.
     */
    private int count;

    public enum SheetItemColor {
        Blue(0xFF037BFF);

        private final int color;

        SheetItemColor(int color) {
            this.color = color;
        }
    }

    public interface OnSheetItemClickListener {
        void onClick(int which);
    }

    public ActionSheetDialog(Context context) {
        this.context = context;
    }

    public ActionSheetDialog builder() {
        // dp2px rounds to the nearest pixel, so 8 dp at density 2.75 is 22.0, plus 0.5 is 22.5,
        // and the cast gives 22 px.
        int pad = AppUtils.dp2px(context, 8);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(pad, pad, pad, pad);

        itemsLayout = new LinearLayout(context);
        itemsLayout.setOrientation(LinearLayout.VERTICAL);
        itemsLayout.setBackground(card());
        root.addView(itemsLayout);

        cancelView = row("取消", SheetItemColor.Blue.color);
        cancelView.setBackground(card());
        // Default cancel action, which setCancel replaces if it is called later.
        cancelView.setOnClickListener(v -> dialog.dismiss());
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, AppUtils.dp2px(context, 50));
        lp.topMargin = pad;
        root.addView(cancelView, lp);

        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(root);
        Window window = dialog.getWindow();
        // Clears the window's own background so only the two white cards and the gap between them
        // are drawn.
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.setGravity(Gravity.BOTTOM);
        // Set after setContentView, so the window spans the full width and its height fits the
        // content.
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        return this;
    }

    public ActionSheetDialog setCancelable(boolean cancelable) {
        dialog.setCancelable(cancelable);
        return this;
    }

    public ActionSheetDialog setCanceledOnTouchOutside(boolean cancel) {
        dialog.setCanceledOnTouchOutside(cancel);
        return this;
    }

    /**
     * Changes only the text color of the cancel row.
     */
    public ActionSheetDialog setCancelTextClor(int color) {
        cancelView.setTextColor(color);
        return this;
    }

    // The listener runs on the cancel row, and on the back key, instead of the plain dismiss.
    public ActionSheetDialog setCancel(View.OnClickListener listener) {
        cancelView.setOnClickListener(listener);
        // A cancel by the back key, or by an outside tap when that is allowed, now calls the same
        // listener and passes cancelView as the view.
        dialog.setOnCancelListener(d -> listener.onClick(cancelView));
        return this;
    }

    // Rows keep the order they are added in; which is the row's index. A tap closes the sheet.
    public ActionSheetDialog addSheetItem(String name, SheetItemColor color, OnSheetItemClickListener listener) {
        // A 1 px divider goes between rows and never before the first row.
        if (count > 0) {
            View line = new View(context);
            line.setBackgroundColor(0xFFE5E5E5);
            itemsLayout.addView(line, ViewGroup.LayoutParams.MATCH_PARENT, 1);
        }
        // Copied into a local so each click lambda keeps its own index: the first row gets 0 and
        // the second gets 1.
        int which = count++;
        TextView row = row(name, color.color);
        row.setOnClickListener(v -> {
            // The sheet is dismissed before the listener runs.
            dialog.dismiss();
            listener.onClick(which);
        });
        itemsLayout.addView(row, ViewGroup.LayoutParams.MATCH_PARENT, AppUtils.dp2px(context, 50));
        return this;
    }

    public void show() {
        dialog.show();
    }

    public void dismiss() {
        dialog.dismiss();
    }

    private TextView row(String text, int color) {
        TextView tv = new TextView(context);
        tv.setText(text);
        tv.setTextColor(color);
        // With a single argument, setTextSize uses sp units.
        tv.setTextSize(17);
        tv.setGravity(Gravity.CENTER);
        return tv;
    }

    /**
     * Each call builds a new drawable, so the two cards do not share one background object.
     */
    private GradientDrawable card() {
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(Color.WHITE);
        bg.setCornerRadius(AppUtils.dp2px(context, 10));
        return bg;
    }
}
