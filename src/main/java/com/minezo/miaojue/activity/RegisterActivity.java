/*
 * Collects the phone number, SMS code, login and pay passwords, image captcha and invite code into
 * a RegisterReq, then submits it through AccountViewmodel only when the agreement box is ticked.
 * The captcha image and its key arrive through captchaLiveData. The key is kept in captchaKey and
 * sent with the request, and a failed registration loads a new captcha. CountDownViewModel sends
 * the SMS code and emits CountDownStatus ticks, which keep the code button disabled and relabelled
 * until the countdown finishes. On success the screen moves to LoginActivity and closes.
 */
package com.minezo.miaojue.activity;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.lifecycle.ViewModelProvider;

import com.bumptech.glide.Glide;
import com.minezo.miaojue.MyApplication;
import com.minezo.miaojue.R;
import com.minezo.miaojue.RxHttp.bean.account.CaptchaResult;
import com.minezo.miaojue.RxHttp.bean.account.CountDownStatus;
import com.minezo.miaojue.RxHttp.bean.account.RegisterReq;
import com.minezo.miaojue.RxHttp.util.ToastUtils;
import com.minezo.miaojue.data.AccountViewmodel;
import com.minezo.miaojue.data.CountDownViewModel;
import com.minezo.miaojue.utils.AppUtils;

/**
 * @属性描述 注册Activity
 */
public class RegisterActivity extends BaseActivity implements View.OnClickListener
{

    private AppCompatEditText mUser;
    private AppCompatEditText mPhoneCode;
    private AppCompatTextView mBtnPhoneCode;
    private AppCompatEditText mLoginPwd;
    private AppCompatEditText mPayPwd;
    private AppCompatEditText mVerifyCode;
    private AppCompatImageView mVerifyImg;
    private AppCompatEditText mInviteCode;
    private AppCompatButton mBtnRegister;
    private AppCompatCheckBox mCheckbox;
    private AppCompatTextView mBtnAgreement;
    private AppCompatTextView btnPrivate;
    private AppCompatButton mBtnLogin;
    AccountViewmodel accountViewmodel;
    CountDownViewModel countDownViewModel;
    /**
     * Key that pairs with the captcha image on screen; updateCaptcha replaces it, and it stays
     * empty until the first captcha arrives.
     */
    private String captchaKey = "";

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setTitleNmae(R.string.register_title);
        enableBackNav(false);
        initView();
        initData();
    }

    private void initView()
    {
        mUser = findViewById(R.id.user);
        mPhoneCode = findViewById(R.id.phone_code);
        mBtnPhoneCode = findViewById(R.id.btn_phone_code);
        mLoginPwd = findViewById(R.id.login_pwd);
        mPayPwd = findViewById(R.id.pay_pwd);
        mVerifyCode = findViewById(R.id.verify_code);
        mVerifyImg = findViewById(R.id.verify_img);
        mInviteCode = findViewById(R.id.invite_code);
        mBtnRegister = findViewById(R.id.btn_register);
        mCheckbox = findViewById(R.id.checkbox);
        mBtnAgreement = findViewById(R.id.btn_agreement);
        btnPrivate = findViewById(R.id.btn_private);
        mBtnLogin = findViewById(R.id.btn_login);

        mBtnPhoneCode.setOnClickListener(this);
        mBtnRegister.setOnClickListener(this);
        mBtnLogin.setOnClickListener(this);
        mBtnAgreement.setOnClickListener(this);
        btnPrivate.setOnClickListener(this);
        mVerifyImg.setOnClickListener(this);
    }

    private void initData()
    {
        // Because this Activity is given as the owner, the view models are stored in its
        // ViewModelStore and survive configuration changes, unlike the factory.create calls used
        // by other screens.
        accountViewmodel = new ViewModelProvider(this, new ViewModelProvider.AndroidViewModelFactory(MyApplication.getInstance()))
                .get(AccountViewmodel.class);
        countDownViewModel = new ViewModelProvider(this, new ViewModelProvider.AndroidViewModelFactory(MyApplication.getInstance()))
                .get(CountDownViewModel.class);

        accountViewmodel.captchaLiveData.observe(this, this::updateCaptcha);
        accountViewmodel.getRegisterMessage().observe(this, status -> {
            loadingDialogDismiss();
            if (status)
            {
                ToastUtils.showShort(R.string.register_success);
                successtToActivity(1000L, LoginActivity.class);
                // finish removes the registration screen, so going back from login does not return
                // here.
                finish();
            } else
            {
                // On failure a fresh captcha is requested; updateCaptcha then shows the new image
                // and replaces captchaKey for the next attempt.
                accountViewmodel.getCaptcha();
            }
        });

        countDownViewModel.initCountDownTimer();
        countDownViewModel.getCodeStatusLiveData().observe(this, aBoolean -> {
            if (aBoolean)
            {
                ToastUtils.showShort(R.string.send_code_success);
                // The button stays grey while the countdown runs; setCountDownView restores the
                // orange gradient once the status reports it has finished.
                mBtnPhoneCode.setBackgroundResource(R.drawable.button_corner_light_gray);
            }
        });
        countDownViewModel.getCountDownData().observe(this, this::setCountDownView);
    }

    private void updateCaptcha(CaptchaResult result)
    {
        captchaKey = result.getKey();
        Glide.with(this)
                .load(result.getUrl())
                .into(mVerifyImg);
    }

    private void setCountDownView(CountDownStatus status)
    {
        if (!status.isFinish())
        {
            mBtnPhoneCode.setEnabled(false);
            // The remaining milliseconds are divided by 1000 using integer division, so 59400 ms
            // left shows as 59 in the phone_code_retry text.
            mBtnPhoneCode.setText(String.format(getResources().getString(R.string.phone_code_retry), status.getMillisUntilFinished() / 1000));
        } else
        {
            mBtnPhoneCode.setEnabled(true);
            mBtnPhoneCode.setBackgroundResource(R.drawable.gradient_orange);
            mBtnPhoneCode.setText(R.string.get_code_text);
        }
    }


    @Override
    public void onClick(View view)
    {
        switch (view.getId())
        {
            case R.id.btn_phone_code:
                // The phone field is passed as typed; this method does no format check.
                countDownViewModel.getPhoneCode(mUser.getText().toString());
                break;
            case R.id.btn_register:
                RegisterReq req = new RegisterReq();
                req.setPhone(mUser.getText().toString());
                req.setPhonecode(mPhoneCode.getText().toString());
                req.setPassword(mLoginPwd.getText().toString());
                req.setPay_password(mPayPwd.getText().toString());
                req.setCaptcha(mVerifyCode.getText().toString());
                req.setShare_code(mInviteCode.getText().toString());

                req.setKey(captchaKey);
                // The device token is sent empty, the device type is fixed at "2", and the UUID
                // comes from AppUtils.
                req.setDevice_token("");
                req.setDevice_type("2");
                req.setDevice_uuid(AppUtils.getUUID());
                // The request is built on every tap, but it is sent only when the agreement box is
                // ticked; otherwise only a toast appears.
                if (mCheckbox.isChecked())
                {
                    showDialogLoading();
                    accountViewmodel.register(req);
                } else
                {
                    ToastUtils.showShort(R.string.is_agree);
                }

                break;
            case R.id.btn_login:
                AppUtils.go2Activity(this, LoginActivity.class);
                finish();
                break;
            case R.id.btn_agreement:
                // The string argument tells WebViewActivity which page to open: "1" for the
                // agreement and "3" for the privacy page.
                AppUtils.go2Activity(this, WebViewActivity.class, "1");
                break;
            case R.id.btn_private:
                AppUtils.go2Activity(this, WebViewActivity.class, "3");
                break;
            case R.id.verify_img:
                // Tapping the captcha image loads a new captcha and key through the same observer.
                accountViewmodel.getCaptcha();
                break;
        }
    }

    @Override
    public int getLayoutId()
    {
        return R.layout.activity_register;
    }
}
