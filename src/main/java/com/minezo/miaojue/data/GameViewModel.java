/*
 * Loads the banner, the recommended and hot game lists, and a paged, searchable game list,
 * publishing each through its own LiveData field. getInstance lazily creates one shared instance
 * that every caller using it works with. Every request method follows the same flow: it builds a
 * bean, sends it through the Retrofit helper with the scheduler and result transformers, and on an
 * error shows a toast and posts an empty result object, so observers never receive null from a
 * failure.
 */
package com.minezo.miaojue.data;

import android.text.TextUtils;

import androidx.lifecycle.MutableLiveData;

import com.minezo.miaojue.RxHttp.bean.ErrorModel;
import com.minezo.miaojue.RxHttp.bean.game.BannerReq;
import com.minezo.miaojue.RxHttp.bean.game.BannerResult;
import com.minezo.miaojue.RxHttp.bean.game.GameListReq;
import com.minezo.miaojue.RxHttp.bean.game.GameListResult;
import com.minezo.miaojue.RxHttp.bean.game.GameReListReq;
import com.minezo.miaojue.RxHttp.bean.game.GameRelistResult;
import com.minezo.miaojue.RxHttp.http.CommonObserver;
import com.minezo.miaojue.RxHttp.http.RxUtil;
import com.minezo.miaojue.RxHttp.http.XJRetrofitComHelp;
import com.minezo.miaojue.RxHttp.util.ToastUtils;

public class GameViewModel extends BaseViewModel {
    /**
     * Null until the first getInstance call. After that, every getInstance caller shares this one
     * instance and its LiveData fields.
     */
    public static GameViewModel singleton;


    /**
     * The first null check avoids taking the lock once the instance exists. The second check,
     * inside the lock, stops two threads that both saw null from each creating an instance.
     */
    public static GameViewModel getInstance() {
        if (singleton == null) {
            synchronized (GameViewModel.class) {
                if (singleton == null) {
                    singleton = new GameViewModel();
                }
            }
        }
        return singleton;
    }

    public MutableLiveData<BannerResult> mBannerLiveData = new MutableLiveData<>();

    /**
     * Receives lists requested with type 1.
     */
    public MutableLiveData<GameRelistResult> mGameReListLiveData = new MutableLiveData<>();

    /**
     * Receives lists requested with any type other than 1.
     */
    public MutableLiveData<GameRelistResult> mGameHotListLiveData = new MutableLiveData<>();

    //游戏列表
    public MutableLiveData<GameListResult> mGameListLiveData = new MutableLiveData<>();


    public void getGameBanner() {
        BannerReq req = new BannerReq();
        // The banner type is fixed at 1 for every call.
        req.setType(1);
        XJRetrofitComHelp.getInstance("https://backend.example/api/index.php/").service()
                .getBanner(req)
                .compose(RxUtil.rxSchedulerHelper())
                .compose(RxUtil.handleResult())
                .subscribeWith(new CommonObserver<BannerResult>() {
                    @Override
                    public void onXJError(ErrorModel errorModel) {
                        ToastUtils.showShort(errorModel.getErrMessage());
                        mBannerLiveData.setValue(new BannerResult());
                    }

                    @Override
                    public void onNext(BannerResult result) {
                        mBannerLiveData.setValue(result);
                    }
                });
    }

    /**
     * type is sent as the re field and also picks the target. With type 1 the result goes to
     * mGameReListLiveData; with type 2, or any other value, it goes to mGameHotListLiveData. Each
     * request asks for 3 items.
     */
    public void getGameReList(int type) {
        GameReListReq req = new GameReListReq();
        req.setNum(3);
        req.setRe(type);
        // device_type is 2 here and in getGameList, so both list requests send the same device
        // value.
        req.setDevice_type(2);
        XJRetrofitComHelp.getInstance("https://backend.example/api/index.php/").service()
                .getGameReList(req)
                .compose(RxUtil.rxSchedulerHelper())
                .compose(RxUtil.handleResult())
                .subscribeWith(new CommonObserver<GameRelistResult>() {
                    @Override
                    public void onXJError(ErrorModel errorModel) {
                        ToastUtils.showShort(errorModel.getErrMessage());
                        // Errors follow the same routing as success, so only the list that was
                        // requested receives the empty result.
                        if (type == 1)
                            mGameReListLiveData.setValue(new GameRelistResult());
                        else
                            mGameHotListLiveData.setValue(new GameRelistResult());
                    }

                    @Override
                    public void onNext(GameRelistResult result) {
                        if (type == 1)
                            mGameReListLiveData.setValue(result);
                        else
                            mGameHotListLiveData.setValue(result);
                    }
                });
    }

    //游戏列表
    public void getGameList(String keywords, int page) {
        GameListReq req = new GameListReq();
        req.setDevice_type(2);
        req.setNum(10);
        req.setPage(page);
        // When keywords is null or empty, the keywords field is never set and keeps the bean's
        // default, so an unfiltered list and a search share this one method.
        if (!TextUtils.isEmpty(keywords))
            req.setKeywords(keywords);
        XJRetrofitComHelp.getInstance("https://backend.example/api/index.php/").service()
                .getGameList(req)
                .compose(RxUtil.rxSchedulerHelper())
                .compose(RxUtil.handleResult())
                .subscribeWith(new CommonObserver<GameListResult>() {
                    @Override
                    public void onXJError(ErrorModel errorModel) {
                        ToastUtils.showShort(errorModel.getErrMessage());
                        // An empty GameListResult reaches observers, who can treat the failure
                        // like an empty page.
                        mGameListLiveData.setValue(new GameListResult());
                    }

                    @Override
                    public void onNext(GameListResult result) {
                        mGameListLiveData.setValue(result);
                    }
                });
    }
}
