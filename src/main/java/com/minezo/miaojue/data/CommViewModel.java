/*
 * Wraps the comment and reply endpoints of the backend and turns each call's outcome into a value
 * on one of the public LiveData fields that the UI observes. Each method builds a request bean and
 * sends it through the shared Retrofit helper, applying the same two transformers in the same
 * order. On an error, each method shows a toast with the server message. Some methods also push
 * false, an empty result object or 0, so that observers always get an answer. The add methods
 * reject empty text before any request is made, and the paged lists always ask for 10 items per
 * page.
 */
package com.minezo.miaojue.data;

import android.text.TextUtils;

import androidx.lifecycle.MutableLiveData;

import com.minezo.miaojue.RxHttp.bean.ErrorModel;
import com.minezo.miaojue.RxHttp.bean.ResultModel;
import com.minezo.miaojue.RxHttp.bean.comm.CommAddReq;
import com.minezo.miaojue.RxHttp.bean.comm.CommDelReq;
import com.minezo.miaojue.RxHttp.bean.comm.CommReq;
import com.minezo.miaojue.RxHttp.bean.comm.CommResult;
import com.minezo.miaojue.RxHttp.bean.comm.MyCommReq;
import com.minezo.miaojue.RxHttp.bean.comm.MyCommResult;
import com.minezo.miaojue.RxHttp.bean.comm.ReplyAddReq;
import com.minezo.miaojue.RxHttp.bean.comm.ReplyDelReq;
import com.minezo.miaojue.RxHttp.bean.comm.ReplyListReq;
import com.minezo.miaojue.RxHttp.bean.comm.ReplyListResult;
import com.minezo.miaojue.RxHttp.bean.like.LikeCommReq;
import com.minezo.miaojue.RxHttp.http.CommonObserver;
import com.minezo.miaojue.RxHttp.http.RxUtil;
import com.minezo.miaojue.RxHttp.http.XJRetrofitComHelp;
import com.minezo.miaojue.RxHttp.util.ToastUtils;

public class CommViewModel extends BaseViewModel {
    /**
     * Holds the latest comment list from getCommList. Only a successful response writes it, so
     * after an error observers keep the previous list.
     */
    public MutableLiveData<CommResult> mCommLiveData = new MutableLiveData<>();

    /**
     * Set to true when adding a comment succeeds and to false after an error. The same value can
     * arrive twice in a row, and each call reaches active observers.
     */
    public MutableLiveData<Boolean> addCommStatusLiveData = new MutableLiveData<>();

    public MutableLiveData<Boolean> delCommStatusLiveData = new MutableLiveData<>();

    /**
     * Receives one page of the user's comments. After an error it receives an empty MyCommResult
     * instead of null.
     */
    public MutableLiveData<MyCommResult> mMyCommLiveData = new MutableLiveData<>();

    /**
     * Carries the type value from the like response unchanged. It is written only on success.
     */
    public MutableLiveData<Integer> likeCommStatusLiveData = new MutableLiveData<>();

    public MutableLiveData<ReplyListResult> mReplyListLiveData = new MutableLiveData<>();

    public MutableLiveData<Boolean> addReplyStatusLiveData = new MutableLiveData<>();
    public MutableLiveData<Boolean> delReplyStatusLiveData = new MutableLiveData<>();

    /**
     * Carries the type value from the reply-like response, or 0 after an error.
     */
    public MutableLiveData<Integer> likeReplyStatusLiveData = new MutableLiveData<>();

    //评论列表
    public void getCommList(CommReq req) {
        // The caller's request bean is sent as given, so paging and the target are entirely the
        // caller's choice. setValue in the callbacks must run on the main thread, so the first
        // transformer has to deliver results there.
        XJRetrofitComHelp.getInstance("https://backend.example/api/index.php/").service()
                .getCommList(req)
                .compose(RxUtil.rxSchedulerHelper())
                .compose(RxUtil.handleResult())
                .subscribeWith(new CommonObserver<CommResult>() {
                    @Override
                    public void onXJError(ErrorModel errorModel) {
                        // Only a toast is shown here; mCommLiveData is not touched.
                        ToastUtils.showShort(errorModel.getErrMessage());
                    }

                    @Override
                    public void onNext(CommResult commResult) {
                        mCommLiveData.setValue(commResult);
                    }
                });
    }

    //添加评论
    public void addComm(String id, String msg) {
        // TextUtils.isEmpty is true for both null and "", so either returns early with no request.
        // Whitespace-only text such as " " is not empty and is sent.
        if (TextUtils.isEmpty(msg)) {
            ToastUtils.showShort("请留下你的评论！");
            return;
        }
        CommAddReq req = new CommAddReq();
        req.setId(id);
        req.setContent(msg);
        XJRetrofitComHelp.getInstance("https://backend.example/api/index.php/").service()
                .addComm(req)
                .compose(RxUtil.rxSchedulerHelper())
                .compose(RxUtil.handleResult())
                .subscribeWith(new CommonObserver<ResultModel>() {
                    @Override
                    public void onXJError(ErrorModel errorModel) {
                        ToastUtils.showShort(errorModel.getErrMessage());
                        // Pushing false lets observers end a pending state; the toast has already
                        // shown the reason.
                        addCommStatusLiveData.setValue(false);
                    }

                    @Override
                    public void onNext(ResultModel resultModel) {
                        // The response body is ignored; observers learn only that the call
                        // succeeded.
                        addCommStatusLiveData.setValue(true);
                    }
                });
    }

    //删除评论
    public void delComm(String id) {
        CommDelReq req = new CommDelReq();
        req.setId(id);
        XJRetrofitComHelp.getInstance("https://backend.example/api/index.php/").service()
                .delComm(req)
                .compose(RxUtil.rxSchedulerHelper())
                .compose(RxUtil.handleResult())
                .subscribeWith(new CommonObserver<ResultModel>() {
                    @Override
                    public void onXJError(ErrorModel errorModel) {
                        ToastUtils.showShort(errorModel.getErrMessage());
                        delCommStatusLiveData.setValue(false);
                    }

                    @Override
                    public void onNext(ResultModel resultModel) {
                        delCommStatusLiveData.setValue(true);
                    }
                });
    }

    //我的评论
    public void getToMyCommList(int page) {
        MyCommReq req = new MyCommReq();
        // The page size is fixed at 10; only the page number comes from the caller.
        req.setNum(10);
        req.setPage(page);
        XJRetrofitComHelp.getInstance("https://backend.example/api/index.php/").service()
                .toMyComm(req)
                .compose(RxUtil.rxSchedulerHelper())
                .compose(RxUtil.handleResult())
                .subscribeWith(new CommonObserver<MyCommResult>() {
                    @Override
                    public void onXJError(ErrorModel errorModel) {
                        ToastUtils.showShort(errorModel.getErrMessage());
                        // An empty object rather than null reaches observers, so they can treat a
                        // failure like an empty page.
                        mMyCommLiveData.setValue(new MyCommResult());
                    }

                    @Override
                    public void onNext(MyCommResult myCommResult) {
                        mMyCommLiveData.setValue(myCommResult);
                    }
                });
    }

    //添加喜欢评论
    public void likeComm(String id) {
        LikeCommReq req = new LikeCommReq();
        req.setId(id);
        XJRetrofitComHelp.getInstance("https://backend.example/api/index.php/").service()
                .likeComm(req)
                .compose(RxUtil.rxSchedulerHelper())
                .compose(RxUtil.handleResult())
                .subscribeWith(new CommonObserver<ResultModel>() {
                    @Override
                    public void onXJError(ErrorModel errorModel) {
                        // Nothing is written to likeCommStatusLiveData on this path.
                        ToastUtils.showShort(errorModel.getErrMessage());

                    }

                    @Override
                    public void onNext(ResultModel resultModel) {
                        // The server's type value is forwarded as-is for the observer to
                        // interpret.
                        likeCommStatusLiveData.setValue(resultModel.getType());
                    }
                });
    }

    //回复列表
    public void getReplyList(String id, int page) {
        ReplyListReq req = new ReplyListReq();
        // The id is sent as comment_id, so replies are fetched for that one comment, 10 per page.
        req.setComment_id(id);
        req.setPage(page);
        req.setNum(10);
        XJRetrofitComHelp.getInstance("https://backend.example/api/index.php/").service()
                .getReplyList(req)
                .compose(RxUtil.rxSchedulerHelper())
                .compose(RxUtil.handleResult())
                .subscribeWith(new CommonObserver<ReplyListResult>() {
                    @Override
                    public void onXJError(ErrorModel errorModel) {
                        ToastUtils.showShort(errorModel.getErrMessage());
                        // An empty ReplyListResult lets observers stop loading without a null
                        // check.
                        mReplyListLiveData.setValue(new ReplyListResult());
                    }

                    @Override
                    public void onNext(ReplyListResult replyListResult) {
                        mReplyListLiveData.setValue(replyListResult);
                    }
                });
    }

    //添加回复评论
    public void addReply(String id, String msg) {
        // Uses the same empty-text guard and toast as addComm.
        if (TextUtils.isEmpty(msg)) {
            ToastUtils.showShort("请留下你的评论！");
            return;
        }
        ReplyAddReq req = new ReplyAddReq();
        req.setId(id);
        req.setContent(msg);
        XJRetrofitComHelp.getInstance("https://backend.example/api/index.php/").service()
                .addReply(req)
                .compose(RxUtil.rxSchedulerHelper())
                .compose(RxUtil.handleResult())
                .subscribeWith(new CommonObserver<ResultModel>() {
                    @Override
                    public void onXJError(ErrorModel errorModel) {
                        ToastUtils.showShort(errorModel.getErrMessage());
                        addReplyStatusLiveData.setValue(false);
                    }

                    @Override
                    public void onNext(ResultModel resultModel) {
                        addReplyStatusLiveData.setValue(true);
                    }
                });
    }

    //删除回复
    public void delReply(String id) {
        ReplyDelReq req = new ReplyDelReq();
        req.setId(id);
        XJRetrofitComHelp.getInstance("https://backend.example/api/index.php/").service()
                .delReply(req)
                .compose(RxUtil.rxSchedulerHelper())
                .compose(RxUtil.handleResult())
                .subscribeWith(new CommonObserver<ResultModel>() {
                    @Override
                    public void onXJError(ErrorModel errorModel) {
                        ToastUtils.showShort(errorModel.getErrMessage());
                        delReplyStatusLiveData.setValue(false);
                    }

                    @Override
                    public void onNext(ResultModel resultModel) {
                        delReplyStatusLiveData.setValue(true);
                    }
                });
    }

    //添加喜欢回复
    public void likeReply(String id) {
        // Reuses the comment-like request bean; only the service method differs from likeComm.
        LikeCommReq req = new LikeCommReq();
        req.setId(id);
        XJRetrofitComHelp.getInstance("https://backend.example/api/index.php/").service()
                .likeReply(req)
                .compose(RxUtil.rxSchedulerHelper())
                .compose(RxUtil.handleResult())
                .subscribeWith(new CommonObserver<ResultModel>() {
                    @Override
                    public void onXJError(ErrorModel errorModel) {
                        ToastUtils.showShort(errorModel.getErrMessage());
                        // Unlike likeComm's error path, this one posts 0, so observers always
                        // receive a value.
                        likeReplyStatusLiveData.setValue(0);
                    }

                    @Override
                    public void onNext(ResultModel resultModel) {
                        likeReplyStatusLiveData.setValue(resultModel.getType());
                    }
                });
    }



}
