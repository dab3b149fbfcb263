/*
 * Shows one planet, fetched by the id in the "param" extra, and lets the user pick a purchase
 * quantity and buy it. The detail observer fills the labels and stores price, max_count and
 * have_count. The plus and minus buttons then move count between 0 and the remaining capacity,
 * updating the quantity, the total cost and an owned-over-max label from that shared state. Buying
 * asks for a password in a dialog and calls buyPlanet; on a true result the quantity is reset and
 * the view model is asked for planet info again.
 */
package com.minezo.miaojue.activity;

import android.app.Dialog;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.lifecycle.ViewModelProvider;

import com.bumptech.glide.Glide;
import com.minezo.miaojue.MyApplication;
import com.minezo.miaojue.R;
import com.minezo.miaojue.RxHttp.util.ToastUtils;
import com.minezo.miaojue.data.StartBallViewModel;
import com.minezo.miaojue.utils.SoftInputUtil;
import com.xiaojiang.dialog.MessageDialog;

public class PlanetDetailActivity extends BaseActivity implements View.OnClickListener {

    private AppCompatImageView mPlanetImg;
    private AppCompatTextView mStarName;
    private AppCompatTextView mContent;
    private AppCompatImageView mBtnPlus;
    private AppCompatTextView mBeanCount;
    private AppCompatImageView mBtnReduce;
    private AppCompatTextView mAllDou;
    private AppCompatTextView mTogetherCount;
    private AppCompatTextView mSingleBean;
    private AppCompatTextView mActive;
    private AppCompatTextView mRewordDou;
    private AppCompatTextView mActiveTime;
    private AppCompatTextView mTaskTime;
    private AppCompatTextView mBtnBuy;

    /**
     * The quantity chosen on this screen, kept by onClick between 0 and max_count - have_count.
     */
    private int count = 0;
    private Integer max_count = 0;
    private String planet_id = "";
    private String password = "";
    private Double price = 0.0;
    private int have_count = 0;
    /**
     * The displayed running total: have_count plus the units added here. The plus and minus
     * branches move it in step with count.
     */
    private int temp_haveCount = 0;

    private StartBallViewModel ballViewModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        enableBackNav(true);
        setTitleNmae(R.string.planet_detail);
        planet_id = getIntent().getExtras().getString("param");
        initView();
        initData();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_planet_detail;
    }

    private void initView() {
        mPlanetImg = findViewById(R.id.planet_img);
        mStarName = findViewById(R.id.star_name);
        mContent = findViewById(R.id.content);
        mBtnPlus = findViewById(R.id.btn_plus);
        mBeanCount = findViewById(R.id.bean_count);
        mBtnReduce = findViewById(R.id.btn_reduce);
        mAllDou = findViewById(R.id.all_dou);
        mTogetherCount = findViewById(R.id.together_count);
        mSingleBean = findViewById(R.id.single_bean);
        mActive = findViewById(R.id.active);
        mRewordDou = findViewById(R.id.reword_dou);
        mActiveTime = findViewById(R.id.active_time);
        mTaskTime = findViewById(R.id.task_time);
        mBtnBuy = findViewById(R.id.btn_buy);

        mBtnPlus.setOnClickListener(this);
        mBtnReduce.setOnClickListener(this);
        mBtnBuy.setOnClickListener(this);
    }

    private void initData() {
        ViewModelProvider.AndroidViewModelFactory factory = new ViewModelProvider.AndroidViewModelFactory(MyApplication.getInstance());
        ballViewModel = factory.create(StartBallViewModel.class);
        ballViewModel.mBuyPlanetLiveData.observe(this, success -> {
            loadingDialogDismiss();
            // Only a true result changes state. False just closes the loading dialog and keeps the
            // selected quantity.
            if (success) {
                ToastUtils.showShort("购买成功");
                count = 0;
                password = "";
                mBeanCount.setText(count + "");
                // count is 0 here, so the total reads 0 * price, e.g. "0.0" for a price of 2.5.
                mAllDou.setText((count * price) + "");
                ballViewModel.getPlanetInfo();
            }
        });
        ballViewModel.mPlanetDetailLiveData.observe(this, result -> {
            Glide.with(this).load(result.getIcon()).into(mPlanetImg);
            mStarName.setText(result.getTitle());
            mContent.setText(result.getTask_text());
            // The quantity is read back from its label, which must hold a plain integer here or
            // parseInt throws. The buttons only ever write count + "" into it.
            int countInt = Integer.parseInt(mBeanCount.getText().toString());
            price = result.getPrice();
            // The max count arrives as a string and is parsed, so a non-numeric value throws
            // NumberFormatException.
            max_count = Integer.parseInt(result.getMax_count());
            have_count = result.getBug_count();
            // temp_haveCount restarts from the server's count each time detail arrives.
            temp_haveCount = have_count;
            mAllDou.setText((countInt * result.getPrice()) + "");
            mTogetherCount.setText(result.getBug_count() + "/" + result.getMax_count() + "个");
            mSingleBean.setText(result.getPrice() + "喵豆");
            mActive.setText(result.getGive_active());
            mRewordDou.setText(result.getTask_bean() + "喵豆");
            mActiveTime.setText(result.getActive_day() + "天");
            mTaskTime.setText(result.getTask_day() + "天");
        });
        ballViewModel.getPlanetDetail(planet_id);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_plus) {
            // This is the remaining capacity. With max_count 10 and have_count 7, maxCount is 3,
            // so count can go from 0 to 3 while the label goes from 7/10 to 10/10. A fourth press
            // shows the limit toast.
            int maxCount = max_count - have_count;
            if (count < maxCount) {
                count++;
                temp_haveCount++;
                mBeanCount.setText(count + "");
                // An int times a Double unboxes price, so 3 × 2.5 shows "7.5".
                mAllDou.setText((count * price) + "");
                mTogetherCount.setText(temp_haveCount + "/" + max_count + "个");
            } else {
                ToastUtils.showShort("已达到最大购买数量！");
            }
        } else if (v.getId() == R.id.btn_reduce) {
            // count never drops below 0. This branch mirrors the plus branch, moving
            // temp_haveCount down in step.
            if (count > 0) {
                count--;
                temp_haveCount--;
                mBeanCount.setText(count + "");
                mAllDou.setText((count * price) + "");
                mTogetherCount.setText(temp_haveCount + "/" + max_count + "个");
            } else {
                ToastUtils.showShort("已达到最低购买数量！");
            }
        } else if (v.getId() == R.id.btn_buy) {
            // Buying needs at least one unit; the password dialog only opens after this check.
            if (count > 0) {
                new MessageDialog.Builder(this)
                        .setTitle("密码验证")
                        .setInput("")
                        .setHint("请输入交易密码")
                        .setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD)
                        .setConfirm(R.string.confirm)
                        .setCancel(R.string.cancel)
                        .setListener(new MessageDialog.OnListener() {
                            @Override
                            public void confirm(Dialog dialog) {
                                // The input field is looked up by id in the dialog's own view
                                // tree, and the keyboard is hidden before the request is sent.
                                EditText editText = dialog.findViewById(R.id.et_dialog_message_input);
                                SoftInputUtil.hideSoftInput(PlanetDetailActivity.this, editText);
                                password = editText.getText().toString();
                                // The loading dialog shown next is closed by the
                                // mBuyPlanetLiveData observer, which runs whether or not the
                                // purchase succeeded.
                                ballViewModel.buyPlanet(planet_id, count, password);
                                showDialogLoading();
                            }

                            @Override
                            public void cancel(Dialog dialog) {
                                EditText editText = dialog.findViewById(R.id.et_dialog_message_input);
                                SoftInputUtil.hideSoftInput(PlanetDetailActivity.this, editText);
                            }
                        })
                        .show();
            } else {
                ToastUtils.showShort("请先添加购买数量！");
            }
        }
    }
}
