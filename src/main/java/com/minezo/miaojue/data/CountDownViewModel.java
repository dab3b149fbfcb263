/*
 * Drives a 60-second countdown after a phone verification code has been requested.
 * initCountDownTimer must run before a successful getPhoneCode, because onNext starts the timer it
 * creates. Every tick and the final finish write one shared CountDownStatus instance into
 * mCountDownLiveData. onCleared cancels the timer.
 */
package com.minezo.miaojue.data;

import android.os.CountDownTimer;
import android.text.TextUtils;

import androidx.lifecycle.MutableLiveData;

import com.minezo.miaojue.R;
import com.minezo.miaojue.RxHttp.bean.ErrorModel;
import com.minezo.miaojue.RxHttp.bean.ResultModel;
import com.minezo.miaojue.RxHttp.bean.account.CountDownStatus;
import com.minezo.miaojue.RxHttp.bean.account.PhoneCodeReq;
import com.minezo.miaojue.RxHttp.http.CommonObserver;
import com.minezo.miaojue.RxHttp.http.RxUtil;
import com.minezo.miaojue.RxHttp.http.XJRetrofitComHelp;
import com.minezo.miaojue.RxHttp.util.ToastUtils;

public class CountDownViewModel extends BaseViewModel {
    /**
     * Null until initCountDownTimer runs, and after that it is created only once.
     */
    private CountDownTimer mCountDownTimer;

    private final MutableLiveData<CountDownStatus> mCountDownLiveData = new MutableLiveData<>();
    
    private final MutableLiveData<Boolean> codeStatusLiveData = new MutableLiveData<>();

    public MutableLiveData<Boolean> getCodeStatusLiveData() {
        return codeStatusLiveData;
    }

    //初始化倒计时
    public void initCountDownTimer() {
        // A view model kept across a rotation keeps its running timer.
        if (mCountDownTimer != null) {
            return;
        }
        CountDownStatus countDownStatus = new CountDownStatus();
        // 60000 ms total with a 1000 ms interval gives roughly one tick per second, with
        // millisUntilFinished falling from about 60000 toward 0, followed by onFinish.
        mCountDownTimer = new CountDownTimer(60000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // The same status object is reused. Resetting finish to false matters when a new
                // countdown starts after an earlier one has set it to true.
                countDownStatus.setFinish(false);
                countDownStatus.setMillisUntilFinished(millisUntilFinished);
                mCountDownLiveData.setValue(countDownStatus);
            }

            @Override
            public void onFinish() {
                countDownStatus.setFinish(true);
                mCountDownLiveData.setValue(countDownStatus);
            }
        };


    }

    public MutableLiveData<CountDownStatus> getCountDownData() {
        return mCountDownLiveData;
    }

    public void getPhoneCode(String phone) {
        // A null or empty phone number shows a string-resource toast and sends nothing.
        if (TextUtils.isEmpty(phone)) {
            ToastUtils.showShort(R.string.user_tip);
            return;
        }
        PhoneCodeReq req = new PhoneCodeReq();
        req.setPhone(phone);
        addSubscribe(XJRetrofitComHelp.getInstance("https://backend.example/api/index.php/").service()
                .getPhoneCode(req)
                .compose(RxUtil.rxSchedulerHelper())
                .compose(RxUtil.handleResult())
                .subscribeWith(new CommonObserver<ResultModel>() {
                    @Override
                    public void onXJError(ErrorModel errorModel) {
                        ToastUtils.showShort(errorModel.getErrMessage());
                    }

                    @Override
                    public void onNext(ResultModel resultModel) {
                        // The success flag is set before the countdown starts, so observers see
                        // both within the same callback.
                        codeStatusLiveData.setValue(true);
                        mCountDownTimer.start();
                    }
                }));
    }


    @Override
    protected void onCleared() {
        super.onCleared();
        // Cancelling stops ticks from posting to LiveData after the ViewModel is cleared, and the
        // cleared subscriptions cannot start it again. The timer is null if initCountDownTimer was
        // never called.
        if (mCountDownTimer != null) {
            mCountDownTimer.cancel();
        }
    }
}
