/*
 * Shows a paged list of planet log entries for one of two tabs, fetched through
 * StartBallViewModel. The fields type and page are shared by the tab click handler, the refresh
 * listener and the LiveData observer. Each request is viewModel.getPlentLog(type, page), and its
 * result arrives in the observer set up in initData. The observer closes the loading dialog and
 * the refresh animations, then replaces the rows when page is 1 and appends them otherwise.
 * initView has to run before initData, because the observer and the first request use
 * mRefreshLayout and mAdapter.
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
import com.minezo.miaojue.adapter.PlanetLogRecyclerAdapter;
import com.minezo.miaojue.data.StartBallViewModel;

public class PlanetMyProfitActivity extends BaseActivity implements View.OnClickListener
{

    private RecyclerView mRecyclerView;
    private LinearLayout mLlShouru;
    private AppCompatTextView mShouruText;
    private View mShouruIndicate;
    private LinearLayout mLlZhichu;
    private AppCompatTextView mZhichuText;
    private View mZhichuIndicate;
    private SmartRefreshLayout mRefreshLayout;
    private PlanetLogRecyclerAdapter mAdapter;
    /**
     * Tab selector sent with every request: 1 is the tab labelled 星球收益 and 2 the tab labelled
     * 加成收益; onClick switches it.
     */
    private int type = 1;
    /**
     * One-based page number; 1 makes the observer replace the list, and any larger value makes it
     * append.
     */
    private int page = 1;
    private StartBallViewModel viewModel;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        enableBackNav(true);
        setTitleNmae(R.string.my_profit);
        // The order matters: initView creates the refresh layout and the adapter that the observer
        // registered in initData uses.
        initView();
        initData();
    }

    @Override
    public int getLayoutId()
    {
        return R.layout.activity_miaodou_detail;
    }

    private void initView()
    {
        initRefresh();
        initRecycler();
        mLlShouru = findViewById(R.id.ll_shouru);
        mShouruText = findViewById(R.id.shouru_text);
        mShouruIndicate = findViewById(R.id.shouru_indicate);
        mLlZhichu = findViewById(R.id.ll_zhichu);
        mZhichuText = findViewById(R.id.zhichu_text);
        mZhichuIndicate = findViewById(R.id.zhichu_indicate);
        mShouruText.setText("星球收益");
        mZhichuText.setText("加成收益");


        mLlShouru.setOnClickListener(this);
        mLlZhichu.setOnClickListener(this);
    }

    private void initData()
    {
        // The factory builds this instance directly rather than through a ViewModelProvider store,
        // so it belongs to this Activity object alone and is not kept across recreation.
        viewModel = new ViewModelProvider.AndroidViewModelFactory(MyApplication.getInstance())
                .create(StartBallViewModel.class);

        viewModel.mPlanetLogLiveData.observe(this,result -> {
            loadingDialogDismiss();
            if (mRefreshLayout.isRefreshing())
            {
                // The 200 ms delay lets the refresh animation end smoothly; the same applies to
                // load-more below.
                mRefreshLayout.finishRefresh(200);
            }
            if (mRefreshLayout.isLoading())
            {
                mRefreshLayout.finishLoadMore(200);
            }
            // A null or empty list turns load-more off, and on page 1 it also empties the rows.
            if (result.getList() != null && result.getList().size() > 0)
            {
                if (page == 1)
                {
                    mAdapter.setNewInstance(result.getList());

                } else
                {
                    mAdapter.addData(result.getList());
                }
                // Load-more stays on only while the total row count is a multiple of 10, which
                // assumes pages of 10 rows; for example, 20 rows keep it on, while 23 rows (a
                // short last page) turn it off.
                if (mAdapter.getData().size() % 10 == 0)
                {
                    mRefreshLayout.setNoMoreData(false);
                } else
                {
                    mRefreshLayout.setNoMoreData(true);
                }
            } else
            {
                if (page == 1)
                {
                    mAdapter.setNewInstance(null);
                }
                mRefreshLayout.setNoMoreData(true);
            }

        });
        showDialogLoading();
        viewModel.getPlentLog(type,page);
    }

    private void initRecycler()
    {
        mRecyclerView = findViewById(R.id.recycler_view);
        mAdapter = new PlanetLogRecyclerAdapter(R.layout.item_miao_log);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setAdapter(mAdapter);

    }

    private void initRefresh()
    {
        mRefreshLayout = findViewById(R.id.refresh_layout);
        mRefreshLayout.setEnableLoadMore(true);
        mRefreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener()
        {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout)
            {
                // The page is advanced before the request, so the observer sees page above 1 and
                // appends the new rows.
                page = page + 1;
                viewModel.getPlentLog(type, page);
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout)
            {
                // Pull-to-refresh restarts at page 1 of the current type, so the response replaces
                // all rows.
                page = 1;
                viewModel.getPlentLog(type, page);
            }
        });
    }

    @Override
    public void onClick(View v)
    {
        if (v.getId() == R.id.ll_shouru)
        {
            type = 1;
            // The tab acts only when its indicator is hidden, that is, when it is not already
            // selected; tapping the active tab only sets type again.
            if (mShouruIndicate.getVisibility() == View.GONE)
            {
                mShouruIndicate.setVisibility(View.VISIBLE);
                mZhichuIndicate.setVisibility(View.GONE);
                mLlShouru.setAlpha(1.0f);
                mLlZhichu.setAlpha(0.6f);
                showDialogLoading();
                page = 1;
                // The old tab's rows are cleared at once so they don't show while the new tab
                // loads; page is reset to 1 so the response replaces the list.
                mAdapter.getData().clear();
                mAdapter.notifyDataSetChanged();
                viewModel.getPlentLog(type, page);
            }
        } else if (v.getId() == R.id.ll_zhichu)
        {
            type = 2;
            if (mZhichuIndicate.getVisibility() == View.GONE)
            {
                mShouruIndicate.setVisibility(View.GONE);
                mZhichuIndicate.setVisibility(View.VISIBLE);
                mLlShouru.setAlpha(0.6f);
                mLlZhichu.setAlpha(1.0f);
                showDialogLoading();
                page = 1;
                mAdapter.getData().clear();
                mAdapter.notifyDataSetChanged();
                viewModel.getPlentLog(type, page);
            }
        }
    }

}
