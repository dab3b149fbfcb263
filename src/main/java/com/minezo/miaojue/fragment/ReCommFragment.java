/*
 * Shows a vertical, page-at-a-time feed of videos and plays the page in view, with a side panel
 * for the current video. The view model fetches videos in pages, and each page is appended to the
 * adapter. The layout manager's callbacks drive playback. On first layout and on each selected
 * page, playVideo fills the panel from the item at currPosioton, logs a view record and starts the
 * VideoView of child 0. On page release the old child is stopped. Selecting the last item requests
 * more videos and sends the logged records. Shared pause and stop streams control the player once
 * isInit is set.
 */
package com.minezo.miaojue.fragment;

import android.location.Address;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.OrientationHelper;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SnapHelper;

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
import com.minezo.miaojue.adapter.IndexRecyclerAdapter;
import com.minezo.miaojue.data.IndexViewModel;
import com.minezo.miaojue.data.TaskViewModel;
import com.minezo.miaojue.utils.AppHelp;
import com.minezo.miaojue.utils.AppUtils;
import com.minezo.miaojue.widget.OnViewPagerListener;
import com.minezo.miaojue.widget.ViewPagerLayoutManager;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

public class ReCommFragment extends BaseFragment implements View.OnClickListener {
    /**
     * Argument key under which newInstance stores the feed type that onCreate reads back.
     */
    private static final String ARG_PARAM = "videoType";
    RecyclerView recyclerView;
    IndexRecyclerAdapter indexAdapter;
    LinearLayoutManager mPagerLayoutManager;
    // 用于实现分页滑动的辅助类SnapHelper的实例
    SnapHelper mSnapHelper;
    /**
     * Adapter index of the selected page. onPageSelected sets it, and playVideo, the like and
     * follow result handlers and onClick read it. It starts at 0.
     */
    int currPosioton;
    /**
     * Set when a finished video auto-scrolls to the next one, so the following onPageRelease
     * releases child 0 without looking at the scroll direction.
     */
    boolean is_video_complete = false;
    /**
     * Target of the auto-scroll on completion. playVideo sets it to currPosioton + 1.
     */
    int nextPositon = 0;
    private TextView intro;
    private TextView nickName;
    private TextView shareCount;
    private TextView commCount;
    private TextView likeCount;
    private TextView btnFollow;
    private CircleImageView userPhoto;
    private LinearLayout llShare;
    private LinearLayout llComm;
    private LinearLayout llLike;
    private AppCompatImageView like_img;
    private ViewPagerLayoutManager mLayoutManager;
    private IndexViewModel indexViewModel;
    /**
     * Feed type. 3 asks only for followed users, 2 adds city and province from the device
     * location, and any other value sends neither. It stays 1 when no argument is given.
     */
    private int videoType = 1;
    /**
     * View records gathered since the last page arrived. They are sent as JSON with the next
     * request and cleared when a non-empty page comes back.
     */
    List<ViewRecord> records = new ArrayList<>();
    /**
     * Becomes true once onInitComplete has played a first video. Until then the pause and stop
     * streams and onPause leave the player alone, onResume does not restart it, and onResume
     * reinstalls the pager listener each time.
     */
    private Boolean isInit = false;

    public ReCommFragment() {
    }

    /**
     * Puts the type into the arguments Bundle, which the framework restores when it re-creates the
     * fragment.
     */
    public static ReCommFragment newInstance(int type) {
        ReCommFragment fragment = new ReCommFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_PARAM, type);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // A fragment built without arguments keeps the default videoType of 1.
        if (getArguments() != null) {
            videoType = getArguments().getInt(ARG_PARAM);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_recomm;
    }

    @Override
    protected void initView() {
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
        userPhoto.setOnClickListener(this);
        btnFollow.setOnClickListener(this);
        llComm.setOnClickListener(this);
        llLike.setOnClickListener(this);
        llShare.setOnClickListener(this);
        initRcycler();
        initData();

    }

    private void initData() {
        // The factory's create builds a fresh instance that is not kept in the fragment's
        // ViewModelStore.
        indexViewModel = new ViewModelProvider.AndroidViewModelFactory(MyApplication.getInstance()).create(IndexViewModel.class);
        indexViewModel.mVideoListLiveData.observe(this, result -> {
            // An empty page changes nothing and keeps the records, so they are sent again with the
            // next request. A non-empty page is appended, and then both the shared and the local
            // record lists are cleared.
            if (result.getList().size() > 0) {
                indexAdapter.addData(result.getList());
                AppHelp.getInstance().clearAllRecord();
                records.clear();
            }
        });

        indexViewModel.mLikeVideoLiveData.observe(this, result -> {
            if (result.getErrcode() == 0) {
                ToastUtils.showShort(result.getErrmsg());
                // The count is read back from the text on screen, so that text must parse as an
                // integer. Type 1 (liked) adds one and type 2 (unliked) subtracts one. For
                // example, "12" with type 1 becomes "13" on screen and in the item. Any other type
                // writes the same number back.
                int count = Integer.parseInt(likeCount.getText().toString());
                if (result.getType() == 1) {
                    like_img.setImageResource(R.drawable.red_heart_icon);
                    count++;
                    indexAdapter.getItem(currPosioton).setIs_like(1);
                } else if (result.getType() == 2) {
                    count--;
                    like_img.setImageResource(R.drawable.grey_heart_icon);
                    indexAdapter.getItem(currPosioton).setIs_like(0);
                }
                likeCount.setText(count + "");
                indexAdapter.getItem(currPosioton).setLike_count(count + "");
            } else {
                ToastUtils.showShort(result.getErrmsg());

            }
        });
        // These two status streams only close the loading dialog that onClick opened.
        indexViewModel.mLikeStatusoLiveData.observe(this, d -> {
            loadingDialogDismiss();
        });
        indexViewModel.mFollowStatusoLiveData.observe(this, d -> {
            loadingDialogDismiss();
        });
        // Type 1 (followed) hides the button and type 2 shows it again. The same state is written
        // to the item, so updateView shows it correctly after scrolling back.
        indexViewModel.mfollowLiveData.observe(this, result -> {
            if (result.getErrcode() == 0) {
                ToastUtils.showShort(result.getErrmsg());
                if (result.getType() == 1) {
                    btnFollow.setVisibility(View.GONE);
                    indexAdapter.getItem(currPosioton).setIs_follow(1);
                } else if (result.getType() == 2) {
                    btnFollow.setVisibility(View.VISIBLE);
                    indexAdapter.getItem(currPosioton).setIs_follow(0);
                }
            } else {
                ToastUtils.showShort(result.getErrmsg());
            }
        });
        // A separate shared instance that other screens post to. It acts on child 0 only after
        // isInit, and only when the adapter has data.
        IndexViewModel.getInstance().mIsVidePause.observe(this, isPause -> {
            if (isInit) {
                View view = recyclerView.getChildAt(0);
                AppCompatImageView imageView = view.findViewById(R.id.tv_play);
                VideoView videoView = view.findViewById(R.id.video_player);
                if (isPause) {
                    if (indexAdapter.getData().size() > 0) {
                        videoView.pause();
                        imageView.setVisibility(View.VISIBLE);
                    }
                } else {
                    if (indexAdapter.getData().size() > 0) {
                        imageView.setVisibility(View.GONE);
                        videoView.start();
                    }
                }
            }

        });
        // Stop releases the player of child 0. Clearing the stop goes through playVideo, which
        // also refreshes the panel and logs another view record.
        IndexViewModel.getInstance().mIsVideStop.observe(this, isStop -> {
            if (isStop) {
                if (indexAdapter.getData().size() > 0 && isInit) {
                    releaseVideo(0);
                }
            } else {
                if (indexAdapter.getData().size() > 0 && isInit) {
                    playVideo(0);
                }
            }

        });
        // The first request goes out only after every observer is registered.
        getVideo(videoType);
    }

    /**
     * The counts arrive as strings and are set directly. The heart icon and the follow button
     * reflect the item's is_like and is_follow flags.
     */
    private void updateView(ReVideoResult.Video video) {
        intro.setText(video.getTitle());
        nickName.setText("@" + video.getNickname());
        shareCount.setText(video.getShare_count());
        commCount.setText(video.getComment_count());
        likeCount.setText(video.getLike_count());
        Glide.with(getContext()).load(video.getHead_portrait()).into(userPhoto);
        if (video.getIs_like() == 1) {
            like_img.setImageResource(R.drawable.red_heart_icon);
        } else {
            like_img.setImageResource(R.drawable.grey_heart_icon);
        }
        if (video.getIs_follow() == 1) {
            btnFollow.setVisibility(View.GONE);
        } else {
            btnFollow.setVisibility(View.VISIBLE);
        }
    }


    /**
     * The adapter starts empty and is filled by the video list observer. A tap on any item toggles
     * pause through pauseVideo.
     */
    private void initRcycler() {
        recyclerView = baseView.findViewById(R.id.recycler_view);
        indexAdapter = new IndexRecyclerAdapter(R.layout.item_index);
        mLayoutManager = new ViewPagerLayoutManager(getActivity(), OrientationHelper.VERTICAL);
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setAdapter(indexAdapter);
        indexAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                pauseVideo();
            }
        });


    }


    /**
     * Asks for 5 videos per page. With type 2 and no address found, no location is sent. The log
     * is attached only when records is non-empty.
     */
    private void getVideo(int type) {
        ReVideoReq reVideoReq = new ReVideoReq();
        reVideoReq.setNum(5);
        if (type == 3) {
            reVideoReq.setIs_follow("1");
        } else if (type == 2) {
            List<Address> addresses = AppUtils.getAddress();
            if (addresses.size() > 0) {
                reVideoReq.setCity(addresses.get(0).getSubAdminArea());
                reVideoReq.setProvince(addresses.get(0).getAdminArea());
            }

        }
        if (records.size() > 0) {
            reVideoReq.setLog(GsonUtils.toJson(records));
        }

        indexViewModel.getVideoList(reVideoReq);

    }


    /**
     * The panel, the record and the video path come from currPosioton, while the player is found
     * by the child index position. Every caller passes 0.
     */
    private void playVideo(int position) {

        int n = indexAdapter.getData().size();
        ReVideoResult.Video video = indexAdapter.getItem(currPosioton);
        updateView(video);
        // records is replaced by the list AppHelp returns after adding this view, so the local
        // list follows the shared one.
        records = AppHelp.getInstance().addRecord(new ViewRecord(video.getId(), System.currentTimeMillis() + ""));
        // Prefetches when the last loaded item is selected. For example, with 5 loaded, selecting
        // index 4 requests the next page.
        if (currPosioton == n - 1) {
            getVideo(videoType);
        }
        // Needs an attached child at this index, because getChildAt returns null when there is
        // none.
        View itemView = recyclerView.getChildAt(position);
        VideoView videoView = itemView.findViewById(R.id.video_player);
        AppCompatImageView thum_img = itemView.findViewById(R.id.thum_img);
        AppCompatImageView imageView = itemView.findViewById(R.id.tv_play);
        videoView.setVideoPath(video.getFiles());
        // Points one past the current item, for the completion listener below.
        nextPositon = currPosioton;
        nextPositon += 1;

        // The thumbnail stays visible until the first video frame renders. The sizes here are only
        // logged.
        videoView.setOnInfoListener(new MediaPlayer.OnInfoListener() {
            @Override
            public boolean onInfo(MediaPlayer mp, int what, int extra) {
                int videoW = mp.getVideoWidth();
                int scrrenW = videoView.getWidth();
                int screenH = videoView.getHeight();
                int videoH = mp.getVideoHeight();
                LogUtil.d("ScreenW====" + scrrenW + "=====screenH" + screenH + "===");
                LogUtil.d(videoW + "========videoW" + videoW + "=====" + videoH + "=======videoH" + videoH);
                if (what == MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START) {
                    thum_img.setVisibility(View.GONE);
                }
                return true;
            }
        });

        // When another item exists, completion sets the flag and scrolls to it, and the thumbnail
        // comes back over the finished frame. On the last item, playback simply ends.
        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {

                if (nextPositon < indexAdapter.getData().size()) {
                    is_video_complete = true;
                    mLayoutManager.scrollToPosition(nextPositon);
                    thum_img.setVisibility(View.VISIBLE);
                }

            }
        });
        videoView.start();
        videoView.requestFocus();

    }

    /**
     * The player is stopped only if it is playing. The play icon is hidden and the thumbnail
     * shown, so the page looks unplayed when it comes back.
     */
    private void releaseVideo(int position) {
        View itemView = recyclerView.getChildAt(position);
        VideoView videoView = itemView.findViewById(R.id.video_player);
        AppCompatImageView thum_img = itemView.findViewById(R.id.thum_img);
        AppCompatImageView imageView = itemView.findViewById(R.id.tv_play);
        if (imageView.getVisibility() == View.VISIBLE) {
            imageView.setVisibility(View.GONE);
        }
        if (videoView.isPlaying()) {
            videoView.stopPlayback();
        }
        thum_img.setVisibility(View.VISIBLE);
    }

    /**
     * Toggles playback on child 0. A hidden play icon means the video is playing, so the icon is
     * shown and the video paused. Otherwise the icon is hidden and the video started.
     */
    private void pauseVideo() {
        View itemView = recyclerView.getChildAt(0);
        AppCompatImageView imageView = itemView.findViewById(R.id.tv_play);
        VideoView videoView = itemView.findViewById(R.id.video_player);
        if (imageView.getVisibility() == View.GONE) {
            imageView.setVisibility(View.VISIBLE);
            if (videoView.isPlaying()) {
                videoView.pause();
            }
        } else {
            imageView.setVisibility(View.GONE);
            videoView.start();
        }

    }

    /**
     * Called from onResume until isInit becomes true.
     */
    private void initListener() {
        mLayoutManager.setOnViewPagerListener(new OnViewPagerListener() {
            @Override
            public void onInitComplete() {
                LogUtil.d("onInitComplete");
                if (indexAdapter.getData().size() > 0) {
                    playVideo(0);
                    TaskViewModel.getInstance().mIsTaskPause.postValue(false);
                    isInit = true;
                }

            }

            /**
             * 释放位置
             * @param isNext 下一页
             * @param position 位置
             */
            @Override
            public void onPageRelease(boolean isNext, int position) {
                LogUtil.d("释放位置:" + position + " 下一页:" + isNext);
                // After an auto-advance, child 0 is released. Otherwise a forward scroll releases
                // child 0 and a backward scroll releases child 1.
                int index = 0;
                if (is_video_complete) {
                    is_video_complete = false;
                } else {
                    if (isNext) {
                        index = 0;
                    } else {
                        index = 1;
                    }

                }
                releaseVideo(index);
            }

            @Override
            public void onPageSelected(int position, boolean isSlideToBottom) {
                // currPosioton changes at once, but playback of child 0 is posted to the main
                // thread to run 300 ms later.
                currPosioton = position;
                LogUtil.d("选中位置:" + position + "  是否是滑动到底部:" + isSlideToBottom);
                Handler handler = new Handler(Looper.getMainLooper());
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        playVideo(0);
                    }
                }, 300);

            }
        });
    }

    @Override
    public void onClick(View view) {
        // Like and follow open a loading dialog that the matching status stream closes.
        // Like, comment and follow act on the video shown, so an empty feed ignores them.
        boolean shown = currPosioton < indexAdapter.getData().size();
        if (view.getId() == R.id.ll_like && shown) {
            showDialogLoading();
            indexViewModel.likeVideo(indexAdapter.getItem(currPosioton).getId());
        } else if (view.getId() == R.id.ll_comm && shown) {
            // The comment sheet receives the id of the current video.
            BaseFullBottomSheetFragment fullBottomSheetFragment = BaseFullBottomSheetFragment.newInstance(indexAdapter.getItem(currPosioton).getId());
            fullBottomSheetFragment.show(getActivity().getSupportFragmentManager(), "dialog");
        } else if (view.getId() == R.id.ll_share) {
        } else if (view.getId() == R.id.user_photo) {
        } else if (view.getId() == R.id.btn_follow && shown) {
            showDialogLoading();
            indexViewModel.addFollow(indexAdapter.getItem(currPosioton).getUser_id());
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        LogUtil.d(ReCommFragment.class.getSimpleName());
        if (!isInit) {
            initListener();
        }

        if (indexAdapter.getData().size() > 0 && isInit) {
            playVideo(0);
        }

    }

    @Override
    public void onPause() {
        super.onPause();
        if (indexAdapter.getData().size() > 0 && isInit) {
            releaseVideo(0);
        }
    }
}
