/*
 * Shows a vertical, one-page-at-a-time video feed and plays the video on the selected page. The
 * layout manager's page callbacks set currPosioton and call playVideo or releaseVideo on attached
 * child views, while LiveData observers on IndexViewModel append new batches and apply like and
 * follow results. Each played video is added to a viewing log, which goes with the next fetch and
 * is cleared once a non-empty batch arrives. Shared flags (isInit, is_video_complete, nextPositon)
 * link the page callbacks, the completion listener and the global pause and stop signals.
 * initRcycler must run before initListener, because it creates the layout manager that the
 * listener is attached to.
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

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.lifecycle.Observer;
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
import com.minezo.miaojue.RxHttp.bean.follow.FollowResult;
import com.minezo.miaojue.RxHttp.bean.like.LikeVideoResult;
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
import com.minezo.miaojue.widget.FullScreenVideoView;
import com.minezo.miaojue.widget.OnViewPagerListener;
import com.minezo.miaojue.widget.ViewPagerLayoutManager;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页关注界面fragment
 */
public class FollowFragment extends BaseFragment implements View.OnClickListener {
    /**
     * Bundle key under which newInstance stores the feed type and onCreate reads it back.
     */
    private static final String ARG_PARAM = "videoType";
    private ViewPagerLayoutManager mLayoutManager;
    LinearLayoutManager mPagerLayoutManager;
    SnapHelper mSnapHelper;

    RecyclerView recyclerView;
    IndexRecyclerAdapter indexAdapter;
    private IndexViewModel indexViewModel;
    private TextView nickName;
    private TextView intro;
    private TextView shareCount;
    private TextView commCount;
    private TextView likeCount;
    private TextView btnFollow;
    private CircleImageView userPhoto;
    private AppCompatImageView like_img;
    private LinearLayout llShare;
    private LinearLayout llComm;
    private LinearLayout llLike;
    /**
     * Adapter index of the page selected last, set in onPageSelected; playVideo, the like and
     * follow observers and onClick all read the item at this index.
     */
    int currPosioton;
    /**
     * Set by the completion listener just before it scrolls on its own; onPageRelease reads it
     * once and resets it to false.
     */
    boolean is_video_complete = false;
    /**
     * Index of the page after the one playing, worked out in playVideo; the completion listener
     * scrolls there only if it is below the adapter size.
     */
    int nextPositon = 0;
    /**
     * Feed type: 3 asks for followed accounts only, 2 sends the device's city and province, and
     * any other value sends neither; stays 1 when no arguments are set.
     */
    private int videoType = 1;
    /**
     * Viewing log of played videos; playVideo replaces it with the list returned by
     * AppHelp.addRecord, getVideo serialises it into the request, and it is cleared when a
     * non-empty batch arrives.
     */
    List<ViewRecord> records = new ArrayList<>();
    /**
     * Stays false until onInitComplete has played the first video; until then the pause and stop
     * observers, onResume and onPause leave the player alone.
     */
    private Boolean isInit = false;

    /**
     * 创建FollowFragment
     **/
    public static FollowFragment newInstance(int videoType) {
        FollowFragment fragment = new FollowFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_PARAM, videoType);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // Bundle.getInt gives 0 if the key is missing, so a fragment whose arguments lack it
            // gets type 0, not the default 1.
            videoType = getArguments().getInt(ARG_PARAM);
        }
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
        // initRcycler creates mLayoutManager, which initListener needs, and initData comes last so
        // all observers are registered before getVideo sends the first request.
        initRcycler();
        initListener();

        initData();
    }

    private void initData() {
        // The factory's create builds a new IndexViewModel rather than one kept in a
        // ViewModelStore; the pause and stop signals below come from IndexViewModel.getInstance()
        // instead.
        indexViewModel = new ViewModelProvider.AndroidViewModelFactory(MyApplication.getInstance()).create(IndexViewModel.class);
        indexViewModel.mVideoListLiveData.observe(this, new Observer<ReVideoResult>() {
            @Override
            public void onChanged(ReVideoResult result) {
                // Batches are appended, never replaced. A non-empty batch clears the viewing log
                // both in AppHelp and locally, so the next request does not resend the same
                // records.
                if (result.getList().size() > 0) {
                    indexAdapter.addData(result.getList());
                    AppHelp.getInstance().clearAllRecord();
                    records.clear();
                }
            }
        });
        indexViewModel.mLikeVideoLiveData.observe(this, new Observer<LikeVideoResult>() {
            @Override
            public void onChanged(LikeVideoResult result) {
                if (result.getErrcode() == 0) {
                    ToastUtils.showShort(result.getErrmsg());
                    // The new count is read back from the label text, which must hold a plain
                    // integer. Type 1 (liked) adds one and type 2 (unliked) subtracts one, so "12"
                    // becomes "13" or "11". Writing the count and flag into the adapter item keeps
                    // them correct when updateView shows this video again.
                    int like = Integer.parseInt(likeCount.getText().toString());
                    if (result.getType() == 1) {
                        like_img.setImageResource(R.drawable.red_heart_icon);
                        ++like;
                        indexAdapter.getItem(currPosioton).setIs_like(1);
                    } else if (result.getType() == 2) {
                        --like;
                        like_img.setImageResource(R.drawable.grey_heart_icon);
                        indexAdapter.getItem(currPosioton).setIs_like(0);
                    }
                    likeCount.setText(like + "");
                    indexAdapter.getItem(currPosioton).setLike_count(like + "");
                } else {
                    ToastUtils.showShort(result.getErrmsg());
                }
            }
        });
        indexViewModel.mLikeStatusoLiveData.observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean aBoolean) {
                // Closes the loading dialog that onClick opened before the like request; the
                // follow status observer below does the same for follow.
                loadingDialogDismiss();
            }
        });
        indexViewModel.mFollowStatusoLiveData.observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean aBoolean) {
                loadingDialogDismiss();
            }
        });
        indexViewModel.mfollowLiveData.observe(this, new Observer<FollowResult>() {
            @Override
            public void onChanged(FollowResult result) {
                if (result.getErrcode() == 0) {
                    ToastUtils.showShort(result.getErrmsg());
                    // Type 1 means now followed, so the follow button is hidden; type 2 means
                    // unfollowed, so the button is shown again.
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
            }
        });
        IndexViewModel.getInstance().mIsVidePause.observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean aBoolean) {
                // Child 0 is treated as the page on screen. A true value pauses it and shows the
                // play icon, a false value hides the icon and resumes. Nothing happens while the
                // feed is empty or before the first video has started.
                View itemView = recyclerView.getChildAt(0);
                if (itemView != null) {
                    AppCompatImageView tvPlay = itemView.findViewById(R.id.tv_play);
                    FullScreenVideoView videoView = itemView.findViewById(R.id.video_player);
                    if (aBoolean) {
                        if (indexAdapter.getData().size() > 0) {
                            if (isInit) {
                                videoView.pause();
                                tvPlay.setVisibility(View.VISIBLE);
                            }

                        }

                    } else {
                        if (indexAdapter.getData().size() > 0) {
                            if (isInit) {
                                tvPlay.setVisibility(View.GONE);
                                videoView.start();
                            }

                        }

                    }
                }
            }
        });
        IndexViewModel.getInstance().mIsVideStop.observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean aBoolean) {

                // Stop releases the player of child 0 and shows its thumbnail, while a false value
                // runs playVideo again, which sets the source again and starts from the beginning.
                if (aBoolean) {
                    if (indexAdapter.getData().size() > 0) {
                        if (isInit) {
                            releaseVideo(0);
                        }
                    }
                } else {
                    if (indexAdapter.getData().size() > 0) {
                        if (isInit) {
                            playVideo(0);
                        }
                    }
                }
            }
        });
        getVideo(videoType);
    }

    /**
     * Fills the overlay (title, nickname, counters, avatar, like icon, follow button) from one
     * video; the counters are set as the strings the item holds.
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

    private void initRcycler() {
        recyclerView = baseView.findViewById(R.id.recycler_view);
        indexAdapter = new IndexRecyclerAdapter(R.layout.item_index);

        // Vertical pager layout that shows one item per screen; its page callbacks, set in
        // initListener, drive all playback.
        mLayoutManager = new ViewPagerLayoutManager(getActivity(), OrientationHelper.VERTICAL);
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setAdapter(indexAdapter);

        indexAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                // Tapping anywhere on a video item toggles pause and play through pauseVideo.
                pauseVideo();
            }
        });
    }

    private void getVideo(int videoType) {
        ReVideoReq vrq = new ReVideoReq();
        // Each request asks for 5 videos; playVideo asks for more when the last loaded one starts.
        vrq.setNum(5);
        if (videoType == 3) {
            vrq.setIs_follow("1");
        } else if (videoType == 2) {
            // Location is taken from the first address AppUtils returns; with no address the
            // request goes out without city and province.
            List<Address> addresses = AppUtils.getAddress();
            if (addresses.size() > 0) {
                vrq.setCity(addresses.get(0).getSubAdminArea());
                vrq.setProvince(addresses.get(0).getAdminArea());
            }
        }
        // The log is attached only when records are pending, so the first request carries none.
        if (records.size() > 0) {
            vrq.setLog(GsonUtils.toJson(records));
        }
        indexViewModel.getVideoList(vrq);
    }

    private void playVideo(int position) {
        // The video data comes from the adapter at currPosioton, while the player view comes from
        // the child at position. Reaching the last loaded item prefetches the next batch: with 5
        // items, starting index 4 calls getVideo.
        int size = indexAdapter.getData().size();
        ReVideoResult.Video video = indexAdapter.getItem(currPosioton);
        updateView(video);
        records = AppHelp.getInstance().addRecord(new ViewRecord(video.getId(), "" + System.currentTimeMillis()));
        if (currPosioton == size - 1) {
            getVideo(videoType);
        }
        View itemView = recyclerView.getChildAt(position);
        FullScreenVideoView videoView = itemView.findViewById(R.id.video_player);
        AppCompatImageView thum_img = itemView.findViewById(R.id.thum_img);
        AppCompatImageView tvPlay = itemView.findViewById(R.id.tv_play);

        videoView.setVideoPath(video.getFiles());
        // nextPositon becomes currPosioton + 1, e.g. 3 while index 2 plays, for the completion
        // listener to scroll to.
        nextPositon = currPosioton;
        ++nextPositon;
        videoView.setOnInfoListener(new MediaPlayer.OnInfoListener() {
            @Override
            public boolean onInfo(MediaPlayer mp, int what, int extra) {
                // The video is scaled by view width over video width on both axes, e.g. a
                // 1080-pixel view and a 720-pixel video give 1.5. The thumbnail is hidden once the
                // first frame renders.
                int videoWidth = mp.getVideoWidth();
                float scaleX = videoView.getWidth() / (videoWidth * 1.0f);
                videoView.setScaleX(scaleX);
                videoView.setScaleY(scaleX);
                if (what == MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START) {
                    thum_img.setVisibility(View.GONE);
                }
                return true;
            }
        });
        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                // At the last loaded item nothing happens, so playback ends there. Otherwise the
                // flag tells onPageRelease that this scroll was automatic, and the thumbnail of
                // the finished page is shown again.
                if (nextPositon < indexAdapter.getData().size()) {
                    //视频播放完后跳到下一页
                    is_video_complete = true;
                    mLayoutManager.scrollToPosition(nextPositon);
                    thum_img.setVisibility(View.VISIBLE);
                }
            }
        });
        videoView.start();
        videoView.requestFocus();

    }

    //释放播放
    private void releaseVideo(int index) {
        // Clears the play icon and stops the player at the given child index if it is playing,
        // then shows the thumbnail, so the page looks unplayed when it comes back.
        View itemView = recyclerView.getChildAt(index);
        FullScreenVideoView videoView = itemView.findViewById(R.id.video_player);
        AppCompatImageView thum_img = itemView.findViewById(R.id.thum_img);
        AppCompatImageView tvPlay = itemView.findViewById(R.id.tv_play);
        if (tvPlay.getVisibility() == View.VISIBLE) {
            tvPlay.setVisibility(View.GONE);
        }
        if (videoView.isPlaying()) {
            videoView.stopPlayback();
        }
        thum_img.setVisibility(View.VISIBLE);
    }

    //暂停播放
    private void pauseVideo() {
        View itemView = recyclerView.getChildAt(0);
        AppCompatImageView tvPlay = itemView.findViewById(R.id.tv_play);
        FullScreenVideoView videoView = itemView.findViewById(R.id.video_player);
        // The play icon's visibility marks the state: hidden means playing, so it is shown and
        // playback pauses; shown means paused, so it is hidden and playback resumes.
        if (tvPlay.getVisibility() == View.GONE) {
            tvPlay.setVisibility(View.VISIBLE);
            if (videoView.isPlaying()) {
                videoView.pause();
            }

        } else {
            tvPlay.setVisibility(View.GONE);
            videoView.start();
        }
    }

    private void initListener() {
        mLayoutManager.setOnViewPagerListener(new OnViewPagerListener() {
            @Override
            public void onInitComplete() {
                // First layout of the pager; if data is already there, the first video plays, the
                // task pause signal is set to false and isInit opens the other playback paths.
                LogUtil.d("onInitComplete");
                //初始化播放第一条视频
                if (indexAdapter.getData().size() > 0) {
                    playVideo(0);
                    TaskViewModel.getInstance().mIsTaskPause.postValue(false);
                    isInit = true;
                }

            }

            @Override
            public void onPageRelease(boolean isNext, int position) {
                LogUtil.d("释放位置:" + position + " 下一页:" + isNext);
                // Chooses which attached child to release: after paging forward, or after the
                // automatic scroll on completion, the old page is child 0; after paging back it is
                // child 1.
                int index = 0;
                if (is_video_complete) {//这里波判断是因为当视频自动播放完后会自动跳的下一页
                    index = 0;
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
            public void onPageSelected(int position, boolean bottom) {
                // The selection is stored at once, but playVideo runs 300 ms later on the main
                // looper and treats child 0 as the new page.
                currPosioton = position;
                LogUtil.d("选中位置:" + position + "  是否是滑动到底部:" + bottom);
                new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        playVideo(0);
                    }
                }, 300);

            }
        });
    }

    @Override
    protected int getLayoutId() {
        // Uses the same layout resource as the recommended-feed screen, which must hold every view
        // id looked up in initView.
        return R.layout.fragment_recomm;
    }

    @Override
    public void onClick(View v) {
        // Like, comment and follow act on the video shown, so an empty feed ignores them.
        boolean shown = currPosioton < indexAdapter.getData().size();
        // Like and follow open the loading dialog, which the status observers close; the comment
        // sheet gets the id of the current video; share and avatar taps do nothing.
        if (v.getId() == R.id.ll_like && shown) {
            showDialogLoading();
            indexViewModel.likeVideo(indexAdapter.getItem(currPosioton).getId());
        } else if (v.getId() == R.id.ll_comm && shown) {
            BaseFullBottomSheetFragment.newInstance(indexAdapter.getItem(currPosioton).getId()).show(getActivity().getSupportFragmentManager(), "dialog");
        } else if (v.getId() == R.id.ll_share) {


        } else if (v.getId() == R.id.user_photo) {


        } else if (v.getId() == R.id.btn_follow && shown) {
            showDialogLoading();
            indexViewModel.addFollow(indexAdapter.getItem(currPosioton).getUser_id());

        }
    }

    @Override
    public void onResume() {
        // On resume, child 0 plays again from the start through playVideo, but only once the feed
        // has data and the first video has been played.
        super.onResume();
        LogUtil.d(FollowFragment.class.getSimpleName());
        if (indexAdapter.getData().size() > 0) {
            if (isInit) {
                playVideo(0);
            }

        }
    }

    @Override
    public void onPause() {
        // On pause the player of child 0 is stopped and its thumbnail shown, under the same data
        // and isInit checks as onResume.
        super.onPause();
        if (indexAdapter.getData().size() > 0) {
            if (isInit) {
                releaseVideo(0);
            }
        }
    }
}
