/*
 * Shows a paged notice list of one type, chosen by the "param" extra ("1" or "2"). The page field
 * is shared between two places: the refresh/load-more listener sets it and sends the request, and
 * the LiveData observer reads it to decide whether a result replaces or extends the adapter's
 * rows. The first page is requested from initData under a loading dialog. Later pages come from
 * pull-to-refresh and load-more gestures.
 */
package com.minezo.miaojue.activity;

import android.os.Bundle;

import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;
import com.minezo.miaojue.MyApplication;
import com.minezo.miaojue.R;
import com.minezo.miaojue.adapter.NoticeListRecyclerAdapter;
import com.minezo.miaojue.data.NoticeViewModel;

public class NoticeListActivity extends BaseActivity {

    private String type = "1";
    private NoticeViewModel viewModel;
    private RecyclerView mRecyclerView;
    private NoticeListRecyclerAdapter mAdapter;
    private SmartRefreshLayout mRefreshLayout;
    /**
     * The 1-based page number of the most recent request. It is reset to 1 on refresh and
     * incremented before each load-more.
     */
    private int page = 1;

    @Override
    public int getLayoutId() {
        return R.layout.activity_notice_list;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        type = getIntent().getExtras().getString("param");
        enableBackNav(true);
        // Any other type leaves the title unset, while the list still loads for that type.
        if (type.equals("1")) {
            setTitleNmae(R.string.notice_system);
        } else if (type.equals("2")) {
            setTitleNmae(R.string.notice_guanf);
        }
        initView();
        initData();
    }

    private void initView() {
        initRefresh();
        initRecycler();
    }

    private void initData() {
        ViewModelProvider.AndroidViewModelFactory factory = new ViewModelProvider.AndroidViewModelFactory(MyApplication.getInstance());
        viewModel = factory.create(NoticeViewModel.class);
        viewModel.mNoticeListLiveData.observe(this, result -> {
            loadingDialogDismiss();
            // Each finisher is guarded, so only the gesture in progress is closed. The 200 ms
            // delay keeps the header or footer visible briefly before it closes.
            if (mRefreshLayout.isRefreshing()) {
                mRefreshLayout.finishRefresh(200);
            }
            if (mRefreshLayout.isLoading()) {
                mRefreshLayout.finishLoadMore(200);
            }
            // A null or empty page disables load-more. After a refresh that returns nothing, the
            // list is emptied.
            if (result.getList() != null && result.getList().size() > 0) {
                if(page == 1)
                    mAdapter.setNewInstance(result.getList());
                else
                    mAdapter.addData(result.getList());

                // Full pages are taken to hold 10 rows. With 20 rows loaded, 20 % 10 == 0 and
                // load-more stays on; with 23 rows it turns off. A total that is an exact multiple
                // of 10 keeps load-more on, and the next request then comes back empty and turns
                // it off.
                if(mAdapter.getData().size() % 10 == 0)
                    mRefreshLayout.setNoMoreData(false);
                else
                    mRefreshLayout.setNoMoreData(true);

            }else{
                if (page == 1) {
                    mAdapter.setNewInstance(null);
                }
                mRefreshLayout.setNoMoreData(true);
            }

        });
        // Only this first request shows the loading dialog. Refresh and load-more show just the
        // layout's header or footer.
        showDialogLoading();
        viewModel.getNoticeList(type, page);
    }

    private void initRecycler() {
        mRecyclerView = findViewById(R.id.recycler_view);
        mAdapter = new NoticeListRecyclerAdapter(R.layout.item_notice);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(NoticeListActivity.this, LinearLayoutManager.VERTICAL, false);
        mRecyclerView.setLayoutManager(linearLayoutManager);
        mRecyclerView.setAdapter(mAdapter);
    }

    private void initRefresh() {
        mRefreshLayout = findViewById(R.id.refresh_layout);
        mRefreshLayout.setEnableLoadMore(true);
        mRefreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // page is advanced before the request, so the observer sees page > 1 and appends
                // the rows.
                page++;
                viewModel.getNoticeList(type, page);
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                page = 1;
                viewModel.getNoticeList(type, page);
            }
        });
    }
}
