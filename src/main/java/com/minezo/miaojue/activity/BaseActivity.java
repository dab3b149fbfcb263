/*
 * Common base for the app's screens. onCreate inflates the layout that each subclass returns from
 * getLayoutId, and the remaining methods are helpers that subclasses call after that, so title bar
 * lookups only find views once setContentView has run. It keeps one loading tip dialog in
 * tipDialog, which the two showDialogLoading overloads and loadingDialogDismiss share. It also
 * pins the font scale to 1 inside getResources, wires the toolbar back button to finish or to
 * WebView history, and posts a delayed finish or navigation on the main looper.
 */
package com.minezo.miaojue.activity;

import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.qmuiteam.qmui.widget.dialog.QMUITipDialog;
import com.minezo.miaojue.R;

public abstract class BaseActivity extends AppCompatActivity {

    /**
     * Simple name of the runtime subclass, not of BaseActivity, because getClass is resolved on
     * the instance.
     */
    protected final String TAG = this.getClass().getSimpleName();
    /**
     * Holds only the most recent loading dialog: each showDialogLoading call replaces the
     * reference, so loadingDialogDismiss reaches only the latest one.
     */
    public QMUITipDialog tipDialog;
    private TextView waitingTip;
    private AlertDialog bleStateDialog;
    private AlertDialog locationWarningDialog;
    private AlertDialog.Builder confirmDialogBuilder;
    private AlertDialog mWaitingDialog;




    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getLayoutId is abstract, so every subclass must supply a layout here; its views can only
        // be found after this call, which is why subclasses call super.onCreate before their
        // initView.
        setContentView(getLayoutId());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }



    @Override
    public void finish() {
        super.finish();
    }


    @Override
    protected void onResume() {
        super.onResume();
    }


    //重置当前Activity的getResources()方法返回的Resources对象
    @Override
    public Resources getResources() {
        // Runs on every resource lookup through this activity: it rewrites fontScale to 1 on the
        // shared Configuration and pushes it back with updateConfiguration, so sp-sized text
        // renders as if the system font scale were 1.0.
        Resources resources = super.getResources();
        Configuration configuration = resources.getConfiguration();
        //设置字体大小不随系统的字体大小变化
        configuration.fontScale = 1;
        resources.updateConfiguration(configuration, resources.getDisplayMetrics());
        return resources;
    }


    /**
     * 关闭当前显示的蓝牙状态dialog
     */
    private void dismissBleStateDialog() {
        // The null check covers a dialog that was never built; isShowing skips one that is already
        // hidden.
        if (bleStateDialog != null && bleStateDialog.isShowing()) {
            bleStateDialog.dismiss();
        }
    }



    /**
     * Builds a fresh loading tip with the given text and shows it at once; a previous tipDialog
     * that is still showing is not dismissed here.
     */
    public void showDialogLoading(String message){
        tipDialog  = new QMUITipDialog.Builder(this)
                .setIconType(QMUITipDialog.Builder.ICON_TYPE_LOADING)
                .setTipWord(message)
                .create();
        tipDialog.show();
    }

    /**
     * Same as the overload above, but without a tip word.
     */
    public void showDialogLoading(){
        tipDialog  = new QMUITipDialog.Builder(this)
                .setIconType(QMUITipDialog.Builder.ICON_TYPE_LOADING)
                .create();
        tipDialog.show();
    }


    /**
     * Does nothing when no loading dialog was created or it is already hidden, so observers can
     * call it on every result.
     */
    public void loadingDialogDismiss(){
        if (tipDialog!=null&&tipDialog.isShowing()){
            tipDialog.dismiss();
        }
    }


    /**
     * Layout resource that onCreate passes to setContentView.
     */
    public abstract int getLayoutId();


    /**
     * 基本Activity标题标签
     *
     * @param titleName
     */
    protected void setTitleName(String titleName) {
        // Looks up tv_title in the current layout; a layout without it is skipped because the null
        // result is checked.
        TextView ctv = this.findViewById(R.id.tv_title);
        if (ctv != null)
            ctv.setText(titleName);
    }

    /**
     * 标题文字
     * @param textId
     */
    protected void setTitleNmae(int textId) {
        // Same lookup as setTitleName, but takes a string resource id.
        TextView ctv = this.findViewById(R.id.tv_title);
        if (ctv != null)
            ctv.setText(textId);
    }



    /**
     * （自定义样式）是否显示右侧菜单，该菜单显示在titlebar的右侧
     *
     * @param isShow 是否显示
     */
    protected void isShowRightIcon(Boolean isShow, int resId, View.OnClickListener listener) {
        // Finds right_icon in the layout; when shown, it gets the given image and click listener,
        // and when hidden, resId and listener are ignored.
        ImageView tv = this.findViewById(R.id.right_icon);
        if (isShow) {
            tv.setVisibility(View.VISIBLE);

            if (tv != null) {
                tv.setImageResource(resId);
                tv.setOnClickListener(listener);
            }
        } else {
            tv.setVisibility(View.GONE);
        }
    }

    /**
     * Makes right_text visible with the given string resource and click listener.
     */
    protected void setRightText(int resId, View.OnClickListener listener) {
        TextView tv = this.findViewById(R.id.right_text);
        tv.setVisibility(View.VISIBLE);

        if (tv != null) {
            tv.setText(resId);
            tv.setOnClickListener(listener);
        }
    }

    /**
     * Returns the view straight from the layout so callers can change it further; findViewById
     * gives null if the layout lacks it.
     */
    protected TextView getRightText() {
        return this.findViewById(R.id.right_text);
    }

    protected ImageView getRightIcon() {
        return this.findViewById(R.id.right_icon);
    }


    /**
     * （自定义样式）隐藏titlebar右侧的图标
     *
     */
    protected void hideRightIcon() {
        // Hides without removing the listener, so showing it again restores the earlier click
        // behaviour.
        ImageView tv = this.findViewById(R.id.right_icon);
        tv.setVisibility(View.GONE);
    }

    protected void hideRightText() {
        TextView tv = this.findViewById(R.id.right_text);
        tv.setVisibility(View.GONE);
    }

    /**
     * （自定义样式）是否显示左侧返回键
     *
     * @param isShow 是否显示
     */
    protected void enableBackNav(boolean isShow) {

        // With isShow true, a navigation click finishes this activity; with false, the navigation
        // icon is removed entirely.
        Toolbar toolbar = this.findViewById(R.id.title_bar);
        if (isShow) {
            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
        } else {
            toolbar.setNavigationIcon(null);
        }
    }

    /**
     * Variant for web pages: the back button first walks back through webView history, e.g. after
     * opening page A then page B it returns to A, and finishes the activity only once canGoBack is
     * false.
     */
    protected void enableBackNav(boolean isShow,WebView webView) {

        Toolbar toolbar = this.findViewById(R.id.title_bar);
        if (isShow) {
            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (webView.canGoBack()){
                        webView.goBack();
                    }else {
                        finish();
                    }
                }
            });
        } else {
            toolbar.setNavigationIcon(null);
        }
    }

    /**
     * 延迟关闭当前页面
     * @param delayMillis 毫秒
     */
    public void successFinish(long delayMillis) {
        // Posts to the main looper, so finish runs on the UI thread after delayMillis even when
        // this is called from another thread.
        new Handler(getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                finish();
            }
        }, delayMillis);
    }

    /**
     * After delayMillis, starts activity class c from this one and then finishes this one, so the
     * new screen replaces it in the back stack.
     */
    public void successtToActivity(long delayMillis,final Class c) {
        new Handler(getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                startActivity(new Intent(BaseActivity.this,c));
                finish();
            }
        }, delayMillis);
    }

}
