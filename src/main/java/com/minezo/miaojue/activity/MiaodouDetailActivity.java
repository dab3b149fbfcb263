/*
 * Shows a paged history of incoming and outgoing entries for one of two styles, with two tabs,
 * pull-to-refresh and load-more. Three values drive every request: the static mstyle, type (set by
 * the tabs) and page. Refresh, load-more and tab clicks each call getMiaoBeanLog with those
 * values. The single observer on mMiaoBeanLiveData then replaces the list when page is 1 or
 * appends to it otherwise, and decides whether further pages may be loaded.
 */
package com.minezo.miaojue.activity;

import android.content.Context;
import android.content.Intent;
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
import com.minezo.miaojue.adapter.MiaoLogRecyclerAdapter;
import com.minezo.miaojue.data.UserViewModel;

public class MiaodouDetailActivity extends BaseActivity implements View.OnClickListener {

    private LinearLayout mLlShouru;
    private AppCompatTextView mShouruText;
    private View mShouruIndicate;
    private LinearLayout mLlZhichu;
    private AppCompatTextView mZhichuText;
    private View mZhichuIndicate;
    private RecyclerView mRecyclerView;
    private SmartRefreshLayout mRefreshLayout;
    private MiaoLogRecyclerAdapter mAdapter;
    /**
     * 页面类型
     *  1 妙豆明细，2 妙果明细
     */
    public static int mstyle = 1;
    private UserViewModel userViewModel;
    /**
     * 收入、支出
     */
    private int type = 1;
    /**
     * One-based page of the log. A refresh or a tab change resets it to 1, and each load-more
     * raises it by one.
     */
    private int page = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        enableBackNav(true);
        // A missing "style" extra leaves the static value unchanged, so an Intent without it keeps
        // whatever style was set last.
        mstyle = getIntent().getIntExtra("style", mstyle);

        if (mstyle == 1) {
            setTitleNmae(R.string.miaodou_detail);
        } else if (mstyle == 2) {
            setTitleNmae(R.string.miaoguo_detail);
        }

        initView();
        initData();
    }

    /**
     * The style goes in the static mstyle field and in the Intent, which a screen restored after
     * the process was stopped reads it back from.
     */
    public static void start(Context context, int style) {
        Intent intent = new Intent(context, MiaodouDetailActivity.class);
        mstyle = style;
        intent.putExtra("style", style);
        context.startActivity(intent);
    }

    private void initView() {
        mLlShouru = findViewById(R.id.ll_shouru);
        mShouruText = findViewById(R.id.shouru_text);
        mShouruIndicate = findViewById(R.id.shouru_indicate);
        mLlZhichu = findViewById(R.id.ll_zhichu);
        mZhichuText = findViewById(R.id.zhichu_text);
        mZhichuIndicate = findViewById(R.id.zhichu_indicate);
        mLlShouru.setOnClickListener(this);
        mLlZhichu.setOnClickListener(this);
        if (mstyle == 1) {
            mShouruText.setText("收入");
            mZhichuText.setText("支出");
        } else if (mstyle == 2) {
            mShouruText.setText("收入");
            mZhichuText.setText("支出");
        }
        initRefresh();
        initRecycler();
    }

    private void initData() {
        // Calling the factory's create directly builds a fresh UserViewModel that is not kept in
        // this activity's ViewModelStore. It is therefore not shared with other screens and does
        // not survive a recreation.
        userViewModel = new ViewModelProvider.AndroidViewModelFactory(MyApplication.getInstance()).create(UserViewModel.class);
        userViewModel.mMiaoBeanLiveData.observe(this, miaoBeanResult -> {
            // Each result closes any loading dialog and ends whichever refresh or load-more is
            // running, after a 200 ms delay.
            loadingDialogDismiss();
            if (mRefreshLayout.isRefreshing()) {
                mRefreshLayout.finishRefresh(200);
            }
            if (mRefreshLayout.isLoading()) {
                mRefreshLayout.finishLoadMore(200);
            }
            if (miaoBeanResult.getList() != null && miaoBeanResult.getList().size() > 0) {
                // page tells the two cases apart: page 1 replaces the adapter's list, and any
                // later page appends to it.
                if (page == 1) {
                    mAdapter.setNewInstance(miaoBeanResult.getList());
                } else {
                    mAdapter.addData(miaoBeanResult.getList());
                }
                // More pages are allowed only while the total row count is a multiple of 10: with
                // 20 rows load-more stays on, with 23 it stops. When the total is exactly 20, the
                // next request returns an empty list and the else branch below turns load-more
                // off.
                if (mAdapter.getData().size() % 10 == 0) {
                    mRefreshLayout.setNoMoreData(false);
                } else {
                    mRefreshLayout.setNoMoreData(true);
                }
            } else {
                // An empty first page clears the list, while an empty later page keeps the rows
                // already shown.
                if (page == 1) {
                    mAdapter.setNewInstance(null);
                }
                mRefreshLayout.setNoMoreData(true);
            }
        });
    }

    private void initRecycler() {
        mRecyclerView = findViewById(R.id.recycler_view);
        mAdapter = new MiaoLogRecyclerAdapter(R.layout.item_miao_log);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        mRecyclerView.setLayoutManager(linearLayoutManager);
        mRecyclerView.setAdapter(mAdapter);
    }

    private void initRefresh() {
        mRefreshLayout = findViewById(R.id.refresh_layout);
        mRefreshLayout.autoRefresh();
        mRefreshLayout.setEnableLoadMore(true);
        mRefreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Load-more requests the next page with the current type and style. The observer
                // appends the result because page is now above 1.
                page += 1;
                userViewModel.getMiaoBeanLog(type, page, mstyle);
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                page = 1;
                userViewModel.getMiaoBeanLog(type, page, mstyle);
            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_miaodou_detail;
    }

    @Override
    public void onClick(View v) {
        // type is set before the visibility check, so a click on the tab that is already selected
        // changes nothing else. A real switch clears the adapter's rows at once so the other tab's
        // rows vanish while loading. It also resets page so the result replaces the list, and
        // shows the loading dialog that the observer later dismisses.
        if (v.getId() == R.id.ll_shouru) {
            type = 1;
            if (mShouruIndicate.getVisibility() == View.GONE) {
                mShouruIndicate.setVisibility(View.VISIBLE);
                mZhichuIndicate.setVisibility(View.GONE);
                mLlShouru.setAlpha(1);
                mLlZhichu.setAlpha(0.6f);
                page = 1;
                mAdapter.getData().clear();
                mAdapter.notifyDataSetChanged();
                showDialogLoading();
                userViewModel.getMiaoBeanLog(type, page, mstyle);
            }
        } else if (v.getId() == R.id.ll_zhichu) {
            type = 2;
            if (mZhichuIndicate.getVisibility() == View.GONE) {
                mShouruIndicate.setVisibility(View.GONE);
                mZhichuIndicate.setVisibility(View.VISIBLE);
                mLlShouru.setAlpha(0.6f);
                mLlZhichu.setAlpha(1);
                page = 1;
                mAdapter.getData().clear();
                mAdapter.notifyDataSetChanged();
                showDialogLoading();
                userViewModel.getMiaoBeanLog(type, page, mstyle);
            }
        }
    }
}
