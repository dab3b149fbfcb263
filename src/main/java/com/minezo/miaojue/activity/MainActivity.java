/*
 * Builds the app's main screen: it makes the window draw edge to edge, inflates the layout, wires
 * a bottom bar whose tabs swap fragments inside fl_container, hooks up a record button and
 * publishes the device's location. initView must run after setContentView because every view it
 * looks up comes from that layout. Tab changes drive both the bar's look and a shared pause flag
 * in the IndexViewModel singleton, so the first tab's video plays only while that tab is showing.
 * initData reads the first known address and pushes its city and province into the same singleton.
 */
package com.minezo.miaojue.activity;

import android.content.Intent;
import android.location.Address;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.qiniu.pili.droid.shortvideo.demo.activity.ConfigActivity;
import com.qiniu.pili.droid.shortvideo.demo.activity.VideoRecordActivity;
import com.qiniu.pili.droid.shortvideo.demo.ar.SPARManager;
import com.minezo.miaojue.R;
import com.minezo.miaojue.data.IndexViewModel;
import com.minezo.miaojue.fragment.BallFragment;
import com.minezo.miaojue.fragment.GameFragment;
import com.minezo.miaojue.fragment.IndexFragment;
import com.minezo.miaojue.fragment.MineFragment;
import com.minezo.miaojue.utils.AppUtils;
import com.minezo.miaojue.widget.BottomBar;

import java.util.List;

public class MainActivity extends FragmentActivity {

    private BottomBar mBottomNav;
    private IndexFragment indexFragment;
    private Fragment addFragment;
    private GameFragment gameFragment;
    private BallFragment ballFragment;
    private MineFragment mineFragment;
    private FrameLayout mFlContainer;
    private View mBottomLine;
    private AppCompatImageView btnRecord;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // LAYOUT_FULLSCREEN lets content be laid out under the status bar, and LAYOUT_STABLE keeps
        // the insets fixed as system bars show or hide. The version check limits this to KitKat
        // (API 19) and later.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        }
        AppUtils.setTransparentForWindow(this);
        setContentView(R.layout.activity_main);
        initView();
        initData();
    }

    private void initView() {
        mFlContainer = findViewById(R.id.fl_container);
        mBottomLine = findViewById(R.id.bottom_line);
        mBottomNav = findViewById(R.id.bottom_nav);
        btnRecord = findViewById(R.id.btn_record);
        indexFragment = new IndexFragment();
        gameFragment = new GameFragment();
        ballFragment = new BallFragment();
        mineFragment = new MineFragment();
        addFragment = new Fragment();

        // Items are added in display order and bound to the fragment manager and the fl_container
        // id, so each tab's fragment is shown inside that container. The no-argument addItem()
        // sits between the second and third tabs, and defaultIndext(0) selects the first tab at
        // start.
        mBottomNav.init(getSupportFragmentManager(), R.id.fl_container)
                .addItem("首页", R.mipmap.index_checked_icon, R.mipmap.index_uncheck_icon, indexFragment, false)
                .addItem("游戏", R.mipmap.game_checked_icon, R.mipmap.game_uncheck_icon, gameFragment, false)
                .addItem()
                .addItem("星球", R.mipmap.ball_checked_icon, R.mipmap.ball_uncheck_icon, ballFragment, false)
                .addItem("我的", R.mipmap.mine_checked_icon, R.mipmap.mine_uncheck_icon, mineFragment, false)
                .defaultIndext(0);

        mBottomNav.setOnItemListener(position -> {
            // Position 0 gets a transparent bar, no divider line and a container stretched to the
            // full parent with zero margins, so its content shows behind the bar, and playback is
            // unpaused. postValue lets the flag be set from any thread and tells observers later
            // on the main thread.
            if (position == 0) {
                mBottomNav.setBackgroundResource(R.color.trance);
                mBottomLine.setVisibility(View.GONE);
                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                        RelativeLayout.LayoutParams.MATCH_PARENT);
                layoutParams.setMargins(0, 0, 0, 0);
                mFlContainer.setLayoutParams(layoutParams);
                IndexViewModel.getInstance().mIsVidePause.postValue(false);
            } else {
                // Any other tab posts the pause flag and switches to a solid black bar with its
                // divider line visible.
                IndexViewModel.getInstance().mIsVidePause.postValue(true);
                mBottomNav.setBackgroundResource(R.color.black);
                mBottomLine.setVisibility(View.VISIBLE);
            }
        });

        btnRecord.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The AR manager singleton gets its access tokens before the recorder opens. The
                // recorder is then started with the preset option positions from ConfigActivity
                // under fixed extra keys.
                SPARManager.getInstance(MainActivity.this).setAccessTokens("YOUR_SPAR_ACCESS_KEY", "YOUR_SPAR_SECRET_KEY");
                Intent intent = new Intent(MainActivity.this, VideoRecordActivity.class);
                intent.putExtra("PreviewSizeRatio", ConfigActivity.PREVIEW_SIZE_RATIO_POS);
                intent.putExtra("PreviewSizeLevel", ConfigActivity.PREVIEW_SIZE_LEVEL_POS);
                intent.putExtra("EncodingMode", ConfigActivity.ENCODING_MODE_LEVEL_POS);
                intent.putExtra("EncodingSizeLevel", ConfigActivity.ENCODING_SIZE_LEVEL_POS);
                intent.putExtra("EncodingBitrateLevel", ConfigActivity.ENCODING_BITRATE_LEVEL_POS);
                intent.putExtra("AudioChannelNum", ConfigActivity.AUDIO_CHANNEL_NUM_POS);
                startActivity(intent);
            }
        });
    }

    private void initData() {
        // The list may be null or empty, and in that case nothing is published. Otherwise only the
        // first address counts: its sub-admin area goes to the city and its admin area to the
        // province. setValue delivers at once and needs the main thread, which onCreate runs on.
        List<Address> addresses = AppUtils.getAddress();
        if (addresses != null && addresses.size() > 0) {
            IndexViewModel.getInstance().cityLiveData.setValue(addresses.get(0)
                    .getSubAdminArea());
            IndexViewModel.getInstance().provinceLiveData.setValue(addresses.get(0)
                    .getAdminArea());
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mBottomNav != null) {
            mBottomNav = null;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

    }
}
