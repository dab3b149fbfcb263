/*
 * Keeps notice state in one shared instance with three LiveData fields, each filled by one request
 * method. Every method builds a request, sends it through the Retrofit helper with the two RxUtil
 * transforms, and stores the response on success. On failure it shows a toast and stores a new
 * empty result, so observers are still notified.
 */
package com.minezo.miaojue.data;

import androidx.lifecycle.MutableLiveData;

import com.minezo.miaojue.RxHttp.bean.BaseReq;
import com.minezo.miaojue.RxHttp.bean.ErrorModel;
import com.minezo.miaojue.RxHttp.bean.notice.NoticeDeatilReault;
import com.minezo.miaojue.RxHttp.bean.notice.NoticeDetailReq;
import com.minezo.miaojue.RxHttp.bean.notice.NoticeInfoResult;
import com.minezo.miaojue.RxHttp.bean.notice.NoticeListReq;
import com.minezo.miaojue.RxHttp.bean.notice.NoticeListResult;
import com.minezo.miaojue.RxHttp.http.CommonObserver;
import com.minezo.miaojue.RxHttp.http.RxUtil;
import com.minezo.miaojue.RxHttp.http.XJRetrofitComHelp;
import com.minezo.miaojue.RxHttp.util.ToastUtils;

public class NoticeViewModel extends BaseViewModel {
    /**
     * volatile ensures other threads see a fully constructed instance once the unlocked null check
     * in getInstance reads a non-null reference.
     */
    public static volatile NoticeViewModel singleton;

    /**
     * Only a caller that finds null takes the class lock. The inner check stops a second thread
     * that also saw null from replacing the first instance.
     */
    public static NoticeViewModel getInstance() {
        if (singleton == null) {
            synchronized (NoticeViewModel.class) {
                if (singleton == null) {
                    singleton = new NoticeViewModel();
                }
            }
        }
        return singleton;
    }


    public MutableLiveData<NoticeInfoResult> mNoticeInfoLiveData = new MutableLiveData<>();
    public MutableLiveData<NoticeListResult> mNoticeListLiveData = new MutableLiveData<>();
    public MutableLiveData<NoticeDeatilReault> mNoticeDeatilLiveData = new MutableLiveData<>();


    /**
     * Sends a BaseReq with no fields set. The reply replaces mNoticeInfoLiveData.
     */
    public void getNoticeInfo() {
        BaseReq baseReq = new BaseReq();
        XJRetrofitComHelp.getInstance("https://app.example/api/index.php/").service().getNoticeInfo(baseReq)
                .compose(RxUtil.rxSchedulerHelper())
                .compose(RxUtil.handleResult())
                .subscribeWith(new CommonObserver<NoticeInfoResult>() {
                    @Override
                    public void onXJError(ErrorModel error) {
                        ToastUtils.showShort(error.getErrMessage());
                        // setValue must run on the main thread, so this callback has to arrive
                        // there.
                        mNoticeInfoLiveData.setValue(new NoticeInfoResult());
                    }

                    @Override
                    public void onNext(NoticeInfoResult noticeInfoResult) {
                        mNoticeInfoLiveData.setValue(noticeInfoResult);
                    }
                });

    }

    /**
     * keyword is sent as the request's type, not as a search term, and unlike the list loaders in
     * IndexViewModel it is passed even when null or empty. Pages hold 10 items, and each response
     * replaces the previous value, so this field holds only the latest page.
     */
    public void getNoticeList(String keyword, int page) {
        NoticeListReq noticeListReq = new NoticeListReq();
        noticeListReq.setNum(10);
        noticeListReq.setPage(page);
        noticeListReq.setType(keyword);
        XJRetrofitComHelp.getInstance("https://app.example/api/index.php/").service().getNoticeList(noticeListReq)
                .compose(RxUtil.rxSchedulerHelper())
                .compose(RxUtil.handleResult())
                .subscribeWith(new CommonObserver<NoticeListResult>() {
                    @Override
                    public void onXJError(ErrorModel error) {
                        ToastUtils.showShort(error.getErrMessage());
                        mNoticeListLiveData.setValue(new NoticeListResult());
                    }

                    @Override
                    public void onNext(NoticeListResult listResult) {
                        mNoticeListLiveData.setValue(listResult);
                    }
                });
    }

    /**
     * Loads one notice by id. An empty NoticeDeatilReault is posted on failure.
     */
    public void getNoticeDetail(String id) {
        NoticeDetailReq noticeDetailReq = new NoticeDetailReq();
        noticeDetailReq.setId(id);
        XJRetrofitComHelp.getInstance("https://app.example/api/index.php/").service().getNoticeDetail(noticeDetailReq)
                .compose(RxUtil.rxSchedulerHelper())
                .compose(RxUtil.handleResult())
                .subscribeWith(new CommonObserver<NoticeDeatilReault>() {
                    @Override
                    public void onXJError(ErrorModel error) {
                        ToastUtils.showShort(error.getErrMessage());
                        mNoticeDeatilLiveData.setValue(new NoticeDeatilReault());
                    }

                    @Override
                    public void onNext(NoticeDeatilReault detailResult) {
                        mNoticeDeatilLiveData.setValue(detailResult);
                    }
                });
    }
}
