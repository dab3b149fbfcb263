/*
 * Shows the user's team: a summary card filled from one request and a paged list of team members
 * filtered by three tabs. initView looks up the views and sets up refresh and the list. initData
 * then registers observers on mTeamInfoLiveData and mTeamSubLiveData before asking for the summary
 * and the first page of members. The fields page and type are shared by the refresh listener, the
 * tab clicks and the member observer, which uses page to choose between replacing and appending. A
 * pull-to-refresh reloads both the summary and page 1, while load-more fetches only more members.
 */
package com.minezo.miaojue.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;
import com.minezo.miaojue.MyApplication;
import com.minezo.miaojue.R;
import com.minezo.miaojue.adapter.TeamSubRecyclerAdapter;
import com.minezo.miaojue.data.TeamViewModel;
import com.minezo.miaojue.utils.AppUtils;

import de.hdodenhof.circleimageview.CircleImageView;

/**
 * 我的团队
 */
public class MyTeamActivity extends BaseActivity implements View.OnClickListener {

    private AppCompatTextView mShareCount;
    private AppCompatTextView mActiveShareCount;
    private AppCompatTextView mTeamCount;
    private AppCompatTextView mDividBean;
    private AppCompatTextView mTeamActive;
    private AppCompatTextView mCommuCount;
    private CircleImageView mLevelImg;
    private AppCompatTextView mShareCode;
    private AppCompatImageView mBtnBack;
    private AppCompatTextView mToolbarTitletv;
    private AppCompatTextView mToolbarRight;
    private CircleImageView mUserPhoto;
    private AppCompatTextView mCommAccount;
    private LinearLayout mLlAllPeople;
    private AppCompatTextView mAllpeTetx;
    private View mAllpeIndicate;
    private LinearLayout mLlActurename;
    private AppCompatTextView mActruenameText;
    private View mActruenameIndicate;
    private LinearLayout mLlNoActurename;
    private AppCompatTextView mNoActruenameText;
    private View mNoActruenameIndicate;
    private SmartRefreshLayout mRefreshLayout;
    private TeamSubRecyclerAdapter mAdapter;
    private RecyclerView mRecyclerView;
    private AppCompatTextView teamLevelName;
    private TeamViewModel viewModel;

    /**
     * One-based page of the member list. It is reset to 1 on refresh or tab change and raised by
     * one on load-more, and the member observer reads it to decide between replacing and
     * appending.
     */
    private int page = 1;
    /**
     * 类型 0全部 1实名 2未实名
     */
    private int type = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        initData();
    }

    private void initView() {
        // The refresh layout is looked up first because initRefresh configures it straight away.
        mRefreshLayout = findViewById(R.id.refresh_layout);
        mShareCount = findViewById(R.id.share_count);
        mActiveShareCount = findViewById(R.id.active_share_count);
        mTeamCount = findViewById(R.id.team_count);
        mDividBean = findViewById(R.id.divid_bean);
        mTeamActive = findViewById(R.id.team_active);
        mCommuCount = findViewById(R.id.commu_count);
        mLevelImg = findViewById(R.id.level_img);
        mShareCode = findViewById(R.id.share_code);
        mBtnBack = findViewById(R.id.btn_back);
        mToolbarTitletv = findViewById(R.id.toolbar_titletv);
        mToolbarRight = findViewById(R.id.toolbar_right);
        mUserPhoto = findViewById(R.id.user_photo);
        mCommAccount = findViewById(R.id.comm_account);
        mLlAllPeople = findViewById(R.id.ll_all_people);
        mAllpeTetx = findViewById(R.id.allpe_tetx);
        mAllpeIndicate = findViewById(R.id.allpe_indicate);
        mLlActurename = findViewById(R.id.ll_acturename);
        mActruenameText = findViewById(R.id.actruename_text);
        mActruenameIndicate = findViewById(R.id.actruename_indicate);
        mLlNoActurename = findViewById(R.id.ll_no_acturename);
        mNoActruenameText = findViewById(R.id.no_actruename_text);
        mNoActruenameIndicate = findViewById(R.id.no_actruename_indicate);
        teamLevelName = findViewById(R.id.team_level_name);
        // The three tab rows, the back button and the toolbar's right text all share this
        // activity's onClick, which tells them apart by view id.
        mLlAllPeople.setOnClickListener(this);
        mLlActurename.setOnClickListener(this);
        mLlNoActurename.setOnClickListener(this);
        mBtnBack.setOnClickListener(this);
        mToolbarRight.setOnClickListener(this);

        initRefresh();
        initRecycler();
    }

    private void initData() {
        // create on the factory builds a new TeamViewModel directly, outside this activity's
        // ViewModelStore, so its data is not kept if the activity is recreated.
        viewModel = new ViewModelProvider.AndroidViewModelFactory(MyApplication.getInstance()).create(TeamViewModel.class);
        viewModel.mTeamInfoLiveData.observe(this, team -> {
            // The summary is written only when team_active is non-empty; otherwise every summary
            // view keeps its current text and images. Glide loads the level icon and the agent's
            // avatar into the round image views.
            if (!TextUtils.isEmpty(team.getTeam_active())) {
                Glide.with(this).load(team.getTeam_level_icon()).into(mLevelImg);
                teamLevelName.setText(team.getTeam_level_name());
                mShareCode.setText(team.getCode());
                mShareCount.setText(team.getShare_count());//分享人数
                mActiveShareCount.setText(team.getValid_count()); //有效分享人数
                mTeamCount.setText(team.getTeam_count());//团队人数
                mDividBean.setText(team.getDividend() + "");//分红妙币
                mTeamActive.setText(team.getTeam_active());//团队活跃值
                mCommuCount.setText(team.getCommunity_active());//社区活跃值
                // getAgent() supplies both the avatar image and the account nickname.
                Glide.with(this).load(team.getAgent().getHead_portrait()).into(mUserPhoto);
                mCommAccount.setText(team.getAgent().getNickname());
            }
        });
        viewModel.mTeamSubLiveData.observe(this, teamSubResult -> {
            // Only the member observer closes the loading dialog, so the dialog stays up until the
            // member list answers even if the summary came back first. A running refresh or
            // load-more is finished after 200 ms.
            loadingDialogDismiss();
            if (mRefreshLayout.isRefreshing()) {
                mRefreshLayout.finishRefresh(200);
            }
            if (mRefreshLayout.isLoading()) {
                mRefreshLayout.finishLoadMore(200);
            }
            // A non-empty list replaces the rows on page 1 and is appended on later pages.
            // Load-more stays enabled only while the row count is a multiple of 10: 30 rows keep
            // it on, and 27 turn it off. When the total is exactly a multiple of 10, one more
            // request returns an empty list and the else branch ends paging.
            if (teamSubResult.getList() != null && teamSubResult.getList().size() > 0) {
                if (page == 1) {
                    mAdapter.setNewInstance(teamSubResult.getList());
                } else {
                    mAdapter.addData(teamSubResult.getList());
                }
                if (mAdapter.getData().size() % 10 == 0) {
                    mRefreshLayout.setNoMoreData(false);
                } else {
                    mRefreshLayout.setNoMoreData(true);
                }
            } else {
                // An empty first page clears the list, while an empty later page leaves the rows
                // already shown.
                if (page == 1) {
                    mAdapter.setNewInstance(null);
                }
                mRefreshLayout.setNoMoreData(true);
            }
        });
        // Both observers are registered by now, so the first results are received. The dialog
        // shown here is dismissed by the member observer.
        showDialogLoading();
        viewModel.getTeamInfo();
        viewModel.getTeamSub(page, type);
    }

    private void initRecycler() {
        mRecyclerView = findViewById(R.id.recycler_view);
        mAdapter = new TeamSubRecyclerAdapter(R.layout.item_team_sub);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        mRecyclerView.setLayoutManager(linearLayoutManager);
        mRecyclerView.setAdapter(mAdapter);
    }

    private void initRefresh() {
        mRefreshLayout.setEnableLoadMore(true);
        mRefreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Load-more fetches only members and leaves the summary as it was.
                page += 1;
                viewModel.getTeamSub(page, type);
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Refresh restarts from page 1 and also reloads the summary, so both the card and
                // the list are brought up to date.
                page = 1;
                viewModel.getTeamInfo();
                viewModel.getTeamSub(page, type);
            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_my_team;
    }

    @Override
    public void onClick(View v) {
        // Each tab case acts only when its own indicator is hidden, so tapping the current tab
        // does nothing. A switch sets type to that tab's value, shows only its indicator and dims
        // the other two labels to 0.6 alpha. It then clears the rows, resets page to 1 and loads
        // the first page under the loading dialog.
        switch (v.getId()) {
            case R.id.btn_back:
                finish();
                break;
            case R.id.ll_all_people:
                if (mAllpeIndicate.getVisibility() == View.GONE) {
                    type = 0;
                    mAllpeIndicate.setVisibility(View.VISIBLE);
                    mActruenameIndicate.setVisibility(View.GONE);
                    mNoActruenameIndicate.setVisibility(View.GONE);
                    mAllpeTetx.setAlpha(1);
                    mActruenameText.setAlpha(0.6f);
                    mNoActruenameText.setAlpha(0.6f);
                    showDialogLoading();
                    page = 1;
                    mAdapter.getData().clear();
                    mAdapter.notifyDataSetChanged();
                    viewModel.getTeamSub(page, type);
                }
                break;
            case R.id.ll_acturename:
                if (mActruenameIndicate.getVisibility() == View.GONE) {
                    type = 1;
                    mAllpeIndicate.setVisibility(View.GONE);
                    mActruenameIndicate.setVisibility(View.VISIBLE);
                    mNoActruenameIndicate.setVisibility(View.GONE);
                    mActruenameText.setAlpha(1);
                    mAllpeTetx.setAlpha(0.6f);
                    mNoActruenameText.setAlpha(0.6f);
                    showDialogLoading();
                    page = 1;
                    mAdapter.getData().clear();
                    mAdapter.notifyDataSetChanged();
                    viewModel.getTeamSub(page, type);
                }
                break;
            case R.id.ll_no_acturename:
                if (mNoActruenameIndicate.getVisibility() == View.GONE) {
                    type = 2;
                    mAllpeIndicate.setVisibility(View.GONE);
                    mActruenameIndicate.setVisibility(View.GONE);
                    mNoActruenameIndicate.setVisibility(View.VISIBLE);
                    mNoActruenameText.setAlpha(1);
                    mActruenameText.setAlpha(0.6f);
                    mAllpeTetx.setAlpha(0.6f);
                    showDialogLoading();
                    page = 1;
                    mAdapter.getData().clear();
                    mAdapter.notifyDataSetChanged();
                    viewModel.getTeamSub(page, type);
                }
                break;
            case R.id.toolbar_right:
                // The toolbar's right text opens TeamProfitActivity through AppUtils.go2Activity.
                AppUtils.go2Activity(MyTeamActivity.this, TeamProfitActivity.class);
                break;
        }
    }
}
