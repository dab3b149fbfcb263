/*
 * Fetches the bytes at a URL with OkHttp on a new thread, then stores them as a new MediaStore
 * image entry and reports the outcome with a short toast. The method returns at once, and the work
 * and both toasts happen on the worker thread. Every failure ends in the single catch and its
 * failure toast, including a non-2xx status that is turned into an exception.
 */
package com.minezo.miaojue.utils;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;

import com.minezo.miaojue.RxHttp.util.ToastUtils;

import java.io.OutputStream;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

// Downloads an image and adds it to the gallery.
public class DownloadSaveImg {

    public void donwloadImg(Context context, String url) {
        // The resolver is taken from the application context before the thread starts, so the
        // lambda captures only the resolver and the URL, never the passed context.
        ContentResolver resolver = context.getApplicationContext().getContentResolver();
        new Thread(() -> {
            try (Response response = new OkHttpClient().newCall(new Request.Builder().url(url).build()).execute()) {
                if (!response.isSuccessful()) {
                    throw new Exception("HTTP " + response.code());
                }
                MediaType type = response.body().contentType();
                byte[] bytes = response.body().bytes();
                ContentValues values = new ContentValues();
                values.put(MediaStore.Images.Media.DISPLAY_NAME, "img_" + System.currentTimeMillis());
                // The MIME type is taken from the response only when its top-level type is image.
                // For example, image/png stays image/png, while text/html or a missing header
                // falls back to image/jpeg.
                values.put(MediaStore.Images.Media.MIME_TYPE,
                        type != null && "image".equals(type.type()) ? type.type() + "/" + type.subtype() : "image/jpeg");
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    values.put(MediaStore.Images.Media.RELATIVE_PATH, Environment.DIRECTORY_PICTURES);
                }
                Uri uri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                try (OutputStream out = resolver.openOutputStream(uri)) {
                    out.write(bytes);
                }
                ToastUtils.showShort("图片已保存到相册");
            } catch (Exception e) {
                ToastUtils.showShort("图片保存失败");
            }
        }).start();
    }
}
