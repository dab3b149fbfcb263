/*
 * Lists planets in a pull-to-refresh RecyclerView with load-more disabled. A refresh gesture, or
 * the automatic refresh started in initRefresh, calls getPlanetList. The LiveData observer then
 * closes the refresh header and replaces the adapter's rows. Tapping an item's buy button opens
 * PlanetDetailActivity with that planet's id, and the title bar's right text opens
 * AboutPlanetActivity.
 */
package com.minezo.miaojue.activity;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;
import com.minezo.miaojue.MyApplication;
import com.minezo.miaojue.R;
import com.minezo.miaojue.adapter.PlanetsRecyclerAdapter;
import com.minezo.miaojue.data.StartBallViewModel;
import com.minezo.miaojue.utils.AppUtils;

public class PlanetListActivity extends BaseActivity {

    private SmartRefreshLayout mRefreshLayout;
    private PlanetsRecyclerAdapter planetsRecyclerAdapter;
    private RecyclerView mRecyclerView;
    private StartBallViewModel ballViewModel;

    @Override
    public int getLayoutId() {
        return R.layout.activity_planet_list;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        enableBackNav(true);
        setTitleNmae(R.string.universe);
        setRightText(R.string.about_planet, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppUtils.go2Activity(PlanetListActivity.this,AboutPlanetActivity.class);
            }
        });
        initView();
        initData();
    }

    private void initView() {
        // initRefresh requests an automatic refresh before initData creates ballViewModel.
        // SmartRefreshLayout runs that refresh later, after onCreate returns, so onRefresh finds
        // the listener and the view model in place.
        initRefresh();
        initRecycler();
    }

    private void initData() {
        ViewModelProvider.AndroidViewModelFactory factory = new ViewModelProvider.AndroidViewModelFactory(MyApplication.getInstance());
        ballViewModel = factory.create(StartBallViewModel.class);
        ballViewModel.mPlanetListLiveData.observe(this, result -> {
            if (mRefreshLayout.isRefreshing()) {
                mRefreshLayout.finishRefresh(200);
            }
            // Only a non-empty list replaces the rows; an empty result leaves whatever was shown
            // before. Unlike NoticeListActivity, no loading dialog is used here, only the refresh
            // header.
            if (result.getList().size() > 0) {
                planetsRecyclerAdapter.setNewInstance(result.getList());
            }
        });
    }

    private void initRecycler() {
        mRecyclerView = findViewById(R.id.recycler_view);
        planetsRecyclerAdapter = new PlanetsRecyclerAdapter(R.layout.item_planet);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(PlanetListActivity.this, LinearLayoutManager.VERTICAL, false);
        mRecyclerView.setLayoutManager(linearLayoutManager);
        mRecyclerView.setAdapter(planetsRecyclerAdapter);
        // Child clicks are filtered to the btn_buy_planet view, and position indexes the adapter's
        // current list to get the planet id.
        planetsRecyclerAdapter.setOnItemChildClickListener(new OnItemChildClickListener() {
            @Override
            public void onItemChildClick(@NonNull BaseQuickAdapter adapter, @NonNull View view, int position) {
                if (view.getId() == R.id.btn_buy_planet) {
                    AppUtils.go2Activity(PlanetListActivity.this, PlanetDetailActivity.class, planetsRecyclerAdapter.getItem(position).getId());
                }
            }
        });
    }

    private void initRefresh() {
        mRefreshLayout = findViewById(R.id.refresh_layout);
        mRefreshLayout.autoRefresh();
        // Load-more is off, so onLoadMore is not expected to fire. If it did, it would just close
        // the footer after 1000 ms.
        mRefreshLayout.setEnableLoadMore(false);
        mRefreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                refreshLayout.finishLoadMore(1000);
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // The whole list is fetched each time; this screen keeps no page state.
                ballViewModel.getPlanetList();
            }
        });

    }


}
