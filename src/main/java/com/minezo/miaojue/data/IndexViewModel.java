/*
 * Keeps video, like, follow, fan and publishing state in one shared instance of LiveData fields
 * and fills those fields from network calls. Each public method builds a request object, sends it
 * through the Retrofit helper for the same base URL, passes the stream through the two RxUtil
 * transforms and subscribes with a CommonObserver. On success the response is written into the
 * matching LiveData. On failure a short toast is shown and most calls write a newly constructed
 * empty result, so observers still get a callback. Nothing is returned to callers; screens observe
 * the fields, and createVideo reads city and province back from the shared instance.
 */
package com.minezo.miaojue.data;

import android.text.TextUtils;

import androidx.lifecycle.MutableLiveData;

import com.minezo.miaojue.RxHttp.bean.BaseReq;
import com.minezo.miaojue.RxHttp.bean.ErrorModel;
import com.minezo.miaojue.RxHttp.bean.ResultModel;
import com.minezo.miaojue.RxHttp.bean.comm.MyCommResult;
import com.minezo.miaojue.RxHttp.bean.follow.FollowReq;
import com.minezo.miaojue.RxHttp.bean.follow.FollowResult;
import com.minezo.miaojue.RxHttp.bean.follow.MyFanReq;
import com.minezo.miaojue.RxHttp.bean.follow.MyFollowInfoResult;
import com.minezo.miaojue.RxHttp.bean.follow.MyFollowReq;
import com.minezo.miaojue.RxHttp.bean.follow.MyFollowResult;
import com.minezo.miaojue.RxHttp.bean.like.LikeVideoReq;
import com.minezo.miaojue.RxHttp.bean.like.LikeVideoResult;
import com.minezo.miaojue.RxHttp.bean.like.ToMyLikeReq;
import com.minezo.miaojue.RxHttp.bean.video.CreateVideoReq;
import com.minezo.miaojue.RxHttp.bean.video.ReVideoReq;
import com.minezo.miaojue.RxHttp.bean.video.ReVideoResult;
import com.minezo.miaojue.RxHttp.bean.video.SearchVideoReq;
import com.minezo.miaojue.RxHttp.bean.video.SearchVideoResult;
import com.minezo.miaojue.RxHttp.bean.video.VideoAddLogReq;
import com.minezo.miaojue.RxHttp.bean.video.VideoAddLogResult;
import com.minezo.miaojue.RxHttp.bean.video.VideoDetailReq;
import com.minezo.miaojue.RxHttp.bean.video.VideoDetailResult;
import com.minezo.miaojue.RxHttp.bean.video.VideoInfoReq;
import com.minezo.miaojue.RxHttp.bean.video.VideoInfoResult;
import com.minezo.miaojue.RxHttp.bean.video.VideoLikeListReq;
import com.minezo.miaojue.RxHttp.http.CommonObserver;
import com.minezo.miaojue.RxHttp.http.RxUtil;
import com.minezo.miaojue.RxHttp.http.XJRetrofitComHelp;
import com.minezo.miaojue.RxHttp.util.ToastUtils;

public class IndexViewModel extends BaseViewModel {
    /**
     * Lazily created shared instance. Get it through getInstance, because createVideo reads
     * location from the instance getInstance returns.
     */
    public static IndexViewModel singleton;

    /**
     * The outer null test skips the lock once the instance exists. The inner test, run under the
     * class lock, stops two threads that both saw null from each building an instance.
     */
    public static IndexViewModel getInstance() {
        if (singleton == null) {
            synchronized (IndexViewModel.class) {
                if (singleton == null) {
                    singleton = new IndexViewModel();
                }
            }
        }
        return singleton;
    }

    /**
     * Recommended feed page from getVideoList(ReVideoReq). An empty ReVideoResult is posted on
     * failure.
     */
    public MutableLiveData<ReVideoResult> mVideoListLiveData = new MutableLiveData<>();
    /**
     * Body of the last successful like. A failed like leaves it unchanged, so read
     * mLikeStatusoLiveData for the outcome.
     */
    public MutableLiveData<LikeVideoResult> mLikeVideoLiveData = new MutableLiveData<>();
    /**
     * True after a like succeeds and false after it fails.
     */
    public MutableLiveData<Boolean> mLikeStatusoLiveData = new MutableLiveData<>();
    /**
     * Follow response. On failure an empty FollowResult is posted, so unlike the like flow this
     * field changes on every attempt.
     */
    public MutableLiveData<FollowResult> mfollowLiveData = new MutableLiveData<>();
    /**
     * True on follow success and false on failure.
     */
    public MutableLiveData<Boolean> mFollowStatusoLiveData = new MutableLiveData<>();
    public MutableLiveData<Boolean> mIsVideStop = new MutableLiveData<>();
    public MutableLiveData<Boolean> mIsVidePause = new MutableLiveData<>();

    /**
     * Each field from here to mVideoAddLogLiveData is written by exactly one method below. Because
     * fields that share a result type (MyCommResult, SearchVideoResult) are separate, two such
     * lists loading at once do not overwrite each other.
     */
    public MutableLiveData<MyCommResult> mMyFanLiveData = new MutableLiveData<>();
    public MutableLiveData<MyCommResult> mToMyLikeLiveData = new MutableLiveData<>();
    public MutableLiveData<VideoInfoResult> mVideoInfoLiveData = new MutableLiveData<>();
    public MutableLiveData<SearchVideoResult> mSearchVideoListLiveData = new MutableLiveData<>();
    public MutableLiveData<SearchVideoResult> mVideoLikeListLiveData = new MutableLiveData<>();
    public MutableLiveData<VideoDetailResult> mVideoDetailLiveData = new MutableLiveData<>();
    public MutableLiveData<MyFollowResult> mFollowListLiveData = new MutableLiveData<>();
    public MutableLiveData<MyFollowInfoResult> mFollowInfoLiveData = new MutableLiveData<>();
    public MutableLiveData<VideoAddLogResult> mVideoAddLogLiveData = new MutableLiveData<>();

    /**
     * No method in this class writes this or provinceLiveData. createVideo copies their current
     * values, which are null if nothing has set them.
     */
    public MutableLiveData<String> cityLiveData=new MutableLiveData<>();
    public MutableLiveData<String> provinceLiveData=new MutableLiveData<>();

    /**
     * Outcome of createVideo. A default ResultModel is posted on failure.
     */
    public MutableLiveData<ResultModel> createVideoLiveData=new MutableLiveData<>();

    /**
     * The caller builds the request, so page and size come from it. Each response replaces the
     * value; if two calls overlap, the observer sees whichever finished last.
     */
    public void getVideoList(ReVideoReq reVideoReq) {
        XJRetrofitComHelp.getInstance("https://app.example/api/index.php/").service().getReVideoList(reVideoReq)
                .compose(RxUtil.rxSchedulerHelper())
                .compose(RxUtil.handleResult())
                .subscribeWith(new CommonObserver<ReVideoResult>() {
                    @Override
                    public void onXJError(ErrorModel error) {
                        ToastUtils.showShort(error.getErrMessage());
                        // setValue is only allowed on the main thread, so this callback must be
                        // delivered there. The empty result lets observers leave their loading
                        // state instead of waiting.
                        mVideoListLiveData.setValue(new ReVideoResult());
                    }

                    @Override
                    public void onNext(ReVideoResult result) {
                        mVideoListLiveData.setValue(result);
                    }
                });

    }

    /**
     * Likes the video with this id. The outcome goes to two fields: the body on success, and a
     * true or false status in both cases.
     */
    public void likeVideo(String id) {
        LikeVideoReq likeVideoReq = new LikeVideoReq();
        likeVideoReq.setId(id);
        XJRetrofitComHelp.getInstance("https://app.example/api/index.php/").service().likeVideo(likeVideoReq)
                .compose(RxUtil.rxSchedulerHelper())
                .compose(RxUtil.handleResult())
                .subscribeWith(new CommonObserver<LikeVideoResult>() {
                    @Override
                    public void onXJError(ErrorModel error) {
                        ToastUtils.showShort(error.getErrMessage());
                        // Only the flag changes on failure, so mLikeVideoLiveData still holds the
                        // previous response.
                        mLikeStatusoLiveData.setValue(false);
                    }

                    @Override
                    public void onNext(LikeVideoResult likeVideoResult) {
                        // The body is set before the flag, so an observer reacting to true reads
                        // this response rather than an older one.
                        mLikeVideoLiveData.setValue(likeVideoResult);
                        mLikeStatusoLiveData.setValue(true);
                    }
                });
    }

    /**
     * Follows by id. Unlike likeVideo, both the body and the status field are written on success
     * and on failure.
     */
    public void addFollow(String id) {
        FollowReq followReq = new FollowReq();
        followReq.setId(id);
        XJRetrofitComHelp.getInstance("https://app.example/api/index.php/").service().addFollow(followReq)
                .compose(RxUtil.rxSchedulerHelper())
                .compose(RxUtil.handleResult())
                .subscribeWith(new CommonObserver<FollowResult>() {
                    @Override
                    public void onXJError(ErrorModel error) {
                        ToastUtils.showShort(error.getErrMessage());
                        mFollowStatusoLiveData.setValue(false);
                        // Posted after the false flag, so a status observer runs before the body
                        // is reset to an empty result.
                        mfollowLiveData.setValue(new FollowResult());
                    }

                    @Override
                    public void onNext(FollowResult followResult) {
                        mfollowLiveData.setValue(followResult);
                        mFollowStatusoLiveData.setValue(true);
                    }
                });
    }


    /**
     * Loads a fan page of 10 into mMyFanLiveData. A null or empty keyword leaves the keywords
     * field unset rather than sending an empty filter; for example getMyFanList("", 2) sends page
     * 2, num 10 and no keywords.
     */
    public void getMyFanList(String keyword, int page) {
        MyFanReq myFanReq = new MyFanReq();
        myFanReq.setNum(10);
        if (!TextUtils.isEmpty(keyword)) {
            myFanReq.setKeywords(keyword);
        }
        myFanReq.setPage(page);
        XJRetrofitComHelp.getInstance("https://app.example/api/index.php/").service().myFan(myFanReq)
                .compose(RxUtil.rxSchedulerHelper())
                .compose(RxUtil.handleResult())
                .subscribeWith(new CommonObserver<MyCommResult>() {
                    @Override
                    public void onXJError(ErrorModel error) {
                        ToastUtils.showShort(error.getErrMessage());
                        mMyFanLiveData.setValue(new MyCommResult());
                    }

                    @Override
                    public void onNext(MyCommResult myCommResult) {
                        mMyFanLiveData.setValue(myCommResult);
                    }
                });
    }


    /**
     * Loads the liked list at 10 per page into mToMyLikeLiveData. No keyword filter is sent.
     */
    public void toMyLike(int page) {
        ToMyLikeReq toMyLikeReq = new ToMyLikeReq();
        toMyLikeReq.setNum(10);
        toMyLikeReq.setPage(page);
        XJRetrofitComHelp.getInstance("https://app.example/api/index.php/").service().ToMyLike(toMyLikeReq)
                .compose(RxUtil.rxSchedulerHelper())
                .compose(RxUtil.handleResult())
                .subscribeWith(new CommonObserver<MyCommResult>() {
                    @Override
                    public void onXJError(ErrorModel error) {
                        ToastUtils.showShort(error.getErrMessage());
                        mToMyLikeLiveData.setValue(new MyCommResult());
                    }

                    @Override
                    public void onNext(MyCommResult myCommResult) {
                        mToMyLikeLiveData.setValue(myCommResult);
                    }
                });
    }

    /**
     * Requests getVideoHomeInfo for the given id. An empty VideoInfoResult is posted on failure.
     */
    public void getVideoHomeInfo(String id) {
        VideoInfoReq videoInfoReq = new VideoInfoReq();
        videoInfoReq.setId(id);
        XJRetrofitComHelp.getInstance("https://app.example/api/index.php/").service().getVideoHomeInfo(videoInfoReq)
                .compose(RxUtil.rxSchedulerHelper())
                .compose(RxUtil.handleResult())
                .subscribeWith(new CommonObserver<VideoInfoResult>() {
                    @Override
                    public void onXJError(ErrorModel error) {
                        ToastUtils.showShort(error.getErrMessage());
                        mVideoInfoLiveData.setValue(new VideoInfoResult());
                    }

                    @Override
                    public void onNext(VideoInfoResult videoInfoResult) {
                        mVideoInfoLiveData.setValue(videoInfoResult);
                    }
                });
    }


    /**
     * This overload uses a different request type and target from the feed overload. It sends
     * user_id as given (even if null), adds keywords only when non-empty, asks for 15 per page,
     * and writes mSearchVideoListLiveData rather than the feed field.
     */
    public void getVideoList(String userId, String keyword, int page) {
        SearchVideoReq searchVideoReq = new SearchVideoReq();
        searchVideoReq.setUser_id(userId);
        if (!TextUtils.isEmpty(keyword)) {
            searchVideoReq.setKeywords(keyword);
        }
        searchVideoReq.setPage(page);
        searchVideoReq.setNum(15);
        XJRetrofitComHelp.getInstance("https://app.example/api/index.php/").service().getVideoList(searchVideoReq)
                .compose(RxUtil.rxSchedulerHelper())
                .compose(RxUtil.handleResult())
                .subscribeWith(new CommonObserver<SearchVideoResult>() {
                    @Override
                    public void onXJError(ErrorModel error) {
                        ToastUtils.showShort(error.getErrMessage());
                        mSearchVideoListLiveData.setValue(new SearchVideoResult());
                    }

                    @Override
                    public void onNext(SearchVideoResult searchVideoResult) {
                        mSearchVideoListLiveData.setValue(searchVideoResult);
                    }
                });
    }

    /**
     * Uses the same page size of 15 and the same result type as the search overload, but writes
     * mVideoLikeListLiveData, so the two lists can be shown at once without clashing.
     */
    public void getVideoLikeList(String userId, int page) {
        VideoLikeListReq videoLikeListReq = new VideoLikeListReq();
        videoLikeListReq.setUser_id(userId);
        videoLikeListReq.setPage(page);
        videoLikeListReq.setNum(15);
        XJRetrofitComHelp.getInstance("https://app.example/api/index.php/").service().getVideoLikeList(videoLikeListReq)
                .compose(RxUtil.rxSchedulerHelper())
                .compose(RxUtil.handleResult())
                .subscribeWith(new CommonObserver<SearchVideoResult>() {
                    @Override
                    public void onXJError(ErrorModel error) {
                        ToastUtils.showShort(error.getErrMessage());
                        mVideoLikeListLiveData.setValue(new SearchVideoResult());
                    }

                    @Override
                    public void onNext(SearchVideoResult searchVideoResult) {
                        mVideoLikeListLiveData.setValue(searchVideoResult);
                    }
                });
    }

    /**
     * Loads one video's detail by id. A failure posts an empty VideoDetailResult.
     */
    public void getVideoDetail(String id) {
        VideoDetailReq videoDetailReq = new VideoDetailReq();
        videoDetailReq.setId(id);
        XJRetrofitComHelp.getInstance("https://app.example/api/index.php/").service().getVideoDetail(videoDetailReq)
                .compose(RxUtil.rxSchedulerHelper())
                .compose(RxUtil.handleResult())
                .subscribeWith(new CommonObserver<VideoDetailResult>() {
                    @Override
                    public void onXJError(ErrorModel error) {
                        ToastUtils.showShort(error.getErrMessage());
                        mVideoDetailLiveData.setValue(new VideoDetailResult());
                    }

                    @Override
                    public void onNext(VideoDetailResult videoDetailResult) {
                        mVideoDetailLiveData.setValue(videoDetailResult);
                    }
                });
    }


    /**
     * type picks the endpoint: 1 calls getMyFollowList and 2 calls myFan2, both with the same
     * request (keywords only if non-empty, 10 per page). Any other type sends nothing and leaves
     * mFollowListLiveData untouched, so an observer waiting on it gets no callback.
     */
    public void getMyFollowList(String keyword, int page, int type) {
        MyFollowReq myFollowReq = new MyFollowReq();
        if (!TextUtils.isEmpty(keyword)) {
            myFollowReq.setKeywords(keyword);
        }
        myFollowReq.setPage(page);
        myFollowReq.setNum(10);
        if (type == 1) {
            XJRetrofitComHelp.getInstance("https://app.example/api/index.php/").service().getMyFollowList(myFollowReq)
                    .compose(RxUtil.rxSchedulerHelper())
                    .compose(RxUtil.handleResult())
                    .subscribeWith(new CommonObserver<MyFollowResult>() {
                        @Override
                        public void onXJError(ErrorModel error) {
                            ToastUtils.showShort(error.getErrMessage());
                            mFollowListLiveData.setValue(new MyFollowResult());
                        }

                        @Override
                        public void onNext(MyFollowResult listResult) {
                            mFollowListLiveData.setValue(listResult);
                        }
                    });

        } else if (type == 2) {
            // Writes the same LiveData as the type 1 branch, so the observer must remember which
            // type it asked for to read the list correctly.
            XJRetrofitComHelp.getInstance("https://app.example/api/index.php/").service().myFan2(myFollowReq)
                    .compose(RxUtil.rxSchedulerHelper())
                    .compose(RxUtil.handleResult())
                    .subscribeWith(new CommonObserver<MyFollowResult>() {
                        @Override
                        public void onXJError(ErrorModel error) {
                            ToastUtils.showShort(error.getErrMessage());
                            mFollowListLiveData.setValue(new MyFollowResult());
                        }

                        @Override
                        public void onNext(MyFollowResult listResult) {
                            mFollowListLiveData.setValue(listResult);
                        }
                    });
        }
    }

    /**
     * Sends a BaseReq with no fields set and stores the reply in mFollowInfoLiveData.
     */
    public void getMyFollowInfo() {
        BaseReq baseReq = new BaseReq();
        XJRetrofitComHelp.getInstance("https://app.example/api/index.php/").service().getFollowInfo(baseReq)
                .compose(RxUtil.rxSchedulerHelper())
                .compose(RxUtil.handleResult())
                .subscribeWith(new CommonObserver<MyFollowInfoResult>() {
                    @Override
                    public void onXJError(ErrorModel error) {
                        ToastUtils.showShort(error.getErrMessage());
                        mFollowInfoLiveData.setValue(new MyFollowInfoResult());
                    }

                    @Override
                    public void onNext(MyFollowInfoResult result) {
                        mFollowInfoLiveData.setValue(result);
                    }
                });
    }


    /**
     * Loads the publish log at 10 per page into mVideoAddLogLiveData.
     */
    public void getVideoPublishLog(int page) {
        VideoAddLogReq videoAddLogReq = new VideoAddLogReq();
        videoAddLogReq.setPage(page);
        videoAddLogReq.setNum(10);
        XJRetrofitComHelp.getInstance("https://app.example/api/index.php/").service().publishVideoLog(videoAddLogReq)
                .compose(RxUtil.rxSchedulerHelper())
                .compose(RxUtil.handleResult())
                .subscribeWith(new CommonObserver<VideoAddLogResult>() {
                    @Override
                    public void onXJError(ErrorModel error) {
                        ToastUtils.showShort(error.getErrMessage());
                        mVideoAddLogLiveData.setValue(new VideoAddLogResult());
                    }

                    @Override
                    public void onNext(VideoAddLogResult result) {
                        mVideoAddLogLiveData.setValue(result);
                    }
                });
    }

    /**
     * bgm_id is always "0" and path goes into the files field. City and province come from the
     * instance returned by getInstance(), not from this object, so they must be set there first;
     * if never set, they are sent as null.
     */
    public void createVideo(String path,String title)
    {
        CreateVideoReq createVideoReq=new CreateVideoReq();
        createVideoReq.setBgm_id("0");
        createVideoReq.setCity(getInstance().cityLiveData.getValue());
        createVideoReq.setFiles(path);
        createVideoReq.setTitle(title);
        createVideoReq.setProvince(getInstance().provinceLiveData.getValue());
        XJRetrofitComHelp.getInstance("https://app.example/api/index.php/").service().createVideo(createVideoReq)
                .compose(RxUtil.rxSchedulerHelper())
                .compose(RxUtil.handleResult())
                .subscribeWith(new CommonObserver<ResultModel>() {
                    @Override
                    public void onXJError(ErrorModel error) {
                        ToastUtils.showShort(error.getErrMessage());
                        // A default ResultModel, never null, marks failure for observers.
                        createVideoLiveData.setValue(new ResultModel());
                    }

                    @Override
                    public void onNext(ResultModel result) {
                        createVideoLiveData.setValue(result);
                    }
                });
    }
}
