/*
 * A screen with two buttons and no data of its own. btn_pwd opens ChangePwdActivity with argument
 * "1" and btn_phone opens ChangePhoneActivity with argument "2", each through
 * AppUtils.go2Activity.
 */
package com.minezo.miaojue.activity;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;

import com.minezo.miaojue.R;
import com.minezo.miaojue.utils.AppUtils;

public class PayPwdTypeActivity extends BaseActivity {

    private AppCompatTextView mBtnPwd;
    private AppCompatTextView mBtnPhone;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        enableBackNav(true);
        setTitleNmae(R.string.pay_pwd);
        initView();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_pay_pwd_type;
    }

    private void initView() {
        mBtnPwd = findViewById(R.id.btn_pwd);
        mBtnPhone = findViewById(R.id.btn_phone);
        // Listeners here are anonymous classes because this activity, unlike its sibling screens,
        // does not implement View.OnClickListener.
        mBtnPwd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppUtils.go2Activity(PayPwdTypeActivity.this, ChangePwdActivity.class, "1");
            }
        });
        mBtnPhone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppUtils.go2Activity(PayPwdTypeActivity.this, ChangePhoneActivity.class, "2");
            }
        });
    }
}
