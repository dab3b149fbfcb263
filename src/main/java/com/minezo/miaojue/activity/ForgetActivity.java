/*
 * Runs a password reset form with an image captcha, an SMS code and a new password entered twice.
 * Each captcha result stores its key and loads its image, and the key is sent back with the
 * request. The captcha is requested when the image is tapped and again after any failed reset. The
 * SMS button asks CountDownViewModel for a code, and its countdown LiveData disables and relabels
 * the button until the countdown finishes.
 */
package com.minezo.miaojue.activity;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.lifecycle.ViewModelProvider;

import com.bumptech.glide.Glide;
import com.minezo.miaojue.MyApplication;
import com.minezo.miaojue.R;
import com.minezo.miaojue.RxHttp.bean.account.CaptchaResult;
import com.minezo.miaojue.RxHttp.bean.account.CountDownStatus;
import com.minezo.miaojue.RxHttp.bean.account.ForgetPassReq;
import com.minezo.miaojue.RxHttp.util.ToastUtils;
import com.minezo.miaojue.data.AccountViewmodel;
import com.minezo.miaojue.data.CountDownViewModel;

public class ForgetActivity extends BaseActivity implements View.OnClickListener {
    private AppCompatEditText mVerifyCode;
    private AppCompatImageView mVerifyImg;
    private AppCompatEditText mUser;
    private AppCompatEditText mPhoneCode;
    private AppCompatTextView mBtnPhoneCode;
    private AppCompatEditText mNewPwd;
    private AppCompatEditText mNewPwdAgain;
    private AppCompatButton mBtnChange;
    private String captchaKey = "";


    AccountViewmodel accountViewmodel;
    CountDownViewModel countDownViewModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitleNmae(R.string.forget_pwd_text);
        enableBackNav(true);
        initView();
        initData();

    }

    private void initView() {
        mVerifyCode = findViewById(R.id.verify_code);
        mVerifyImg = findViewById(R.id.verify_img);
        mUser = findViewById(R.id.user);
        mPhoneCode = findViewById(R.id.phone_code);
        mBtnPhoneCode = findViewById(R.id.btn_phone_code);
        mNewPwd = findViewById(R.id.new_pwd);
        mNewPwdAgain = findViewById(R.id.new_pwd_again);
        mBtnChange = findViewById(R.id.btn_change);

        mBtnPhoneCode.setOnClickListener(this);
        mBtnChange.setOnClickListener(this);
        mVerifyImg.setOnClickListener(this);
    }


    private void initData(){
        accountViewmodel = new ViewModelProvider.AndroidViewModelFactory(MyApplication.getInstance())
                .create(AccountViewmodel.class);
        accountViewmodel.captchaLiveData.observe(this, result->{
            updateCaptcha(result);
        });

        accountViewmodel.forgetPwdLiveData.observe(this, result->{
            if(!result){
                // A failed reset loads a new captcha, so the old key and image are replaced before
                // the next attempt.
                accountViewmodel.getCaptcha();
            }else{
                ToastUtils.showShort(R.string.change_sucess);
            }

        });


        // Obtained through ViewModelProvider(this, …), so this ViewModel is kept in the activity's
        // store, unlike accountViewmodel, which comes straight from the factory's create.
        countDownViewModel = new ViewModelProvider(this, new ViewModelProvider.AndroidViewModelFactory(MyApplication.getInstance()))
                .get(CountDownViewModel.class);
        countDownViewModel.initCountDownTimer();

        countDownViewModel.getCodeStatusLiveData().observe(this, result->{
            if(result){
                ToastUtils.showShort(R.string.send_code_success);
                // Greyed on a successful send; setCountDownView restores the gradient background
                // when the countdown finishes.
                mBtnPhoneCode.setBackgroundResource(R.drawable.button_corner_light_gray);
            }
        });
        countDownViewModel.getCountDownData().observe(this, result->{
            setCountDownView(result);
        });
    }

    private void updateCaptcha(CaptchaResult result){
        // Kept so the submitted captcha text is paired with the key of the image the user saw.
        captchaKey = result.getKey();
        Glide.with(this).load(result.getUrl()).into(mVerifyImg);

    }

    private void setCountDownView(CountDownStatus countDownStatus) {
        if (!countDownStatus.isFinish()) {
            mBtnPhoneCode.setEnabled(false);
            // Seconds shown are the remaining milliseconds divided by 1000 and truncated, so 59400
            // ms shows as 59.
            String retrySend = String.format(getResources().getString(R.string.phone_code_retry), countDownStatus.getMillisUntilFinished() / 1000);
            mBtnPhoneCode.setText(retrySend);
        } else {
            mBtnPhoneCode.setEnabled(true);
            mBtnPhoneCode.setBackgroundResource(R.drawable.gradient_orange);
            mBtnPhoneCode.setText(R.string.get_code_text);
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_phone_code:
                countDownViewModel.getPhoneCode(mUser.getText().toString());
                break;
            case R.id.btn_change:
                ForgetPassReq req = new ForgetPassReq();
                req.setPhone(mUser.getText().toString());
                req.setPasswd_new(mNewPwd.getText().toString());
                req.setCaptcha(mVerifyCode.getText().toString());
                // Holds whatever key the last captcha result delivered; it stays "" until one
                // arrives.
                req.setKey(captchaKey);
                req.setPasswd_repetition(mNewPwdAgain.getText().toString());
                req.setPhonecode(mPhoneCode.getText().toString());
                accountViewmodel.forgetPwd(req);

                break;
            case R.id.verify_img:
                accountViewmodel.getCaptcha();
                break;

        }

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_forget;
    }
}
