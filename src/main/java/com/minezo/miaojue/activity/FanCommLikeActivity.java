/*
 * Shows one of three paged lists picked by the "param" intent extra: "1" loads through
 * getMyFanList, "2" through getToMyCommList and "3" through toMyLike. A single page counter is
 * shared by the first load, pull-to-refresh (reset to 1) and load-more (incremented). The three
 * list observers follow the same path. Each closes the loading dialog and refresh indicators,
 * replaces the adapter data on page 1 or appends it otherwise, and then decides whether more pages
 * exist. A follow button on a row sends addFollow for that row's user and remembers the row, so
 * the follow observer can update its is_mutual value in place.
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
import com.minezo.miaojue.RxHttp.util.ToastUtils;
import com.minezo.miaojue.adapter.FanCommLikeRecyclerAdapter;
import com.minezo.miaojue.data.CommViewModel;
import com.minezo.miaojue.data.IndexViewModel;

public class FanCommLikeActivity extends BaseActivity {
    private RecyclerView mRecyclerView;
    private FanCommLikeRecyclerAdapter mAdapter;
    private SmartRefreshLayout mRefreshLayout;

    private String type = "1"; // 1 : 我的粉丝, 2 : 我的评论, 3 : 我的点赞
    /**
     * Sent with every list request; the observers read it to choose between replacing the list
     * (page 1) and appending to it.
     */
    private int page = 1;
    /**
     * Row whose follow button was tapped last; the follow observer writes its result into this
     * row.
     */
    private int currentPosition = 0;

    private CommViewModel commviewModel;
    private IndexViewModel indexViewModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Must be read before initView, because initRecycler passes type to the adapter and the
        // load calls branch on it.
        type = getIntent().getExtras().getString("param");

        enableBackNav(true);
        if (type.equals("1")) {
            setTitleNmae(R.string.fan);
        } else if (type.equals("2")) {
            setTitleNmae(R.string.comment);
        } else if (type.equals("3")) {
            setTitleNmae(R.string.like);
        }

        // initView has to run first: the observers set up in initData use mAdapter and
        // mRefreshLayout.
        initView();
        initData();
    }

    private void initView() {
        initRefresh();
        initRecycler();
    }

    private void initData() {
        commviewModel = new ViewModelProvider.AndroidViewModelFactory(MyApplication.getInstance())
                .create(CommViewModel.class);
        indexViewModel = new ViewModelProvider.AndroidViewModelFactory(MyApplication.getInstance())
                .create(IndexViewModel.class);

        // Handles results for type "2"; the observers at 94 and 122 repeat this logic for types
        // "3" and "1".
        commviewModel.mMyCommLiveData.observe(this, result -> {
            loadingDialogDismiss();
            // Both indicators are checked because the same observer answers the first load, a
            // refresh and a load-more.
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
                // A total that is a multiple of 10 is taken to mean the last page was full. For
                // example, 10 then 7 rows gives 17, and 17 % 10 = 7 turns load-more off. A later
                // empty page also turns it off through the else branch.
                if (mAdapter.getData().size() % 10 == 0) {
                    mRefreshLayout.setNoMoreData(false);
                } else {
                    mRefreshLayout.setNoMoreData(true);
                }
            } else {
                // An empty page 1 clears any rows left from before the refresh; an empty later
                // page keeps the rows already shown.
                if (page == 1) {
                    mAdapter.setNewInstance(null);
                }
                mRefreshLayout.setNoMoreData(true);
            }
        });

        indexViewModel.mToMyLikeLiveData.observe(this, result -> {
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
                if (mAdapter.getData().size() % 10 == 0) {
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
        });

        indexViewModel.mMyFanLiveData.observe(this, result -> {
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
                if (mAdapter.getData().size() % 10 == 0) {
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
        });

        // Response to addFollow; it always closes the loading dialog shown when the button was
        // tapped.
        indexViewModel.mfollowLiveData.observe(this, result -> {
            loadingDialogDismiss();
            // A type of 0 shows a generic failure toast. Type 1 or 2 with errcode 0 stores that
            // same value as the row's is_mutual and redraws only that row.
            if (result.getType() == 0) {
                ToastUtils.showShort("操作失败！");
            } else {
                if (result.getErrcode() == 0) {
                    ToastUtils.showShort(result.getErrmsg());
                    if (result.getType() == 1) {
                        mAdapter.getItem(currentPosition).setIs_mutual("1");
                        mAdapter.notifyItemChanged(currentPosition);
                    } else if (result.getType() == 2) {
                        mAdapter.getItem(currentPosition).setIs_mutual("2");
                        mAdapter.notifyItemChanged(currentPosition);
                    }
                } else {
                    ToastUtils.showShort(result.getErrmsg());
                }
            }
        });

        // Only this first load shows the blocking dialog; refresh and load-more rely on the
        // layout's own indicators.
        showDialogLoading();
        if (type.equals("1")) {
            indexViewModel.getMyFanList("", page);
        } else if (type.equals("2")) {
            commviewModel.getToMyCommList(page);
        } else if (type.equals("3")) {
            indexViewModel.toMyLike(page);
        }
    }

    private void initRecycler() {
        mRecyclerView = findViewById(R.id.recycler_view);
        mAdapter = new FanCommLikeRecyclerAdapter(R.layout.item_fan_comm_like, type);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
        mRecyclerView.setLayoutManager(linearLayoutManager);
        mRecyclerView.setAdapter(mAdapter);

        mAdapter.setOnItemChildClickListener(new OnItemChildClickListener() {
            @Override
            public void onItemChildClick(@NonNull BaseQuickAdapter adapter, @NonNull View view, int position) {
                if (view.getId() == R.id.btn_follow) {
                    showDialogLoading();
                    // Stored before the request so the asynchronous response is applied to the row
                    // that was tapped.
                    currentPosition = position;
                    indexViewModel.addFollow(mAdapter.getItem(position).getUser_id());
                }
            }
        });
    }

    private void initRefresh() {
        mRefreshLayout = findViewById(R.id.refresh_layout);
        mRefreshLayout.setEnableLoadMore(true);
        mRefreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Increments before requesting; the observer then appends because page is no
                // longer 1.
                page++;
                if (type.equals("1")) {
                    indexViewModel.getMyFanList("", page);
                } else if (type.equals("2")) {
                    commviewModel.getToMyCommList(page);
                } else if (type.equals("3")) {
                    indexViewModel.toMyLike(page);
                }

            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Resetting to 1 makes the observer replace the adapter data instead of appending
                // it.
                page = 1;
                if (type.equals("1")) {
                    indexViewModel.getMyFanList("", page);
                } else if (type.equals("2")) {
                    commviewModel.getToMyCommList(page);
                } else if (type.equals("3")) {
                    indexViewModel.toMyLike(page);
                }

            }
        });
    }


    @Override
    public int getLayoutId() {
        return R.layout.activity_fan_comm_like;
    }
}
