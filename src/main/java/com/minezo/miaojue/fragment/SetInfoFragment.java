/*
 * Shows and edits the signed-in user's profile: avatar, nickname, signature, number and phone,
 * plus the app version, links to the password screens and logout. On view creation it binds views,
 * registers UserViewModel observers, loads user info under a loading dialog and installs the
 * picture callback. Nickname and signature are edited in UpdateUserInfoActivity, and the result
 * comes back through onActivityResult into changeSetInfo. A picked avatar is uploaded, and its URL
 * is passed to changeSetInfo. Each request opens a QMUI loading dialog that the matching observer
 * closes.
 */
package com.minezo.miaojue.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.lifecycle.ViewModelProvider;

import com.bumptech.glide.Glide;
import com.qmuiteam.qmui.widget.dialog.QMUITipDialog;
import com.minezo.miaojue.MyApplication;
import com.minezo.miaojue.R;
import com.minezo.miaojue.RxHttp.util.ToastUtils;
import com.minezo.miaojue.activity.ChangePwdActivity;
import com.minezo.miaojue.activity.UpdateUserInfoActivity;
import com.minezo.miaojue.data.UserViewModel;
import com.minezo.miaojue.utils.AppUtils;
import com.xiaojiang.dialog.MessageDialog;

import de.hdodenhof.circleimageview.CircleImageView;

public class SetInfoFragment extends PictureSelectorFragment implements View.OnClickListener {

    /**
     * Holds only the latest dialog. showDialogLoading overwrites it, so loadingDialogDismiss can
     * close only the most recent one.
     */
    public QMUITipDialog tipDialog;
    private RelativeLayout mRePhoto;
    private CircleImageView mPhoto;
    private LinearLayout mLlNickname;
    private AppCompatTextView mNickName;
    private LinearLayout mLlSign;
    private AppCompatTextView mSign;
    private LinearLayout mLlMiao;
    private AppCompatTextView mMiaoNo;
    private LinearLayout mLlPhone;
    private AppCompatTextView mPhone;
    private LinearLayout mLlPayPwd;
    private LinearLayout mLlLoginPwd;
    private AppCompatTextView mVersion;
    private LinearLayout mLlLogout;

    private UserViewModel viewModel;

    public SetInfoFragment() {
        // Required empty public constructor
    }

    public static SetInfoFragment newInstance() {
        return new SetInfoFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_set_info, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView(view);
        initData();
        initEvents();
    }

    private void initView(View view) {
        mRePhoto = view.findViewById(R.id.re_photo);
        mPhoto = view.findViewById(R.id.photo);
        mLlNickname = view.findViewById(R.id.ll_nickname);
        mNickName = view.findViewById(R.id.nick_name);
        mLlSign = view.findViewById(R.id.ll_sign);
        mSign = view.findViewById(R.id.sign);
        mLlMiao = view.findViewById(R.id.ll_miao);
        mMiaoNo = view.findViewById(R.id.miao_no);
        mLlPhone = view.findViewById(R.id.ll_phone);
        mPhone = view.findViewById(R.id.phone);
        mLlPayPwd = view.findViewById(R.id.ll_pay_pwd);
        mLlLoginPwd = view.findViewById(R.id.ll_login_pwd);
        mVersion = view.findViewById(R.id.version);
        mLlLogout = view.findViewById(R.id.ll_logout);

        mRePhoto.setOnClickListener(this);

        mLlNickname.setOnClickListener(this);
        mLlSign.setOnClickListener(this);

        mLlPayPwd.setOnClickListener(this);
        mLlLoginPwd.setOnClickListener(this);
        mLlLogout.setOnClickListener(this);

    }

    private void initData() {

        // The factory's create builds a fresh instance that is not kept in the fragment's
        // ViewModelStore.
        viewModel = new ViewModelProvider.AndroidViewModelFactory(MyApplication.getInstance()).create(UserViewModel.class);
        // These observers are bound to the lifecycle of this fragment's view.
        viewModel.changePhoneLiveData.observe(getViewLifecycleOwner(), success -> {
            loadingDialogDismiss();
            if (success) {
                ToastUtils.showShort("换绑手机成功");
            }
        });
        // Fills every profile field from the loaded user info and closes the dialog opened by
        // initData.
        viewModel.mUserInfoLiveData.observe(getViewLifecycleOwner(), result -> {
            loadingDialogDismiss();
            Glide.with(this).load(result.getHead_portrait()).into(mPhoto);
            mNickName.setText(result.getNickname());
            mSign.setText(result.getIntro());
            mMiaoNo.setText(result.getNo());
            mPhone.setText(result.getPhone());
        });
        // A result with an empty nickname counts as a failure: the dialog closes, but the fields
        // keep their old values.
        viewModel.setInfoStatusLiveData.observe(getViewLifecycleOwner(), result -> {
            loadingDialogDismiss();
            if (!TextUtils.isEmpty(result.getNickname())) {
                ToastUtils.showShort("修改成功");
                Glide.with(this).load(result.getHead_portrait()).into(mPhoto);
                mNickName.setText(result.getNickname());
                mSign.setText(result.getIntro());
            }

        });
        // The URL goes in the third argument of changeSetInfo. An empty URL sends no update and
        // closes the dialog opened for the upload.
        viewModel.upImgLiveData.observe(getViewLifecycleOwner(), result -> {
            if (!TextUtils.isEmpty(result.getUrl())) {
                viewModel.changeSetInfo("", "", result.getUrl());
            } else {
                loadingDialogDismiss();
            }

        });
        // Shows the version name with a "V " prefix.
        mVersion.setText("V " + AppUtils.getAppVersionName(getActivity()));
        showDialogLoading();
        viewModel.getUserInfo();

    }

    public void initEvents() {
        setOnPictureSelectedListener(new OnPictureSelectedListener() {
            @Override
            public void onPictureSelected(Uri fileUri, Bitmap bitmap) {
                mPhoto.setImageBitmap(bitmap);
                // Decoding turns percent escapes, such as %20, back into characters to form the
                // path passed to upImage.
                String imagePath = Uri.decode(fileUri.getEncodedPath());
                showDialogLoading();
                viewModel.upImage(imagePath);
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.re_photo:
                selectPicture();
                break;
            // The nickname edit uses type 1 and request code 100, and the signature edit uses type
            // 2 and code 101. Each passes the current text as the starting content.
            case R.id.ll_nickname:
                Bundle bundle = new Bundle();
                bundle.putInt("type", 1);
                bundle.putString("content", mNickName.getText().toString());
                Intent intent = new Intent(getContext(), UpdateUserInfoActivity.class);
                intent.putExtras(bundle);
                startActivityForResult(intent, 100);
                break;
            case R.id.ll_sign:
                Bundle bundle1 = new Bundle();
                bundle1.putInt("type", 2);
                bundle1.putString("content", mSign.getText().toString());
                Intent intent1 = new Intent(getContext(), UpdateUserInfoActivity.class);
                intent1.putExtras(bundle1);
                startActivityForResult(intent1, 101);
                break;

            // The extra "1" opens the payment password screen and "2" opens the login password
            // screen.
            case R.id.ll_pay_pwd:
                AppUtils.go2Activity(getActivity(), ChangePwdActivity.class, "1");
                break;
            case R.id.ll_login_pwd:
                AppUtils.go2Activity(getActivity(), ChangePwdActivity.class, "2");
                break;

            case R.id.ll_logout:
                // Confirming calls AppUtils.logout, and cancelling only closes the dialog.
                new MessageDialog.Builder(getActivity())
                        .setTitle("退出登录")
                        .setInput(null)
                        .setMessage("是否退出登录")
                        // 确定按钮文本
                        .setConfirm(R.string.confirm)
                        .setCancel(R.string.cancel)

                        .setListener(new MessageDialog.OnListener() {

                            @Override
                            public void confirm(Dialog dialog) {
                                AppUtils.logout();

                            }

                            @Override
                            public void cancel(Dialog dialog) {

                            }
                        })
                        .show();
                break;
            default:
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The edited text comes back in the "data" extra. If the result is not RESULT_OK, nothing
        // is sent.
        String setData = data != null ? data.getStringExtra("data") : null;
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                // Code 100 sends the text as the second argument of changeSetInfo, and code 101
                // sends it as the first.
                case 100:
                    showDialogLoading();
                    viewModel.changeSetInfo("", setData, "");
                    break;
                case 101:
                    showDialogLoading();
                    viewModel.changeSetInfo(setData, "", "");
                    break;
                default:
                    break;
            }
        }
    }

    public void showDialogLoading() {
        // Each call builds and shows a new loading dialog.
        tipDialog = new QMUITipDialog.Builder(getActivity())
                .setIconType(QMUITipDialog.Builder.ICON_TYPE_LOADING)
                .create();
        tipDialog.show();
    }

    public void loadingDialogDismiss() {
        // Does nothing when no dialog was created or the latest one is already closed.
        if (tipDialog != null && tipDialog.isShowing()) {
            tipDialog.dismiss();
        }
    }


}
