/*
 * Loads the user's invite code and a share image from UserViewModel.getShareUrl, then lets the
 * user copy the code, copy the link or save the image. The url field is shared between the
 * observer and the click handler. It is filled only by a response whose URL is non-empty, so until
 * then, save and copy-link work on its initial value.
 */
package com.minezo.miaojue.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.lifecycle.ViewModelProvider;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.signature.ObjectKey;
import com.minezo.miaojue.MyApplication;
import com.minezo.miaojue.R;
import com.minezo.miaojue.RxHttp.util.ToastUtils;
import com.minezo.miaojue.data.UserViewModel;
import com.minezo.miaojue.utils.AppUtils;
import com.minezo.miaojue.utils.DownloadSaveImg;

public class ShareActivity extends BaseActivity implements View.OnClickListener
{

    private AppCompatImageView mBack;
    private AppCompatImageView contentBg;
    private AppCompatTextView mInviteCode;
    private AppCompatTextView mCopy;
    private AppCompatTextView mBtnSave;
    private AppCompatTextView mBtnCopyUrl;
    private UserViewModel viewModel;
    /**
     * Image address from the latest response; it is used for display, download and copying the
     * link.
     */
    private String url = "";

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        initView();
        initData();
    }

    private void initView()
    {
        mBack = findViewById(R.id.back);
        contentBg = findViewById(R.id.content_bg);
        mInviteCode = findViewById(R.id.invite_code);
        mCopy = findViewById(R.id.copy);
        mBtnSave = findViewById(R.id.btn_save);
        mBtnCopyUrl = findViewById(R.id.btn_copy_url);
        mBack.setOnClickListener(this);
        mCopy.setOnClickListener(this);
        mBtnSave.setOnClickListener(this);
        mBtnCopyUrl.setOnClickListener(this);
    }


    private void initData()
    {
        // The factory creates this instance directly, so it is not kept in a ViewModelStore across
        // recreation.
        viewModel = new ViewModelProvider.AndroidViewModelFactory(MyApplication.getInstance())
                .create(UserViewModel.class);
        viewModel.shareLiveData.observe(this, data -> {
            loadingDialogDismiss();
            // A response with an empty URL still closes the loading dialog, but it leaves url, the
            // code and the image unchanged.
            if (!TextUtils.isEmpty(data.getUrl()))
            {
                url = data.getUrl();
                mInviteCode.setText(data.getCode());
                Glide.with(this)
                        .setDefaultRequestOptions(
                                new RequestOptions()
                                        .signature(new ObjectKey(System.currentTimeMillis()))
                                        .placeholder(R.drawable.invite_bg)
                                        .encodeQuality(70)
                        )
                        .load(url)
                        .into(contentBg);
            }
        });
        showDialogLoading();
        viewModel.getShareUrl();
    }

    @Override
    public void onClick(View view)
    {
        switch (view.getId())
        {
            case R.id.back:
                finish();
                break;
            case R.id.copy:
                AppUtils.copyContentToClipboard(mInviteCode.getText().toString(), this);
                ToastUtils.showShort("复制邀请码成功");
                break;
            case R.id.btn_save:
                DownloadSaveImg downloadSaveImg = new DownloadSaveImg();
                // A new downloader is made on each tap, and it is given the current url.
                downloadSaveImg.donwloadImg(this, url);
                break;
            case R.id.btn_copy_url:
                AppUtils.copyContentToClipboard(url, this);
                ToastUtils.showShort("复制链接成功");
                break;
        }
    }

    @Override
    public int getLayoutId()
    {
        return R.layout.activity_share;
    }
}
