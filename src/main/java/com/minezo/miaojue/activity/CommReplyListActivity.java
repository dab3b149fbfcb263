/*
 * Shows one comment, identified by the "param" extra, above a paged list of its replies, and lets
 * the user reply, like the comment, and like or delete single replies. initView wires the views,
 * the refresh layout and the adapter; initData creates CommViewModel, registers an observer for
 * each result stream and loads page 1. Each request goes out through the view model, and the
 * matching observer updates the header or the adapter. page and clickPosition are shared state:
 * page tells which page the next list result belongs to, and clickPosition tells which reply a
 * like or delete result applies to.
 */
package com.minezo.miaojue.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;
import com.minezo.miaojue.MyApplication;
import com.minezo.miaojue.R;
import com.minezo.miaojue.RxHttp.util.ToastUtils;
import com.minezo.miaojue.adapter.ReplyListRecyclerAdapter;
import com.minezo.miaojue.data.CommViewModel;
import com.minezo.miaojue.data.TaskViewModel;
import com.minezo.miaojue.utils.SoftInputUtil;

import de.hdodenhof.circleimageview.CircleImageView;

public class CommReplyListActivity extends BaseActivity {

    private CircleImageView mUserPhoto;
    private AppCompatTextView mUserName;
    private AppCompatTextView mCommContent;
    private AppCompatTextView mTime;
    private LinearLayout mLlHeart;
    private AppCompatImageView mHeartImg;
    private AppCompatTextView mCommHeartCount;
    private AppCompatTextView btn_send;
    private AppCompatEditText edit_comm;

    private String id = "1";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Replaces the default id with the comment id from the extras; it is used for every list,
        // reply and like request.
        id = getIntent().getExtras().getString("param");
        enableBackNav(true);
        setTitleNmae(R.string.comm_reply_text);
        initView();
        initData();
    }

    private void initView() {
        // Posts true to the shared TaskViewModel's mIsTaskPause as the screen opens.
        TaskViewModel.getInstance().mIsTaskPause.postValue(true);
        mUserPhoto = findViewById(R.id.user_photo);
        mUserName = findViewById(R.id.user_name);
        mCommContent = findViewById(R.id.comm_content);
        mTime = findViewById(R.id.time);
        mLlHeart = findViewById(R.id.ll_heart);
        mHeartImg = findViewById(R.id.heart_img);
        mCommHeartCount = findViewById(R.id.comm_heart_count);
        btn_send = findViewById(R.id.btn_send);
        edit_comm = findViewById(R.id.edit_comm);
        initRefresh();
        initRecycler();

        btn_send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sends the text as is, then clears the field and hides the keyboard without
                // waiting for the result; on success the addReplyStatusLiveData observer reloads
                // the list.
                viewModel.addReply(id,edit_comm.getText().toString());
                edit_comm.setText("");
                SoftInputUtil.hideSoftInput(CommReplyListActivity.this,edit_comm);
            }
        });

        mLlHeart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDialogLoading();
                viewModel.likeComm(id);
            }
        });
    }

    /**
     * 1-based page of the last list request: onRefresh resets it to 1 and onLoadMore increments it
     * before requesting.
     */
    private int page = 1;
    private CommViewModel viewModel;
    private void initData() {
        viewModel = new ViewModelProvider.AndroidViewModelFactory(MyApplication.getInstance()).create(CommViewModel.class);
        viewModel.mReplyListLiveData.observe(this,result -> {
            loadingDialogDismiss();
            // A result ends whichever gesture is running, with a 200 ms delay on each finish
            // animation.
            if (mRefreshLayout.isRefreshing()) {
                mRefreshLayout.finishRefresh(200);
            }
            if (mRefreshLayout.isLoading()) {
                mRefreshLayout.finishLoadMore(200);
            }

            // The header is updated only when the response carries a comment; is_like 1 shows the
            // red heart, 0 the grey one, and other values leave the image unchanged.
            if (result.getComment()!=null){
                Glide.with(this).load(result.getComment().getHead_portrait()).into(mUserPhoto);
                mUserName.setText(result.getComment().getNickname());
                mCommContent.setText(result.getComment().getContent());
                mCommHeartCount.setText(result.getComment().getLike_count());
                mTime.setText(result.getComment().getDate());
                if (result.getComment().getIs_like()==1){
                    mHeartImg.setImageResource(R.drawable.red_heart_icon);
                }else if (result.getComment().getIs_like()==0){
                    mHeartImg.setImageResource(R.drawable.grey_heart_icon);
                }
            }

            if (result.getList() != null && result.getList().size() > 0) {
                // Page 1 replaces the list and later pages append to it.
                if (page == 1) {
                    mAdapter.setNewInstance(result.getList());
                } else {
                    mAdapter.addData(result.getList());
                }
                // The total decides whether more may exist: 20 loaded items keep load-more on,
                // while 23 mean the last page came back short and turn it off. An exact multiple
                // of 10 still allows one more request, and an empty reply to it falls into the
                // else branch.
                if (mAdapter.getData().size() % 10 == 0) {
                    mRefreshLayout.setNoMoreData(false);
                }else {
                    mRefreshLayout.setNoMoreData(true);
                }
            }else {
                // An empty page 1 clears the list; an empty later page keeps what is already
                // shown.
                if (page == 1) {
                    mAdapter.setNewInstance(null);
                }
                mRefreshLayout.setNoMoreData(true);
            }
        });

        viewModel.addReplyStatusLiveData.observe(this,result->{
            if (result){
                // autoRefresh triggers onRefresh, which resets page to 1 and reloads, so the new
                // reply appears.
                mRefreshLayout.autoRefresh();
                ToastUtils.showShort("添加评论成功！");
            }
        });

        viewModel.delReplyStatusLiveData.observe(this,result->{
            loadingDialogDismiss();
            if (result){
                // clickPosition still points at the row tapped for deletion unless another row was
                // tapped while the request was pending.
                mAdapter.getData().remove(clickPosition);
                mAdapter.notifyDataSetChanged();
                ToastUtils.showShort("删除成功！");
            }
        });

        viewModel.likeCommStatusLiveData.observe(this,result->{
            loadingDialogDismiss();
            // Applies the like change locally instead of reloading: the count is parsed back from
            // the header text, result 1 marks it liked and adds one, and 2 marks it unliked and
            // subtracts one, so 5 becomes 6 or 4.
            int num = Integer.parseInt(mCommHeartCount.getText().toString());

            if (result==1){
                mHeartImg.setImageResource(R.drawable.red_heart_icon);
                num++;
            }else if (result==2){
                mHeartImg.setImageResource(R.drawable.grey_heart_icon);
                num--;
            }
            mCommHeartCount.setText(""+num);
        });

        viewModel.likeReplyStatusLiveData.observe(this,result->{
            loadingDialogDismiss();
            // Same local update for a reply, applied to the adapter item at clickPosition and
            // redrawn with notifyItemChanged.
            int num = Integer.parseInt(mAdapter.getItem(clickPosition).getLike_count());

            if (result==1){
                mAdapter.getItem(clickPosition).setIs_like(1);
                num++;
            }else if (result==2){
                mAdapter.getItem(clickPosition).setIs_like(0);
                num--;
            }
            mAdapter.getItem(clickPosition).setLike_count(""+num);
            mAdapter.notifyItemChanged(clickPosition);

        });


        // Initial load of page 1, made after all observers are registered.
        showDialogLoading();
        viewModel.getReplyList(id, page);
    }


    private RecyclerView mRecyclerView;
    private ReplyListRecyclerAdapter mAdapter;

    private void initRecycler() {

        mRecyclerView = findViewById(R.id.recycler_view);
        // Rows use item_reply_list, and child clicks are routed by view id.
        mAdapter = new ReplyListRecyclerAdapter(R.layout.item_reply_list);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setAdapter(mAdapter);
        mAdapter.setOnItemChildClickListener(new OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, @NonNull View view, int position) {
                // Stored before the request so that the like or delete observer knows which row to
                // update.
                clickPosition = position;
                if (view.getId()==R.id.ll_heart){//点赞回复
                    showDialogLoading();
                    viewModel.likeReply(mAdapter.getItem(position).getId());
                }else if (view.getId()==R.id.btn_del){//删除回复
                    showDialogLoading();
                    viewModel.delReply(mAdapter.getItem(position).getId());
                }
            }
        });

    }

    private SmartRefreshLayout mRefreshLayout;
    private int clickPosition = 0;

    private void initRefresh() {
        mRefreshLayout = findViewById(R.id.refresh_layout);
        // Pull-down calls onRefresh and scrolling past the end calls onLoadMore; both request
        // through getReplyList, whose result reaches the same mReplyListLiveData observer.
        mRefreshLayout.setEnableLoadMore(true);
        mRefreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                page++;
                viewModel.getReplyList(id, page);
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                page = 1;
                viewModel.getReplyList(id, page);
            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_comm_reply_list;
    }
}
