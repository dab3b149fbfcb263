/*
 * Hosts SetInfoFragment in main_act_container under the settings title, with back navigation
 * turned on.
 */
package com.minezo.miaojue.activity;

import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.FragmentTransaction;

import com.minezo.miaojue.R;
import com.minezo.miaojue.fragment.SetInfoFragment;

public class SetUserInfoActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        enableBackNav(true);
        setTitleNmae(R.string.setting);
        // This runs on every onCreate, so after recreation the restored fragment is replaced by a
        // fresh one.
        initMainFragment();
    }

    public void initMainFragment() {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        SetInfoFragment fragment = SetInfoFragment.newInstance();
        // The fragment is tagged with its simple class name so it can be looked up by tag later.
        transaction.replace(R.id.main_act_container, fragment, fragment.getClass().getSimpleName());
        transaction.commit();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK results reach super, which passes them on to fragments; cancelled or
        // failed results are dropped here.
        if (resultCode == RESULT_OK) {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_set_userinfo;
    }

    private void initView() {

    }

}
