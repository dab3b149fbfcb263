/*
 * Shows a bean summary with a task progress bar above a paged task list that has two tabs, and
 * feeds both from StartBallViewModel. BaseFragment.onCreateView calls initView once. initView
 * binds the views, sets up the refresh listener and the adapter, and then initData creates the
 * view model and observes its info and task LiveData. Pull-to-refresh, load-more, tab clicks and
 * becoming visible all request data through getPlanetTask(status, page) and getPlanetInfo. The
 * task observer reads the shared page field when a result arrives to choose between replacing and
 * appending, so page must be set before each request.
 */
package com.minezo.miaojue.fragment;

import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;
import com.minezo.miaojue.MyApplication;
import com.minezo.miaojue.R;
import com.minezo.miaojue.activity.PlanetListActivity;
import com.minezo.miaojue.activity.PlanetMyProfitActivity;
import com.minezo.miaojue.adapter.StarBallRecyclerAdapter;
import com.minezo.miaojue.data.StartBallViewModel;
import com.minezo.miaojue.utils.AppUtils;

public class BallFragment extends BaseFragment implements View.OnClickListener{
    private AppCompatTextView mToolbarTitletv;
    private AppCompatTextView mToolbarRight;

    private AppCompatTextView day_bean;
    private AppCompatTextView mTaskBean;
    private ProgressBar mProgress;
    private AppCompatTextView mProgressPercent;
    private LinearLayout mLlMyball;
    private AppCompatTextView mMyballText;
    private View mMyballIndicate;
    private LinearLayout mLlHiBall;
    private AppCompatTextView mHiballText;
    private View mHiballIndicate;

    private SmartRefreshLayout mRefreshLayout;
    private RecyclerView mRecyclerView;
    /**
     * Current 1-based list page: load-more raises it, and refresh, tab switches and re-showing
     * reset it to 1.
     */
    private int page=1;
    /**
     * Selected tab: 1 for the ll_myball tab and 2 for the ll_hi_ball tab; it is sent with every
     * getPlanetTask call.
     */
    private int status=1;
    private AppCompatImageView btnBallAd;
    private StartBallViewModel ballViewModel;

    private StarBallRecyclerAdapter ballRecyclerAdapter;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_ball;
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
    @Override
    protected void initView() {
        // Gives the root match-parent params with a bottom margin of AppUtils.dp2px(activity, 50)
        // pixels, replacing the params it was inflated with.
        LinearLayout rootview=baseView.findViewById(R.id.root);
        LinearLayout.LayoutParams lps = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        lps.setMargins(0, 0, 0, AppUtils.dp2px(getActivity(),50));
        rootview.setLayoutParams(lps);
        mToolbarTitletv = baseView.findViewById(R.id.toolbar_titletv);
        mToolbarRight = baseView.findViewById(R.id.toolbar_right);
        mRefreshLayout = baseView.findViewById(R.id.refresh_layout);

        mTaskBean = baseView.findViewById(R.id.task_bean);
        day_bean = baseView.findViewById(R.id.day_bean);
        mProgress =  baseView.findViewById(R.id.progress);
        mProgressPercent = baseView.findViewById(R.id.progress_percent);
        mLlMyball =  baseView.findViewById(R.id.ll_myball);
        mMyballText = baseView.findViewById(R.id.myball_text);
        mMyballIndicate =  baseView.findViewById(R.id.myball_indicate);
        mLlHiBall =  baseView.findViewById(R.id.ll_hi_ball);
        mHiballText =  baseView.findViewById(R.id.hiball_text);
        mHiballIndicate =  baseView.findViewById(R.id.hiball_indicate);
        mRecyclerView = baseView.findViewById(R.id.recycler_view);
        btnBallAd=baseView.findViewById(R.id.btn_ball_ad);

        //事件绑定
        mLlMyball.setOnClickListener(this);
        mLlHiBall.setOnClickListener(this);
        mToolbarRight.setOnClickListener(this);
        btnBallAd.setOnClickListener(this);

        initRefresh();
        initRecycler();

        // Runs last because the task observer writes into ballRecyclerAdapter, which initRecycler
        // creates; the refresh listener reads ballViewModel only when it fires, so it can be
        // registered before the view model exists.
        initData();

    }

    private void initData() {

        // The factory's create builds a new instance on each call instead of fetching one from a
        // ViewModelStore, so this view model is not held in the fragment's store.
        ballViewModel = new ViewModelProvider.AndroidViewModelFactory(MyApplication.getInstance()).create(StartBallViewModel.class);
        // With the fragment as lifecycle owner, results arrive only while it is at least started;
        // the ""+ prefix turns each value into text, so a number is never read by setText as a
        // resource id.
        ballViewModel.mPlanetInfoLiveData.observe(this, result->{
            day_bean.setText(""+result.getDay_bean());
            mTaskBean.setText(""+result.getTask_bean());
            // A task_progress of 45 shows "45%" and sets the bar to 45 out of the ProgressBar's
            // max.
            mProgressPercent.setText(result.getTask_progress()+"%");
            mProgress.setProgress(result.getTask_progress());
        });
        ballViewModel.mPlanetTaskLiveData.observe(this, result->{
            // Every task result closes the loading dialog opened by tab clicks or onHiddenChanged,
            // and ends any running refresh or load-more after 200 ms.
            loadingDialogDismiss();
            if (mRefreshLayout.isRefreshing()){
                mRefreshLayout.finishRefresh(200);
            }
            if(mRefreshLayout.isLoading()){
                mRefreshLayout.finishLoadMore(200);
            }

            // A null or empty list turns off load-more, and on page 1 it empties the list.
            if (result.getList()!=null && result.getList().size()>0){

                if (page==1){
                    ballRecyclerAdapter.setNewInstance(result.getList());
                }else{
                    ballRecyclerAdapter.addData(result.getList());
                }

                //判断当前视图是否可以加载更多
                if (ballRecyclerAdapter.getData().size()%10==0){
                    mRefreshLayout.setNoMoreData(false);
                }else{
                    mRefreshLayout.setNoMoreData(true);
                }
            }else{
                if (page == 1) {
                    ballRecyclerAdapter.setNewInstance(null);
                }
                mRefreshLayout.setNoMoreData(true);
            }
        });

    }

    private void initRecycler() {
        mRecyclerView = baseView.findViewById(R.id.recycler_view);
        ballRecyclerAdapter=new StarBallRecyclerAdapter(R.layout.item_ball);
        //创建默认的线性LayoutManager
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getActivity(),RecyclerView.VERTICAL,false);
        mRecyclerView.setLayoutManager(mLayoutManager);
        mRecyclerView.setAdapter(ballRecyclerAdapter);
    }

    private void initRefresh() {
        mRefreshLayout.setEnableLoadMore(true);
        mRefreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // page is raised before the request so the observer appends the result; it stays
                // raised even when the request brings nothing.
                page++;
                ballViewModel.getPlanetTask(status,page);
            }
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Refresh reloads the summary as well as page 1 of the list for the current tab.
                page=1;
                ballViewModel.getPlanetInfo();
                ballViewModel.getPlanetTask(status,page);
            }
        });
    }

    @Override
    protected int topHeight() {
        // BaseFragment applies this as the root's top padding, so on KitKat and later the content
        // starts below the status bar height.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            return AppUtils.getStatusBarHeight(getContext());
        }else{
            return super.topHeight();
        }
    }

    @Override
    public void onClick(View v) {
        if(v.getId()==R.id.toolbar_right){
            AppUtils.go2Activity(getActivity(), PlanetMyProfitActivity.class);
        }else if(v.getId()==R.id.ll_myball){
            // status is set before the check, so clicking the tab that is already selected changes
            // nothing and sends no request.
            status=1;
            if (mMyballIndicate.getVisibility()==View.GONE){
                mMyballIndicate.setVisibility(View.VISIBLE);
                mHiballIndicate.setVisibility(View.GONE);
                mMyballText.setAlpha(1);
                mHiballText.setAlpha(0.6f);
                showDialogLoading();
                page=1;
                // Clearing the adapter's list in place and notifying removes the other tab's rows
                // at once, before the page 1 result replaces the data.
                ballRecyclerAdapter.getData().clear();
                ballRecyclerAdapter.notifyDataSetChanged();
                //获取数据
                ballViewModel.getPlanetTask(status,page);
            }
        }else if(v.getId()==R.id.ll_hi_ball){
            status=2;
            if (mHiballIndicate.getVisibility()==View.GONE){
                mMyballIndicate.setVisibility(View.GONE);
                mHiballIndicate.setVisibility(View.VISIBLE);
                mMyballText.setAlpha(0.6f);
                mHiballText.setAlpha(1);
                showDialogLoading();
                page=1;
                ballRecyclerAdapter.getData().clear();
                ballRecyclerAdapter.notifyDataSetChanged();
                //获取数据
                ballViewModel.getPlanetTask(status,page);
            }

        }else if(v.getId()==R.id.btn_ball_ad){
            AppUtils.go2Activity(getActivity(), PlanetListActivity.class);
        }

    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Reloads from page 1, which replaces the shown list.
        if(!hidden){
            page = 1;
            showDialogLoading();
            // Fetches the list for the current tab and then the summary; the loading dialog closes
            // when the task result arrives.
            ballViewModel.getPlanetTask(status,page);
            ballViewModel.getPlanetInfo();
        }
    }
}
