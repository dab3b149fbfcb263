/*
 * Logs a user in with a phone number, password and image captcha. initData observes
 * AccountViewmodel: captcha results store the key and display the image, and login results either
 * move on to MainActivity or fetch a new captcha. Pressing login requires the agreement checkbox
 * and then requests a set of runtime permissions. Only when those are granted does it build a
 * LoginReq from the input fields and the stored captcha key.
 */
package com.minezo.miaojue.activity;

import android.Manifest;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.lifecycle.ViewModelProvider;

import com.bumptech.glide.Glide;
import com.tbruyelle.rxpermissions3.RxPermissions;
import com.minezo.miaojue.MyApplication;
import com.minezo.miaojue.R;
import com.minezo.miaojue.RxHttp.bean.account.CaptchaResult;
import com.minezo.miaojue.RxHttp.bean.account.LoginReq;
import com.minezo.miaojue.RxHttp.util.ToastUtils;
import com.minezo.miaojue.data.AccountViewmodel;
import com.minezo.miaojue.utils.AppUtils;

public class LoginActivity extends BaseActivity implements View.OnClickListener {
    private AppCompatEditText mUser;
    private AppCompatEditText mPwd;
    private AppCompatEditText mVerifyCode;
    private AppCompatImageView mVerifyImg;
    private AppCompatButton mBtnLogin;
    private AppCompatTextView mBtnForget;
    private AppCompatButton mBtnCreateAccount;
    private AppCompatCheckBox mCheckbox;
    private AppCompatTextView mBtnAgreement;
    /**
     * Key of the captcha currently displayed. It is replaced on each captcha result and sent in
     * LoginReq together with the code the user typed.
     */
    private String captchaKey = "";
    AccountViewmodel accountViewmodel;


    @Override
    public int getLayoutId() {
        return R.layout.activity_login;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        enableBackNav(false);
        setTitleNmae(R.string.login_title);
        initView();
        initData();
    }

    private void initView() {
        mUser = findViewById(R.id.user);
        mPwd = findViewById(R.id.pwd);
        mVerifyCode = findViewById(R.id.verify_code);
        mVerifyImg = findViewById(R.id.verify_img);
        mBtnLogin = findViewById(R.id.btn_login);
        mBtnForget = findViewById(R.id.btn_forget);
        mBtnCreateAccount = findViewById(R.id.btn_create_account);
        mCheckbox = findViewById(R.id.checkbox);
        mBtnAgreement = findViewById(R.id.btn_agreement);

        mBtnLogin.setOnClickListener(this);
        mBtnForget.setOnClickListener(this);
        mBtnCreateAccount.setOnClickListener(this);
        mBtnAgreement.setOnClickListener(this);
        mVerifyImg.setOnClickListener(this);
        // Underlines the text of the forget link; setFlags replaces the paint's existing flags
        // instead of adding to them.
        mBtnForget.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
    }

    private void initData() {
        accountViewmodel = new ViewModelProvider.AndroidViewModelFactory(MyApplication.getInstance()).create(AccountViewmodel.class);
        accountViewmodel.captchaLiveData.observe(this, captchaResult -> {
            updateCaptcha(captchaResult);
        });
        // The loading dialog is dismissed in both cases. On success a toast is shown and
        // MainActivity opens after 1500 ms. On failure a new captcha is requested, and its key
        // replaces captchaKey through the captcha observer.
        accountViewmodel.getLoginMessage().observe(this, result -> {
            loadingDialogDismiss();
            if (result) {
                ToastUtils.showShort(R.string.login_success);
                successtToActivity(1500L, MainActivity.class);
            } else {
                accountViewmodel.getCaptcha();
            }
        });
    }

    private void updateCaptcha(CaptchaResult captchaResult) {
        // The key and the image are updated together, so the stored key always belongs to the
        // image on screen.
        captchaKey = captchaResult.getKey();
        Glide.with(this).load(captchaResult.getUrl()).into(mVerifyImg);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_forget:
                AppUtils.go2Activity(this, ForgetActivity.class);
                break;
            case R.id.btn_login:
                // The agreement checkbox must be ticked; otherwise only a toast is shown and no
                // permission prompt appears.
                if (mCheckbox.isChecked()) {
                    final RxPermissions permissions = new RxPermissions(this);
                    // RxPermissions emits a single boolean that is true only when every listed
                    // permission is granted. A single denial goes to the toast branch, and no
                    // login request is sent.
                    permissions.request(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION
                            , Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE
                            , Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO)
                            .subscribe(granted -> {
                                if (granted) {
                                    showDialogLoading();
                                    LoginReq loginReq = new LoginReq();
                                    loginReq.setPhone(mUser.getText().toString());
                                    loginReq.setPassword(mPwd.getText().toString());
                                    loginReq.setCaptcha(mVerifyCode.getText().toString());
                                    // The key of the displayed captcha goes with the typed captcha
                                    // text, so a captcha refreshed after a failure is paired
                                    // correctly.
                                    loginReq.setKey(captchaKey);
                                    loginReq.setDevice_token("");
                                    loginReq.setDevice_type("2");
                                    loginReq.setDevice_uuid(AppUtils.getUUID());
                                    accountViewmodel.login(loginReq);
                                } else {
                                    ToastUtils.showShort("未授权相关权限，无法正常使用，请重新点击登录进行授权!");
                                }
                            });
                } else {
                    ToastUtils.showShort(R.string.is_private);
                }

                break;
            case R.id.btn_agreement:
                AppUtils.go2Activity(this, WebViewActivity.class, "3");
                break;
            case R.id.verify_img:
                // Tapping the image fetches a new captcha, which updates both the image and
                // captchaKey through the observer.
                accountViewmodel.getCaptcha();
                break;
            case R.id.btn_create_account:
                AppUtils.go2Activity(this, RegisterActivity.class);
                // The login screen finishes when moving to registration, so going back from there
                // does not return here.
                finish();
                break;
        }
    }
}
