/*
 * Searches users by the text in the edit box and lists the results with pull-to-refresh and
 * load-more, and each row can follow or unfollow that user. A search from the button or the
 * keyboard's search action resets page to 1 and calls searchUserList. Refresh and load-more reuse
 * whatever text is in the box at that moment. Search replies and follow replies arrive through two
 * separate LiveData observers, one per view model. currentPosition links a follow click to its
 * reply, since the reply is handled without a row index.
 */
package com.minezo.miaojue.activity;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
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
import com.minezo.miaojue.adapter.SearchUserListRecyclerAdapter;
import com.minezo.miaojue.data.IndexViewModel;
import com.minezo.miaojue.data.UserViewModel;
import com.minezo.miaojue.utils.SoftInputUtil;

public class UserSearchActivity extends BaseActivity {

    private AppCompatImageView mBtnBack;
    private AppCompatEditText search_edit;
    private AppCompatTextView mBtnSearch;

    private UserViewModel viewModel;
    private IndexViewModel indexViewModel;

    private RecyclerView mRecyclerView;
    private SearchUserListRecyclerAdapter mAdapter;

    private SmartRefreshLayout mRefreshLayout;

    private int type = 1;
    /**
     * Page of the next search request; 1 makes the observer replace the list, and any higher value
     * appends.
     */
    private int page = 1;
    private int currentPosition = 0; // 用户在列表里的位置

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Listeners set in initView call viewModel, which initData creates; this works because
        // they fire only on user input after onCreate returns.
        initView();
        initData();
    }

    private void initView() {
        search_edit = findViewById(R.id.search_edit);
        mBtnBack = findViewById(R.id.btn_back);
        mBtnSearch = findViewById(R.id.btn_search);

        mBtnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        mBtnSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Shows the dialog and resets to the first page so the reply replaces the list,
                // then hides the keyboard, the same steps as the keyboard search action below.
                showDialogLoading();
                page = 1;
                viewModel.searchUserList(search_edit.getText().toString(), page);

                SoftInputUtil.hideSoftInput(UserSearchActivity.this, search_edit);
            }
        });

        initRefresh();
        initRecycler();

        search_edit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                // Returning false leaves the action unconsumed, so the TextView's default handling
                // still runs after the search starts.
                if(actionId == EditorInfo.IME_ACTION_SEARCH) {
                    showDialogLoading();
                    page = 1;
                    viewModel.searchUserList(search_edit.getText().toString(), page);

                    SoftInputUtil.hideSoftInput(UserSearchActivity.this, search_edit);
                }
                return false;
            }
        });
    }

    private void initData() {
        viewModel = new ViewModelProvider.AndroidViewModelFactory(MyApplication.getInstance())
                .create(UserViewModel.class);
        indexViewModel = new ViewModelProvider.AndroidViewModelFactory(MyApplication.getInstance())
                .create(IndexViewModel.class);

        // Same replace-or-append rule as other paged lists: page 1 replaces and later pages
        // append. Load-more stays enabled only while the total count is a multiple of 10; for
        // example, 10 rows keeps it on and 7 rows stops it.
        viewModel.mSearchUserListLiveData.observe(this, searchUserListResult -> {
            loadingDialogDismiss();
            if(mRefreshLayout.isRefreshing()) {
                mRefreshLayout.finishRefresh(200);
            }
            if (mRefreshLayout.isLoading()) {
                mRefreshLayout.finishLoadMore(200);
            }
            if(searchUserListResult.getList() != null && searchUserListResult.getList().size() > 0) {
                if(page == 1) {
                    mAdapter.setNewInstance(searchUserListResult.getList());
                } else {
                    mAdapter.addData(searchUserListResult.getList());
                }
                if(mAdapter.getData().size() % 10 == 0) {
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

        // A type of 0 is treated as a failed call whatever the error code; otherwise errcode 0
        // means success, and the server's message is shown in both cases.
        indexViewModel.mfollowLiveData.observe(this, followResult -> {
            loadingDialogDismiss();
            if(followResult.getType() != 0) {
                if (followResult.getErrcode() == 0) {

                    ToastUtils.showShort(followResult.getErrmsg());

                    // Type 1 marks the row followed (is_follow 1) and type 2 marks it unfollowed
                    // (is_follow 2); only that row is redrawn.
                    if(followResult.getType() == 1) {
                        // 关注
                        mAdapter.getItem(currentPosition).setIs_follow(1);
                        mAdapter.notifyItemChanged(currentPosition);
                    } else
                    if(followResult.getType() == 2) {
                        // 取消关注
                        mAdapter.getItem(currentPosition).setIs_follow(2);
                        mAdapter.notifyItemChanged(currentPosition);
                    }

                } else {
                    ToastUtils.showShort(followResult.getErrmsg());
                }
            } else {
                ToastUtils.showShort("操作失败！");
            }
        });


    }

    private void initRecycler() {
        mRecyclerView = findViewById(R.id.recycler_view);
        mAdapter = new SearchUserListRecyclerAdapter(R.layout.item_user);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setAdapter(mAdapter);
        mAdapter.setOnItemChildClickListener(new OnItemChildClickListener() {
            @Override
            public void onItemChildClick(@NonNull BaseQuickAdapter adapter, @NonNull View view, int position) {
                // Only taps on the follow button act; other child views of a row are ignored here.
                if(view.getId() == R.id.btn_follow){
                    showDialogLoading();
                    // The position is stored before the request so the follow observer knows which
                    // row to update.
                    currentPosition = position;
                    // addFollow gets only the user id; the reply's type says whether the user was
                    // followed or unfollowed.
                    indexViewModel.addFollow(mAdapter.getItem(position).getId());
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
                // Load-more reads the current box text, so editing the text without searching
                // makes the next page come from the new query.
                page++;
                viewModel.searchUserList(search_edit.getText().toString(), page);
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                page = 1;
                viewModel.searchUserList(search_edit.getText().toString(), page);
            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_user_search;
    }
}
