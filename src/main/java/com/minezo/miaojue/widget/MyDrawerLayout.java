/*
 * A DrawerLayout subclass that adds no behaviour: its one constructor passes the context and
 * attributes straight to the parent.
 */
package com.minezo.miaojue.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.drawerlayout.widget.DrawerLayout;

public class MyDrawerLayout extends DrawerLayout {

    public MyDrawerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
