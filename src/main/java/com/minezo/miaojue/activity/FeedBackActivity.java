/*
 * Collects feedback text, name, phone, email and optional images, then submits them with
 * feedBackSubmit. The image grid's list always ends with a placeholder entry whose url2 is "add";
 * tapping that last cell offers the camera or the gallery. The chosen picture is cropped by uCrop
 * into a cache file, uploaded with upImage, and on success added to the list just before the
 * placeholder. On submit, the url2 values of every entry except the placeholder are joined with
 * "-_-".
 */
package com.minezo.miaojue.activity;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.tbruyelle.rxpermissions3.RxPermissions;
import com.minezo.miaojue.MyApplication;
import com.minezo.miaojue.R;
import com.minezo.miaojue.RxHttp.bean.user.FeedbackReq;
import com.minezo.miaojue.RxHttp.bean.user.UpImgResult;
import com.minezo.miaojue.RxHttp.util.ToastUtils;
import com.minezo.miaojue.adapter.UploadImgRecyclerAdapter;
import com.minezo.miaojue.data.UserViewModel;
import com.minezo.miaojue.utils.ActionSheetDialog;
import com.minezo.miaojue.utils.OnPictureSelectedListener;
import com.yalantis.ucrop.UCrop;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class FeedBackActivity extends BaseActivity implements OnPictureSelectedListener{

    private AppCompatEditText mContent;
    private AppCompatEditText mName;
    private AppCompatEditText mPhone;
    private AppCompatEditText mEmail;
    private AppCompatTextView mBtnSubmit;
    private RecyclerView mRecyclerView;
    private UploadImgRecyclerAdapter mAdapter;
    /**
     * Backing list shared with the adapter; uploaded images come first and the "add" placeholder
     * stays last.
     */
    private List<UpImgResult> list = new ArrayList<>();

    private UserViewModel viewModel;

    private static final int CAMERA_REQUEST_CODE = 1;
    private static final int GALLERY_REQUEST_CODE = 0;
    /**
     * Fixed crop output file in the cache directory; each new crop overwrites it before upload.
     */
    private Uri mDestination;
    /**
     * Fixed camera output path; deleted after every crop result, whether success or error.
     */
    private String mTempPhotoPath;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        enableBackNav(true);
        setTitleNmae(R.string.feedback);

        initView();
        initData();
    }

    private void initView() {
        mContent = findViewById(R.id.content);
        mName = findViewById(R.id.name);
        mPhone = findViewById(R.id.phone);
        mEmail = findViewById(R.id.email);
        mBtnSubmit = findViewById(R.id.btn_submit);
        mBtnSubmit.setOnClickListener(v -> {
            String images = "";
            // The loop stops before the last element so the placeholder is skipped, and the
            // separator is left off the final image. For [A, B, add]: i=0 gives "A-_-", i=1 equals
            // size-2 and gives "A-_-B". With only the placeholder, images stays "".
            for (int i = 0; i < list.size() - 1; i++) {
                if (i == list.size() - 2) {
                    images += list.get(i).getUrl2();
                } else {
                    images += list.get(i).getUrl2() + "-_-";
                }
            }
            FeedbackReq req = new FeedbackReq();
            req.setContent(mContent.getText().toString());
            req.setImages(images);
            req.setName(mName.getText().toString());
            req.setPhone(mPhone.getText().toString());
            req.setEmail(mEmail.getText().toString());

            showDialogLoading();
            viewModel.feedBackSubmit(req);
        });

        initRecycler();
    }

    private void initData() {
        mDestination = Uri.fromFile(new File(getCacheDir(), "cropImage.jpeg"));
        mTempPhotoPath = Environment.getExternalStorageDirectory() + File.separator + "photo.jpeg";


        viewModel = new ViewModelProvider.AndroidViewModelFactory(MyApplication.getInstance())
                .create(UserViewModel.class);

        // Only a true result clears the fields and calls successFinish(1500); false only closes
        // the loading dialog.
        viewModel.feedbackLiveData.observe(this, aBoolean -> {
            loadingDialogDismiss();
            if (aBoolean) {
                ToastUtils.showShort("提交成功！");
                mContent.setText("");
                mName.setText("");
                mPhone.setText("");
                mEmail.setText("");
                successFinish(1500);
            }
        });

        viewModel.upImgLiveData.observe(this, result -> {
            loadingDialogDismiss();
            // A result with an empty url is dropped, so the grid does not change.
            if (!TextUtils.isEmpty(result.getUrl())) {
                list.add(result);
                // The new image is appended after the placeholder, then the two are swapped. For
                // example, [A, add] becomes [A, add, B] and then [A, B, add].
                Collections.swap(list, list.size() - 2, list.size() - 1);
                mAdapter.notifyDataSetChanged();
            }
        });
    }

    private void initRecycler() {
        // Placeholder added before the adapter is created, so the grid always has at least the add
        // cell.
        UpImgResult upImgResult = new UpImgResult();
        upImgResult.setUrl2("add");
        list.add(upImgResult);

        mRecyclerView = findViewById(R.id.recycler_view);
        mAdapter = new UploadImgRecyclerAdapter(R.layout.item_upload_img, list);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 3);
        mRecyclerView.setLayoutManager(gridLayoutManager);
        mRecyclerView.setAdapter(mAdapter);

        mAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                // Only the last cell, the placeholder, opens the picker; taps on uploaded images
                // do nothing here.
                if (position == list.size() - 1) {
                    showSheetDialog();
                }
            }
        });

    }

    private void showSheetDialog() {
        ActionSheetDialog dialog = new ActionSheetDialog(this).builder()
                .setCancelable(true)
                .setCancelTextClor(ContextCompat.getColor(this, R.color.blu2))
                .setCanceledOnTouchOutside(true);
        dialog.addSheetItem("拍照", ActionSheetDialog.SheetItemColor.Blue, which -> {
            // The camera opens only once the CAMERA permission is granted; a denial silently does
            // nothing.
            new RxPermissions(this).request(Manifest.permission.CAMERA).subscribe(aBoolean -> {
                if (aBoolean) {
                    takePhoto();
                }
            });
        }).addSheetItem("相册", ActionSheetDialog.SheetItemColor.Blue, which -> pickFromGallery())
                .setCancel(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                })
                .show();
    }

    private void takePhoto() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        File tempFile = new File(mTempPhotoPath);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            intent.setFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            Uri uri = FileProvider.getUriForFile(this, this.getPackageName() + ".fileProvider", tempFile);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        } else {
            intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(tempFile));
        }
        startActivityForResult(intent, CAMERA_REQUEST_CODE);
    }

    private void pickFromGallery() {
        Intent intent = new Intent(Intent.ACTION_PICK, null);
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        startActivityForResult(intent, GALLERY_REQUEST_CODE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case GALLERY_REQUEST_CODE:
                    // A gallery pick returns the image URI in the result intent.
                    Uri pictureUri = data.getData();
                    startCropActivity(pictureUri);
                    break;
                case CAMERA_REQUEST_CODE:
                    // With EXTRA_OUTPUT set, the camera writes to the temp file instead of
                    // returning data, so the URI is rebuilt from that path.
                    pictureUri = Uri.fromFile(new File(mTempPhotoPath));
                    startCropActivity(pictureUri);
                    break;
                case UCrop.REQUEST_CROP:
                    handleCropResult(data);
                    break;
            }
        } else if (resultCode == UCrop.RESULT_ERROR) {
            // uCrop reports a failed crop through the result code
            handleCropError(data);
        }
    }

    /**
     * 裁剪图片方法实现
     */
    public void startCropActivity(Uri uri) {
        UCrop.Options options = new UCrop.Options();
        //设置标题栏颜色
        options.setToolbarColor(ContextCompat.getColor(this, R.color.black));
        //设置状态栏颜色
        options.setStatusBarColor(ContextCompat.getColor(this, R.color.black));
        //是否隐藏底部容器
        options.setHideBottomControls(true);
        //设置压缩格式
        options.setCompressionFormat(Bitmap.CompressFormat.JPEG);
        options.setCompressionQuality(100);

        // The crop is a 1:1 square of at most 512 px a side, written to mDestination. start(this)
        // delivers the result back to onActivityResult under UCrop.REQUEST_CROP.
        UCrop.of(uri, mDestination)
                .withAspectRatio(1, 1)
                .withMaxResultSize(512, 512)
                .withOptions(options)
                .start(this);
    }

    /**
     * 处理剪切成功的返回值
     */
    private void handleCropResult(Intent result) {
        deleteTempPhotoFile();
        final Uri resultUri = UCrop.getOutput(result);
        if (null != resultUri) {
            Bitmap selectedBitmap = null;
            try {
                // If decoding fails the bitmap stays null but the upload still proceeds, because
                // onPictureSelected uses only the URI.
                selectedBitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), resultUri);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
            onPictureSelected(resultUri, selectedBitmap);
        } else {
            ToastUtils.showShort("无法剪切选择图片");
        }
    }

    /**
     * 处理剪切失败的返回值
     */
    private void handleCropError(Intent result) {
        deleteTempPhotoFile();
        final Throwable cropError = UCrop.getError(result);
        if (cropError != null) {
            ToastUtils.showShort(cropError.getMessage());
        } else {
            ToastUtils.showShort("无法剪切选择图片");
        }
    }

    private void deleteTempPhotoFile() {
        File tempFile = new File(mTempPhotoPath);
        if (tempFile.exists() && tempFile.isFile()) {
            tempFile.delete();
        }
    }

    @Override
    public void onPictureSelected(Uri fullPhotoUri, Bitmap bitmap) {
        // The file URI's encoded path is decoded back to a plain filesystem path, such as %20 back
        // to a space, before being handed to upImage.
        String encodedPath = fullPhotoUri.getEncodedPath();
        String path = Uri.decode(encodedPath);

        showDialogLoading();
        viewModel.upImage(path);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_feed_back;
    }
}
