/*
 * Shows a message-center screen with two unread counters and five rows that open other screens.
 * onCreate wires the rows to onClick and registers an observer on the view model's notice-info
 * LiveData. onResume then requests the counts and shows a loading dialog each time the screen
 * comes to the front, so the counters are fetched again after returning from any other screen. The
 * observer closes that dialog and updates each counter from its own field of the same result.
 */
package com.minezo.miaojue.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.lifecycle.ViewModelProvider;

import com.minezo.miaojue.MyApplication;
import com.minezo.miaojue.R;
import com.minezo.miaojue.data.NoticeViewModel;
import com.minezo.miaojue.utils.AppUtils;

public class NoticeActivity extends BaseActivity implements View.OnClickListener {

    private LinearLayout mLlFan;
    private LinearLayout mLlComm;
    private LinearLayout mLlLike;
    private RelativeLayout mReSystem;
    private AppCompatTextView mSystemText;
    private RelativeLayout mReGuan;
    private AppCompatTextView mGuanText;
    private NoticeViewModel viewModel;
    private AppCompatImageView redPoint1;
    private AppCompatImageView redPoint2;

    @Override
    public int getLayoutId() {
        return R.layout.activity_notice;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        enableBackNav(true);
        setTitleNmae(R.string.message_center);
        initView();
        initData();
    }

    private void initView() {
        mLlFan = findViewById(R.id.ll_fan);
        mLlComm = findViewById(R.id.ll_comm);
        mLlLike = findViewById(R.id.ll_like);
        mReSystem = findViewById(R.id.re_system);
        mSystemText = findViewById(R.id.system_text);
        mReGuan = findViewById(R.id.re_guan);
        mGuanText = findViewById(R.id.guan_text);
        redPoint1 = findViewById(R.id.red_point1);
        redPoint2 = findViewById(R.id.red_point2);
        mLlFan.setOnClickListener(this);
        mLlComm.setOnClickListener(this);
        mLlLike.setOnClickListener(this);
        mReSystem.setOnClickListener(this);
        mReGuan.setOnClickListener(this);
    }

    private void initData() {
        // factory.create builds a new NoticeViewModel directly, so it is not kept in the
        // activity's ViewModelStore and a recreated activity gets its own instance.
        ViewModelProvider.AndroidViewModelFactory factory = new ViewModelProvider.AndroidViewModelFactory(MyApplication.getInstance());
        viewModel = factory.create(NoticeViewModel.class);
        viewModel.mNoticeInfoLiveData.observe(this, result -> {
            loadingDialogDismiss();
            // An empty or "0" count shows the no-news text and hides the red dot. Any other string
            // goes into the sentence as is, so "3" gives "您有3条未读消息" with the dot visible.
            if (!TextUtils.isEmpty(result.getType1()) && !result.getType1().equals("0")) {
                mSystemText.setText("您有" + result.getType1() + "条未读消息");
                redPoint1.setVisibility(View.VISIBLE);
            } else {
                mSystemText.setText("暂无最新消息");
                redPoint1.setVisibility(View.GONE);
            }
            // The same rule applies to the second counter, which drives mGuanText and redPoint2.
            if (!TextUtils.isEmpty(result.getType2()) && !result.getType2().equals("0")) {
                mGuanText.setText("您有" + result.getType2() + "条未读消息");
                redPoint2.setVisibility(View.VISIBLE);
            } else {
                mGuanText.setText("暂无最新消息");
                redPoint2.setVisibility(View.GONE);
            }

        });
    }

    @Override
    public void onClick(View view) {
        // Each row id maps to a target screen plus a string argument. ll_fan, ll_comm and ll_like
        // open FanCommLikeActivity with "1", "2" and "3". The two notice rows open
        // NoticeListActivity with "1" or "2", which it reads back as its "param" extra to pick its
        // title.
        switch (view.getId()) {
            case R.id.ll_fan:
                AppUtils.go2Activity(NoticeActivity.this, FanCommLikeActivity.class, "1");
                break;
            case R.id.ll_comm:
                AppUtils.go2Activity(NoticeActivity.this, FanCommLikeActivity.class, "2");
                break;
            case R.id.ll_like:
                AppUtils.go2Activity(NoticeActivity.this, FanCommLikeActivity.class, "3");
                break;
            case R.id.re_system:
                AppUtils.go2Activity(NoticeActivity.this, NoticeListActivity.class, "1");
                break;
            case R.id.re_guan:
                AppUtils.go2Activity(NoticeActivity.this, NoticeListActivity.class, "2");
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // viewModel is assigned in onCreate, which always runs before onResume, so it is set here.
        viewModel.getNoticeInfo();
        showDialogLoading();
    }
}
