/*
 * Shows a web page whose header title comes from the "param" extra and whose URL comes from
 * "param2", and lets the page upload one image taken with the camera or picked from the gallery.
 * When the page opens a file input, the chrome client stores the page's callback in
 * mUploadCallbackAboveL and shows an action sheet. The camera, gallery and cancel paths then pass
 * the callback a Uri array or null and clear the field. The camera writes to the fixed
 * mTempPhotoPath, and onActivityResult rebuilds the Uri from that path, so takePhoto and the
 * result handler must build the Uri the same way. Titles reported by loaded pages replace the
 * header title.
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
import android.view.View;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import com.tbruyelle.rxpermissions3.RxPermissions;
import com.minezo.miaojue.R;
import com.minezo.miaojue.RxHttp.util.ToastUtils;
import com.minezo.miaojue.utils.ActionSheetDialog;

import java.io.File;

public class WebView2Activity extends BaseActivity {

    private String title;
    private String url;

    private WebView mWebView;

    private String content;


    /**
     * 拍照请求码
     */
    private static final int CAMERA_REQUEST_CODE = 1;
    /**
     * 相册请求码
     */
    private static final int GALLERY_REQUEST_CODE = 0;

    /**
     * 接收文件值Callback
     */
    private ValueCallback<Uri[]> mUploadCallbackAboveL =new ValueCallback<Uri[]>(){
        // Placeholder callback that ignores every value; onShowFileChooser replaces it with the
        // page's callback, and the field is set to null once a result or cancel is delivered.
        @Override
        public void onReceiveValue(Uri[] value) {

        }
    };

    /**
     * 临时路径
     */
    private String mTempPhotoPath=Environment.getExternalStorageDirectory() + File.separator + "photo.jpeg";

    /**
     * 初始化
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both extras come from the launching intent; title feeds the header now and url is loaded
        // later by initData.
        Bundle bundle = getIntent().getExtras();
        title = bundle.getString("param");
        url = getIntent().getExtras().getString("param2");

        // The WebView is looked up before enableBackNav receives it and before initView configures
        // it.
        mWebView = findViewById(R.id.web_view);
        enableBackNav(true, mWebView);
        setTitleName(title);
        // The right-hand text closes the activity at once instead of stepping back through the
        // WebView history.
        setRightText(R.string.back, view -> {
            finish();
        });

        // Settings and clients are installed before initData loads the URL, so the first page
        // already follows the routing rules below.
        initView();
        initData();

    }


    private void initView() {
        initWebView();
    }

    private void initData() {

        mWebView.loadUrl(url);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_web_view;
    }

    private void initWebView() {
        WebSettings settings = mWebView.getSettings();
        // 启动javaScript
        settings.setJavaScriptEnabled(true);
        // 是否允许访问文件
        settings.setAllowFileAccess(false);
        // File access from file URLs is off, so a page loaded from a file URL cannot read other
        // files or other origins.
        settings.setAllowFileAccessFromFileURLs(false);
        settings.setAllowUniversalAccessFromFileURLs(false);
        // 是否支持缩放，默认true
        settings.setSupportZoom(false);
        // 缩放比例 1
        settings.setDefaultZoom(WebSettings.ZoomDensity.MEDIUM);
        // 是否开启内置缩放设置
        settings.setBuiltInZoomControls(true);
        // 默认字号大小
        settings.setDefaultFontSize(16);
        //允许从网络加载图像
        settings.setBlockNetworkImage(false);
        // setMixedContentMode exists from API 21; NEVER_ALLOW stops an https page from loading
        // http subresources.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        }
        //设置缩放文字最小值
        settings.setMinimumFontSize(12);
        mWebView.setWebViewClient(new WebViewClient(){
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // tel: links are handed to the system through ACTION_VIEW, and the WebView stays
                // on the current page.
                if (url.startsWith("tel:")) {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    startActivity(intent);
                    return true;
                }else {
                    if (!url.startsWith("http") && !url.startsWith("https")) {

                        try {
                            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                            // The browsable category and the cleared component and selector let
                            // only activities that accept browsable links receive the intent,
                            // never a component named inside the URL.
                            intent.addCategory(Intent.CATEGORY_BROWSABLE);
                            intent.setComponent(null);
                            intent.setSelector(null);
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                            startActivity(intent);
                        } catch (Exception e) {
                            e.printStackTrace();
                            //没有安装该app
                            ToastUtils.showShort("您所打开的第三方App未安装！");

                        }

                        // Returning true in every branch stops the WebView from also trying to
                        // load the URL itself.
                        return true;
                    } else {
                        // http and https links are loaded into this same WebView, so browsing
                        // stays inside the activity.
                        view.loadUrl(url);
                        return true;
                    }
                }

            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onPageFinished(WebView view, String url){
                super.onPageFinished(view,url);
            }

            @Override
            public void onLoadResource(WebView view, String url) {
                super.onLoadResource(view, url);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
            }
        });

        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
                return super.onJsAlert(view, url, message, result);
            }

            @Override
            public boolean onJsConfirm(WebView view, String url, String message, JsResult result) {
                return super.onJsConfirm(view, url, message, result);
            }

            @Override
            public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {
                return super.onJsPrompt(view, url, message, defaultValue, result);
            }

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                // Each title reported by a loaded page replaces the header title set in onCreate.
                setTitleName(title);
            }

            // Ignores the accept types in fileChooserParams and always offers the camera and the
            // gallery. Returning true commits this activity to invoke the stored callback later,
            // passing null to cancel.
            @Override
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
                mUploadCallbackAboveL = filePathCallback;

                showSheetDialog();

                return true;// 文件选择由本页处理
            }
        });
    }

    private void showSheetDialog() {
        // The setCanceledOnTouchOutside(false) call at the end of the chain overrides the true set
        // here.
        ActionSheetDialog dialog =  new ActionSheetDialog(this).builder()
                .setCancelable(true)
                .setCancelTextClor(ContextCompat.getColor(this,R.color.blu2))
                .setCanceledOnTouchOutside(true);

        dialog.addSheetItem("拍照", ActionSheetDialog.SheetItemColor.Blue, v ->{
            // The camera needs the CAMERA permission first; if it is refused, the page receives
            // null so its file input is released.
            new RxPermissions(this).request(Manifest.permission.CAMERA)
                    .subscribe(granted->{
                        if (granted) {
                            takePhoto();
                        } else if (mUploadCallbackAboveL != null) {
                            mUploadCallbackAboveL.onReceiveValue(null);
                            mUploadCallbackAboveL = null;
                        }
                    });

        }).addSheetItem("相册", ActionSheetDialog.SheetItemColor.Blue, v -> {
                // The gallery needs no runtime permission request here and goes straight to the
                // picker.
                pickFromGallery();

        }).setCancel(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancelling answers the page with null before dismissing, so the page is not left
                // waiting for a file.
                if (mUploadCallbackAboveL != null) {
                    mUploadCallbackAboveL.onReceiveValue(null);
                    mUploadCallbackAboveL = null;
                }
                dialog.dismiss();
            }
        }).setCanceledOnTouchOutside(false).show();
    }


    /**
     * 拍照
     */
    private void takePhoto() {

        // Every capture reuses the same path, so a new photo overwrites the previous one.
        File photo = new File(mTempPhotoPath);
        Intent captureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            //申请临时访问权限
            captureIntent.setFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            //通过FileProvider创建一个content类型的Uri
            Uri uri = FileProvider
                    .getUriForFile(this,getPackageName()+".fileProvider",photo);
            captureIntent.putExtra(MediaStore.EXTRA_OUTPUT,uri);
        } else {
            captureIntent.putExtra(MediaStore.EXTRA_OUTPUT,Uri.fromFile(photo));
        }
        // The camera returns no data intent to rely on; onActivityResult reads the photo back from
        // mTempPhotoPath.
        startActivityForResult(captureIntent,CAMERA_REQUEST_CODE);
    }

    /**
     * 从相册中取
     */
    private void pickFromGallery() {
        // ACTION_PICK on the images content URI lets the user choose one image, whose Uri comes
        // back in data.getData().
        Intent intent = new Intent(Intent.ACTION_PICK, null);
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        startActivityForResult(intent, GALLERY_REQUEST_CODE);

    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only RESULT_OK and RESULT_CANCELED are handled; other result codes leave the callback as
        // it is.
        if (resultCode == RESULT_OK) {
            Uri uri = null;
            switch (requestCode){
                case GALLERY_REQUEST_CODE:
                    // The gallery Uri is read from the returned intent and forwarded only when
                    // present.
                    uri = data.getData();
                    if (uri != null) {
                        uploadImage(uri);
                    }
                    break;
                case CAMERA_REQUEST_CODE:
                    // The Uri is rebuilt from mTempPhotoPath with the same API-level switch as
                    // takePhoto, so the page receives the same Uri the camera wrote to.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        uri = FileProvider.getUriForFile(this,getPackageName()+".fileProvider",new File(mTempPhotoPath));
                    } else {
                        uri = Uri.fromFile(new File(mTempPhotoPath));
                    }
                    if (uri != null) {
                        uploadImage(uri);
                    }
                    break;
                default:
                    break;
            }

        } else if (resultCode == RESULT_CANCELED){
            // A cancelled picker or camera answers the page with null and clears the callback.
            if (mUploadCallbackAboveL != null) {
                mUploadCallbackAboveL.onReceiveValue(null);
                mUploadCallbackAboveL = null;
            }

        }
    }

    /**
     * Wraps a single Uri in an array, or passes null, then clears the field so a second result
     * cannot reach a callback that was already answered.
     */
    private void uploadImage(Uri uri) {
        if (mUploadCallbackAboveL != null) {
            if (uri != null) {
                mUploadCallbackAboveL.onReceiveValue(new Uri[]{uri});
            }else{
                mUploadCallbackAboveL.onReceiveValue(null);
            }
            mUploadCallbackAboveL = null;
        }

    }



}
