/*
 * Shows a paged list of team log entries that can be switched between income (type 1) and
 * expenditure (type 2), with pull-to-refresh and load-more. The fields type and page hold the
 * current query. The first load, the refresh listener and the tab click handler all call
 * getBeanLog with these fields, and one LiveData observer handles every reply. The observer reads
 * page when the reply arrives to decide whether to replace or append rows, so page must be set
 * before each request is sent.
 */
package com.minezo.miaojue.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;
import com.minezo.miaojue.MyApplication;
import com.minezo.miaojue.R;
import com.minezo.miaojue.adapter.TeamLogRecyclerAdapter;
import com.minezo.miaojue.data.TeamViewModel;

public class TeamProfitActivity extends BaseActivity implements View.OnClickListener {

    // 收入 or 支出
    private int type = 2;
    /**
     * Page of the next request; 1 means the reply replaces the list, and any higher value appends
     * to it.
     */
    private int page = 1;

    private TeamViewModel viewModel;

    private RecyclerView mRecyclerView;
    private TeamLogRecyclerAdapter mAdapter;

    private LinearLayout mLlShouru;
    private AppCompatTextView mShouruText;
    private View mShouruIndicate;

    private LinearLayout mLlZhichu;
    private AppCompatTextView mZhichuText;
    private View mZhichuIndicate;

    private SmartRefreshLayout mRefreshLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        enableBackNav(true);
        setTitleNmae(R.string.team_profit);

        // initView must run first because the observer and first request in initData use
        // mRefreshLayout and mAdapter, which it creates.
        initView();
        initData();

    }

    private void initView() {
        initRefresh();
        initRecycler();

        mLlShouru = findViewById(R.id.ll_shouru);
        mShouruText = findViewById(R.id.shouru_text);
        mShouruIndicate = findViewById(R.id.shouru_indicate);
        mLlZhichu = findViewById(R.id.ll_zhichu);
        mZhichuText = findViewById(R.id.zhichu_text);
        mZhichuIndicate = findViewById(R.id.zhichu_indicate);
        mLlShouru.setOnClickListener(this);
        mLlZhichu.setOnClickListener(this);

    }

    private void initData() {
        // The model comes straight from the factory rather than from a provider owned by this
        // activity, so each onCreate gets a fresh instance.
        viewModel = new ViewModelProvider.AndroidViewModelFactory(MyApplication.getInstance())
                .create(TeamViewModel.class);

        viewModel.mBeanLogLiveData.observe(this, beanLogResult -> {
            loadingDialogDismiss();
            // Both the refresh and load-more spinners are stopped after 200 ms, whichever request
            // produced this reply.
            if(mRefreshLayout.isRefreshing()) {
                mRefreshLayout.finishRefresh(200);
            }
            if (mRefreshLayout.isLoading()) {
                mRefreshLayout.finishLoadMore(200);
            }
            if(beanLogResult.getList() != null && beanLogResult.getList().size() > 0) {
                if(page == 1) {
                    mAdapter.setNewInstance(beanLogResult.getList());
                } else {
                    mAdapter.addData(beanLogResult.getList());
                }
                // More data is assumed only while the total row count is a multiple of 10: 20 rows
                // keeps load-more on, 23 rows turns it off. If the count is a multiple of 10 and
                // nothing remains, the next page comes back empty and the else branch turns
                // load-more off.
                if(mAdapter.getData().size() % 10 == 0) {
                    mRefreshLayout.setNoMoreData(false);
                } else {
                    mRefreshLayout.setNoMoreData(true);
                }
            } else {
                if (page == 1) {
                    // An empty first page clears the list by passing null.
                    mAdapter.setNewInstance(null);
                }
                mRefreshLayout.setNoMoreData(true);
            }
        });

        // Only this first load and tab switches show the dialog; refresh and load-more rely on the
        // layout's own spinners.
        showDialogLoading();
        viewModel.getBeanLog(type, page);
    }

    private void initRecycler() {
        mRecyclerView = findViewById(R.id.recycler_view);
        mAdapter = new TeamLogRecyclerAdapter(R.layout.item_miao_log);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setAdapter(mAdapter);
    }

    private void initRefresh() {
        mRefreshLayout = findViewById(R.id.refresh_layout);
        mRefreshLayout.setEnableLoadMore(true);
        mRefreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // page advances before the request so the observer appends this reply instead of
                // replacing the list.
                page++;
                viewModel.getBeanLog(type, page);
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                page = 1;
                viewModel.getBeanLog(type, page);
            }
        });
    }

    @Override
    public void onClick(View v) {
        // type is set on every tap, but the list reloads only when the tapped tab's indicator was
        // hidden, that is, when actually switching tabs; tapping the active tab only reassigns
        // type.
        if(v.getId() == R.id.ll_shouru) {
            // 收入
            type = 1;

            if(mShouruIndicate.getVisibility() == View.GONE) {
                mShouruIndicate.setVisibility(View.VISIBLE);
                mZhichuIndicate.setVisibility(View.GONE);
                mLlShouru.setAlpha(1.0f);
                mLlZhichu.setAlpha(0.6f);

                showDialogLoading();
                page = 1;
                // Old rows are dropped at once so the previous category is not shown while the new
                // first page loads; page 1 makes the observer replace the list.
                mAdapter.getData().clear();
                mAdapter.notifyDataSetChanged();
                viewModel.getBeanLog(type, page);
            }

        } else if(v.getId() == R.id.ll_zhichu) {
            // 支出
            type = 2;

            if(mZhichuIndicate.getVisibility() == View.GONE) {
                mShouruIndicate.setVisibility(View.GONE);
                mZhichuIndicate.setVisibility(View.VISIBLE);
                mLlShouru.setAlpha(0.6f);
                mLlZhichu.setAlpha(1.0f);

                showDialogLoading();
                page = 1;
                mAdapter.getData().clear();
                mAdapter.notifyDataSetChanged();
                viewModel.getBeanLog(type, page);
            }

        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_team_profit;
    }
}
