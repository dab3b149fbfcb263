/*
 * Screen with back navigation and a title from R.string.union, whose content comes entirely from
 * the activity_union layout.
 */
package com.minezo.miaojue.activity;

import android.os.Bundle;

import com.minezo.miaojue.R;

public class UnionActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        enableBackNav(true);
        setTitleNmae(R.string.union);
    }


    @Override
    public int getLayoutId() {
        return R.layout.activity_union;
    }
}
