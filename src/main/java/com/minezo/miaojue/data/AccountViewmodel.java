/*
 * Runs the account flows (login, registration, password reset, captcha, agreement text and version
 * check) against the REST service and publishes their outcomes through LiveData. Each action
 * validates or builds a request, sends it through XJRetrofitComHelp, composes rxSchedulerHelper
 * and then handleResult, and subscribes a CommonObserver. That observer's onNext or onXJError
 * writes to the matching LiveData and toasts error messages. Login and register also store the
 * returned token and user id in AppPreferencesHelper, which isLogin reads back. Client-side checks
 * only test fields for emptiness before any request is sent.
 */
package com.minezo.miaojue.data;

import android.text.TextUtils;

import androidx.lifecycle.MutableLiveData;

import com.minezo.miaojue.R;
import com.minezo.miaojue.RxHttp.bean.BaseReq;
import com.minezo.miaojue.RxHttp.bean.ErrorModel;
import com.minezo.miaojue.RxHttp.bean.ResultModel;
import com.minezo.miaojue.RxHttp.bean.account.CaptchaResult;
import com.minezo.miaojue.RxHttp.bean.account.ForgetPassReq;
import com.minezo.miaojue.RxHttp.bean.account.ForgetPassResult;
import com.minezo.miaojue.RxHttp.bean.account.LoginReq;
import com.minezo.miaojue.RxHttp.bean.account.LoginResult;
import com.minezo.miaojue.RxHttp.bean.account.RegisterReq;
import com.minezo.miaojue.RxHttp.bean.account.RegisterResult;
import com.minezo.miaojue.RxHttp.bean.account.VersionResult;
import com.minezo.miaojue.RxHttp.bean.comm.SingleTextReq;
import com.minezo.miaojue.RxHttp.http.CommonObserver;
import com.minezo.miaojue.RxHttp.http.RxUtil;
import com.minezo.miaojue.RxHttp.http.XJRetrofitComHelp;
import com.minezo.miaojue.RxHttp.util.AppPreferencesHelper;
import com.minezo.miaojue.RxHttp.util.ToastUtils;

public class AccountViewmodel extends BaseViewModel {

    /**
     * Login outcome, read through getLoginMessage: false when fields are empty or the server
     * reports an error, true once the token and user id are saved.
     */
    private MutableLiveData<Boolean> mLoginLiveData = new MutableLiveData<>();
    /**
     * Registration outcome with the same false and true rules, read through getRegisterMessage.
     */
    private MutableLiveData<Boolean> mregisterLivaData = new MutableLiveData<>();
    /**
     * Set only when the captcha request succeeds; a failure shows a toast and leaves the old
     * value.
     */
    public MutableLiveData<CaptchaResult> captchaLiveData = new MutableLiveData<>();
    public MutableLiveData<Boolean> forgetPwdLiveData = new MutableLiveData<>();
    public MutableLiveData<ResultModel> agreementLiveData = new MutableLiveData<>();
    public MutableLiveData<VersionResult> versionLiveData = new MutableLiveData<>();



    public static void setEmptyValue() {


    }

    /**
     * Phone, password, pay password, SMS code and share code are all required. TextUtils.isEmpty
     * treats null and "" alike, so either value fails the check and shows the same toast.
     */
    private boolean checkRegister(RegisterReq req){
        if(TextUtils.isEmpty(req.getPhone())||TextUtils.isEmpty(req.getPassword())||TextUtils.isEmpty(req.getPay_password())||TextUtils.isEmpty(req.getPhonecode())||TextUtils.isEmpty(req.getShare_code())){
            ToastUtils.showShort(R.string.write_all_message);
            return false;
        }
        return true;
    }

    private boolean checkLogin(LoginReq req){
        if(TextUtils.isEmpty(req.getPhone()) || TextUtils.isEmpty(req.getPassword())){
            ToastUtils.showShort(R.string.write_all_message);
            return false;
        }
        return true;
    }

    /**
     * Phone, new password, SMS code and repeated password must all be non-empty; this check only
     * tests emptiness.
     */
    private boolean checkForget(ForgetPassReq req){
        if(TextUtils.isEmpty(req.getPhone()) || TextUtils.isEmpty(req.getPasswd_new()) || TextUtils.isEmpty(req.getPhonecode()) ||
        TextUtils.isEmpty(req.getPasswd_repetition())){
            ToastUtils.showShort(R.string.write_all_message);
            return false;
        }
        return true;
    }

    /**
     * Logged in means the stored token is not "". The token is written by successful login and
     * register, and getToken must return a non-null value for equals to be called on it.
     */
    public static boolean isLogin() {
        return !AppPreferencesHelper.getInstance().getToken().equals("");
    }


    public MutableLiveData<Boolean> getRegisterMessage() {
        return mregisterLivaData;
    }

    public MutableLiveData<Boolean> getLoginMessage() {
        return mLoginLiveData;
    }

    public void login(LoginReq req){
        if(!checkLogin(req)){
            // Publishing false here lets the observer handle an incomplete form the same way as a
            // server error.
            mLoginLiveData.setValue(false);
            return;
        }
        // onNext receives a LoginResult, and failures reach onXJError as an ErrorModel whose
        // message is toasted.
        XJRetrofitComHelp.getInstance("https://app.example/api/index.php/").service()
                .login(req)
                .compose(RxUtil.<LoginResult>rxSchedulerHelper())
                .compose(RxUtil.<LoginResult>handleResult())
                .subscribeWith(new CommonObserver<LoginResult>() {

                    @Override
                    public void onXJError(ErrorModel errorModel) {
                        mLoginLiveData.setValue(false);
                        ToastUtils.showShort(errorModel.getErrMessage());
                    }

                    @Override
                    public void onNext(LoginResult result) {
                        // The token and user id are saved before true is set. setValue notifies
                        // observers synchronously, so an observer that checks isLogin must already
                        // see the new token.
                        AppPreferencesHelper.getInstance().putToken(result.getToken());
                        AppPreferencesHelper.getInstance().putUserId(result.getId());
                        mLoginLiveData.setValue(true);
                    }
                });

    }

    public void getCaptcha(){
        BaseReq req = new BaseReq();
        XJRetrofitComHelp.getInstance("https://app.example/api/index.php/").service()
                .getCaptchaCode(req)
                .compose(RxUtil.<CaptchaResult>rxSchedulerHelper())
                .compose(RxUtil.<CaptchaResult>handleResult())
                .subscribeWith(new CommonObserver<CaptchaResult>() {

                    @Override
                    public void onXJError(ErrorModel errorModel) {
                        ToastUtils.showShort(errorModel.getErrMessage());
                    }

                    @Override
                    public void onNext(CaptchaResult result) {
                        captchaLiveData.setValue(result);
                    }
                });
    }


    public void register(RegisterReq req){
        if(!checkRegister(req)){
            mregisterLivaData.setValue(false);
            return;
        }
        XJRetrofitComHelp.getInstance("https://app.example/api/index.php/").service()
                .registerByPhone(req)
                .compose(RxUtil.<RegisterResult>rxSchedulerHelper())
                .compose(RxUtil.<RegisterResult>handleResult())
                .subscribeWith(new CommonObserver<RegisterResult>() {

                    @Override
                    public void onXJError(ErrorModel errorModel) {
                        ToastUtils.showShort(errorModel.getErrMessage());
                        mregisterLivaData.setValue(false);
                    }

                    @Override
                    public void onNext(RegisterResult result) {
                        // Same order as login: the credentials are stored before observers are
                        // told that registration succeeded.
                        AppPreferencesHelper.getInstance().putToken(result.getToken());
                        AppPreferencesHelper.getInstance().putUserId(result.getId());
                        mregisterLivaData.setValue(true);
                    }
                });

    }

    public void forgetPwd(ForgetPassReq req){
        // Unlike login and register, a failed check publishes nothing to forgetPwdLiveData; the
        // user only sees the toast from checkForget.
        if(!checkForget(req)){
            return;
        }

        XJRetrofitComHelp.getInstance("https://app.example/api/index.php/").service()
                .forgetPass(req)
                .compose(RxUtil.<ForgetPassResult>rxSchedulerHelper())
                .compose(RxUtil.<ForgetPassResult>handleResult())
                .subscribeWith(new CommonObserver<ForgetPassResult>() {

                    @Override
                    public void onXJError(ErrorModel errorModel) {
                        ToastUtils.showShort(errorModel.getErrMessage());
                        forgetPwdLiveData.setValue(false);
                    }

                    @Override
                    public void onNext(ForgetPassResult result) {
                        forgetPwdLiveData.setValue(true);
                    }
                });
    }

    /**
     * type is sent to the server to choose which agreement text it returns, and the whole
     * ResultModel is published to agreementLiveData.
     */
    public void getAgreement(String type){
        SingleTextReq req = new SingleTextReq();
        req.setType(type);
        XJRetrofitComHelp.getInstance("https://app.example/api/index.php/").service()
                .getAgreement(req)
                .compose(RxUtil.<ResultModel>rxSchedulerHelper())
                .compose(RxUtil.<ResultModel>handleResult())
                .subscribeWith(new CommonObserver<ResultModel>() {

                    @Override
                    public void onXJError(ErrorModel errorModel) {
                        ToastUtils.showShort(errorModel.getErrMessage());
                    }

                    @Override
                    public void onNext(ResultModel result) {
                        agreementLiveData.setValue(result);
                    }
                });
    }

    public void checkVersion(){
        BaseReq req = new BaseReq();
        XJRetrofitComHelp.getInstance("https://app.example/api/index.php/").service()
                .checkVersion(req)
                .compose(RxUtil.<VersionResult>rxSchedulerHelper())
                .compose(RxUtil.<VersionResult>handleResult())
                .subscribeWith(new CommonObserver<VersionResult>() {

                    @Override
                    public void onXJError(ErrorModel errorModel) {
                        ToastUtils.showShort(errorModel.getErrMessage());
                        // On failure an empty VersionResult is still published, so observers
                        // waiting on the check always receive a value.
                        versionLiveData.setValue(new VersionResult());
                    }

                    @Override
                    public void onNext(VersionResult result) {
                        versionLiveData.setValue(result);
                    }
                });
    }
}
