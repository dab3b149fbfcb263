/*
 * Shows an agreement text fetched from the server in a WebView, chosen by the "param" extra ("1"
 * and "3" also set the header title). initView configures the WebView, then initData registers an
 * observer on AccountViewmodel.agreementLiveData and requests the text. The returned HTML is
 * rendered straight into the WebView, and links on it open in the same view.
 */
package com.minezo.miaojue.activity;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.lifecycle.ViewModelProvider;

import com.minezo.miaojue.MyApplication;
import com.minezo.miaojue.R;
import com.minezo.miaojue.data.AccountViewmodel;

public class WebViewActivity extends BaseActivity {

    private String type;

    private WebView mWebView;

    private String content;

    AccountViewmodel accountViewmodel;

    /**
     * 初始化
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Any value of type other than "1" or "3" leaves the header title unset, but it is still
        // passed to getAgreement.
        type = getIntent().getExtras().getString("param");

        enableBackNav(true);
        if (type.equals("1")) {
            setTitleNmae(R.string.register_agreement );
        } else if (type.equals("3")) {
            setTitleNmae(R.string.private_text2 );
        }


        initView();


        initData();

    }


    private void initView() {
        // The view is found here, before initWebView applies the settings and the clients to it.
        mWebView = findViewById(R.id.web_view);

        initWebView();
    }

    private void initData() {
        // The factory's create builds the view model directly, so it is not kept in this
        // activity's ViewModelStore and a new one is made on each onCreate.
        accountViewmodel = new  ViewModelProvider.AndroidViewModelFactory(MyApplication.getInstance()).create(AccountViewmodel.class);
        // The observer is bound to this activity's lifecycle; each emission replaces the page with
        // the new content. A null base URL makes relative links in the HTML resolve against
        // about:blank.
        accountViewmodel.agreementLiveData.observe(this,agreementResult->{
            content = agreementResult.getContent();
            //加载服务器上的一段HTML代码
            mWebView.loadDataWithBaseURL(null,content,"text/html","utf-8",null);
        });

        // The request is sent after the observer is registered, and its result arrives through
        // agreementLiveData.
        accountViewmodel.getAgreement(type);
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
        // File access from file URLs is off; the HTML is loaded as a string, so it never needs
        // file access.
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
        //设置缩放文字最小值
        settings.setMinimumFontSize(12);
        mWebView.setWebViewClient(new WebViewClient(){
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {

                // Every link is loaded in this same WebView and none is handed to another app.
                view.loadUrl(url);
                return true;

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
            }

        });
    }








}
