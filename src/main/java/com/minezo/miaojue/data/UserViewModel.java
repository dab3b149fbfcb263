/*
 * Exposes the user-account network calls as one process-wide instance: each public method fills a
 * request object, sends it through the XJRetrofitComHelp service at a fixed base URL, runs the
 * stream through RxUtil's scheduler and result transformers, and publishes the outcome into its
 * own MutableLiveData field. Screens call a method and then observe the matching field, so the
 * field must be observed to see any answer. On failure a short toast shows the error message, and
 * every call except the menu one also pushes an empty result object or false, so observers get a
 * value either way. Paged calls fix the page size at 10.
 */
package com.minezo.miaojue.data;

import android.text.TextUtils;

import androidx.lifecycle.MutableLiveData;

import com.minezo.miaojue.R;
import com.minezo.miaojue.RxHttp.bean.BaseReq;
import com.minezo.miaojue.RxHttp.bean.ErrorModel;
import com.minezo.miaojue.RxHttp.bean.ResultModel;
import com.minezo.miaojue.RxHttp.bean.user.ChangePhonePayPwdReq;
import com.minezo.miaojue.RxHttp.bean.user.ChangePhoneReq;
import com.minezo.miaojue.RxHttp.bean.user.ChangePwdReq;
import com.minezo.miaojue.RxHttp.bean.user.FeedbackReq;
import com.minezo.miaojue.RxHttp.bean.user.MiaoBeanReq;
import com.minezo.miaojue.RxHttp.bean.user.MiaoBeanResult;
import com.minezo.miaojue.RxHttp.bean.user.SearchUserListResult;
import com.minezo.miaojue.RxHttp.bean.user.SearchUserReq;
import com.minezo.miaojue.RxHttp.bean.user.SetInfoReq;
import com.minezo.miaojue.RxHttp.bean.user.SetInfoResult;
import com.minezo.miaojue.RxHttp.bean.user.ShareUrlResult;
import com.minezo.miaojue.RxHttp.bean.user.UpImgResult;
import com.minezo.miaojue.RxHttp.bean.user.UserInfoResult;
import com.minezo.miaojue.RxHttp.bean.user.UserMenuResult;
import com.minezo.miaojue.RxHttp.http.CommonObserver;
import com.minezo.miaojue.RxHttp.http.RxUtil;
import com.minezo.miaojue.RxHttp.http.XJRetrofitComHelp;
import com.minezo.miaojue.RxHttp.util.ToastUtils;

import java.io.File;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

/**
 * The LiveData fields are public so any screen holding the singleton can observe them; because the
 * instance outlives screens, each field keeps its last value and a newly attached observer
 * receives that stale value at once.
 */
public class UserViewModel extends BaseViewModel {
    //懒汉单例
    public static UserViewModel singleton;

    /**
     * The outer null check skips locking once the instance exists; the second check inside the
     * lock stops two threads that both passed the first check from each creating an instance.
     */
    public static UserViewModel getInstance() {
        if (singleton == null) {
            synchronized (UserViewModel.class) {
                if (singleton == null) {
                    singleton = new UserViewModel();
                }
            }
        }
        return singleton;
    }

    public MutableLiveData<UserInfoResult> mUserInfoLiveData = new MutableLiveData<>();

    /**
     * Sends a bare BaseReq with no fields of its own, so the request carries only what BaseReq
     * itself holds.
     */
    public void getUserInfo() {
        BaseReq req = new BaseReq();
        // Same chain as every call below: build the service for the base URL, get the Observable,
        // apply RxUtil.rxSchedulerHelper then RxUtil.handleResult, and subscribe a CommonObserver
        // whose onNext or onXJError updates the LiveData.
        XJRetrofitComHelp.getInstance("https://api.example/api/index.php/").service()
                .getUserInfo(req)
                .compose(RxUtil.rxSchedulerHelper())
                .compose(RxUtil.handleResult())
                .subscribeWith(new CommonObserver<UserInfoResult>() {
                    @Override
                    public void onNext(UserInfoResult result) {
                        // setValue, unlike postValue, must run on the main thread, so this
                        // callback has to be delivered there; the same holds for every setValue in
                        // this class.
                        mUserInfoLiveData.setValue(result);
                    }

                    @Override
                    public void onXJError(ErrorModel model) {
                        ToastUtils.showShort(model.getErrMessage());
                        // A new empty UserInfoResult is pushed instead of leaving the old value,
                        // so an observer waiting on this call is always notified; it must tell
                        // failure apart by the empty fields.
                        mUserInfoLiveData.setValue(new UserInfoResult());
                    }
                });
    }

    public MutableLiveData<UserMenuResult> mUserMenuLiveData = new MutableLiveData<>();

    /**
     * Unlike the other calls, an error here only shows the toast and leaves mUserMenuLiveData
     * untouched, so observers receive nothing on failure.
     */
    public void getUserMenu() {
        BaseReq req = new BaseReq();
        XJRetrofitComHelp.getInstance("https://api.example/api/index.php/").service()
                .getUserMenu(req)
                .compose(RxUtil.rxSchedulerHelper())
                .compose(RxUtil.handleResult())
                .subscribeWith(new CommonObserver<UserMenuResult>() {
                    @Override
                    public void onNext(UserMenuResult result) {
                        mUserMenuLiveData.setValue(result);
                    }

                    @Override
                    public void onXJError(ErrorModel model) {
                        ToastUtils.showShort(model.getErrMessage());
                    }
                });
    }

    public MutableLiveData<MiaoBeanResult> mMiaoBeanLiveData = new MutableLiveData<>();

    /**
     * type and page go straight into the request; kind picks which of two endpoints is asked, and
     * both answer with MiaoBeanResult into the same LiveData.
     */
    public void getMiaoBeanLog(int type, int page, int kind) {
        MiaoBeanReq req = new MiaoBeanReq();
        // Page size is fixed at 10, so a caller loading page 3 asks the server for the third block
        // of 10 entries under the server's own page numbering.
        req.setNum(10);
        req.setPage(page);
        req.setType(type);
        // Any kind other than 1 or 2 builds the request but sends nothing, leaving
        // mMiaoBeanLiveData unchanged.
        if (kind == 1) {//获取喵豆
            XJRetrofitComHelp.getInstance("https://api.example/api/index.php/").service()
                    .getMiaoBeanLog(req)
                    .compose(RxUtil.rxSchedulerHelper())
                    .compose(RxUtil.handleResult())
                    .subscribeWith(new CommonObserver<MiaoBeanResult>() {
                        @Override
                        public void onNext(MiaoBeanResult result) {
                            // Both branches write here, so an observer cannot tell from the value
                            // which endpoint answered; it has to remember which kind it asked for.
                            mMiaoBeanLiveData.setValue(result);
                        }

                        @Override
                        public void onXJError(ErrorModel model) {
                            ToastUtils.showShort(model.getErrMessage());
                            mMiaoBeanLiveData.setValue(new MiaoBeanResult());
                        }
                    });
        } else if (kind == 2) {//获取喵果
            XJRetrofitComHelp.getInstance("https://api.example/api/index.php/").service()
                    .getMiaoGuoLog(req)
                    .compose(RxUtil.rxSchedulerHelper())
                    .compose(RxUtil.handleResult())
                    .subscribeWith(new CommonObserver<MiaoBeanResult>() {
                        @Override
                        public void onNext(MiaoBeanResult result) {
                            mMiaoBeanLiveData.setValue(result);
                        }

                        @Override
                        public void onXJError(ErrorModel model) {
                            ToastUtils.showShort(model.getErrMessage());
                            mMiaoBeanLiveData.setValue(new MiaoBeanResult());
                        }
                    });
        }
    }

    public MutableLiveData<Boolean> changePhoneLiveData = new MutableLiveData<>();

    /**
     * Sends the new phone, its verification code and the content field together; the result body
     * is ignored and only success or failure reaches changePhoneLiveData.
     */
    public void changePhone(String phone, String phonecode, String content) {
        ChangePhoneReq req = new ChangePhoneReq();
        req.setContent(content);
        req.setPhone(phone);
        req.setPhonecode(phonecode);
        XJRetrofitComHelp.getInstance("https://api.example/api/index.php/").service()
                .ChangePhone(req)
                .compose(RxUtil.rxSchedulerHelper())
                .compose(RxUtil.handleResult())
                .subscribeWith(new CommonObserver<ResultModel>() {
                    @Override
                    public void onNext(ResultModel result) {
                        changePhoneLiveData.setValue(true);
                    }

                    @Override
                    public void onXJError(ErrorModel model) {
                        ToastUtils.showShort(model.getErrMessage());
                        // false is pushed after the toast so a screen waiting on this call can
                        // re-enable its controls without checking the error itself.
                        changePhoneLiveData.setValue(false);
                    }
                });

    }

    public MutableLiveData<Boolean> changePwdLiveData = new MutableLiveData<>();


    /**
     * The three password fields are set the same way for both types; the old password and the
     * repetition are passed as given, with no local check that new and repetition match.
     */
    public void changePwd(int type, String passwd, String passwdNew, String passwdRepetition) {
        ChangePwdReq req = new ChangePwdReq();
        req.setPasswd(passwd);
        req.setPasswd_new(passwdNew);
        req.setPasswd_repetition(passwdRepetition);
        // A type other than 1 or 2 sends nothing and changePwdLiveData is not updated, so a
        // waiting observer stays silent.
        if (type == 1) {//修改支付密码
            XJRetrofitComHelp.getInstance("https://api.example/api/index.php/").service()
                    .changePayPwd(req)
                    .compose(RxUtil.rxSchedulerHelper())
                    .compose(RxUtil.handleResult())
                    .subscribeWith(new CommonObserver<ResultModel>() {
                        @Override
                        public void onNext(ResultModel result) {
                            changePwdLiveData.setValue(true);
                        }

                        @Override
                        public void onXJError(ErrorModel model) {
                            ToastUtils.showShort(model.getErrMessage());
                            changePwdLiveData.setValue(false);
                        }
                    });
        } else if (type == 2) {//修改登录密码
            XJRetrofitComHelp.getInstance("https://api.example/api/index.php/").service()
                    .ChangePwd(req)
                    .compose(RxUtil.rxSchedulerHelper())
                    .compose(RxUtil.handleResult())
                    .subscribeWith(new CommonObserver<ResultModel>() {
                        @Override
                        public void onNext(ResultModel result) {
                            // Both password endpoints report into changePwdLiveData, so a screen
                            // that starts both types at once cannot tell which one finished.
                            changePwdLiveData.setValue(true);
                        }

                        @Override
                        public void onXJError(ErrorModel model) {
                            ToastUtils.showShort(model.getErrMessage());
                            changePwdLiveData.setValue(false);
                        }
                    });
        }

    }

    public MutableLiveData<SetInfoResult> setInfoStatusLiveData = new MutableLiveData<>();

    /**
     * Any subset of the three profile fields can be sent; the server's SetInfoResult is passed on
     * unchanged on success.
     */
    public void changeSetInfo(String intro, String nickname, String headPortrait) {
        SetInfoReq req = new SetInfoReq();
        // TextUtils.isEmpty treats null and "" alike, so an empty argument leaves that field at
        // its request default rather than setting it to an empty string; for example
        // changeSetInfo("", "Tom", null) sets only the nickname.
        if (!TextUtils.isEmpty(intro)) {
            req.setIntro(intro);
        }
        if (!TextUtils.isEmpty(nickname)) {
            req.setNickname(nickname);
        }
        if (!TextUtils.isEmpty(headPortrait)) {
            req.setHead_portrait(headPortrait);
        }
        XJRetrofitComHelp.getInstance("https://api.example/api/index.php/").service()
                .setInfo(req)
                .compose(RxUtil.rxSchedulerHelper())
                .compose(RxUtil.handleResult())
                .subscribeWith(new CommonObserver<SetInfoResult>() {
                    @Override
                    public void onNext(SetInfoResult result) {
                        setInfoStatusLiveData.setValue(result);
                    }

                    @Override
                    public void onXJError(ErrorModel model) {
                        ToastUtils.showShort(model.getErrMessage());
                        setInfoStatusLiveData.setValue(new SetInfoResult());
                    }
                });
    }

    public MutableLiveData<UpImgResult> upImgLiveData = new MutableLiveData<>();

    /**
     * Uploads the file at flePath as multipart form data; the path is wrapped in a File without
     * checking that it exists.
     */
    public void upImage(String flePath) {
        File file = new File(flePath);
        // The file part itself is labelled multipart/form-data rather than an image type.
        RequestBody requestFile = RequestBody.create(MediaType.parse("multipart/form-data"), file);
        BaseReq req = new BaseReq();
        // The fields the other calls send inside a request object are added here as separate form
        // parts, all taken from one fresh BaseReq so they are read together; parts() then hands
        // the service the list of parts rather than one body.
        List<MultipartBody.Part> parts = new MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("file", file.getName(), requestFile)
                .addFormDataPart("token", req.getToken())
                .addFormDataPart("uuid", req.getUuid())
                .addFormDataPart("timestamp", req.getTimestamp())
                .addFormDataPart("sign", req.getSign()).build().parts();
        XJRetrofitComHelp.getInstance("https://api.example/api/index.php/").service()
                .upImg(parts)
                .compose(RxUtil.rxSchedulerHelper())
                .compose(RxUtil.handleResult())
                .subscribeWith(new CommonObserver<UpImgResult>() {
                    @Override
                    public void onNext(UpImgResult result) {
                        upImgLiveData.setValue(result);
                    }

                    @Override
                    public void onXJError(ErrorModel model) {
                        ToastUtils.showShort(model.getErrMessage());
                        // An empty UpImgResult signals failure, so an observer waiting for the
                        // uploaded image's result must check for missing fields before using it.
                        upImgLiveData.setValue(new UpImgResult());
                    }
                });
    }

    public MutableLiveData<ShareUrlResult> shareLiveData = new MutableLiveData<>();

    /**
     * Needs no arguments; the returned ShareUrlResult is passed to shareLiveData as is.
     */
    public void getShareUrl() {
        BaseReq req = new BaseReq();
        XJRetrofitComHelp.getInstance("https://api.example/api/index.php/").service()
                .getShareUrl(req)
                .compose(RxUtil.rxSchedulerHelper())
                .compose(RxUtil.handleResult())
                .subscribeWith(new CommonObserver<ShareUrlResult>() {
                    @Override
                    public void onNext(ShareUrlResult result) {
                        shareLiveData.setValue(result);
                    }

                    @Override
                    public void onXJError(ErrorModel model) {
                        ToastUtils.showShort(model.getErrMessage());
                        shareLiveData.setValue(new ShareUrlResult());
                    }
                });
    }

    public MutableLiveData<Boolean> feedbackLiveData = new MutableLiveData<>();

    /**
     * All five fields are required; if any one is null or empty, a single generic toast is shown
     * and false is returned, without saying which field is missing.
     */
    private boolean checkFeedback(FeedbackReq feedbackReq) {
        if (TextUtils.isEmpty(feedbackReq.getPhone()) ||
                TextUtils.isEmpty(feedbackReq.getContent()) ||
                TextUtils.isEmpty(feedbackReq.getImages()) ||
                TextUtils.isEmpty(feedbackReq.getName()) ||
                TextUtils.isEmpty(feedbackReq.getEmail())) {
            ToastUtils.showShort(R.string.write_all_message);
            return false;
        }
        return true;
    }

    public void feedBackSubmit(FeedbackReq req) {
        // Validation runs before any request, so incomplete input never reaches the network; the
        // toast already came from checkFeedback, and false is pushed so the screen still gets an
        // answer.
        if (!checkFeedback(req)) {
            feedbackLiveData.setValue(false);
            return;
        }
        XJRetrofitComHelp.getInstance("https://api.example/api/index.php/").service()
                .feedBack(req)
                .compose(RxUtil.rxSchedulerHelper())
                .compose(RxUtil.handleResult())
                .subscribeWith(new CommonObserver<ResultModel>() {
                    @Override
                    public void onNext(ResultModel result) {
                        feedbackLiveData.setValue(true);
                    }

                    @Override
                    public void onXJError(ErrorModel model) {
                        ToastUtils.showShort(model.getErrMessage());
                        feedbackLiveData.setValue(false);
                    }
                });
    }

    public MutableLiveData<SearchUserListResult> mSearchUserListLiveData = new MutableLiveData<>();

    /**
     * keywords is optional: an empty value leaves it unset on the request, so the search is sent
     * with only page and the fixed page size of 10.
     */
    public void searchUserList(String keywords, int page) {
        SearchUserReq req = new SearchUserReq();
        if (!TextUtils.isEmpty(keywords)){
            req.setKeywords(keywords);
        }
        req.setPage(page);
        req.setNum(10);
        XJRetrofitComHelp.getInstance("https://api.example/api/index.php/").service()
                .SearchUserList(req)
                .compose(RxUtil.rxSchedulerHelper())
                .compose(RxUtil.handleResult())
                .subscribeWith(new CommonObserver<SearchUserListResult>() {
                    @Override
                    public void onNext(SearchUserListResult result) {
                        mSearchUserListLiveData.setValue(result);
                    }

                    @Override
                    public void onXJError(ErrorModel model) {
                        ToastUtils.showShort(model.getErrMessage());
                        // An empty SearchUserListResult on error lets a paging list stop its
                        // loading state without treating the error as real results.
                        mSearchUserListLiveData.setValue(new SearchUserListResult());
                    }
                });
    }

    public MutableLiveData<Boolean> changePhonePwdLiveData = new MutableLiveData<>();

    /**
     * Sets a new password using a phone verification code instead of the old password; like
     * changePwd, the new and repeated values are sent without a local match check.
     */
    public void changePhonePwd(String phonecode, String passwdNew, String passwdRepetition) {
        ChangePhonePayPwdReq req = new ChangePhonePayPwdReq();
        req.setPhonecode(phonecode);
        req.setPasswd_new(passwdNew);
        req.setPasswd_repetition(passwdRepetition);
        XJRetrofitComHelp.getInstance("https://api.example/api/index.php/").service()
                .changePhonePayPwd(req)
                .compose(RxUtil.rxSchedulerHelper())
                .compose(RxUtil.handleResult())
                .subscribeWith(new CommonObserver<ResultModel>() {
                    @Override
                    public void onNext(ResultModel result) {
                        changePhonePwdLiveData.setValue(true);
                    }

                    @Override
                    public void onXJError(ErrorModel model) {
                        ToastUtils.showShort(model.getErrMessage());
                        changePhonePwdLiveData.setValue(false);
                    }
                });
    }




}
