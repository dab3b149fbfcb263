/*
 * Shows the user's follow relations in two tabs, type 1 ("关注") and type 2 ("粉丝"), as a paged,
 * searchable list with pull-to-refresh and load-more. The fields page and type are shared by
 * search, the tab switches, refresh and load-more. One observer reads page to decide whether the
 * rows are replaced or appended, and whether more pages may exist. A row's follow button stores
 * its position and calls addFollow, and the follow observer updates that row's is_mutual flag.
 * Header counts come from a separate info request made at start and on refresh.
 */
package com.minezo.miaojue.activity;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;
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
import com.minezo.miaojue.adapter.FollowRecyclerAdapter;
import com.minezo.miaojue.data.IndexViewModel;
import com.minezo.miaojue.utils.SoftInputUtil;

public class VideoIndexActivity extends BaseActivity implements View.OnClickListener {
    private IndexViewModel viewModel;

    /**
     * The shouru tab selects type 1 and the zhichu tab selects type 2; their labels show the
     * follow and fan counts.
     */
    private LinearLayout mLlShouru;
    private AppCompatTextView mShouruText;
    private View mShouruIndicate;
    private LinearLayout mLlZhichu;
    private AppCompatTextView mZhichuText;
    private View mZhichuIndicate;
    private AppCompatEditText search_edit;

    private RecyclerView mRecyclerView;
    private FollowRecyclerAdapter mAdapter;

    private SmartRefreshLayout mRefreshLayout;

    /**
     * List kind, 1 or 2, sent with every list request and given to the adapter.
     */
    private int type = 1;
    /**
     * One-based page last requested; the list observer reads it to choose between replacing and
     * appending.
     */
    private int page = 1;
    /**
     * Row whose follow button was tapped last; the follow observer updates this row when the
     * result arrives.
     */
    private int currentPosition = 0;

    @Override
    public int getLayoutId() {
        return R.layout.activity_video_index;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        enableBackNav(true);
        setTitleNmae(R.string.video_index);
        initView();
        initData();
    }

    private void initView() {
        mLlShouru = findViewById(R.id.ll_shouru);
        mShouruText = findViewById(R.id.shouru_text);
        mShouruIndicate = findViewById(R.id.shouru_indicate);
        mLlZhichu = findViewById(R.id.ll_zhichu);
        mZhichuText = findViewById(R.id.zhichu_text);
        mZhichuIndicate = findViewById(R.id.zhichu_indicate);
        search_edit = findViewById(R.id.search_edit);

        mLlShouru.setOnClickListener(this);
        mLlZhichu.setOnClickListener(this);

        initRefresh();
        initRecycler();

        search_edit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the search action triggers a query; returning false leaves the event
                // unconsumed.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    showDialogLoading();
                    // a new search starts from the first page
                    page = 1;
                    viewModel.getMyFollowList(search_edit.getText().toString(), page, type);
                    SoftInputUtil.hideSoftInput(VideoIndexActivity.this, search_edit);
                }
                return false;
            }
        });
    }

    private void initData() {
        ViewModelProvider.AndroidViewModelFactory factory = new ViewModelProvider.AndroidViewModelFactory(MyApplication.getInstance());
        viewModel = factory.create(IndexViewModel.class);
        viewModel.mFollowListLiveData.observe(this, result -> {
            loadingDialogDismiss();
            // Stops whichever spinner started the request, after a 200 ms delay.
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
                // A multiple of 10 rows is taken to mean a full last page, so load-more stays
                // enabled; e.g. 20 rows keep it on, while 23 rows mark no more data.
                if (mAdapter.getData().size() % 10 == 0) {
                    mRefreshLayout.setNoMoreData(false);
                } else {
                    mRefreshLayout.setNoMoreData(true);
                }
            } else {
                // A null or empty list ends paging, and on page 1 it empties the rows.
                if (page == 1) {
                    mAdapter.setNewInstance(null);
                }
                mRefreshLayout.setNoMoreData(true);
            }
        });


        viewModel.mFollowInfoLiveData.observe(this, result -> {
            mShouruText.setText("关注 " + result.getFollow());
            mZhichuText.setText("粉丝 " + result.getFans());
        });
        viewModel.mfollowLiveData.observe(this, result -> {
            loadingDialogDismiss();
            // Type 0 counts as a failed operation; otherwise errcode 0 is success and any other
            // code shows the server message.
            if (result.getType() != 0) {
                if (result.getErrcode() == 0) {
                    ToastUtils.showShort(result.getErrmsg());
                    if (result.getType() == 1) {
                        // Type 1 sets the row's is_mutual to "1" and type 2 sets it to "2", and
                        // only that row is redrawn.
                        mAdapter.getItem(currentPosition).setIs_mutual("1");
                        mAdapter.notifyItemChanged(currentPosition);
                    } else if (result.getType() == 2) {
                        mAdapter.getItem(currentPosition).setIs_mutual("2");
                        mAdapter.notifyItemChanged(currentPosition);
                    }
                } else {
                    ToastUtils.showShort(result.getErrmsg());
                }
            } else {
                ToastUtils.showShort("操作失败！");
            }
        });
        // First load: page 1 of the current type with the (empty) search text, plus the header
        // counts.
        showDialogLoading();
        viewModel.getMyFollowList(search_edit.getText().toString(), page, type);
        viewModel.getMyFollowInfo();
    }

    private void initRecycler() {
        mRecyclerView = findViewById(R.id.recycler_view);
        mAdapter = new FollowRecyclerAdapter(R.layout.item_follow);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        mRecyclerView.setLayoutManager(linearLayoutManager);
        mRecyclerView.setAdapter(mAdapter);
        // The adapter needs the type so its rows render for the selected tab.
        mAdapter.setType(type);
        mAdapter.setOnItemChildClickListener(new OnItemChildClickListener() {
            @Override
            public void onItemChildClick(@NonNull BaseQuickAdapter adapter, @NonNull View view, int position) {
                if (view.getId() == R.id.btn_follow) {
                    showDialogLoading();
                    currentPosition = position;
                    // The position is stored before the request, because the observer needs it to
                    // find the row.
                    viewModel.addFollow(mAdapter.getItem(position).getUser_id());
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
                // The page is incremented before the request so the observer appends the result
                // instead of replacing the rows.
                page++;
                viewModel.getMyFollowList(search_edit.getText().toString(), page, type);
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Refresh resets to page 1 and also reloads the header counts.
                page = 1;
                viewModel.getMyFollowInfo();
                viewModel.getMyFollowList(search_edit.getText().toString(), page, type);
            }
        });


    }

    @Override
    public void onClick(View v) {
        // The type is set on every tap, but the list reloads only when this tab's indicator was
        // hidden, that is, on an actual switch.
        if (v.getId() == R.id.ll_shouru) {
            type = 1;
            if (mShouruIndicate.getVisibility() == View.GONE) {
                mShouruIndicate.setVisibility(View.VISIBLE);
                mZhichuIndicate.setVisibility(View.GONE);
                search_edit.setText("");
                mLlShouru.setAlpha(1f);
                mLlZhichu.setAlpha(0.6f);
                page = 1;
                // The old rows are cleared at once, so the other tab's data is not shown while the
                // new page loads.
                mAdapter.getData().clear();
                mAdapter.notifyDataSetChanged();
                mAdapter.setType(type);
                showDialogLoading();
                viewModel.getMyFollowList(search_edit.getText().toString(), page, type);
            }

        } else if (v.getId() == R.id.ll_zhichu) {
            type = 2;
            if (mZhichuIndicate.getVisibility() == View.GONE) {
                mShouruIndicate.setVisibility(View.GONE);
                mZhichuIndicate.setVisibility(View.VISIBLE);
                search_edit.setText("");
                mLlShouru.setAlpha(0.6f);
                mLlZhichu.setAlpha(1f);
                page = 1;
                mAdapter.getData().clear();
                mAdapter.notifyDataSetChanged();
                mAdapter.setType(type);
                showDialogLoading();
                viewModel.getMyFollowList(search_edit.getText().toString(), page, type);
            }
        }
    }
}
