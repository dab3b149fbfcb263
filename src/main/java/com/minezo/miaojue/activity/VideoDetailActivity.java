/*
 * Shows one video's detail page: the "param" extra gives the video id, which is passed to the view
 * model, and an observer fills the page when the detail arrives. A detail with a list fills the
 * title, counts, avatar, like icon and follow button. It also loads the cover into a thumbnail
 * sized to the screen width and starts playback from the file path. The thumbnail is hidden once
 * the first frame renders, and playback loops after the first completion. Like and follow taps
 * call the view model, and their observers update the heart, count and follow button. Taps,
 * onResume and onPause share one playback rule: the thumbnail and play icon are visible exactly
 * while playback is paused.
 */
package com.minezo.miaojue.activity;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.VideoView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.lifecycle.ViewModelProvider;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomViewTarget;
import com.bumptech.glide.request.transition.Transition;
import com.minezo.miaojue.MyApplication;
import com.minezo.miaojue.R;
import com.minezo.miaojue.RxHttp.bean.video.VideoDetailResult;
import com.minezo.miaojue.RxHttp.util.ToastUtils;
import com.minezo.miaojue.data.IndexViewModel;
import com.minezo.miaojue.fragment.BaseFullBottomSheetFragment;
import com.minezo.miaojue.utils.AppUtils;

import de.hdodenhof.circleimageview.CircleImageView;

public class VideoDetailActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Video id read from the "param" extra in onCreate and sent to getVideoDetail in initData.
     */
    private String id = "";
    private IndexViewModel viewModel;

    private CircleImageView mUserPhoto;
    private AppCompatTextView mBtnFollow;
    private RelativeLayout mLlFollow;
    private AppCompatTextView mLikeCount;
    private AppCompatImageView mLikeImg;
    private LinearLayout mLlLike;
    private AppCompatTextView mCommCount;
    private LinearLayout mLlComm;
    private AppCompatTextView mShareCount;
    private LinearLayout mLlShare;
    private AppCompatTextView mNickname;
    private AppCompatTextView mIntro;
    AppCompatImageView mThumImg;
    private VideoView mVideoPlayer;
    private AppCompatImageView mTvPlay;
    private RelativeLayout re_video;

    @Override
    public int getLayoutId() {
        return R.layout.activity_video_detail;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The launching intent must carry extras, because getExtras() is dereferenced directly.
        id = getIntent().getExtras().getString("param");
        enableBackNav(true);
        setTitleNmae(R.string.video_detail);
        // initView must run before initData, because the observers registered there write into the
        // views found here.
        initView();
        initData();
    }

    private void initView() {
        mVideoPlayer = findViewById(R.id.video_player);
        mThumImg = findViewById(R.id.thum_img);
        mTvPlay = findViewById(R.id.tv_play);
        mIntro = findViewById(R.id.intro);
        mNickname = findViewById(R.id.nickname);
        mLlShare = findViewById(R.id.ll_share);
        mShareCount = findViewById(R.id.share_count);
        mLlComm = findViewById(R.id.ll_comm);
        mCommCount = findViewById(R.id.comm_count);
        mLlLike = findViewById(R.id.ll_like);
        mLikeImg = findViewById(R.id.like_img);
        mLikeCount = findViewById(R.id.like_count);
        mLlFollow = findViewById(R.id.ll_follow);
        mUserPhoto = findViewById(R.id.user_photo);
        mBtnFollow = findViewById(R.id.btn_follow);
        re_video = findViewById(R.id.re_video);

        mUserPhoto.setOnClickListener(this);
        mBtnFollow.setOnClickListener(this);
        mLlComm.setOnClickListener(this);
        mLlLike.setOnClickListener(this);
        mLlShare.setOnClickListener(this);
        mVideoPlayer.setOnClickListener(this);
        re_video.setOnClickListener(this);
    }

    private void initData() {
        // Calling the factory's create directly builds a new IndexViewModel for this activity; it
        // is not stored in a ViewModelStore, so it is not kept across recreation.
        ViewModelProvider.AndroidViewModelFactory factory = new ViewModelProvider.AndroidViewModelFactory(MyApplication.getInstance());
        viewModel = factory.create(IndexViewModel.class);

        // A result whose list is null is ignored, so the views and detailResult keep their
        // previous state.
        viewModel.mVideoDetailLiveData.observe(this, result -> {
            if (result.getList() != null) {
                // Kept so onClick can read the video id for like and comments, and the uploader's
                // user id for follow.
                detailResult = result;
                updateView(result.getList());

                // A custom target is used instead of into(ImageView) so the thumbnail's box can be
                // resized to the bitmap's aspect ratio before it is shown.
                Glide.with(this).asBitmap()
                        .load(result.getList().getCover())
                        .into(new CustomViewTarget<View, Bitmap>(mThumImg) {
                            @Override
                            protected void onResourceCleared(@Nullable Drawable placeholder) {
                                // Shows the placeholder when Glide clears this request, so a
                                // recycled bitmap is not left on screen.
                                mThumImg.setImageDrawable(placeholder);
                            }

                            @Override
                            public void onLoadFailed(@Nullable Drawable errorDrawable) {

                            }

                            @Override
                            public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                                mThumImg.setImageBitmap(resource);
                                int width = resource.getWidth();
                                int height = resource.getHeight();
                                // The scale factor maps the bitmap width onto the screen width.
                                // For example, a 1080 px screen and a 540x960 cover give scale = 2.0
                                // and a 1080x1920 box. newW therefore always equals the screen
                                // width, up to float truncation.
                                float scale = (float) AppUtils.getScreenWidth(VideoDetailActivity.this) / width;
                                int newW = (int) (width * scale);
                                int newH = (int) (height * scale);

                                ViewGroup.LayoutParams layoutParams = mThumImg.getLayoutParams();
                                layoutParams.width = newW;
                                layoutParams.height = newH;
                                // Tall scaled covers fill the box with FIT_XY, others use
                                // FIT_CENTER; e.g. 540x960 on a 1080 px screen gives height 1920,
                                // so FIT_XY, while 1280x720 gives 607, so FIT_CENTER.
                                if (newH > 1200) {
                                    mThumImg.setScaleType(ImageView.ScaleType.FIT_XY);
                                } else {
                                    mThumImg.setScaleType(ImageView.ScaleType.FIT_CENTER);
                                }
                                // Setting the params back is what triggers a new layout; changing
                                // the fields alone would not resize the view.
                                mThumImg.setLayoutParams(layoutParams);
                            }
                        });
                // The cover stays over the player until the rendering-start info below hides it,
                // so a black frame is never shown before playback.
                mThumImg.setVisibility(View.VISIBLE);
                mVideoPlayer.setVideoPath(result.getList().getFiles());
                //播放出来缩略图消失
                mVideoPlayer.setOnInfoListener(new MediaPlayer.OnInfoListener() {
                    @Override
                    public boolean onInfo(MediaPlayer mediaPlayer, int what, int extra) {
                        // Only the first-frame event is acted on, but true is returned for every
                        // info code.
                        if (what == MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START) {
                            mThumImg.setVisibility(View.GONE);
                        }
                        return true;
                    }
                });
                //循环播放
                mVideoPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    public void onCompletion(MediaPlayer mp) {
                        // The first completion restarts the clip and turns on looping, so later
                        // repeats are handled by the player itself.
                        mp.start();
                        mp.setLooping(true);
                    }
                });

                // Playback starts at once; the thumbnail stays up until rendering actually begins.
                mVideoPlayer.start();
            }
        });
        viewModel.mLikeVideoLiveData.observe(this, result -> {
            // errcode 0 means success; any other code only shows the server message.
            if (result.getErrcode() == 0) {
                ToastUtils.showShort(result.getErrmsg());
                // The new count is worked out from the label text, not from the result, so the
                // label must hold an integer; e.g. "12" becomes 13 with a red heart for type 1 and
                // 11 with a grey heart for type 2, and any other type leaves both unchanged.
                int count = Integer.parseInt(mLikeCount.getText().toString());
                if (result.getType() == 1) {
                    mLikeImg.setImageResource(R.drawable.red_heart_icon);
                    count = count + 1;
                } else if (result.getType() == 2) {
                    count = count - 1;
                    mLikeImg.setImageResource(R.drawable.grey_heart_icon);
                }
                mLikeCount.setText("" + count);
            } else {
                ToastUtils.showShort(result.getErrmsg());
            }
        });
        // This observer only closes the loading dialog.
        viewModel.mLikeStatusoLiveData.observe(this, result -> {
            loadingDialogDismiss();
        });
        viewModel.mfollowLiveData.observe(this, result -> {
            loadingDialogDismiss();
            // A null errcode shows nothing; the dialog has already been closed.
            if (result.getErrcode() != null) {
                if (result.getErrcode() == 0) {
                    ToastUtils.showShort(result.getErrmsg());
                    // Type 1 means the user is now followed, so the button is hidden; type 2 shows
                    // it again.
                    if (result.getType() == 1) {
                        mBtnFollow.setVisibility(View.GONE);
                    } else if (result.getType() == 2) {
                        mBtnFollow.setVisibility(View.VISIBLE);
                    }
                } else {
                    ToastUtils.showShort(result.getErrmsg());
                }
            }
        });
        // Starts the load; the result arrives through mVideoDetailLiveData above.
        viewModel.getVideoDetail(id);
    }

    /**
     * Null until the first detail with a list arrives, and onClick checks it before every use.
     */
    private VideoDetailResult detailResult;

    /**
     * Fills the page from one detail entry: an is_like of 1 shows the red heart and anything else
     * the grey one, and an is_follow of 1 hides the follow button.
     */
    private void updateView(VideoDetailResult.ListDTO listDTO) {
        mIntro.setText(listDTO.getTitle());
        mNickname.setText("@" + listDTO.getNickname());
        mShareCount.setText(listDTO.getShare_count());
        mCommCount.setText(listDTO.getComment_count());
        mLikeCount.setText(listDTO.getLike_count());
        Glide.with(this).load(listDTO.getHead_portrait()).into(mUserPhoto);
        if (listDTO.getIs_like() == 1) {
            mLikeImg.setImageResource(R.drawable.red_heart_icon);
        } else {
            mLikeImg.setImageResource(R.drawable.grey_heart_icon);
        }
        if (listDTO.getIs_follow() == 1) {
            mBtnFollow.setVisibility(View.GONE);
        } else {
            mBtnFollow.setVisibility(View.VISIBLE);
        }


    }

    @Override
    public void onClick(View v) {
        // Like, comment and follow read detailResult, which is set by the first detail result that
        // has a list; until then they do nothing.
        if (v.getId() == R.id.ll_like && detailResult != null) {
            showDialogLoading();
            // The outcome comes back through mLikeVideoLiveData, which updates the icon and count.
            viewModel.likeVideo(detailResult.getList().getId());
        } else if (v.getId() == R.id.ll_comm && detailResult != null) {
            // Opens the comment sheet for this video's id under the tag "dialog".
            BaseFullBottomSheetFragment dialog = BaseFullBottomSheetFragment.newInstance(detailResult.getList().getId());
            dialog.show(getSupportFragmentManager(), "dialog");
        } else if (v.getId() == R.id.ll_share) {
            // Share needs no detail data, so it works before the detail loads.
            AppUtils.go2Activity(this, ShareActivity.class);
        } else if (v.getId() == R.id.user_photo) {

        } else if (v.getId() == R.id.btn_follow && detailResult != null) {
            showDialogLoading();
            viewModel.addFollow(detailResult.getList().getUser_id());
        } else if (v.getId() == R.id.re_video || v.getId() == R.id.video_player) {
            if (!mVideoPlayer.isPlaying()) {
                mVideoPlayer.start();
                mThumImg.setVisibility(View.GONE);
                mTvPlay.setVisibility(View.GONE);
            } else {
                mVideoPlayer.pause();
                mThumImg.setVisibility(View.VISIBLE);
                mTvPlay.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Resumes playback on return and hides the overlay, which onPause showed.
        if (!mVideoPlayer.isPlaying()) {
            mVideoPlayer.start();
            mThumImg.setVisibility(View.GONE);
            mTvPlay.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pauses and shows the thumbnail and play icon, so the paused state matches what a tap
        // would produce.
        mVideoPlayer.pause();
        mThumImg.setVisibility(View.VISIBLE);
        mTvPlay.setVisibility(View.VISIBLE);
    }
}
