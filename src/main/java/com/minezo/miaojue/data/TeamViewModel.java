/*
 * Loads team, log and activity data from the server and publishes each reply into a public
 * LiveData field that screens observe. Every method builds a request, calls the XJRetrofitComHelp
 * service, applies the RxUtil transformers and handles the outcome in a CommonObserver. Every
 * failure here first toasts the server's message and then publishes a freshly built empty result,
 * so a failed request still delivers a value. Two methods choose among endpoints by an int
 * argument and send several endpoints into one shared field.
 */
package com.minezo.miaojue.data;

import androidx.lifecycle.MutableLiveData;

import com.minezo.miaojue.RxHttp.bean.BaseReq;
import com.minezo.miaojue.RxHttp.bean.ErrorModel;
import com.minezo.miaojue.RxHttp.bean.team.ActiveResult;
import com.minezo.miaojue.RxHttp.bean.team.TeamInfoResult;
import com.minezo.miaojue.RxHttp.bean.team.TeamLevelResult;
import com.minezo.miaojue.RxHttp.bean.team.TeamSubPeopleReq;
import com.minezo.miaojue.RxHttp.bean.team.TeamSubResult;
import com.minezo.miaojue.RxHttp.bean.user.BeanLogReq;
import com.minezo.miaojue.RxHttp.bean.user.BeanLogResult;
import com.minezo.miaojue.RxHttp.http.CommonObserver;
import com.minezo.miaojue.RxHttp.http.RxUtil;
import com.minezo.miaojue.RxHttp.http.XJRetrofitComHelp;
import com.minezo.miaojue.RxHttp.util.ToastUtils;

public class TeamViewModel extends BaseViewModel {
    /**
     * Holds level data. On failure it receives an empty TeamLevelResult rather than staying
     * unchanged.
     */
    public MutableLiveData<TeamLevelResult> mTeamLeveLiveData = new MutableLiveData<>();
    public MutableLiveData<TeamInfoResult> mTeamInfoLiveData = new MutableLiveData<>();
    public MutableLiveData<TeamSubResult> mTeamSubLiveData = new MutableLiveData<>();
    /**
     * Shared by both getBeanLog branches, so a value here does not record whether it came from
     * type 1 or type 2.
     */
    public MutableLiveData<BeanLogResult> mBeanLogLiveData = new MutableLiveData<>();
    public MutableLiveData<ActiveResult> mActiveInfoLiveData = new MutableLiveData<>();
    /**
     * Holds activity logs in the BeanLogResult shape and is shared by all three getActiveLog
     * branches. It is separate from mActiveInfoLiveData, which carries ActiveResult.
     */
    public MutableLiveData<BeanLogResult> mActiveLiveData = new MutableLiveData<>();

    public TeamViewModel() {
    }

    /**
     * Set lazily by getInstance. Objects built with the public constructor are separate and have
     * their own LiveData.
     */
    public static TeamViewModel singleton;

    /**
     * Returns the shared instance. The second null check runs under the class lock, so a thread
     * that was waiting there does not overwrite an instance created in the meantime.
     */
    public static TeamViewModel getInstance() {
        if (singleton == null) {
            synchronized (TeamViewModel.class) {
                if (singleton == null) {
                    singleton = new TeamViewModel();
                }
            }
        }
        return singleton;
    }

    public void getTeamLevel() {
        BaseReq req = new BaseReq();
        XJRetrofitComHelp.getInstance("https://api.example/api/index.php/").service()
                .getTeamLevel(req)
                .compose(RxUtil.rxSchedulerHelper())
                .compose(RxUtil.handleResult())
                .subscribeWith(new CommonObserver<TeamLevelResult>() {
                    @Override
                    public void onXJError(ErrorModel errorModel) {
                        ToastUtils.showShort(errorModel.getErrMessage());
                        // An empty result still reaches observers, so a failed load gets an answer
                        // instead of being left pending.
                        mTeamLeveLiveData.setValue(new TeamLevelResult());
                    }

                    @Override
                    public void onNext(TeamLevelResult teamLevelResult) {
                        mTeamLeveLiveData.setValue(teamLevelResult);
                    }
                });
    }

    /**
     * Loads team info. A failure publishes an empty TeamInfoResult, so observers must handle its
     * unset fields.
     */
    public void getTeamInfo() {
        BaseReq req = new BaseReq();
        XJRetrofitComHelp.getInstance("https://api.example/api/index.php/").service()
                .getTeamInfo(req)
                .compose(RxUtil.rxSchedulerHelper())
                .compose(RxUtil.handleResult())
                .subscribeWith(new CommonObserver<TeamInfoResult>() {
                    @Override
                    public void onXJError(ErrorModel errorModel) {
                        ToastUtils.showShort(errorModel.getErrMessage());
                        mTeamInfoLiveData.setValue(new TeamInfoResult());
                    }

                    @Override
                    public void onNext(TeamInfoResult infoResult) {
                        mTeamInfoLiveData.setValue(infoResult);
                    }
                });
    }

    /**
     * Loads one page of team members, ten per request. isAuth is sent unchecked as is_realname, so
     * any int the caller passes goes straight to the server.
     */
    public void getTeamSub(int page, int isAuth) {
        TeamSubPeopleReq req = new TeamSubPeopleReq();
        req.setNum(10);
        req.setPage(page);
        req.setIs_realname(isAuth);
        XJRetrofitComHelp.getInstance("https://api.example/api/index.php/").service()
                .getTeamSubPeople(req)
                .compose(RxUtil.rxSchedulerHelper())
                .compose(RxUtil.handleResult())
                .subscribeWith(new CommonObserver<TeamSubResult>() {
                    @Override
                    public void onXJError(ErrorModel errorModel) {
                        ToastUtils.showShort(errorModel.getErrMessage());
                        mTeamSubLiveData.setValue(new TeamSubResult());
                    }

                    @Override
                    public void onNext(TeamSubResult subResult) {
                        mTeamSubLiveData.setValue(subResult);
                    }
                });
    }

    /**
     * Loads log entries, ten per request, with type choosing the endpoint: 1 calls getTradeBouns
     * and 2 calls getTeamBouns. Any other type sends no request and publishes nothing. The
     * arguments come in (type, page) order, the reverse of getActiveLog.
     */
    public void getBeanLog(int type, int page) {
        BeanLogReq req = new BeanLogReq();
        req.setNum(10);
        req.setPage(page);
        if (type == 1) {
            XJRetrofitComHelp.getInstance("https://api.example/api/index.php/").service()
                    .getTradeBouns(req)
                    .compose(RxUtil.rxSchedulerHelper())
                    .compose(RxUtil.handleResult())
                    .subscribeWith(new CommonObserver<BeanLogResult>() {
                        @Override
                        public void onXJError(ErrorModel errorModel) {
                            ToastUtils.showShort(errorModel.getErrMessage());
                            // Publishing an empty result keeps the one-value-per-request pattern
                            // when a request fails.
                            mBeanLogLiveData.setValue(new BeanLogResult());
                        }

                        @Override
                        public void onNext(BeanLogResult beanLogResult) {
                            mBeanLogLiveData.setValue(beanLogResult);
                        }
                    });
        } else if (type == 2) {
            XJRetrofitComHelp.getInstance("https://api.example/api/index.php/").service()
                    .getTeamBouns(req)
                    .compose(RxUtil.rxSchedulerHelper())
                    .compose(RxUtil.handleResult())
                    .subscribeWith(new CommonObserver<BeanLogResult>() {
                        @Override
                        public void onXJError(ErrorModel errorModel) {
                            ToastUtils.showShort(errorModel.getErrMessage());
                            mBeanLogLiveData.setValue(new BeanLogResult());
                        }

                        @Override
                        public void onNext(BeanLogResult beanLogResult) {
                            mBeanLogLiveData.setValue(beanLogResult);
                        }
                    });
        }
    }

    /**
     * Fetches ActiveResult data. On failure an empty ActiveResult is published in place of a
     * reply.
     */
    public void getActiveInfo() {
        BaseReq req = new BaseReq();
        XJRetrofitComHelp.getInstance("https://api.example/api/index.php/").service()
                .getActiveInfo(req)
                .compose(RxUtil.rxSchedulerHelper())
                .compose(RxUtil.handleResult())
                .subscribeWith(new CommonObserver<ActiveResult>() {
                    @Override
                    public void onXJError(ErrorModel errorModel) {
                        ToastUtils.showShort(errorModel.getErrMessage());
                        mActiveInfoLiveData.setValue(new ActiveResult());
                    }

                    @Override
                    public void onNext(ActiveResult activeResult) {
                        mActiveInfoLiveData.setValue(activeResult);
                    }
                });
    }

    /**
     * Loads one page of activity log entries, ten per request, with type choosing the endpoint: 1
     * calls getTeamUserActive, 2 calls getAddnActive and 3 calls getTeamActive; any other value
     * sends nothing. The arguments come in (page, type) order, so mixing this up with getBeanLog
     * requests a different list without any error. For example, getActiveLog(1, 2) asks for page 1
     * of getAddnActive, while getBeanLog(1, 2) asks for page 2 of getTradeBouns.
     */
    public void getActiveLog(int page, int type) {
        BeanLogReq req = new BeanLogReq();
        req.setNum(10);
        req.setPage(page);
        if (type == 1) {
            XJRetrofitComHelp.getInstance("https://api.example/api/index.php/").service()
                    .getTeamUserActive(req)
                    .compose(RxUtil.rxSchedulerHelper())
                    .compose(RxUtil.handleResult())
                    .subscribeWith(new CommonObserver<BeanLogResult>() {
                        @Override
                        public void onXJError(ErrorModel errorModel) {
                            ToastUtils.showShort(errorModel.getErrMessage());
                            mActiveLiveData.setValue(new BeanLogResult());
                        }

                        @Override
                        public void onNext(BeanLogResult beanLogResult) {
                            mActiveLiveData.setValue(beanLogResult);
                        }
                    });
        } else if (type == 2) {
            XJRetrofitComHelp.getInstance("https://api.example/api/index.php/").service()
                    .getAddnActive(req)
                    .compose(RxUtil.rxSchedulerHelper())
                    .compose(RxUtil.handleResult())
                    .subscribeWith(new CommonObserver<BeanLogResult>() {
                        @Override
                        public void onXJError(ErrorModel errorModel) {
                            ToastUtils.showShort(errorModel.getErrMessage());
                            mActiveLiveData.setValue(new BeanLogResult());
                        }

                        @Override
                        public void onNext(BeanLogResult beanLogResult) {
                            mActiveLiveData.setValue(beanLogResult);
                        }
                    });
        } else if (type == 3) {
            // All three branches write to mActiveLiveData. If the caller switches type before an
            // older reply arrives, that reply overwrites the field with the other list's data.
            XJRetrofitComHelp.getInstance("https://api.example/api/index.php/").service()
                    .getTeamActive(req)
                    .compose(RxUtil.rxSchedulerHelper())
                    .compose(RxUtil.handleResult())
                    .subscribeWith(new CommonObserver<BeanLogResult>() {
                        @Override
                        public void onXJError(ErrorModel errorModel) {
                            ToastUtils.showShort(errorModel.getErrMessage());
                            mActiveLiveData.setValue(new BeanLogResult());
                        }

                        @Override
                        public void onNext(BeanLogResult beanLogResult) {
                            mActiveLiveData.setValue(beanLogResult);
                        }
                    });
        }
    }
}
