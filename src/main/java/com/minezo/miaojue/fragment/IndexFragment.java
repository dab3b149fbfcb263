/*
 * Runs a vertically paged short-video feed and a timed watch task shown as a progress widget.
 * initView binds the fragment-level overlay views, builds the RecyclerView, registers the page
 * listener and then calls initData, which wires the LiveData observers and sends the first
 * requests. Page callbacks set currPosioton and call playVideo on the first attached child;
 * playVideo fills the overlay, logs a ViewRecord and asks for the next page when the last loaded
 * item is reached. A java.util.Timer calls task() each second while day_count is at most
 * task_counts. Lifecycle and hide callbacks pause or resume that timer through the shared
 * mIsTaskPause LiveData.
 */
package com.minezo.miaojue.fragment;

import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.minezo.miaojue.MyApplication;
import com.minezo.miaojue.R;
import com.minezo.miaojue.RxHttp.bean.video.ReVideoReq;
import com.minezo.miaojue.RxHttp.bean.video.ReVideoResult;
import com.minezo.miaojue.RxHttp.bean.video.ViewRecord;
import com.minezo.miaojue.RxHttp.util.GsonUtils;
import com.minezo.miaojue.RxHttp.util.LogUtil;
import com.minezo.miaojue.RxHttp.util.ToastUtils;
import com.minezo.miaojue.activity.HomePageActivity;
import com.minezo.miaojue.activity.ShareActivity;
import com.minezo.miaojue.activity.UserSearchActivity;
import com.minezo.miaojue.adapter.IndexRecyclerAdapter;
import com.minezo.miaojue.data.IndexViewModel;
import com.minezo.miaojue.data.TaskViewModel;
import com.minezo.miaojue.utils.AppHelp;
import com.minezo.miaojue.utils.AppUtils;
import com.minezo.miaojue.widget.OnViewPagerListener;
import com.minezo.miaojue.widget.TaskView;
import com.minezo.miaojue.widget.ViewPagerLayoutManager;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Implements View.OnClickListener itself, so the one onClick below handles every overlay button
 * and tab that initView registers.
 */
public class IndexFragment extends BaseFragment implements View.OnClickListener {
    RecyclerView recyclerView;
    IndexRecyclerAdapter indexAdapter;
    private LinearLayout llShare,llComm,llLike;
    private TextView btnFollow,intro,nickName,shareCount,commCount,likeCount;
    private CircleImageView userPhoto;
    private RelativeLayout ll_task,mReRecomm,mReTongc,mReGuanz;
    private AppCompatImageView mBtnSearch;
    /**
     * Sign from the latest task-info or task-add reply; it is passed back unchanged to getAddTask
     * when a 60-tick cycle ends.
     */
    private String task_sign;
    private TaskView taskView;
    private AppCompatTextView task_count,mTuijianText,mTongcText,mGuanzText;
    private View mTuijianIndicate,mTongcIndicate,mGuanzIndicate;
    /**
     * Seconds ticked in the current watch cycle, from 0 to 60; task() writes it on the timer
     * thread and the observers reset it to 0.
     */
    int time = 0;
    /**
     * Number of the task being earned: each reply stores the server count plus one. Until the
     * first reply the defaults are 1 here and 5 below, so the widget counts as active.
     */
    double day_count = 1;
    /**
     * Task limit. While day_count is at most this value the task widget is shown and the timer may
     * run.
     */
    double task_counts =5;
    /**
     * Set only while a tick schedule is active. Every stop path cancels it and sets it to null,
     * and every start path checks for null, so only one timer ticks at a time.
     */
    private Timer timer = null;
    private TimerTask timerTask = null;
    private AppCompatImageView like_img;
    private TaskViewModel taskViewModel;
    /**
     * Adapter index of the selected page. onPageSelected sets it, a tab switch resets it to 0, and
     * like, follow, comment and playVideo read the item at this index.
     */
    int currPosioton,nextPositon;
    private ViewPagerLayoutManager mLayoutManager;
    private IndexViewModel indexViewModel;
    /**
     * When true, the next onPageRelease clears it and releases child 0 instead of choosing the
     * child by scroll direction.
     */
    boolean is_video_complete = false;
    private static final String ARG_PARAM = "videoType";
    /**
     * Feed selector used by getVideo: 1 sends no filter, 2 adds the city and province held by
     * IndexViewModel, and 3 sets is_follow to "1".
     */
    private int videoType = 1;
    /**
     * View records from AppHelp that are not yet acknowledged. They are serialized to JSON as the
     * log of the next list request and cleared, together with AppHelp's store, when a non-empty
     * page arrives.
     */
    List<ViewRecord> records = new ArrayList<>();
    /**
     * isInit becomes true once onInitComplete has played the first page. Until then the pause and
     * stop observers, autoplay of a new page, the onPause release and onHiddenChanged do nothing.
     * isHidden mirrors onHiddenChanged and keeps onResume from replaying or resuming the task.
     */
    private Boolean isInit = false,isHidden = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_index;
    }

    /**
     * Views are found first because initRcycler and initListener use them. initData comes last
     * because its observers and first requests use the adapter and layout manager created there.
     */
    @Override
    protected void initView() {
        ll_task = baseView.findViewById(R.id.ll_task);
        taskView = baseView.findViewById(R.id.task);
        task_count = baseView.findViewById(R.id.task_count);
        mBtnSearch = baseView.findViewById(R.id.btn_search);
        intro = baseView.findViewById(R.id.intro);
        nickName = baseView.findViewById(R.id.nickname);
        shareCount = baseView.findViewById(R.id.share_count);
        commCount = baseView.findViewById(R.id.comm_count);
        likeCount = baseView.findViewById(R.id.like_count);
        btnFollow = baseView.findViewById(R.id.btn_follow);
        userPhoto = baseView.findViewById(R.id.user_photo);
        like_img = baseView.findViewById(R.id.like_img);
        llShare = baseView.findViewById(R.id.ll_share);
        llComm = baseView.findViewById(R.id.ll_comm);
        llLike = baseView.findViewById(R.id.ll_like);
        mReRecomm = baseView.findViewById(R.id.re_recomm);
        mTuijianText = baseView.findViewById(R.id.tuijian_text);
        mTuijianIndicate = baseView.findViewById(R.id.tuijian_indicate);
        mReTongc = baseView.findViewById(R.id.re_tongc);
        mTongcText = baseView.findViewById(R.id.tongc_text);
        mTongcIndicate = baseView.findViewById(R.id.tongc_indicate);
        mReGuanz = baseView.findViewById(R.id.re_guanz);
        mGuanzText = baseView.findViewById(R.id.guanz_text);
        mGuanzIndicate = baseView.findViewById(R.id.guanz_indicate);

        userPhoto.setOnClickListener(this);
        btnFollow.setOnClickListener(this);
        llComm.setOnClickListener(this);
        llLike.setOnClickListener(this);
        llShare.setOnClickListener(this);
        mBtnSearch.setOnClickListener(this);
        mReRecomm.setOnClickListener(this);
        mReTongc.setOnClickListener(this);
        mReGuanz.setOnClickListener(this);
        initRcycler();
        initListener();
        initData();
    }


    /**
     * Creates both ViewModels and registers every observer with this fragment as lifecycle owner.
     */
    private void initData(){
        // Built straight from the factory, so this instance is held by the field rather than by a
        // ViewModelStore; the pause flag is read from the TaskViewModel.getInstance() singleton
        // instead.
        taskViewModel = new ViewModelProvider.AndroidViewModelFactory(MyApplication.getInstance())
                .create(TaskViewModel.class);
        // Task-info reply. Both counts arrive as numeric strings and are parsed to double, then
        // day_count is raised by one. Example: day_count "2" and task_counts "5" give 3 ≤ 5, so
        // "3" is shown and the timer starts. Day_count "5" gives 6 > 5, so the widget hides and
        // any timer stops.
        taskViewModel.mTaskInfoLiveData.observe(this, result -> {
            day_count = Double.parseDouble(result.getDay_count());
            task_counts = Double.parseDouble(result.getTask_counts());
            task_sign = result.getSign();
            day_count = day_count + 1;
            if (day_count <= task_counts) {
                task_count.setText((int) day_count+"");
                ll_task.setVisibility(View.VISIBLE);
                // A reply that arrives while ticks are running keeps the current schedule and its
                // time value.
                if (timer==null) {
                    timer = new Timer();
                    timerTask = new TimerTask() {
                        @Override
                        public void run() {
                            task();
                        }
                    };
                    // No delay and a one-second period; task() runs on the Timer's own background
                    // thread.
                    timer.schedule(timerTask,0,1000);
                }
            }else {
                ll_task.setVisibility(View.GONE);
                if (timer!=null) {
                    timer.cancel();
                    timer = null;
                }
                if (timerTask!=null) {
                    timerTask.cancel();
                    timerTask = null;
                }
            }
        });
        // Reply to getAddTask after a finished cycle, with the same plus-one rule. When the new
        // number passes task_counts the timer stops and the widget hides. Otherwise only the label
        // changes, and the running timer keeps ticking from the 0 that task() set. A null result
        // resets progress and stops the timer without touching day_count.
        taskViewModel.mTaskAddLiveData.observe(this, result -> {
            if (result != null) {
                day_count = Double.parseDouble(result.getDay_count());
                task_counts = Double.parseDouble(result.getTask_counts());
                task_sign = result.getSign();
                day_count = day_count + 1;
                if (day_count > task_counts) {
                    if (timer!=null) {
                        timer.cancel();
                        timer = null;
                    }
                    if (timerTask!=null) {
                        timerTask.cancel();
                        timerTask = null;
                    }
                    ll_task.setVisibility(View.GONE);
                }else {
                    task_count.setText((int) day_count+"");
                }
            }else {
                time = 0;
                taskView.setProgress(0);
                if (timer!=null) {
                    timer.cancel();
                    timer = null;
                }
                if (timerTask!=null) {
                    timerTask.cancel();
                    timerTask = null;
                }
            }
        });
        // Shared pause flag posted by onPause, onResume and onHiddenChanged. Pausing cancels and
        // nulls the timer and, once a task has existed, zeroes time, so a resume starts the minute
        // over. Resuming builds a new timer only when tasks remain and none is running.
        TaskViewModel.getInstance().mIsTaskPause.observe(this,isPause->{
            if (isPause){
                if (timer!=null) {
                    timer.cancel();
                    timer = null;
                }
                if (timerTask!=null) {
                    timerTask.cancel();
                    time = 0;
                }
            }else {
                if (day_count <= task_counts) {
                    ll_task.setVisibility(View.VISIBLE);
                    task_count.setText((int) day_count+"");
                    if (timer==null) {
                        timer = new Timer();
                        timerTask = new TimerTask() {
                            @Override
                            public void run() {
                                task();
                            }
                        };
                        timer.schedule(timerTask,0,1000);
                    }
                }else {
                    ll_task.setVisibility(View.GONE);
                }
            }
        });

        indexViewModel = new ViewModelProvider.AndroidViewModelFactory(MyApplication.getInstance())
                .create(IndexViewModel.class);
        // New page. Items are appended, then the records are cleared both in AppHelp and locally,
        // including any added while the request was out. A null or empty list changes nothing
        // except closing the dialog. Once the feed has started, child 0 is replayed after a 100 ms
        // post to the main looper.
        indexViewModel.mVideoListLiveData.observe(this, result -> {
            loadingDialogDismiss();
            if (result.getList() != null && result.getList().size() > 0) {
                indexAdapter.addData(result.getList());
                AppHelp.getInstance().clearAllRecord();
                records.clear();
                if (isInit){
                    new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            playVideo(0);
                        }
                    },100);
                }
            }
        });
        // Like-toggle reply. Type 1 means liked and adds one; type 2 means unliked and subtracts
        // one. The starting number is read from the likeCount label, which must hold a plain
        // integer for parseInt. Example: label "12" with type 1 shows 13 and stores "13" and
        // is_like 1 on the current item, so updateView shows the same state when that page
        // returns.
        indexViewModel.mLikeVideoLiveData.observe(this, result -> {
            if (result.getErrcode()==0) {
                ToastUtils.showShort(result.getErrmsg());
                int count = Integer.parseInt(likeCount.getText().toString());
                if (result.getType() == 1) {
                    like_img.setImageResource(R.drawable.red_heart_icon);
                    count = count+1;
                    indexAdapter.getItem(currPosioton).setIs_like(1);
                }else if (result.getType() == 2) {
                    count = count - 1;
                    like_img.setImageResource(R.drawable.grey_heart_icon);
                    indexAdapter.getItem(currPosioton).setIs_like(0);
                }
                likeCount.setText(count+"");
                indexAdapter.getItem(currPosioton).setLike_count(count+"");
            }else {
                ToastUtils.showShort(result.getErrmsg());
            }
        });
        // These status streams only close the loading dialog; the results themselves are handled
        // by the like and follow observers.
        indexViewModel.mLikeStatusoLiveData.observe(this, status -> {
            loadingDialogDismiss();
        });
        indexViewModel.mFollowStatusoLiveData.observe(this, status -> {
            loadingDialogDismiss();
        });
        // Follow reply. Type 1 hides the follow button and stores is_follow 1; type 2 shows it
        // again and stores 0 on the current item.
        indexViewModel.mfollowLiveData.observe(this, result -> {
            if (result.getErrcode()==0) {
                ToastUtils.showShort(result.getErrmsg());
                if (result.getType() == 1) {
                    btnFollow.setVisibility(View.GONE);
                    indexAdapter.getItem(currPosioton).setIs_follow(1);
                } else if (result.getType() == 2) {
                    btnFollow.setVisibility(View.VISIBLE);
                    indexAdapter.getItem(currPosioton).setIs_follow(0);
                }
            }else {
                ToastUtils.showShort(result.getErrmsg());
            }
        });

        // Ignored until the feed has started. Exceptions from the child's views are printed and
        // swallowed.
        IndexViewModel.getInstance().mIsVidePause.observe(this,isPause->{
            if (isInit) {
                try {
                    pauseOrResumeVideo(isPause);
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        });

        // A true value stops and resets child 0 once the feed has items and has started. A false
        // value is ignored.
        IndexViewModel.getInstance().mIsVideStop.observe(this,isStop->{
            if (isStop){
                try {
                    if (indexAdapter.getData().size() > 0 && isInit) {
                        releaseVideo(0);
                    } else if (indexAdapter.getData().size() > 0 && isInit) {
                        playVideo(0);
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }

            }
        });
        // The first requests go out only after every observer above is registered.
        getVideo(videoType);
        taskViewModel.getTaskInfo();
    }

    // Called once a second by the timer; after 60 ticks the watch task is reported as done.
    final void task() {
        // Progress is set from the timer thread on each tick; only the completion step posts to
        // the main looper. Example: ticks 1 to 60 fill the bar from 1 to 60, and the 61st tick
        // sees time == 60 and reports completion.
        if (time!=60) {
            time = time + 1;
            taskView.setProgress(time);
        }else {
            // day_count is raised here so the check below sees the next task number; the reply to
            // getAddTask then overwrites it. time starts over at once, so the next tick does not
            // report the same task again.
            day_count = day_count + 1;
            time = 0;
            // Posted to the main looper because it touches the view and sends a request. If
            // day_count has now passed task_counts the bar stays full, and the reply to getAddTask
            // decides whether the widget hides.
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    if (day_count<=task_counts) {
                        time = 0;
                        taskView.setProgress(time);
                    }
                    taskViewModel.getAddTask(task_sign);
                }
            });
        }
    }

    /**
     * Copies the item's title, nickname, counts, avatar and like/follow flags into the overlay.
     * The overlay belongs to the fragment root, not to a row, so it must be refreshed whenever the
     * current page changes; playVideo does that.
     */
    private void updateView(ReVideoResult.Video video){
        intro.setText(video.getTitle());
        nickName.setText("@"+video.getNickname());
        shareCount.setText(video.getShare_count());
        commCount.setText(video.getComment_count());
        likeCount.setText(video.getLike_count());
        Glide.with(getContext()).load(video.getHead_portrait()).into(userPhoto);
        if (video.getIs_like() == 1){
            like_img.setImageResource(R.drawable.red_heart_icon);
        }else {
            like_img.setImageResource(R.drawable.grey_heart_icon);
        }
        if (video.getIs_follow() == 1){
            btnFollow.setVisibility(View.GONE);
        }else {
            btnFollow.setVisibility(View.VISIBLE);
        }

    }

    /**
     * The custom vertical layout manager reports first layout, release and selection through the
     * listener that initListener sets.
     */
    private void initRcycler(){
        recyclerView = baseView.findViewById(R.id.recycler_view);
        indexAdapter = new IndexRecyclerAdapter(R.layout.item_index);
        mLayoutManager = new ViewPagerLayoutManager(getActivity(), RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setAdapter(indexAdapter);
        // A tap on any row toggles play/pause of the first attached child, not of the tapped
        // position.
        indexAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter<?,?> adapter, View view, int position) {
                pauseVideo();
            }
        });
    }

    /**
     * Requests five items per page. Example: type 2 copies the current city and province LiveData
     * values, and type 1 sends neither filter. The JSON log is attached only when records exist,
     * so the very first request carries none.
     */
    private void getVideo(int videoType){
        ReVideoReq req = new ReVideoReq();
        req.setNum(5);
        if (videoType ==3){
            req.setIs_follow("1");
        }else if (videoType ==2){
            req.setCity(IndexViewModel.getInstance().cityLiveData.getValue());
            req.setProvince(IndexViewModel.getInstance().provinceLiveData.getValue());
        }
        if (records.size()>0) {
            req.setLog(GsonUtils.toJson(records));
        }
        indexViewModel.getVideoList(req);
    }

    /**
     * Acts on the first attached child and does nothing when no child is attached or the adapter
     * is empty. Pausing shows the play icon; resuming hides it and starts the video.
     */
    private void pauseOrResumeVideo(Boolean isPause){
        View itemView = recyclerView.getChildAt(0);
        if (itemView != null){
            AppCompatImageView playIcon =  itemView.findViewById(R.id.tv_play);
            VideoView videoView = itemView.findViewById(R.id.video_player);
            AppCompatImageView thumbImg = itemView.findViewById(R.id.thum_img);
            if (isPause){
                if (indexAdapter.getData().size()>0) {
                    videoView.pause();
                    playIcon.setVisibility(View.VISIBLE);
                }
            } else {
                if (indexAdapter.getData().size()>0) {
                    playIcon.setVisibility(View.GONE);
                    videoView.start();
                }
            }
        }
    }

    /**
     * Two separate inputs: currPosioton picks the item for the overlay and the view record, while
     * position picks which attached child plays, and every caller passes 0. Example: with 5 items
     * and currPosioton 4, lastIndex is 4, so the next page is requested while this one starts.
     * With no items, item stays null, and any child found then fails at getFiles; the catch only
     * prints this.
     */
    final void playVideo(int position){
        ReVideoResult.Video item = null;
        int lastIndex = indexAdapter.getData().size()>0?(indexAdapter.getData().size()-1):0;
        if (indexAdapter.getData().size()>0) {
            item = indexAdapter.getItem(currPosioton);
            updateView(item);
            ViewRecord record = new ViewRecord(item.getId(),System.currentTimeMillis()+"");
            // The list returned by AppHelp.addRecord replaces records, so the next getVideo sends
            // it.
            records = AppHelp.getInstance().addRecord(record);
            // Last loaded item reached: fetch the next page
            if (currPosioton == lastIndex) {
                getVideo(videoType);
            }
        }
        try {
            View itemView = recyclerView.getChildAt(position);
            if (itemView != null){
                VideoView videoView = itemView.findViewById(R.id.video_player);
                final AppCompatImageView thum_img = itemView.findViewById(R.id.thum_img);
                final AppCompatImageView playIcon =  itemView.findViewById(R.id.tv_play);
                // The path is set on every call, so each playVideo reopens the stream rather than
                // resuming a paused one.
                videoView.setVideoPath(item.getFiles());
                nextPositon = currPosioton;
                nextPositon++;
                // Hides the thumbnail once the player reports the first rendered frame; the size
                // values are only logged. Returning true marks every info event as handled.
                videoView.setOnInfoListener(new MediaPlayer.OnInfoListener() {
                    @Override
                    public boolean onInfo(MediaPlayer mp, int what,int errorCode) {
                        int videoWidth= mp.getVideoWidth();
                        int mediaHeight = mp.getVideoHeight();
                        int screenW = videoView.getWidth();
                        int screenH = videoView.getHeight();
                        LogUtil.d("ScreenW===="+screenW+"====="+"screenH"+screenH+"===");
                        LogUtil.d(videoWidth+"======="+"videoW"+videoWidth+"====="+mediaHeight+"======="+"videoH"+mediaHeight);
                        if( what == mp.MEDIA_INFO_VIDEO_RENDERING_START) {
                            thum_img.setVisibility(View.GONE);
                        }

                        return true;
                    }
                });
               // On completion the same player restarts and is set to loop, so later passes repeat
               // without another completion callback.
               videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                   @Override
                   public void onCompletion(MediaPlayer mp) {
                       mp.start();
                       mp.setLooping(true);
                   }
               });
               if (!videoView.isPlaying()) {
                   videoView.start();
                   videoView.requestFocus();
               }
            }
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    /**
     * Puts the given child back in its idle state: play icon hidden, playback stopped if it is
     * running, and thumbnail shown so it covers the view until the next render-start event. Errors
     * from the child's views are caught and printed.
     */
    private void releaseVideo(int position) {
        try {
            View itemView = recyclerView.getChildAt(position);
            if (itemView != null){
                VideoView videoView = itemView.findViewById(R.id.video_player);
                final AppCompatImageView thumbImg = itemView.findViewById(R.id.thum_img);
                final AppCompatImageView playIcon =  itemView.findViewById(R.id.tv_play);
                if (playIcon.getVisibility() == View.VISIBLE){
                    playIcon.setVisibility(View.GONE);
                }
                if (videoView.isPlaying()) {
                    videoView.stopPlayback();
                }
                thumbImg.setVisibility(View.VISIBLE);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * The play icon's visibility serves as the state. GONE means playing, so the video pauses and
     * the icon appears; otherwise the icon hides and the video starts.
     */
    private void pauseVideo(){
        View itemView = recyclerView.getChildAt(0);
        if (itemView != null){
            final AppCompatImageView playIcon =  itemView.findViewById(R.id.tv_play);
            VideoView videoView = itemView.findViewById(R.id.video_player);
            if (playIcon.getVisibility() == View.GONE){
                playIcon.setVisibility(View.VISIBLE);
                if (videoView.isPlaying()) {
                    videoView.pause();
                }
            }else {
                playIcon.setVisibility(View.GONE);
                videoView.start();
            }
        }
    }

    private void initListener(){
        mLayoutManager.setOnViewPagerListener(new OnViewPagerListener() {
            @Override
            public void onInitComplete() {
                LogUtil.d("onInitComplete");
                if (indexAdapter.getData().size()>0) {
                    playVideo(0);
                    isInit = true;
                }

            }

            @Override
            public void onPageRelease(boolean isNext, int position) {
                LogUtil.d("释放位置:"+position+ " 下一页:"+isNext);
                int index = 0;
                if (is_video_complete) {
                    is_video_complete = false;
                }else {
                    if (isNext) {
                        index = 0;
                    } else {
                        index = 1;
                    }
                }
                releaseVideo(index);
            }

            @Override
            public void onPageSelected(int position, boolean isBottom) {
                currPosioton = position;
                LogUtil.d("选中位置:"+position+"  是否是滑动到底部:" + isBottom);
                new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        playVideo(0);
                    }
                },300);

            }
        });
    }


    @Override
    public void onClick(View v) {
        // Like, comment, avatar and follow act on the video shown, so an empty feed ignores them.
        boolean shown = currPosioton < indexAdapter.getData().size();
        if (v.getId() == R.id.ll_like && shown){
            showDialogLoading();
            indexViewModel.likeVideo(indexAdapter.getItem(currPosioton).getId());
        }else if (v.getId() == R.id.ll_comm && shown){
            BaseFullBottomSheetFragment fragment = BaseFullBottomSheetFragment.newInstance(indexAdapter.getItem(currPosioton).getId());
            fragment.show(getActivity().getSupportFragmentManager(),"dialog");
        }else if (v.getId() == R.id.ll_share){
            AppUtils.go2Activity(getActivity(), ShareActivity.class);
        }else if (v.getId() == R.id.user_photo && shown){
            AppUtils.go2Activity(getActivity(), HomePageActivity.class,indexAdapter.getItem(currPosioton).getUser_id(),"2");
        }else if (v.getId() == R.id.btn_follow && shown){
            showDialogLoading();
            indexViewModel.addFollow(indexAdapter.getItem(currPosioton).getUser_id());
        }else if (v.getId() == R.id.btn_search){
            AppUtils.go2Activity(getActivity(), UserSearchActivity.class);
        }else if (v.getId() == R.id.re_recomm){
            if (videoType != 1) {
                videoType = 1;
                mTuijianIndicate.setVisibility(View.VISIBLE);
                mTongcIndicate.setVisibility(View.GONE);
                mGuanzIndicate.setVisibility(View.GONE);
                mTuijianText.setAlpha(1);
                mTongcText.setAlpha(0.6f);
                mGuanzText.setAlpha(0.6f);
                showDialogLoading();
                indexAdapter.getData().clear();
                indexAdapter.notifyDataSetChanged();
                currPosioton = 0;
                getVideo(videoType);
            }
        }else if (v.getId() == R.id.re_tongc){
            if (videoType != 2) {
                videoType = 2;
                mTuijianIndicate.setVisibility(View.GONE);
                mTongcIndicate.setVisibility(View.VISIBLE);
                mGuanzIndicate.setVisibility(View.GONE);
                mTongcText.setAlpha(1);
                mTuijianText.setAlpha(0.6f);
                mGuanzText.setAlpha(0.6f);
                showDialogLoading();
                indexAdapter.getData().clear();
                indexAdapter.notifyDataSetChanged();
                currPosioton = 0;
                getVideo(videoType);
            }
        }else if (v.getId() == R.id.re_guanz){
            if (videoType != 3) {
                videoType = 3;
                mTuijianIndicate.setVisibility(View.GONE);
                mTongcIndicate.setVisibility(View.GONE);
                mGuanzIndicate.setVisibility(View.VISIBLE);
                mGuanzText.setAlpha(1);
                mTongcText.setAlpha(0.6f);
                mTuijianText.setAlpha(0.6f);
                showDialogLoading();
                indexAdapter.getData().clear();
                indexAdapter.notifyDataSetChanged();
                currPosioton = 0;
                getVideo(videoType);
            }
        }
    }
    /**
     * Stops the tick schedule with the fragment, so task() no longer runs.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (timer!=null){
            timer.cancel();
            timer = null;
        }
        if (timerTask!=null){
            timerTask.cancel();
        }
        LogUtil.d(IndexFragment.class.getSimpleName()+"===onDestroy");
    }
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        LogUtil.d(IndexFragment.class.getSimpleName()+"===onDestroyView");
    }

    /**
     * Replays the current page and resumes the task only when the fragment is not hidden.
     * postValue delivers to the mIsTaskPause observer later on the main thread, not inline.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (indexAdapter!=null && indexAdapter.getData().size()>0 && !isHidden){
            playVideo(0);
        }
        if (!isHidden) {
            TaskViewModel.getInstance().mIsTaskPause.postValue(false);
        }

        LogUtil.d(IndexFragment.class.getSimpleName()+"===onResume");
    }
    /**
     * Stops the playing child once the feed has started. A task pause is always posted, whether or
     * not the fragment is hidden.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (indexAdapter!=null && indexAdapter.getData().size()>0 && isInit){
            releaseVideo(0);
        }
        TaskViewModel.getInstance().mIsTaskPause.postValue(true);
        LogUtil.d(IndexFragment.class.getSimpleName()+"===onPause");
    }

    @Override
    public void onStop() {
        super.onStop();
        LogUtil.d(IndexFragment.class.getSimpleName()+"===onStop");
    }

    /**
     * Ignored until the feed has started, and both directions act only while tasks remain. When
     * shown again, task info is requested before the resume is posted. Playback is not changed
     * here; onResume reads isHidden instead.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        if (isInit) {
            isHidden = hidden;
            if (hidden) {
                if (day_count <= task_counts) {
                    TaskViewModel.getInstance().mIsTaskPause.postValue(true);
                }
            }else {
                if (day_count <= task_counts) {
                    taskViewModel.getTaskInfo();
                    TaskViewModel.getInstance().mIsTaskPause.postValue(false);
                }
            }
        }
        super.onHiddenChanged(hidden);
    }
}
