/*
 * Shows the comments for one video in a bottom sheet, using the video id that newInstance stores
 * as an argument. onCreateView runs initData, which creates a CommViewModel, observes its list,
 * add, delete and like results, and requests page 1, and then initViews, which wires row buttons,
 * paging and sending to that view model. The observers read page and clickPosition when a response
 * arrives, so those fields must still describe the request that produced it. onStart sizes the
 * sheet to two thirds of the screen and keeps it expanded. onResume and onPause post to a flag in
 * IndexViewModel.
 */
package com.minezo.miaojue.fragment;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.qmuiteam.qmui.widget.dialog.QMUITipDialog;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;
import com.minezo.miaojue.MyApplication;
import com.minezo.miaojue.R;
import com.minezo.miaojue.RxHttp.bean.comm.CommReq;
import com.minezo.miaojue.activity.CommReplyListActivity;
import com.minezo.miaojue.adapter.CommRecyclerAdapter;
import com.minezo.miaojue.data.CommViewModel;
import com.minezo.miaojue.data.IndexViewModel;
import com.minezo.miaojue.utils.AppUtils;

public class BaseFullBottomSheetFragment extends BottomSheetDialogFragment {

    private static final String ARG_PARAM = "videoType";
    /**
     * Stays "0" when the fragment has no arguments; the list requests and addComm send it as the
     * video id.
     */
    private  String video_id="0";
    private View view;

    private SmartRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private CommRecyclerAdapter commAdapter;
    private AppCompatTextView comm_count_all;
    private AppCompatEditText edit_comm;
    private AppCompatTextView btn_send;

    private int page=1;
    private Context mContext;
    private CommViewModel commViewModel;
    private QMUITipDialog tipDialog;
    /**
     * Adapter position of the last child-view click; the delete and like observers apply their
     * result to this row.
     */
    private int clickPosition=0;

    private AppCompatImageView btn_close;

    /**
     * Keeping the id in the arguments Bundle lets onCreate read it again when the framework
     * recreates the fragment.
     */
    public static BaseFullBottomSheetFragment newInstance(String videoId) {
        BaseFullBottomSheetFragment fragment = new BaseFullBottomSheetFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM, videoId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Log.e("TAG", "onCreateDialog: " );
        // A plain BottomSheetDialog; its size and drag behavior are set in onStart.
        return new BottomSheetDialog(getContext());
    }

    @Override
    public void onStart() {
        Log.e("TAG", "onStart: ");
        super.onStart();
        BottomSheetDialog dialog = (BottomSheetDialog) getDialog();
        Window window = dialog.getWindow();
        // design_bottom_sheet is the Material container that holds this layout; making it
        // transparent lets the inflated layout's own background show.
        window.findViewById(R.id.design_bottom_sheet).setBackgroundDrawable(
                new ColorDrawable(Color.TRANSPARENT));
        FrameLayout bottomSheet = dialog.getDelegate().findViewById(
                R.id.design_bottom_sheet);
        if (bottomSheet != null) {
            CoordinatorLayout.LayoutParams
                    layoutParams = (CoordinatorLayout.LayoutParams) bottomSheet.getLayoutParams();
            // The sheet's height and its peek height both equal getPeekHeight(). It opens expanded
            // and cannot be hidden by dragging, so the close button is the in-sheet way to dismiss
            // it.
            layoutParams.height = getPeekHeight();
            bottomSheet.setLayoutParams(layoutParams);
            BottomSheetBehavior behavior = BottomSheetBehavior.from(bottomSheet);
            behavior.setPeekHeight(getPeekHeight());
            behavior.setState(BottomSheetBehavior.STATE_EXPANDED);
            behavior.setHideable(false);

            // view is set in onCreateView, which runs before onStart; the listener is bound inside
            // the null check, so without the sheet container the close button gets no listener.
            btn_close=view.findViewById(R.id.btn_close);
            btn_close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });

        }
    }

    protected int getPeekHeight() {

        // Two thirds of the screen height, with integer division: 2400 px gives 2400 - 800 = 1600,
        // and 2000 px gives 2000 - 666 = 1334.
        int screenHeight = getResources().getDisplayMetrics().heightPixels;
        return  (screenHeight-screenHeight/3);

    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // getString returns null if the Bundle lacks the key, and that null would replace the
            // "0" default.
            video_id = getArguments().getString(ARG_PARAM);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        mContext=getContext();
        Log.e("TAG", "onCreateView: " );
        view= inflater.inflate(R.layout.fragment_bottomsheet_comm, container, false);
        // initData runs before initViews creates commAdapter and refreshLayout. Its observers
        // still find them set, because LiveData delivers only once the fragment is started, after
        // this method returns.
        initData();
        initViews(view);
       return view;
    }

    private void initViews(View view) {
        refreshLayout=view.findViewById(R.id.refresh_layout);
        comm_count_all=view.findViewById(R.id.comm_count_all);
        btn_send=view.findViewById(R.id.btn_send);
        edit_comm=view.findViewById(R.id.edit_comm);
        recyclerView=view.findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(),RecyclerView.VERTICAL,false));
        commAdapter=new CommRecyclerAdapter( R.layout.item_comm);
        recyclerView.setAdapter(commAdapter);
        //绑定子控件的点击事件
        commAdapter.setOnItemChildClickListener(new OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                clickPosition=position;
                if(view.getId()==R.id.ll_heart){
                    // The loading dialog opened for a like or a delete is closed by the matching
                    // status observer.
                    showDialogLoading();
                    //调用接口，点赞评论
                    commViewModel.likeComm(commAdapter.getItem(position).getId());

                }else if(view.getId()==R.id.btn_reply){
                    //调出评论回复列表
                   AppUtils.go2Activity(getContext(),CommReplyListActivity.class,commAdapter.getItem(position).getId());
                }else if(view.getId()==R.id.btn_del){
                    showDialogLoading();
                    //删除评论
                    commViewModel.delComm(commAdapter.getItem(position).getId());
                }
            }
        });

        // autoRefresh shows the refresh header and triggers the listener's onRefresh, which
        // requests page 1.
        refreshLayout.autoRefresh();
        refreshLayout.setEnableLoadMore(true);
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                page++;
                getCommList(page);
                // Both indicators close after 1500 ms whatever the response; the list observer
                // sets the no-more-data state separately.
                refreshLayout.finishLoadMore(1500);
            }
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                page=1;
                getCommList(page);
                refreshLayout.finishRefresh(1500);
            }
        });

        //评论按钮绑定事件
        btn_send.setOnClickListener(arg -> {
            // The field is cleared and the keyboard hidden right away; the list reloads only when
            // addCommStatusLiveData reports success.
            commViewModel.addComm(video_id,edit_comm.getText().toString());
            edit_comm.setText("");
            hideKeyBoard(edit_comm);
        });

    }

    private void initData() {
        commViewModel = new ViewModelProvider.AndroidViewModelFactory(MyApplication.getInstance()).create(CommViewModel.class);

        //评论列表
        commViewModel.mCommLiveData.observe(this,  result -> {
            // Expects a non-null list. An empty list leaves the items and count text unchanged and
            // ends load-more.
            if(result.getList().size()>0){
                if(page==1){
                    commAdapter.setNewInstance(result.getList());
                }else{
                    commAdapter.addData(result.getList());
                }
                // The count shows the loaded rows, not a server total: after two full pages it
                // reads 20.
                comm_count_all.setText("共"+commAdapter.getData().size()+"条评论");

                //判断当前视图是否可以加载更多
                if (commAdapter.getData().size()%10==0){
                    refreshLayout.setNoMoreData(false);
                }else{
                    refreshLayout.setNoMoreData(true);
                }

            }else{
                refreshLayout.setNoMoreData(true);
            }
        });
        //评论操作结果
        commViewModel.addCommStatusLiveData.observe(this,  status->{

            // autoRefresh goes through onRefresh, so page resets to 1 and the new comment appears
            // in a reloaded first page.
            if(status){
                //刷新评论列表
                refreshLayout.autoRefresh();
            }
        });
        //删除评论结果
        commViewModel.delCommStatusLiveData.observe(this,  status->{
            loadingDialogDismiss();
            if(status){
                // remove is given clickPosition as an int index, so the row removed is the one
                // last tapped; the whole list is redrawn and the count text recomputed.
                commAdapter.getData().remove(clickPosition);
                commAdapter.notifyDataSetChanged();
                comm_count_all.setText("共"+commAdapter.getData().size()+"条评论");
            }
        });
        //点赞操作结果
        commViewModel.likeCommStatusLiveData.observe(this,  status->{
            loadingDialogDismiss();

            // like_count is a String, so it is parsed, changed and written back. "7" with status 1
            // becomes "8" with is_like 1, and with status 2 it becomes "6" with is_like 0; any
            // other status writes "7" back unchanged. A non-numeric count makes parseInt throw
            // NumberFormatException.
            int count=Integer.parseInt(commAdapter.getItem(clickPosition).getLike_count());
            if(status==1){
                commAdapter.getItem(clickPosition).setIs_like(1);
                count+=1;
            }else if(status==2){
                commAdapter.getItem(clickPosition).setIs_like(0);
                count-=1;
            }
            commAdapter.getItem(clickPosition).setLike_count(""+count);
            commAdapter.notifyItemChanged(clickPosition);

        });
        // Requests page 1 directly; the autoRefresh in initViews requests page 1 again.
        getCommList(1);
    }

    private void getCommList(int pageNo) {
        CommReq req=new CommReq();
        // Page size 10, which the list observer's multiple-of-10 check depends on.
        req.setNum(10);
        req.setPage(pageNo);
        req.setVideo_id(video_id);
        commViewModel.getCommList(req);
    }



    /**
     * 隐藏软键盘
     */
    public void hideKeyBoard(View view) {
        // Uses the given view's window token to close the soft keyboard for that window;
        // getActivity is non-null only while the fragment is attached.
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);

    }

    /**
     * 显示加載中弹窗
     */
    public void showDialogLoading() {
        tipDialog = new QMUITipDialog.Builder(getActivity())
                .setIconType(QMUITipDialog.Builder.ICON_TYPE_LOADING)
                .create();
        tipDialog.show();
    }

    /**
     * 加载中取消提示弹窗
     */
    public void loadingDialogDismiss() {
        if (tipDialog != null && tipDialog.isShowing()) {
            tipDialog.dismiss();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Writes the shared mIsVidePause flag on IndexViewModel's singleton: false once this sheet
        // pauses and true when it resumes. postValue passes the value to the main thread later, so
        // observers see it after this call returns.
        IndexViewModel.getInstance().mIsVidePause.postValue(false);
    }
    @Override
    public void onResume() {
        super.onResume();
        IndexViewModel.getInstance().mIsVidePause.postValue(true);
    }
}
