/*
 * Shows the user's video publish log as a paged list with pull-to-refresh and load-more. A single
 * observer of mVideoAddLogLiveData handles both initial and later pages, using the page field to
 * decide whether rows are replaced or appended.
 */
package com.minezo.miaojue.activity;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;
import com.minezo.miaojue.MyApplication;
import com.minezo.miaojue.R;
import com.minezo.miaojue.adapter.PublishVideoLogRecyclerAdapter;
import com.minezo.miaojue.data.IndexViewModel;

public class VideoPublishLogActivity extends BaseActivity {
    private IndexViewModel viewModel;

    private RecyclerView mRecyclerView;
    private PublishVideoLogRecyclerAdapter mAdapter;
    private SmartRefreshLayout mRefreshLayout;

    /**
     * One-based page last requested; the observer treats page 1 as a replacement and higher pages
     * as appends.
     */
    private int page = 1;

    @Override
    public int getLayoutId() {
        return R.layout.activity_publish_video_log;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        enableBackNav(true);
        setTitleNmae(R.string.publish_log);
        initView();
        initData();
    }

    private void initView() {
        initRefresh();
        initRecycler();
    }

    private void initData() {
        ViewModelProvider.AndroidViewModelFactory factory = new ViewModelProvider.AndroidViewModelFactory(MyApplication.getInstance());
        viewModel = factory.create(IndexViewModel.class);
        // Closes the dialog and stops any active spinner before it handles the rows.
        viewModel.mVideoAddLogLiveData.observe(this, result -> {
            loadingDialogDismiss();
            if (mRefreshLayout.isRefreshing()) {
                mRefreshLayout.finishRefresh(200);
            }
            if (mRefreshLayout.isLoading()) {
                mRefreshLayout.finishLoadMore(200);
            }
            if (result.getList() != null && result.getList().size() > 0) {
                if (page == 1) {
                    mAdapter.setNewInstance(result.getList());
                } else {
                    mAdapter.addData(result.getList());
                }
                // A row count that is a multiple of 10 keeps load-more enabled; e.g. 30 rows leave
                // it on, while 34 rows end paging.
                if (mAdapter.getData().size() % 10 == 0) {
                    mRefreshLayout.setNoMoreData(false);
                } else {
                    mRefreshLayout.setNoMoreData(true);
                }
            } else {
                // A null or empty result ends paging, and on page 1 it also empties the list.
                if (page == 1) {
                    mAdapter.setNewInstance(null);
                }
                mRefreshLayout.setNoMoreData(true);
            }

        });
        showDialogLoading();
        viewModel.getVideoPublishLog(page);
    }

    private void initRecycler() {
        mRecyclerView = findViewById(R.id.recycler_view);
        mAdapter = new PublishVideoLogRecyclerAdapter(R.layout.item_video_log);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        mRecyclerView.setLayoutManager(linearLayoutManager);
        mRecyclerView.setAdapter(mAdapter);
    }

    private void initRefresh() {
        mRefreshLayout = findViewById(R.id.refresh_layout);
        mRefreshLayout.setEnableLoadMore(true);
        mRefreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // The page is incremented before the request, so the result is appended.
                page++;
                viewModel.getVideoPublishLog(page);
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Refresh restarts from page 1, so the observer replaces the rows.
                page = 1;
                viewModel.getVideoPublishLog(page);
            }
        });


    }
}
