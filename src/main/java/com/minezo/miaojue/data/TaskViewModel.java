/*
 * Requests task info and reports task completion to the server, publishing each reply into
 * LiveData that screens observe. Both methods send their request through the XJRetrofitComHelp
 * service with the RxUtil transformers and handle it in a CommonObserver, which toasts the
 * server's error message on failure.
 */
package com.minezo.miaojue.data;

import androidx.lifecycle.MutableLiveData;

import com.minezo.miaojue.RxHttp.bean.BaseReq;
import com.minezo.miaojue.RxHttp.bean.ErrorModel;
import com.minezo.miaojue.RxHttp.bean.video.TaskAddReq;
import com.minezo.miaojue.RxHttp.bean.video.TaskAddResult;
import com.minezo.miaojue.RxHttp.bean.video.TaskInfoResult;
import com.minezo.miaojue.RxHttp.http.CommonObserver;
import com.minezo.miaojue.RxHttp.http.RxUtil;
import com.minezo.miaojue.RxHttp.http.XJRetrofitComHelp;
import com.minezo.miaojue.RxHttp.util.ToastUtils;

public class TaskViewModel extends BaseViewModel {
    public MutableLiveData<TaskInfoResult> mTaskInfoLiveData = new MutableLiveData<>();
    public MutableLiveData<TaskAddResult> mTaskAddLiveData = new MutableLiveData<>();
    /**
     * Nothing in this class writes mIsTaskPause.
     */
    public MutableLiveData<Boolean> mIsTaskPause = new MutableLiveData<>();

    public TaskViewModel() {
    }

    public static TaskViewModel singleton;

    /**
     * Creates the shared instance on the first call. The repeated check inside the synchronized
     * block keeps a thread that waited for the lock from building a second one.
     */
    public static TaskViewModel getInstance() {
        if (singleton == null) {
            synchronized (TaskViewModel.class) {
                if (singleton == null) {
                    singleton = new TaskViewModel();
                }
            }
        }
        return singleton;
    }

    /**
     * A failure only shows a toast, so mTaskInfoLiveData keeps its previous value.
     */
    public void getTaskInfo() {
        BaseReq req = new BaseReq();
        XJRetrofitComHelp.getInstance("https://api.example/api/index.php/").service()
                .getTaskInfo(req)
                .compose(RxUtil.rxSchedulerHelper())
                .compose(RxUtil.handleResult())
                .subscribeWith(new CommonObserver<TaskInfoResult>() {
                    @Override
                    public void onXJError(ErrorModel errorModel) {
                        ToastUtils.showShort(errorModel.getErrMessage());
                    }

                    @Override
                    public void onNext(TaskInfoResult taskInfoResult) {
                        mTaskInfoLiveData.setValue(taskInfoResult);
                    }
                });
    }

    /**
     * Reports the task identified by sign as completed, through getTaskComplete. On failure an
     * empty TaskAddResult is published, so observers get a reply for every request and must handle
     * its unset fields.
     */
    public void getAddTask(String sign) {
        TaskAddReq req = new TaskAddReq();
        req.setTask_sign(sign);
        XJRetrofitComHelp.getInstance("https://api.example/api/index.php/").service()
                .getTaskComplete(req)
                .compose(RxUtil.rxSchedulerHelper())
                .compose(RxUtil.handleResult())
                .subscribeWith(new CommonObserver<TaskAddResult>() {
                    @Override
                    public void onXJError(ErrorModel errorModel) {
                        ToastUtils.showShort(errorModel.getErrMessage());
                        mTaskAddLiveData.setValue(new TaskAddResult());
                    }

                    @Override
                    public void onNext(TaskAddResult addResult) {
                        mTaskAddLiveData.setValue(addResult);
                    }
                });
    }

}
