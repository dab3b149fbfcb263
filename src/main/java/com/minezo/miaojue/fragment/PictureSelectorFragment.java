/*
 * Runs its flow through onActivityResult. selectPicture shows an action sheet; a camera capture
 * into a fixed external file or a gallery pick returns with its own request code. Both kinds of
 * result go to uCrop, and the crop result finishes at the listener. The tempPhoto path is shared
 * by takePhoto, the camera result and handleCropResult, which deletes it.
 */
package com.minezo.miaojue.fragment;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import androidx.annotation.Nullable;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;

import com.minezo.miaojue.RxHttp.util.ToastUtils;
import com.minezo.miaojue.utils.ActionSheetDialog;
import com.tbruyelle.rxpermissions3.RxPermissions;
import com.yalantis.ucrop.UCrop;

import java.io.File;

/**
 * A fragment that lets the user take or pick a picture, crops it square and hands the cropped
 * file and its bitmap to the listener.
 */
public class PictureSelectorFragment extends Fragment {
    // clear of the subclass's 100 and 101
    private static final int GALLERY_REQUEST_CODE = 10;
    private static final int CAMERA_REQUEST_CODE = 11;

    /**
     * Nothing in the fragment sets this itself, and handleCropResult dereferences it, so it must
     * be set before a crop result arrives.
     */
    private OnPictureSelectedListener listener;

    public interface OnPictureSelectedListener extends com.minezo.miaojue.utils.OnPictureSelectedListener {
    }

    public void setOnPictureSelectedListener(OnPictureSelectedListener listener) {
        this.listener = listener;
    }

    public void selectPicture() {
        ActionSheetDialog dialog = new ActionSheetDialog(requireContext()).builder()
                .setCancelable(true)
                .setCanceledOnTouchOutside(true);
        // The first row asks for the CAMERA permission first; if the user refuses, nothing happens
        // and no message is shown.
        dialog.addSheetItem("拍照", ActionSheetDialog.SheetItemColor.Blue, which ->
                new RxPermissions(requireActivity()).request(Manifest.permission.CAMERA).subscribe(granted -> {
                    if (granted) {
                        takePhoto();
                    }
                }))
                .addSheetItem("相册", ActionSheetDialog.SheetItemColor.Blue, which -> pickFromGallery())
                .setCancel(v -> dialog.dismiss())
                .show();
    }

    private File tempPhoto() {
        // Returns the same path on every call, so the camera output and the later crop input are
        // one file, and each new capture overwrites the last.
        return new File(Environment.getExternalStorageDirectory(), "photo.jpeg");
    }

    private void takePhoto() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // Lets the camera app write to the FileProvider URI; getUriForFile throws
        // IllegalArgumentException when no provider with this authority covers the file's
        // directory.
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(requireContext(),
                requireContext().getPackageName() + ".fileProvider", tempPhoto()));
        startActivityForResult(intent, CAMERA_REQUEST_CODE);
    }

    private void pickFromGallery() {
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        startActivityForResult(intent, GALLERY_REQUEST_CODE);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled camera, gallery or crop returns here with nothing done; data can be null in
        // that case, so this check comes before any use of it.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case GALLERY_REQUEST_CODE:
                // The gallery returns the content URI of the picked image in data.
                startCrop(data.getData());
                break;
            case CAMERA_REQUEST_CODE:
                // The camera wrote through the FileProvider URI, but the crop reads the same path
                // through a plain file URI.
                startCrop(Uri.fromFile(tempPhoto()));
                break;
            // The crop result arrives here because start was given this fragment.
            case UCrop.REQUEST_CROP:
                handleCropResult(data);
                break;
            default:
                // Other request codes, such as a subclass's, pass through untouched after super
                // has seen them.
                break;
        }
    }

    // Square crop, at most 512 px, into a file in the cache; the result comes back here.
    private void startCrop(Uri uri) {
        UCrop.Options options = new UCrop.Options();
        options.setCompressionFormat(Bitmap.CompressFormat.JPEG);
        options.setCompressionQuality(100);
        // The output name is fixed, so each crop overwrites the previous one in the cache
        // directory.
        UCrop.of(uri, Uri.fromFile(new File(requireContext().getCacheDir(), "cropAvatar.jpeg")))
                .withAspectRatio(1, 1)
                .withMaxResultSize(512, 512)
                .withOptions(options)
                .start(requireContext(), this);
    }

    private void handleCropResult(Intent data) {
        // Runs on every crop result, even after a gallery pick where the file may not exist;
        // delete then just returns false.
        tempPhoto().delete();
        Uri uri = UCrop.getOutput(data);
        if (uri == null) {
            ToastUtils.showShort("无法剪切选择图片");
        } else {
            // The output here is a file URI, so getPath gives the file's path; decodeFile returns
            // null if the image cannot be decoded, and the listener receives that null.
            listener.onPictureSelected(uri, BitmapFactory.decodeFile(uri.getPath()));
        }
    }
}
