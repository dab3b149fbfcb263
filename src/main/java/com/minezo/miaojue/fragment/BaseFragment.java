/*
 * Base for this app's fragments. onCreateView inflates the subclass's getLayoutId() layout into
 * baseView, pads its top by topHeight(), gives it match-parent LinearLayout params and calls
 * initView. Later onCreateView calls reuse the same baseView after detaching it from its old
 * parent, so initView and the bindings it makes run once per fragment instance. The lifecycle
 * callbacks only log. showDialogLoading and loadingDialogDismiss share one loading dialog through
 * tipDialog.
 */
package com.minezo.miaojue.fragment;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;

import com.qmuiteam.qmui.widget.dialog.QMUITipDialog;

/**
 * 基本的fragment框架，根据这里进行扩展
 */
public abstract class BaseFragment extends Fragment {

    private static final String TAG = BaseFragment.class.getSimpleName();
    /**
     * Set in onAttach, so it is null until the fragment is attached.
     */
    protected Context mContext;
    /**
     * Inflated on the first onCreateView and kept for the fragment's lifetime; subclasses look up
     * their child views through it.
     */
    protected View baseView;
    /**
     * Holds the most recent loading dialog; loadingDialogDismiss acts on this one only.
     */
    public QMUITipDialog tipDialog;

    protected abstract void initView();

    protected abstract int getLayoutId();

    /**
     * Top padding in pixels applied to baseView; 0 unless a subclass overrides it.
     */
    protected int topHeight() {
        return 0;
    }

    public BaseFragment() {

    }

    //fragment加载时会按照这个生命周期依次调用方法(加载界面前的准备工作与判断)

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;

        Log.d(TAG, "==onAttach");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.d(TAG, "==onCreate");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Log.d(TAG, "==onCreateView");

        //防止布局重叠
        if (baseView != null) {
            // A reused view is still attached to its previous parent, and adding a View that
            // already has a parent throws IllegalStateException, so every child of the old
            // container is removed first.
            ViewGroup group = (ViewGroup) baseView.getParent();
            if (group != null) {
                group.removeAllViews();
            }
        } else {
            // An exception from inflating or from initView is printed and dropped; the method
            // still returns baseView, which is null if inflation failed.
            try {
                baseView = inflater.inflate(getLayoutId(), container, false);
                // 顶部留出topHeight()的内边距
                baseView.setPadding(0, topHeight(), 0, 0);

                LinearLayout.LayoutParams lps = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
                baseView.setLayoutParams(lps);
                initView();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }


        return baseView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Log.d(TAG, "==onActivityCreated");
    }

    //fragment使用viewpager时，状态改变使用
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        Log.d(TAG, "==isVisibleToUser");

    }

    @Override
    public void onStart() {
        super.onStart();
        Log.d(TAG, "==onStart");
    }

    //在fragment那那出现的时候调用
    @Override
    public void onResume() {
        super.onResume();
        Log.d(TAG, "==onResume");
    }

    //在fragment离开的时候调用
    @Override
    public void onPause() {
        super.onPause();
        Log.d(TAG, "==onPause");
    }

    @Override
    public void onStop() {
        super.onStop();
        Log.d(TAG, "==onStop");
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        Log.d(TAG, "==onDestoryView");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.d(TAG, "==onDestory");
    }

    @Override
    public void onDetach() {
        super.onDetach();
        Log.d(TAG, "==onDetach");
    }

    /**
     * 显示加載中弹窗
     */
    public void showDialogLoading(String info) {
        // Each call closes a dialog still showing from an earlier call before replacing tipDialog,
        // as loadingDialogDismiss closes only the latest.
        loadingDialogDismiss();
        tipDialog = new QMUITipDialog.Builder(getActivity())
                .setIconType(QMUITipDialog.Builder.ICON_TYPE_LOADING)
                .setTipWord(info)
                .create();
        tipDialog.show();
    }

    /**
     * 显示加載中弹窗
     */
    public void showDialogLoading() {
        loadingDialogDismiss();
        tipDialog = new QMUITipDialog.Builder(getActivity())
                .setIconType(QMUITipDialog.Builder.ICON_TYPE_LOADING)
                .create();
        tipDialog.show();
    }

    /**
     * 加载中取消提示弹窗
     */
    public void loadingDialogDismiss() {
        // Does nothing if no dialog was ever created or the last one is already closed, so callers
        // can call it on every result.
        if (tipDialog != null && tipDialog.isShowing()) {
            tipDialog.dismiss();
        }
    }
}
