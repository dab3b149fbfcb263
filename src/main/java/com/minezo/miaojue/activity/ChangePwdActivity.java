/*
 * Changes a password in one of two modes from the "param" extra: the screen is titled with
 * R.string.pay_pwd for 1 and R.string.login_pwd for 2. Both modes share one form of old, new and
 * repeated password, and the mode is passed with the three inputs to UserViewModel.changePwd.
 * Submitting shows the loading dialog, which the changePwdLiveData observer closes, with a toast
 * only on a true result.
 */
package com.minezo.miaojue.activity;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.lifecycle.ViewModelProvider;

import com.minezo.miaojue.MyApplication;
import com.minezo.miaojue.R;
import com.minezo.miaojue.RxHttp.util.ToastUtils;
import com.minezo.miaojue.data.UserViewModel;

public class ChangePwdActivity extends BaseActivity {

    private int type = 1;
    private AppCompatEditText mEditPwd;
    private AppCompatEditText mEditNewPwd;
    private AppCompatEditText mEditNewPwdAgain;
    private AppCompatTextView mBtnSubmit;
    private UserViewModel viewModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getIntent().getExtras();
        // A missing extras bundle or a non-numeric param throws here.
        type = Integer.parseInt(bundle.getString("param"));
        enableBackNav(true);
        if (type == 1) {
            setTitleNmae(R.string.pay_pwd);
        } else if (type == 2) {
            setTitleNmae(R.string.login_pwd);
        }
        initView();
        initData();
    }


    private void initView() {
        mEditPwd = findViewById(R.id.edit_pwd);
        mEditNewPwd = findViewById(R.id.edit_new_pwd);
        mEditNewPwdAgain = findViewById(R.id.edit_new_pwd_again);
        mBtnSubmit = findViewById(R.id.btn_submit);
        // Moves each cursor to the end of any prefilled text.
        mEditPwd.setSelection(mEditPwd.getText().toString().length());
        mEditNewPwd.setSelection(mEditNewPwd.getText().toString().length());
        mEditNewPwdAgain.setSelection(mEditNewPwdAgain.getText().toString().length());
        mBtnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDialogLoading();
                // type is sent unchanged, so the view model, not this screen, decides which
                // password a value of 1 or 2 changes.
                viewModel.changePwd(type, mEditPwd.getText().toString(),
                        mEditNewPwd.getText().toString(), mEditNewPwdAgain.getText().toString());
            }
        });

    }

    private void initData() {

        viewModel = new ViewModelProvider.AndroidViewModelFactory(MyApplication.getInstance()).create(UserViewModel.class);
        viewModel.changePwdLiveData.observe(this,result -> {
            loadingDialogDismiss();
            if (result) {
                ToastUtils.showShort("修改密码成功");
            }
        });
    }


    @Override
    public int getLayoutId() {
        return R.layout.activity_change_pwd;
    }
}
