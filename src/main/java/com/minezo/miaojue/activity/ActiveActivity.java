/*
 * Shows activity totals in a header and a paged activity log that can be filtered through three
 * tabs. The fields page and type hold the request state shared by the tab clicks, the refresh and
 * load-more listener and the log observer. Requests go through TeamViewModel, and results come
 * back through two LiveData observers that fill the header and the list. The log observer uses
 * page to choose between replacing and appending items, and uses the total item count to decide
 * whether more pages may exist.
 */
package com.minezo.miaojue.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;
import com.minezo.miaojue.MyApplication;
import com.minezo.miaojue.R;
import com.minezo.miaojue.adapter.ActiveLogRecyclerAdapter;
import com.minezo.miaojue.data.TeamViewModel;

public class ActiveActivity extends BaseActivity implements View.OnClickListener {


    private SmartRefreshLayout mRefreshLayout;
    private LinearLayout mLlAllPeople;
    private AppCompatTextView mAllpeTetx;
    private View mAllpeIndicate;
    private LinearLayout mLlActurename;
    private AppCompatTextView mActruenameText;
    private View mActruenameIndicate;
    private LinearLayout mLlNoActurename;
    private AppCompatTextView mNoActruenameText;
    private View mNoActruenameIndicate;
    private AppCompatTextView mPersonActive;
    private AppCompatTextView mAddActive;
    private AppCompatTextView mTeamActive;
    private AppCompatTextView mCommuActive;
    private RecyclerView mRecyclerView;
    private TeamViewModel viewModel;
    /**
     * Page of the latest log request; at 1 the arriving items replace the list.
     */
    private int page = 1;
    /**
     * Log filter, 1, 2 or 3, set by the tab clicks and sent with every log request.
     */
    private int type = 1;
    private ActiveLogRecyclerAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        enableBackNav(true);
        setTitleNmae(R.string.active_level);
        // initView comes first because it builds the refresh layout and the adapter that the
        // observers in initData use.
        initView();
        initData();

    }

    private void initView() {
        mRefreshLayout = findViewById(R.id.refresh_layout);
        mLlAllPeople = findViewById(R.id.ll_all_people);
        mAllpeTetx = findViewById(R.id.allpe_tetx);
        mAllpeIndicate = findViewById(R.id.allpe_indicate);
        mLlActurename = findViewById(R.id.ll_acturename);
        mActruenameText = findViewById(R.id.actruename_text);
        mActruenameIndicate = findViewById(R.id.actruename_indicate);
        mLlNoActurename = findViewById(R.id.ll_no_acturename);
        mNoActruenameText = findViewById(R.id.no_actruename_text);
        mNoActruenameIndicate = findViewById(R.id.no_actruename_indicate);
        mPersonActive = findViewById(R.id.person_active);
        mAddActive = findViewById(R.id.add_active);
        mTeamActive = findViewById(R.id.team_active);
        mCommuActive = findViewById(R.id.commu_active);

        mLlAllPeople.setOnClickListener(this);
        mLlActurename.setOnClickListener(this);
        mLlNoActurename.setOnClickListener(this);


        initRefresh();
        initRecycler();
    }

    private void initData() {
        viewModel = new ViewModelProvider.AndroidViewModelFactory(MyApplication.getInstance()).create(TeamViewModel.class);
        viewModel.mActiveInfoLiveData.observe(this, result -> {
            // The header changes only when team_active is non-empty, so an empty response keeps
            // the previous figures.
            if(!TextUtils.isEmpty(result.getTeam_active())){
                mPersonActive.setText(result.getActive());
                mAddActive.setText(result.getAddn());
                mTeamActive.setText(result.getTeam_active());
                mCommuActive.setText(result.getCommunity_active());
            }

        });
        viewModel.mActiveLiveData.observe(this, result -> {
            // Every log result closes the loading dialog and ends any running refresh or load-more
            // gesture after 200 ms.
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

                // This assumes pages of 10 items, so a total that is a multiple of 10 may have
                // more. With 20 items load-more stays on; with 23 it turns off. An exactly full
                // last page is caught when the next request comes back empty.
                if (mAdapter.getData().size() % 10 == 0) {
                    mRefreshLayout.setNoMoreData(false);
                } else {
                    mRefreshLayout.setNoMoreData(true);
                }
            } else {
                // An empty first page clears the list. An empty later page keeps what is shown and
                // only stops further loading.
                if (page == 1) {
                    mAdapter.setNewInstance(null);
                }
                mRefreshLayout.setNoMoreData(true);
            }
        });


        // The first load shows a loading dialog and fetches the header plus page 1 of type 1.
        showDialogLoading();
        viewModel.getActiveInfo();
        viewModel.getActiveLog(page, type);
    }

    /**
     * Vertical list whose adapter is filled only by the log observer.
     */
    private void initRecycler() {
        mRecyclerView = findViewById(R.id.recycler_view);
        mAdapter = new ActiveLogRecyclerAdapter(R.layout.item_active);


        LinearLayoutManager manager = new LinearLayoutManager(this,
                RecyclerView.VERTICAL, false);
        mRecyclerView.setLayoutManager(manager);
        mRecyclerView.setAdapter(mAdapter);
    }

    /**
     * Load-more starts enabled; the observer turns it off through setNoMoreData once no further
     * pages are expected.
     */
    private void initRefresh() {
        mRefreshLayout.setEnableLoadMore(true);
        mRefreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // page is raised before the request, so the observer sees a value above 1 and
                // appends.
                page++;
                viewModel.getActiveLog(page, type);
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Refresh goes back to page 1 and reloads the header as well as the log.
                page = 1;
                viewModel.getActiveInfo();
                viewModel.getActiveLog(page, type);
            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_avtive;
    }

    @Override
    public void onClick(View v) {
        // A tab acts only when its indicator is hidden, so tapping the selected tab does nothing.
        // Switching shows that tab's indicator, dims the other labels to 0.6 and reloads from page
        // 1 with the new type.
        switch (v.getId()) {
            case R.id.ll_all_people:
                if (mAllpeIndicate.getVisibility() == View.GONE) {
                    type = 1;
                    mAllpeIndicate.setVisibility(View.VISIBLE);
                    mActruenameIndicate.setVisibility(View.GONE);
                    mNoActruenameIndicate.setVisibility(View.GONE);
                    mAllpeTetx.setAlpha(1f);
                    mActruenameText.setAlpha(0.6f);
                    mNoActruenameText.setAlpha(0.6f);

                    showDialogLoading();
                    page = 1;
                    // Old items are cleared at once, so the previous filter's entries do not show
                    // while the new page loads.
                    mAdapter.getData().clear();
                    mAdapter.notifyDataSetChanged();
                    viewModel.getActiveLog(page, type);
                }

                break;
            case R.id.ll_acturename:
                if (mActruenameIndicate.getVisibility() == View.GONE) {
                    type = 2;
                    mAllpeIndicate.setVisibility(View.GONE);
                    mActruenameIndicate.setVisibility(View.VISIBLE);
                    mNoActruenameIndicate.setVisibility(View.GONE);
                    mActruenameText.setAlpha(1f);
                    mAllpeTetx.setAlpha(0.6f);
                    mNoActruenameText.setAlpha(0.6f);

                    showDialogLoading();
                    page = 1;
                    mAdapter.getData().clear();
                    mAdapter.notifyDataSetChanged();
                    viewModel.getActiveLog(page, type);
                }
                break;
            case R.id.ll_no_acturename:
                if (mNoActruenameIndicate.getVisibility() == View.GONE) {
                    type = 3;
                    mAllpeIndicate.setVisibility(View.GONE);
                    mActruenameIndicate.setVisibility(View.GONE);
                    mNoActruenameIndicate.setVisibility(View.VISIBLE);

                    mNoActruenameText.setAlpha(1f);
                    mActruenameText.setAlpha(0.6f);
                    mAllpeTetx.setAlpha(0.6f);

                    showDialogLoading();
                    page = 1;
                    mAdapter.getData().clear();
                    mAdapter.notifyDataSetChanged();
                    viewModel.getActiveLog(page, type);
                }
                break;
        }
    }
}
