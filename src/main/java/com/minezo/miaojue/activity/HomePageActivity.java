/*
 * Shows a user's profile header and a paged three-column grid of videos that switches between two
 * lists. onCreate reads a user id and a mode flag from the intent extras and builds the views.
 * initData then registers LiveData observers on IndexViewModel before it fires the profile and
 * first-page list requests, so each response finds its observer. The page, status and adapter
 * fields are shared by the tab clicks, the load-more listener and the list observers. Tabs reset
 * page to 1 and clear the adapter, load-more increments page, and the observers replace the data
 * on page 1 or append otherwise.
 */
package com.minezo.miaojue.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;
import com.minezo.miaojue.MyApplication;
import com.minezo.miaojue.R;
import com.minezo.miaojue.RxHttp.bean.follow.FollowResult;
import com.minezo.miaojue.RxHttp.bean.video.SearchVideoResult;
import com.minezo.miaojue.RxHttp.bean.video.VideoInfoResult;
import com.minezo.miaojue.adapter.MineVideoRecyclerAdapter;
import com.minezo.miaojue.data.IndexViewModel;
import com.minezo.miaojue.utils.AppUtils;

import de.hdodenhof.circleimageview.CircleImageView;

public class HomePageActivity extends BaseActivity implements View.OnClickListener {
    private AppCompatImageView btnBack;
    private CircleImageView mUserPhoto;
    private AppCompatTextView mUserName;
    private AppCompatTextView mSign;
    private AppCompatTextView mMiaoName;
    private AppCompatTextView mFanCount;
    private AppCompatTextView mFollowCount;
    private AppCompatTextView mLikeCount;
    private AppCompatButton mMineVipLevel;
    private AppCompatButton mMineLevel;
    private AppCompatImageView mMineLevelRight;
    private LinearLayout mLlMyball;
    private AppCompatTextView mMyballText;
    private View mMyballIndicate;
    private LinearLayout mLlHiBall;
    private AppCompatTextView mHiballText;
    private View mHiballIndicate;
    private RecyclerView mRecyclerView;
    private MineVideoRecyclerAdapter mAdapter;
    private SmartRefreshLayout mRefreshLayout;
    /**
     * Current page of the active list, starting at 1. The list observers use page == 1 to choose
     * between replacing and appending adapter data.
     */
    private int page = 1;
    private AppCompatTextView mToolbarTitletv;
    private AppCompatTextView mToolbarRight;
    private IndexViewModel viewModel;
    /**
     * Selects the list the grid shows: 1 is the list from getVideoList, 2 the list from
     * getVideoLikeList. Load-more and item clicks both branch on it.
     */
    private int status = 1;
    /**
     * Id of the profile being shown, read from the "param" extra and passed to every ViewModel
     * request in this class.
     */
    private String user_id = "";
    private AppCompatTextView btn_follow;
    private AppCompatTextView text_fan;
    private AppCompatTextView text_follow;
    /**
     * Mode read from the "param2" extra; the value "2" switches initView to the layout variant
     * with a visible follow button.
     */
    private String type = "";

    @Override
    public int getLayoutId() {
        return R.layout.activity_home_page;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both values must be read before initView runs, because initView compares type against
        // "2".
        user_id = getIntent().getExtras().getString("param");
        type = getIntent().getExtras().getString("param2");
        initView();
        initData();
    }

    private void initView() {
        mUserPhoto = findViewById(R.id.user_photo);
        mUserName = findViewById(R.id.user_name);
        mMineVipLevel = findViewById(R.id.mine_vip_level);
        mMineLevel = findViewById(R.id.mine_level);
        mMiaoName = findViewById(R.id.miao_name);
        mSign = findViewById(R.id.sign);
        mFanCount = findViewById(R.id.fan_count);
        mFollowCount = findViewById(R.id.follow_count);
        mLikeCount = findViewById(R.id.like_count);
        mMineLevelRight = findViewById(R.id.mine_level_right);
        mLlMyball = findViewById(R.id.ll_myball);
        mMyballText = findViewById(R.id.myball_text);
        mMyballIndicate = findViewById(R.id.myball_indicate);
        mLlHiBall = findViewById(R.id.ll_hi_ball);
        mHiballText = findViewById(R.id.hiball_text);
        mHiballIndicate = findViewById(R.id.hiball_indicate);
        mToolbarTitletv = findViewById(R.id.toolbar_titletv);
        mToolbarRight = findViewById(R.id.toolbar_right);
        text_fan = findViewById(R.id.text1);
        text_follow = findViewById(R.id.text2);
        btnBack = findViewById(R.id.btn_back);
        btn_follow = findViewById(R.id.btn_follow);
        // A single listener (this) handles every click; onClick dispatches on the view id.
        btnBack.setOnClickListener(this);
        mLlMyball.setOnClickListener(this);
        mLlHiBall.setOnClickListener(this);
        mToolbarRight.setOnClickListener(this);
        text_fan.setOnClickListener(this);
        text_follow.setOnClickListener(this);
        btn_follow.setOnClickListener(this);
        // The refresh layout and adapter are created here, before initData registers observers
        // that use mRefreshLayout and mAdapter.
        initRefresh();
        initRecycler();
        // With type "2" the fan and follow labels can no longer open the index screen, the follow
        // button appears and the toolbar's right action is hidden. Any other value keeps the
        // layout's defaults.
        if (type.equals("2")) {
            text_fan.setEnabled(false);
            text_follow.setEnabled(false);
            btn_follow.setVisibility(View.VISIBLE);
            mToolbarRight.setVisibility(View.GONE);
        }
    }


    private void initData() {
        // create() builds a new IndexViewModel bound to the application, so each onCreate gets its
        // own instance.
        viewModel = new ViewModelProvider.AndroidViewModelFactory(MyApplication.getInstance()).create(IndexViewModel.class);
        // Profile header observer. Fields are applied only when the nickname is non-empty; an
        // empty nickname leaves the header unchanged.
        viewModel.mVideoInfoLiveData.observe(this, new Observer<VideoInfoResult>() {
            @Override
            public void onChanged(VideoInfoResult videoInfoResult) {
                if (!TextUtils.isEmpty(videoInfoResult.getNickname())) {
                    Glide.with(HomePageActivity.this).load(videoInfoResult.getHead_portrait()).into(mUserPhoto);
                    Glide.with(HomePageActivity.this).load(videoInfoResult.getTeam_level_icon()).into(mMineLevelRight);
                    mUserName.setText(videoInfoResult.getNickname());
                    mMineVipLevel.setText(videoInfoResult.getVip_name());
                    mMineLevel.setText(videoInfoResult.getLv_name());
                    mMiaoName.setText("瞄觉号：" + videoInfoResult.getNo());
                    mSign.setText(videoInfoResult.getIntro());
                    mFanCount.setText(videoInfoResult.getFans_count());
                    mFollowCount.setText(videoInfoResult.getFollow_count());
                    mLikeCount.setText(videoInfoResult.getReceive_like_count());
                    // An is_follow of 1 gets the corner_big_trance background with its label. Any
                    // other value gets gradient_orange3 with the other label, the same pair the
                    // follow observer uses.
                    if (videoInfoResult.getIs_follow() == 1) {
                        btn_follow.setBackgroundResource(R.drawable.corner_big_trance);
                        btn_follow.setText("取消关注");
                    } else {
                        btn_follow.setBackgroundResource(R.drawable.gradient_orange3);
                        btn_follow.setText("关注 TA");
                    }
                    // The two tab labels carry their counts: hiball is the status 2 tab and myball
                    // the status 1 tab.
                    mHiballText.setText("点赞 " + videoInfoResult.getLike_count());
                    mMyballText.setText("作品 " + videoInfoResult.getProduction_count());
                }
            }
        });
        // Handles the result of addFollow. The dialog is dismissed on every response; type 1 shows
        // the followed style, 2 the unfollowed style, and any other value leaves the button
        // unchanged.
        viewModel.mfollowLiveData.observe(this, new Observer<FollowResult>() {
            @Override
            public void onChanged(FollowResult followResult) {
                loadingDialogDismiss();
                if (followResult.getType() == 1) {
                    btn_follow.setBackgroundResource(R.drawable.corner_big_trance);
                    btn_follow.setText("取消关注");
                } else if (followResult.getType() == 2) {
                    btn_follow.setBackgroundResource(R.drawable.gradient_orange3);
                    btn_follow.setText("关注 TA");
                }
            }
        });
        // Observer for the getVideoList results, used for both the first page and load-more pages.
        viewModel.mSearchVideoListLiveData.observe(this, new Observer<SearchVideoResult>() {
            @Override
            public void onChanged(SearchVideoResult searchVideoResult) {
                loadingDialogDismiss();
                // Ends whichever spinner is active, with a 200 ms delay, so the layout leaves its
                // loading state even when the page comes back empty.
                if (mRefreshLayout.isRefreshing()) {
                    mRefreshLayout.finishRefresh(200);
                }
                if (mRefreshLayout.isLoading()) {
                    mRefreshLayout.finishLoadMore(200);
                }
                if (searchVideoResult.getList() != null && searchVideoResult.getList().size() > 0) {
                    if (page == 1) {
                        mAdapter.setNewInstance(searchVideoResult.getList());
                    } else {
                        mAdapter.addData(searchVideoResult.getList());
                    }
                    // A total that is a multiple of 15 is treated as possibly having more pages.
                    // With 30 items load-more stays on; with 37 it turns off. If the last page
                    // holds exactly 15 items, load-more stays on, the next request returns an
                    // empty list, and the else branch then turns it off.
                    if (mAdapter.getData().size() % 15 == 0) {
                        mRefreshLayout.setNoMoreData(false);
                    } else {
                        mRefreshLayout.setNoMoreData(true);
                    }
                } else {
                    // An empty first page clears the grid, while an empty later page keeps the
                    // items already shown.
                    if (page == 1) {
                        mAdapter.setNewInstance(null);
                    }
                    mRefreshLayout.setNoMoreData(true);
                }
            }
        });
        // Observer for the getVideoLikeList results. It applies the same replace-or-append logic
        // and the same 15-item rule as the observer above.
        viewModel.mVideoLikeListLiveData.observe(this, new Observer<SearchVideoResult>() {
            @Override
            public void onChanged(SearchVideoResult searchVideoResult) {
                loadingDialogDismiss();
                if (mRefreshLayout.isRefreshing()) {
                    mRefreshLayout.finishRefresh(200);
                }
                if (mRefreshLayout.isLoading()) {
                    mRefreshLayout.finishLoadMore(200);
                }
                if (searchVideoResult.getList() != null && searchVideoResult.getList().size() > 0) {
                    if (page == 1) {
                        mAdapter.setNewInstance(searchVideoResult.getList());
                    } else {
                        mAdapter.addData(searchVideoResult.getList());
                    }
                    if (mAdapter.getData().size() % 15 == 0) {
                        mRefreshLayout.setNoMoreData(false);
                    } else {
                        mRefreshLayout.setNoMoreData(true);
                    }
                } else {
                    if (page == 1) {
                        mAdapter.setNewInstance(null);
                    }
                    mRefreshLayout.setNoMoreData(true);
                }
            }
        });
        // One dialog covers both initial requests, and only a list observer dismisses it.
        showDialogLoading();
        viewModel.getVideoHomeInfo(user_id);
        // Requests the first page of the getVideoList list, matching the default status of 1.
        viewModel.getVideoList(user_id, "", page);
    }

    private void initRecycler() {
        mRecyclerView = findViewById(R.id.recycler_view);
        mAdapter = new MineVideoRecyclerAdapter(R.layout.item_video);
        GridLayoutManager layoutManager = new GridLayoutManager(this, 3);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                // Items from the status 1 list open by getId and items from the status 2 list by
                // getVideo_id, so status must match the data the adapter holds.
                if (status == 1) {
                    AppUtils.go2Activity(HomePageActivity.this, VideoDetailActivity.class, mAdapter.getItem(position).getId());
                } else {
                    AppUtils.go2Activity(HomePageActivity.this, VideoDetailActivity.class, mAdapter.getItem(position).getVideo_id());
                }
            }
        });
    }

    private void initRefresh() {
        mRefreshLayout = findViewById(R.id.refresh_layout);
        mRefreshLayout.setEnableLoadMore(true);
        // Pull-to-refresh is disabled and onRefresh is empty. Only load-more is active, and the
        // tab clicks do the reloading.
        mRefreshLayout.setEnableRefresh(false);
        mRefreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // page is advanced before the request so that the observer sees page > 1 and
                // appends the results.
                page++;
                if (status == 1) {
                    viewModel.getVideoList(user_id, "", page);
                } else if (status == 2) {
                    viewModel.getVideoLikeList(user_id, page);
                }
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_back:
                finish();
                break;
            // text1 and text2 both open VideoIndexActivity; initView disables them when type is
            // "2".
            case R.id.text1:
                AppUtils.go2Activity(this, VideoIndexActivity.class);
                break;
            case R.id.text2:
                AppUtils.go2Activity(this, VideoIndexActivity.class);
                break;
            case R.id.toolbar_right:
                AppUtils.go2Activity(this, VideoPublishLogActivity.class);
                break;
            case R.id.btn_follow:
                // The dialog is dismissed by the mfollowLiveData observer when the result arrives.
                showDialogLoading();
                viewModel.addFollow(user_id);
                break;
            case R.id.ll_myball:
                status = 1;
                // The list reloads only when switching from the other tab; tapping the active tab
                // does nothing more. The adapter's list is cleared in place and page is reset to
                // 1, so the response replaces the data instead of appending to it.
                if (mMyballIndicate.getVisibility() == View.GONE) {
                    mMyballIndicate.setVisibility(View.VISIBLE);
                    mHiballIndicate.setVisibility(View.GONE);
                    mMyballText.setAlpha(1);
                    mHiballText.setAlpha(0.6f);
                    showDialogLoading();
                    page = 1;
                    mAdapter.getData().clear();
                    mAdapter.notifyDataSetChanged();
                    viewModel.getVideoList(user_id, "", page);
                }
                break;

            case R.id.ll_hi_ball:
                status = 2;
                // Mirror of the status 1 branch: it shows this tab's indicator, dims the other
                // label, and reloads page 1 through getVideoLikeList.
                if (mHiballIndicate.getVisibility() == View.GONE) {
                    mMyballIndicate.setVisibility(View.GONE);
                    mHiballIndicate.setVisibility(View.VISIBLE);
                    mMyballText.setAlpha(0.6f);
                    mHiballText.setAlpha(1);
                    showDialogLoading();
                    page = 1;
                    mAdapter.getData().clear();
                    mAdapter.notifyDataSetChanged();
                    viewModel.getVideoLikeList(user_id, page);
                }
                break;
        }
    }
}
