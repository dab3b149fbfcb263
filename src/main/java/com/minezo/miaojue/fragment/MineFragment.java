/*
 * The account ("mine") tab screen: it shows the user's profile, balances and a server-driven menu,
 * and sends each tap to another activity. The overriding initView() passes baseView to the private
 * initView, which finds views, wires click listeners, builds the menu list and then registers the
 * UserViewModel observers. Data is fetched when the fragment is shown through
 * onHiddenChanged(false), which loads info and menu, and again on resume once it has been shown,
 * which loads info only. The observers fill the views, dismiss the loading dialog and keep the
 * user id that the menu's home-page entry needs.
 */
package com.minezo.miaojue.fragment;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.minezo.miaojue.MyApplication;
import com.minezo.miaojue.R;
import com.minezo.miaojue.RxHttp.util.ToastUtils;
import com.minezo.miaojue.activity.ActiveActivity;
import com.minezo.miaojue.activity.ChangePhoneActivity;
import com.minezo.miaojue.activity.FeedBackActivity;
import com.minezo.miaojue.activity.HomePageActivity;
import com.minezo.miaojue.activity.LevelActivity;
import com.minezo.miaojue.activity.MiaodouDetailActivity;
import com.minezo.miaojue.activity.MyTeamActivity;
import com.minezo.miaojue.activity.NoticeActivity;
import com.minezo.miaojue.activity.PayPwdTypeActivity;
import com.minezo.miaojue.activity.SetUserInfoActivity;
import com.minezo.miaojue.activity.ShareActivity;
import com.minezo.miaojue.activity.UnionActivity;
import com.minezo.miaojue.activity.WebView2Activity;
import com.minezo.miaojue.adapter.UserMenueRecyclerAdapter;
import com.minezo.miaojue.data.UserViewModel;
import com.minezo.miaojue.utils.AppHelp;
import com.minezo.miaojue.utils.AppUtils;
import com.minezo.miaojue.widget.MyDrawerLayout;

import de.hdodenhof.circleimageview.CircleImageView;

/**
 * Implements View.OnClickListener so that one onClick method handles every header row and button
 * registered in initView, choosing the action by view id.
 */
public class MineFragment extends BaseFragment implements View.OnClickListener {
    /**
     * Tappable balance and settings rows; onClick tells them apart by their resource ids, not by
     * these fields.
     */
    private LinearLayout ll_available_dou,ll_available_guo,ll_frezon_dou,ll_frezon_guo,ll_truename
            ,ll_paypwd,ll_changephone,ll_setting;
    private MyDrawerLayout mDlMain;
    private ImageView mBackBg;
    private CircleImageView mUserPhoto;
    private AppCompatTextView mUserName, mMiaoName, mAvailableDou, mAvailableGuo, mFrozenDou
            , mFrozenGuo, mTodayMiaoDouAccount,btn_level;
    private AppCompatButton mMineVipLevel;
    private AppCompatButton mMineLevel;
    private AppCompatImageView mMineLevelRight;
    private UserViewModel userViewModel;
    /**
     * Starts empty and is overwritten by each non-null user-info result; a type 5 menu tap made
     * before the first result passes this empty string to HomePageActivity.
     */
    private String userid="";

    UserMenueRecyclerAdapter menuAdapter;
    RecyclerView recyclerView;


    public MineFragment() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    protected void initView() {
        initView(baseView);
    }


    private void initView(View view) {
        mDlMain = view.findViewById(R.id.drawer_layout);
        // Replaces the drawer's layout params with match-parent ones plus a bottom margin of 50 dp
        // converted to pixels by AppUtils.dp2px, so any params set from XML are dropped.
        DrawerLayout.LayoutParams params = new DrawerLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        params.setMargins(0,0,0,AppUtils.dp2px(getActivity(),50));
        mDlMain.setLayoutParams(params);

        mBackBg = view.findViewById(R.id.back_bg);
        mUserPhoto =  view.findViewById(R.id.user_photo);
        mUserName =  view.findViewById(R.id.user_name);
        mMineVipLevel =  view.findViewById(R.id.mine_vip_level);
        mMineLevel =  view.findViewById(R.id.mine_level);
        mMiaoName =  view.findViewById(R.id.miao_name);
        mMineLevelRight =  view.findViewById(R.id.mine_level_right);

        mAvailableDou =  view.findViewById(R.id.available_dou);
        mAvailableGuo =  view.findViewById(R.id.available_guo);
        mFrozenDou =  view.findViewById(R.id.frozen_dou);
        mFrozenGuo =  view.findViewById(R.id.frozen_guo);
        mTodayMiaoDouAccount =  view.findViewById(R.id.today_miao_dou_account);
        btn_level=view.findViewById(R.id.toolbar_right);
        ll_available_dou=view.findViewById(R.id.ll_available_dou);
        ll_available_guo=view.findViewById(R.id.ll_available_guo);
        ll_frezon_dou=view.findViewById(R.id.ll_frozen_dou);
        ll_frezon_guo=view.findViewById(R.id.ll_frozen_guo);
        ll_truename=view.findViewById(R.id.ll_truename);
        ll_paypwd=view.findViewById(R.id.ll_pwd);
        ll_changephone=view.findViewById(R.id.ll_change_phone);
        ll_setting=view.findViewById(R.id.ll_setting);

        // Only these eight views get this fragment as click listener; every onClick branch depends
        // on one of them being registered here.
        btn_level.setOnClickListener(this);
        ll_truename.setOnClickListener(this);
        ll_paypwd.setOnClickListener(this);
        ll_changephone.setOnClickListener(this);
        ll_setting.setOnClickListener(this);
        mUserPhoto.setOnClickListener(this);
        ll_available_dou.setOnClickListener(this);
        ll_available_guo.setOnClickListener(this);

        // initRecycler must run before initData, because the menu observer registered there calls
        // menuAdapter.setNewInstance and would otherwise dereference a null adapter.
        initRecycler();
        initData();

    }



    private void initData() {
        // The factory's create() builds the instance directly instead of going through a
        // ViewModelStore, so this view model belongs to this fragment's field and is not kept
        // across a recreation.
        userViewModel = new ViewModelProvider.AndroidViewModelFactory(MyApplication.getInstance()).create(UserViewModel.class);
        // The observer is tied to the fragment's lifecycle. Every emission dismisses the loading
        // dialog first, including a null result, so the dialog from onHiddenChanged closes even
        // when no user data arrives.
        userViewModel.mUserInfoLiveData.observe(this, result -> {
            loadingDialogDismiss();
            if (result != null) {
               // Kept for menu type 5, which opens the user's home page with this id.
               userid=result.getUser_id();
                Glide.with(getActivity())
                        .load(result.getHead_portrait()) // 图片地址
                        .into(mUserPhoto);
                Glide.with(getActivity())
                        .load(result.getTeam_level_icon()) // 图片地址
                        .into(mMineLevelRight);
                mUserName.setText(result.getNickname());
                mMineVipLevel.setText(result.getVip_name());
                mMineLevel.setText(result.getLv_name());
                mMiaoName.setText("瞄觉号：" + result.getNo());
                // Joining with an empty string makes the argument a String, so setText never takes
                // the int overload, which would treat the number as a string resource id.
                mAvailableDou.setText(result.getBean() + "");
                mFrozenDou.setText(result.getFreeze_bean() + "");
                mAvailableGuo.setText(result.getFruits() + "");
                mFrozenGuo.setText(result.getFreeze_fruits() + "");
                mTodayMiaoDouAccount.setText(result.getDay_bean() + "");
                // Stores the phone number in a static field on AppHelp, where other code can read
                // it without this view model.
                AppHelp.phone=result.getPhone();
            }
        });
        userViewModel.mUserMenuLiveData.observe(this, result ->{
          // Replaces the adapter's whole list with the server menu; item clicks read from this
          // list by position.
          menuAdapter.setNewInstance(result.getList());
        });

    }

    private void initRecycler() {
        recyclerView=baseView.findViewById(R.id.recycler_view);
        menuAdapter=new UserMenueRecyclerAdapter(R.layout.item_user_men);
        LinearLayoutManager manager=new LinearLayoutManager(getActivity(),RecyclerView.VERTICAL,false);
        recyclerView.setLayoutManager(manager);
        recyclerView.setAdapter(menuAdapter);

        // Dispatches on the tapped item's type: 1 share, 2 team, 4 active, 5 home page with userid
        // and "1", 6 union, 9 feedback, 10 notice, and 11 a web view with the item's title and
        // url. Types 3, 7 and 8 show a toast that the feature is not yet open, and any other type
        // does nothing.
        menuAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                if (menuAdapter.getData().get(position).getType() == 1) {
                    AppUtils.go2Activity(getActivity(), ShareActivity.class);

                } else if (menuAdapter.getData().get(position).getType() == 2) {
                    AppUtils.go2Activity(getActivity(), MyTeamActivity.class);
                } else if (menuAdapter.getData().get(position).getType() == 3) {
                    ToastUtils.showShort("该功能暂未开放！");
                } else if (menuAdapter.getData().get(position).getType() == 4) {
                    AppUtils.go2Activity(getActivity(), ActiveActivity.class);
                } else if (menuAdapter.getData().get(position).getType() == 5) {
                    AppUtils.go2Activity(getActivity(), HomePageActivity.class,userid,"1");
                } else if (menuAdapter.getData().get(position).getType() == 6) {
                   AppUtils.go2Activity(getActivity(), UnionActivity.class);

                } else if (menuAdapter.getData().get(position).getType() == 9) {
                    AppUtils.go2Activity(getActivity(), FeedBackActivity.class);
                } else if (menuAdapter.getData().get(position).getType() == 10) {
                    AppUtils.go2Activity(getActivity(), NoticeActivity.class);
                } else if (menuAdapter.getData().get(position).getType() == 7) {
                    ToastUtils.showShort("该功能暂未开放！");
                } else if (menuAdapter.getData().get(position).getType() == 8) {
                    ToastUtils.showShort("该功能暂未开放！");
                } else if (menuAdapter.getData().get(position).getType() == 11) {
                    AppUtils.go2Activity(getActivity(), WebView2Activity.class,
                            menuAdapter.getData().get(position).getTitle(),
                            menuAdapter.getData().get(position).getUrl());
                }

            }
        });

    }

    /**
     * Adds nothing and returns the base class's value.
     */
    @Override
    protected int topHeight() {
        return super.topHeight();
    }

    @Override
    public void onResume() {
        super.onResume();
        // shown is set true only by onHiddenChanged(false), so the first onResume after creation
        // fetches nothing; user info is refreshed on resume only once the fragment has been shown
        // through show/hide.
        if(shown){
        userViewModel.getUserInfo();
         }
    }
     /**
      * True after onHiddenChanged(false) and false after onHiddenChanged(true); onResume reads it
      * to decide whether to refetch.
      */
     private boolean shown=false;


    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
      // On becoming visible it shows the loading dialog and requests both info and menu; only the
      // info observer dismisses the dialog. Hiding clears the flag, so a resume while hidden
      // fetches nothing.
      if(!hidden){
          shown=true;
          showDialogLoading();
          userViewModel.getUserInfo();
          userViewModel.getUserMenu();
      }
      else{
          shown=false;
      }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.user_photo) {
            // Opens the drawer from the absolute right edge; Gravity.RIGHT does not flip for
            // right-to-left layouts the way END would.
            mDlMain.openDrawer(Gravity.RIGHT);

        }
        else if(v.getId()==R.id.ll_available_dou){
            // The int argument picks the detail mode: 1 for the available-dou row here, 2 for the
            // available-guo row below.
            MiaodouDetailActivity.start(this.getActivity(), 1);
        }
        else if(v.getId()==R.id.ll_frozen_dou){
        }
        else if(v.getId()==R.id.ll_available_guo){
            MiaodouDetailActivity.start(this.getActivity(), 2);
        }
        else if(v.getId()==R.id.ll_frozen_guo){
        }
        else if(v.getId()==R.id.ll_truename){

        }
        else if(v.getId()==R.id.ll_pwd){
            AppUtils.go2Activity(getActivity(), PayPwdTypeActivity.class);
        }
        else if(v.getId()==R.id.ll_change_phone){
            // Passes "1" as the single extra to ChangePhoneActivity, the same way the menu passes
            // strings to other activities.
            AppUtils.go2Activity(getActivity(), ChangePhoneActivity.class,"1");
        }
        else if(v.getId()==R.id.ll_setting){
            AppUtils.go2Activity(getActivity(), SetUserInfoActivity.class);
        }

        else if(v.getId()==R.id.toolbar_right){
            // The toolbar's right-side text view, kept in btn_level, opens the level screen.
            AppUtils.go2Activity(getActivity(), LevelActivity.class);
        }
    }

    @Override
    protected int getLayoutId() {

        // This layout must contain every id that initView looks up. The drawer view and each view
        // that gets a listener are used at once, so a missing id throws a NullPointerException
        // during setup.
        return R.layout.fragment_mine;
    }
}
