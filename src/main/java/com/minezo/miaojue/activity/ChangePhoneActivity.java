/*
 * One screen serves two flows chosen by the "param" extra: with 1 the user binds a new phone
 * number using an SMS code and a remark, and with 2 the user changes the password using an SMS
 * code for the stored phone number. onCreate reads the mode, initView shows the matching panel and
 * wires the buttons, and initData creates the view models and the observers those buttons report
 * to. Each button click shows the shared loading dialog, and each LiveData observer closes it and
 * toasts on success. CountDownViewModel's countdown data drives the label and enabled state of the
 * code button.
 */
package com.minezo.miaojue.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import com.minezo.miaojue.MyApplication;
import com.minezo.miaojue.R;
import com.minezo.miaojue.RxHttp.bean.account.CountDownStatus;
import com.minezo.miaojue.RxHttp.util.ToastUtils;
import com.minezo.miaojue.data.CountDownViewModel;
import com.minezo.miaojue.data.UserViewModel;
import com.minezo.miaojue.utils.AppHelp;

public class ChangePhoneActivity extends BaseActivity {

    /**
     * Mode from the "param" extra: 1 changes the phone number and 2 changes the password; any
     * other value picks neither branch in onCreate, initView or the submit click.
     */
    private int type = 1;
    private AppCompatEditText mEditPhone;
    private AppCompatEditText mEditPhoneCode;
    private AppCompatTextView mBtnPhoneCode;
    private AppCompatEditText mEditContent;
    private AppCompatTextView mBtnSubmit;
    private LinearLayout mLlRemark;
    private LinearLayout mLlPwd;
    private AppCompatEditText mEditNewPwd;
    private AppCompatEditText mEditNewPwdAgain;
    private AppCompatTextView phone_text;
    private UserViewModel viewModel;

   @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The extra arrives as a String and is parsed here; a missing extras bundle or a
        // non-numeric value throws before any view is set up.
        type = Integer.parseInt(getIntent().getExtras().getString("param"));
        enableBackNav(true);
        if (type == 1) {
            setTitleNmae(R.string.change_phone2);
        } else if (type == 2) {
            setTitleNmae(R.string.code_pwd);
        }
        initView();
        initData();

    }

    private void initView() {
        mEditPhone = findViewById(R.id.edit_phone);
        mEditPhoneCode = findViewById(R.id.edit_phone_code);
        mBtnPhoneCode = findViewById(R.id.btn_phone_code);
        mEditContent = findViewById(R.id.edit_content);
        mBtnSubmit = findViewById(R.id.btn_submit);
        mLlRemark = findViewById(R.id.ll_remark);
        mLlPwd = findViewById(R.id.ll_pwd);
        mEditNewPwd = findViewById(R.id.edit_new_pwd);
        mEditNewPwdAgain = findViewById(R.id.edit_new_pwd_again);
        phone_text = findViewById(R.id.text);
        // Moves each cursor to the end of any prefilled text.
        mEditPhone.setSelection(mEditPhone.getText().toString().length());
        mEditPhoneCode.setSelection(mEditPhoneCode.getText().toString().length());
        mEditContent.setSelection(mEditContent.getText().toString().length());
        mEditNewPwd.setSelection(mEditNewPwd.getText().toString().length());
        mEditNewPwdAgain.setSelection(mEditNewPwdAgain.getText().toString().length());

        if (type == 1) {
            mLlPwd.setVisibility(View.GONE);
            mLlRemark.setVisibility(View.VISIBLE);
            phone_text.setText("新手机");
        } else if (type == 2) {
            mLlPwd.setVisibility(View.VISIBLE);
            mLlRemark.setVisibility(View.GONE);
            phone_text.setText("手机号");
            // In password mode the number comes from AppHelp.phone and the field is locked, so the
            // code request goes to that stored number.
            mEditPhone.setText(AppHelp.phone);
            mEditPhone.setEnabled(false);
        }

        mBtnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // viewModel is assigned only in initData, which onCreate runs right after initView
                // and before any click can arrive; the matching observer there closes this dialog.
                showDialogLoading();
                if (type == 1) {
                    viewModel.changePhone(mEditPhone.getText().toString(), mEditPhoneCode.getText().toString(), mEditContent.getText().toString());
                } else if (type == 2) {
                    viewModel.changePhonePwd(mEditPhoneCode.getText().toString(), mEditNewPwd.getText().toString(), mEditNewPwdAgain.getText().toString());
                }
            }
        });

        mBtnPhoneCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDialogLoading();
                // Requests a code for whatever the phone field holds, which in mode 2 is the
                // locked stored number.
                countDownViewModel.getPhoneCode(mEditPhone.getText().toString());
            }
        });

    }

    /**
     * Scoped to this activity through ViewModelProvider(this, ...), unlike viewModel, which the
     * factory creates directly.
     */
    CountDownViewModel countDownViewModel;
    private void initData() {
        // create() builds a new UserViewModel on each call instead of fetching one stored for this
        // activity.
        viewModel = new ViewModelProvider.AndroidViewModelFactory(MyApplication.getInstance()).create(UserViewModel.class);
        viewModel.changePhoneLiveData.observe(this,result->{
            loadingDialogDismiss();
            // The observer runs for both outcomes, so the dialog closes either way; only true
            // shows a toast.
            if (result){
                ToastUtils.showShort("换绑手机成功");
            }
        });
        viewModel.changePhonePwdLiveData.observe(this,result->{
            loadingDialogDismiss();
            if (result){
                ToastUtils.showShort("修改密码成功");
            }
        });


        countDownViewModel = new ViewModelProvider(this, new ViewModelProvider.AndroidViewModelFactory(MyApplication.getInstance())).get(CountDownViewModel.class);
        countDownViewModel.initCountDownTimer();
        // Closes the dialog opened by the code button; a false result closes it without a toast.
        countDownViewModel.getCodeStatusLiveData().observe(this,result->{
            loadingDialogDismiss();
            if (result){
                ToastUtils.showShort(R.string.send_code_success);
            }
        });
        countDownViewModel.getCountDownData().observe(this, new Observer<CountDownStatus>() {
            @Override
            public void onChanged(CountDownStatus countDownStatus) {
                setCountDownView(countDownStatus);
            }
        });
    }

    private void setCountDownView(CountDownStatus mCountDownStatus) {
        // While counting, the button stays disabled and shows the remaining milliseconds divided
        // by 1000 as seconds.
        if (!mCountDownStatus.isFinish()) {
            mBtnPhoneCode.setEnabled(false);
            String countDown = String.valueOf(mCountDownStatus.getMillisUntilFinished() / 1000);
            mBtnPhoneCode.setText(countDown);
        } else {
            // When the countdown ends, the button is re-enabled and its background and label are
            // reset so the user can request another code.
            mBtnPhoneCode.setEnabled(true);
            mBtnPhoneCode.setBackgroundResource(R.drawable.gradient_orange);
            mBtnPhoneCode.setText("发送验证码");
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_change_phone;
    }


}
