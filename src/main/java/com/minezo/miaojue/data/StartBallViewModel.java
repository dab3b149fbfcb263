/*
 * Fetches planet data from the server and publishes each reply into its own public LiveData field,
 * which screens observe. Every method builds a request object, sends it through the service from
 * XJRetrofitComHelp and applies the two RxUtil transformers. A CommonObserver then handles the
 * outcome: onNext stores the result, and onXJError shows the server's error message as a short
 * toast. The methods share no state besides these LiveData fields and need no call order; a later
 * reply for the same field replaces the earlier one. Results are stored with setValue rather than
 * postValue, so the callbacks must run on the main thread.
 */
package com.minezo.miaojue.data;

import androidx.lifecycle.MutableLiveData;

import com.minezo.miaojue.RxHttp.bean.BaseReq;
import com.minezo.miaojue.RxHttp.bean.ErrorModel;
import com.minezo.miaojue.RxHttp.bean.ResultModel;
import com.minezo.miaojue.RxHttp.bean.ball.AllPlanetListResult;
import com.minezo.miaojue.RxHttp.bean.ball.BallInfoResult;
import com.minezo.miaojue.RxHttp.bean.ball.BallTaskResult;
import com.minezo.miaojue.RxHttp.bean.ball.PlanetBuyReq;
import com.minezo.miaojue.RxHttp.bean.ball.PlanetDetailReq;
import com.minezo.miaojue.RxHttp.bean.ball.PlanetDetailResult;
import com.minezo.miaojue.RxHttp.bean.ball.PlanetTaskLogReq;
import com.minezo.miaojue.RxHttp.bean.ball.PlanetTaskLogResult;
import com.minezo.miaojue.RxHttp.bean.ball.PlanetTaskReq;
import com.minezo.miaojue.RxHttp.http.CommonObserver;
import com.minezo.miaojue.RxHttp.http.RxUtil;
import com.minezo.miaojue.RxHttp.http.XJRetrofitComHelp;
import com.minezo.miaojue.RxHttp.util.ToastUtils;

public class StartBallViewModel extends BaseViewModel {

    /**
     * Holds the latest planet info. It is updated only on success, so after a failed fetch
     * observers keep the previous value, or none at all.
     */
    public MutableLiveData<BallInfoResult> mPlanetInfoLiveData = new MutableLiveData<>();
    public MutableLiveData<BallTaskResult> mPlanetTaskLiveData = new MutableLiveData<>();
    public MutableLiveData<AllPlanetListResult> mPlanetListLiveData = new MutableLiveData<>();
    public MutableLiveData<PlanetTaskLogResult> mPlanetLogLiveData = new MutableLiveData<>();
    public MutableLiveData<PlanetDetailResult> mPlanetDetailLiveData = new MutableLiveData<>();
    /**
     * Set to true after a successful purchase and to false after a failed one; the server's reply
     * body is never read.
     */
    public MutableLiveData<Boolean> mBuyPlanetLiveData = new MutableLiveData<>();

    public StartBallViewModel() {
    }

    /**
     * Set lazily by getInstance. The constructor is public, so instances made with new are
     * separate from this one and have their own LiveData.
     */
    public static StartBallViewModel singleton;

    /**
     * Returns the shared instance and creates it on the first call. The second null check inside
     * the lock stops a thread that waited on the lock from replacing an instance another thread
     * has just created.
     */
    public static StartBallViewModel getInstance() {
        if (singleton == null) {
            synchronized (StartBallViewModel.class) {
                if (singleton == null) {
                    singleton = new StartBallViewModel();
                }
            }
        }
        return singleton;
    }

    public void getPlanetInfo() {
        BaseReq req = new BaseReq();
        XJRetrofitComHelp.getInstance("https://api.example/api/index.php/").service()
                .getPlanetInfo(req)
                .compose(RxUtil.rxSchedulerHelper())
                .compose(RxUtil.handleResult())
                .subscribeWith(new CommonObserver<BallInfoResult>() {
                    @Override
                    public void onXJError(ErrorModel errorModel) {
                        ToastUtils.showShort(errorModel.getErrMessage());
                    }

                    @Override
                    public void onNext(BallInfoResult ballInfoResult) {
                        mPlanetInfoLiveData.setValue(ballInfoResult);
                    }
                });
    }

    /**
     * Loads one page of planet tasks filtered by status, with num fixed at 10 per request. On
     * failure an empty BallTaskResult is still published, so observers hear back after every
     * request and must cope with its unset fields.
     */
    public void getPlanetTask(int status, int page) {
        PlanetTaskReq req = new PlanetTaskReq();
        req.setNum(10);
        req.setPage(page);
        req.setStatus(status);
        XJRetrofitComHelp.getInstance("https://api.example/api/index.php/").service()
                .getPlanetTask(req)
                .compose(RxUtil.rxSchedulerHelper())
                .compose(RxUtil.handleResult())
                .subscribeWith(new CommonObserver<BallTaskResult>() {
                    @Override
                    public void onXJError(ErrorModel errorModel) {
                        ToastUtils.showShort(errorModel.getErrMessage());
                        mPlanetTaskLiveData.setValue(new BallTaskResult());
                    }

                    @Override
                    public void onNext(BallTaskResult taskResult) {
                        mPlanetTaskLiveData.setValue(taskResult);
                    }
                });
    }

    public void getPlanetList() {
        BaseReq req = new BaseReq();
        XJRetrofitComHelp.getInstance("https://api.example/api/index.php/").service()
                .getPlanetList(req)
                .compose(RxUtil.rxSchedulerHelper())
                .compose(RxUtil.handleResult())
                .subscribeWith(new CommonObserver<AllPlanetListResult>() {
                    @Override
                    public void onXJError(ErrorModel errorModel) {
                        ToastUtils.showShort(errorModel.getErrMessage());
                    }

                    @Override
                    public void onNext(AllPlanetListResult planetListResult) {
                        mPlanetListLiveData.setValue(planetListResult);
                    }
                });
    }

    /**
     * Loads one page of log entries, ten per request, from one of two endpoints chosen by status:
     * 1 calls getPlanetLog and 2 calls getPlanetAddLog. Any other status sends nothing and leaves
     * mPlanetLogLiveData unchanged. Both branches publish to the same field, so a value does not
     * show which endpoint it came from.
     */
    public void getPlentLog(int status, int page) {
        PlanetTaskLogReq req = new PlanetTaskLogReq();
        req.setNum(10);
        req.setPage(page);
        if (status == 1) {
            XJRetrofitComHelp.getInstance("https://api.example/api/index.php/").service()
                    .getPlanetLog(req)
                    .compose(RxUtil.rxSchedulerHelper())
                    .compose(RxUtil.handleResult())
                    .subscribeWith(new CommonObserver<PlanetTaskLogResult>() {
                        @Override
                        public void onXJError(ErrorModel errorModel) {
                            ToastUtils.showShort(errorModel.getErrMessage());
                            // Publishing an empty result on failure means observers still receive
                            // an answer for this page.
                            mPlanetLogLiveData.setValue(new PlanetTaskLogResult());
                        }

                        @Override
                        public void onNext(PlanetTaskLogResult taskLogResult) {
                            mPlanetLogLiveData.setValue(taskLogResult);
                        }
                    });
        } else if (status == 2) {
            XJRetrofitComHelp.getInstance("https://api.example/api/index.php/").service()
                    .getPlanetAddLog(req)
                    .compose(RxUtil.rxSchedulerHelper())
                    .compose(RxUtil.handleResult())
                    .subscribeWith(new CommonObserver<PlanetTaskLogResult>() {
                        @Override
                        public void onXJError(ErrorModel errorModel) {
                            ToastUtils.showShort(errorModel.getErrMessage());
                            mPlanetLogLiveData.setValue(new PlanetTaskLogResult());
                        }

                        @Override
                        public void onNext(PlanetTaskLogResult taskLogResult) {
                            mPlanetLogLiveData.setValue(taskLogResult);
                        }
                    });
        }
    }

    /**
     * Fetches one planet's details by id. A failure only shows a toast and leaves
     * mPlanetDetailLiveData as it was.
     */
    public void getPlanetDetail(String planetId) {
        PlanetDetailReq req = new PlanetDetailReq();
        req.setId(planetId);
        XJRetrofitComHelp.getInstance("https://api.example/api/index.php/").service()
                .getPlanetDetail(req)
                .compose(RxUtil.rxSchedulerHelper())
                .compose(RxUtil.handleResult())
                .subscribeWith(new CommonObserver<PlanetDetailResult>() {
                    @Override
                    public void onXJError(ErrorModel errorModel) {
                        ToastUtils.showShort(errorModel.getErrMessage());
                    }

                    @Override
                    public void onNext(PlanetDetailResult detailResult) {
                        mPlanetDetailLiveData.setValue(detailResult);
                    }
                });
    }

    /**
     * Sends a purchase request for the given planet id with the requested number and the user's
     * password, and reports the outcome as a Boolean.
     */
    public void buyPlanet(String planetId, int number, String password) {
        PlanetBuyReq req = new PlanetBuyReq();
        req.setId(planetId);
        req.setNumber(number);
        req.setPassword(password);
        XJRetrofitComHelp.getInstance("https://api.example/api/index.php/").service()
                .buyPlanet(req)
                .compose(RxUtil.rxSchedulerHelper())
                .compose(RxUtil.handleResult())
                .subscribeWith(new CommonObserver<ResultModel>() {
                    @Override
                    public void onXJError(ErrorModel errorModel) {
                        ToastUtils.showShort(errorModel.getErrMessage());
                        mBuyPlanetLiveData.setValue(false);
                    }

                    @Override
                    public void onNext(ResultModel resultModel) {
                        // Any reply that reaches onNext counts as success; the ResultModel's
                        // contents are not inspected.
                        mBuyPlanetLiveData.setValue(true);
                    }
                });
    }
}
