/*
 * Builds a game screen: a search box, a banner, two three-column game grids and a paged game list
 * inside a pull-to-refresh layout. All data comes from GameViewModel through LiveData observers
 * set in initData, and clicks and refresh callbacks send the requests. The page field links
 * requests to results: a search, refresh or re-show resets it to 1 so the result replaces the
 * list, and load-more raises it so the result is appended. Views and adapters are built in
 * initView(View) before initData, and the listeners there use viewModel only when they fire.
 */
package com.minezo.miaojue.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;
import com.minezo.miaojue.MyApplication;
import com.minezo.miaojue.R;
import com.minezo.miaojue.RxHttp.bean.game.BannerResult;
import com.minezo.miaojue.RxHttp.util.ToastUtils;
import com.minezo.miaojue.adapter.GameReRecyclerAdapter;
import com.minezo.miaojue.adapter.GameRecyclerAdapter;
import com.minezo.miaojue.data.GameViewModel;
import com.minezo.miaojue.utils.AppUtils;
import com.minezo.miaojue.utils.SoftInputUtil;
import com.minezo.miaojue.utils.Utils;
import com.youth.banner.Banner;
import com.youth.banner.listener.OnBannerListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 游戏界面fragment
 */
public class GameFragment extends BaseFragment {
    private View view;
    private AppCompatEditText mSearchEdit;

    private AppCompatTextView mBtnSearch;
    private LinearLayout mLlGameContent;
    private Banner mBanner;
    private RecyclerView recyclerView1;
    private RecyclerView recyclerView2;
    private GameReRecyclerAdapter adapter1;
    private GameReRecyclerAdapter adapter2;
    private GameRecyclerAdapter adapter;
    private RecyclerView recyclerView;
    private SmartRefreshLayout mRefreshLayout;
    private GameViewModel viewModel;
    /**
     * One-based page of the game list; the list observer reads it to choose between replacing and
     * appending.
     */
    private int page = 1;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_game;
    }

    @Override
    protected void initView() {
        initView(baseView);
        initData();
    }

    private void initView(View view) {
        LinearLayout linearLayout = view.findViewById(R.id.root);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        // The root's layout params are replaced with match-parent params and a 50 dp bottom
        // margin, dp2px converting to pixels.
        layoutParams.setMargins(0, 0, 0, AppUtils.dp2px(getActivity(), 50));
        linearLayout.setLayoutParams(layoutParams);
        mSearchEdit = view.findViewById(R.id.search_edit);
        mBtnSearch = view.findViewById(R.id.btn_search);
        mLlGameContent = view.findViewById(R.id.ll_game_content);
        mBanner = view.findViewById(R.id.banner);
        recyclerView1 = view.findViewById(R.id.recycler_view1);
        recyclerView2 = view.findViewById(R.id.recycler_view2);
        mRefreshLayout = view.findViewById(R.id.refresh_layout);
        recyclerView = view.findViewById(R.id.recycler_view);

        // A search starts again at page 1, clears the shown list at once and sends the typed
        // keyword; the loading dialog closes when the list result arrives.
        mBtnSearch.setOnClickListener(v -> {
            page = 1;
            showDialogLoading();
            SoftInputUtil.hideSoftInput(getActivity(), mSearchEdit);
            adapter.getData().clear();
            adapter.notifyDataSetChanged();
            viewModel.getGameList(mSearchEdit.getText().toString(), page);

        });
        initRecycler();
        initRecycler1();
        initRecycler2();
        initRefresh();
    }

    private void initData() {
        viewModel = new ViewModelProvider.AndroidViewModelFactory(MyApplication.getInstance()).create(GameViewModel.class);
        viewModel.mGameReListLiveData.observe(this, result -> {
            // A null or empty list leaves the grid as it was instead of emptying it; the next
            // observer applies the same rule to the second grid.
            if (result.getList() == null) return;
            if (result.getList().size() > 0) {
                adapter1.setNewInstance(result.getList());
            }
        });
        viewModel.mGameHotListLiveData.observe(this, result -> {
            if (result.getList() == null) return;
            if (result.getList().size() > 0) {
                adapter2.setNewInstance(result.getList());
            }
        });
        viewModel.mBannerLiveData.observe(this, result -> {
            // The banner shows only when the result has items, and is hidden otherwise.
            if (result.getList() != null && result.getList().size() > 0) {
                mBanner.setVisibility(View.VISIBLE);
                initSceneryHotBanner(result);
            } else {
                mBanner.setVisibility(View.GONE);
            }
        });
        viewModel.mGameListLiveData.observe(this, result -> {
            // Any result ends the loading dialog and a running refresh or load-more, each with a
            // 200 ms delay.
            loadingDialogDismiss();
            if (mRefreshLayout.isRefreshing()) {
                mRefreshLayout.finishRefresh(200);
            }
            if (mRefreshLayout.isLoading()) {
                mRefreshLayout.finishLoadMore(200);
            }
            if (result.getList() != null && result.getList().size() > 0) {
                // Page 1 replaces the list and later pages append. More data is allowed only while
                // the total is a multiple of 10: 20 items leave load-more on, 23 turn it off.
                if (page == 1) {
                    adapter.setNewInstance(result.getList());
                } else {
                    adapter.addData(result.getList());
                }
                if (adapter.getData().size() % 10 == 0) {
                    mRefreshLayout.setNoMoreData(false);
                } else {
                    mRefreshLayout.setNoMoreData(true);
                }

            } else {
                // An empty page 1 clears the list; an empty later page keeps what is shown. Either
                // way load-more is turned off.
                if (page == 1) {
                    adapter.setNewInstance(null);
                }
                mRefreshLayout.setNoMoreData(true);
            }
        });
    }

    private void initRecycler() {
        adapter = new GameRecyclerAdapter(R.layout.more_game_item);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
    }

    private void initRecycler1() {
        adapter1 = new GameReRecyclerAdapter(R.layout.item_game_re);
        // Grid with three items per row; the second grid uses the same setup.
        GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), 3);
        recyclerView1.setLayoutManager(layoutManager);
        recyclerView1.setAdapter(adapter1);
        adapter1.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                // A non-empty URL is opened with an ACTION_VIEW intent; an empty one only shows a
                // toast.
                if (!TextUtils.isEmpty(adapter1.getItem(position).getUrl())) {
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_VIEW);
                    Uri content_url = Uri.parse(adapter1.getItem(position).getUrl());
                    intent.setData(content_url);
                    getActivity().startActivity(intent);
                } else {
                    ToastUtils.showShort("暂无内容！");
                }
            }
        });
    }

    private void initRecycler2() {
        adapter2 = new GameReRecyclerAdapter(R.layout.item_game_re);
        GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), 3);
        recyclerView2.setLayoutManager(layoutManager);
        recyclerView2.setAdapter(adapter2);
        adapter2.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                if (!TextUtils.isEmpty(adapter2.getItem(position).getUrl())) {
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_VIEW);
                    Uri content_url = Uri.parse(adapter2.getItem(position).getUrl());
                    intent.setData(content_url);
                    getActivity().startActivity(intent);
                } else {
                    ToastUtils.showShort("暂无内容！");
                }
            }
        });
    }

    private void initRefresh() {
        mRefreshLayout.setEnableLoadMore(true);
        mRefreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Load-more reads the search box as it is now, so the next page is asked for with
                // any text typed since the last search.
                ++page;
                viewModel.getGameList(mSearchEdit.getText().toString(), page);
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Pull-to-refresh reloads both grids, the banner and page 1 of the list, with the
                // keyword in the box.
                page = 1;
                viewModel.getGameReList(1);
                viewModel.getGameReList(2);
                viewModel.getGameBanner();
                viewModel.getGameList(mSearchEdit.getText().toString(), page);
            }
        });
    }

    //轮播图
    private void initSceneryHotBanner(BannerResult sceneryHotBannerResult) {
        // Banner images are the item covers in list order; Utils.initBanner sets the banner up
        // with them, and the click listener does nothing.
        List<String> images = new ArrayList();
        for (BannerResult.ListDTO sceneryHotBanner : sceneryHotBannerResult.getList()) {
            images.add(sceneryHotBanner.getCover());
        }
        //设置banner
        Utils.initBanner(getActivity(), mBanner, images, 10f);
        mBanner.setOnBannerListener(new OnBannerListener() {
            @Override
            public void OnBannerClick(Object data, int position) {

            }
        });
    }

    @Override
    protected int topHeight() {
        // The top height is the status bar height on KitKat and later, otherwise the base value.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            return AppUtils.getStatusBarHeight(getContext());
        }
        return super.topHeight();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Everything is reloaded each time the fragment is shown again. The list request uses an
        // empty keyword and starts over at page 1, so the shown list is replaced.
        if (!hidden) {
            // initData sends no request, so data first appears through this method or through
            // pull-to-refresh; the text in the search box is left as typed.
            page = 1;
            showDialogLoading();
            viewModel.getGameReList(1);
            viewModel.getGameReList(2);
            viewModel.getGameBanner();
            viewModel.getGameList("", page);
        }
    }
}
