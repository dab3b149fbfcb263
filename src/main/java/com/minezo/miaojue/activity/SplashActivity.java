/*
 * Startup screen: it requests runtime permissions, checks the server version, and then either
 * shows an update dialog or, after a one-second delay, routes to login or main according to the
 * stored token. If the permissions are not all granted, LoginActivity opens without any version
 * check. The version check compares the server build with the local versionCode. Type 1 is an
 * optional update whose cancel button continues startup, and type 2 is a forced update with an
 * empty cancel callback. The apkUrl field carries the download address from the observer to the
 * dialog's confirm handlers.
 */
package com.minezo.miaojue.activity;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;

import androidx.core.content.FileProvider;
import androidx.lifecycle.ViewModelProvider;

import com.tbruyelle.rxpermissions3.RxPermissions;
import com.minezo.miaojue.MyApplication;
import com.minezo.miaojue.R;
import com.minezo.miaojue.RxHttp.http.RequestToken;
import com.minezo.miaojue.data.AccountViewmodel;
import com.minezo.miaojue.utils.AppUtils;
import com.xiaojiang.dialog.MessageDialog;

import java.io.File;

public class SplashActivity extends BaseActivity
{
    AccountViewmodel viewmodel;
    /**
     * Download address from the latest version response; the dialogs' confirm callbacks read it.
     */
    String apkUrl = "";

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        //权限申请
        permission();
    }

    //权限申请
    private void permission()
    {
        RxPermissions rxPermissions = new RxPermissions(this);
        // This request form emits a single boolean, true only if every listed permission is
        // granted.
        rxPermissions.request(Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.CAMERA,
                Manifest.permission.RECORD_AUDIO).subscribe(permission -> {
            if (permission)
            {
                initData();
            } else
                {
                // Without all the permissions, both the version check and the token check are
                // skipped.
                AppUtils.go2Activity(this, LoginActivity.class);
            }
        });
    }

    final void go()
    {
        // Waits 1000 ms on the main looper before routing, then finishes the splash screen so it
        // leaves the back stack.
        new Handler(getMainLooper()).postDelayed(new Runnable()
        {
            @Override
            public void run()
            {
                // TextUtils.isEmpty is true for both null and an empty token, and either case goes
                // to login.
                if (TextUtils.isEmpty(RequestToken.getToken()))
                {
                    AppUtils.go2TopActivity(SplashActivity.this, LoginActivity.class);
                } else
                {
                    AppUtils.go2TopActivity(SplashActivity.this, MainActivity.class);
                }
                finish();
            }
        }, 1000);
    }

    private void initData()
    {
        viewmodel = new ViewModelProvider.AndroidViewModelFactory(MyApplication.getInstance())
                .create(AccountViewmodel.class);
        viewmodel.versionLiveData.observe(this, data -> {
            if (data != null)
            {
                int localCode = AppUtils.getAppVersionCode(this);
                // Build and type must be numeric strings; otherwise parseInt throws
                // NumberFormatException inside the observer.
                int serverCode = Integer.parseInt(data.getBuild());
                int type = Integer.parseInt(data.getType());
                apkUrl = data.getUrl();
                // For example, with a local code of 12 and a server build of 13 a dialog is shown;
                // with 13 and 13, startup goes straight on through go().
                if (localCode < serverCode)
                {
                    // A type other than 1 or 2 matches no case, so neither a dialog nor go() runs.
                    switch (type)
                    {
                        case 1:
                            new MessageDialog.Builder(this)
                                    .setTitle("App更新")
                                    .setInput(null)
                                    .setMessage(data.getIntro())
                                    .setConfirm(R.string.update)
                                    .setCancel(R.string.cancel)
                                    .setListener(new MessageDialog.OnListener()
                                    {
                                        @Override
                                        public void confirm(Dialog dialog)
                                        {
                                            Intent intent = new Intent();
                                            intent.setAction(Intent.ACTION_VIEW);
                                            intent.setData(Uri.parse(apkUrl));
                                            // Confirm hands apkUrl to whichever app handles
                                            // ACTION_VIEW and does not call go(), so this screen
                                            // stays open.
                                            startActivity(intent);
                                        }

                                        @Override
                                        public void cancel(Dialog dialog)
                                        {
                                            // Declining the optional update continues normal
                                            // startup.
                                            go();
                                        }
                                    })
                                    .show();
                            break;
                        case 2:
                            new MessageDialog.Builder(this)
                                    .setTitle("App更新")
                                    .setInput(null)
                                    .setMessage(data.getIntro())
                                    .setCancel(null)
                                    .setConfirm(R.string.update)
                                    .setListener(new MessageDialog.OnListener()
                                    {
                                        @Override
                                        public void confirm(Dialog dialog)
                                        {
                                            Intent intent = new Intent();
                                            intent.setAction(Intent.ACTION_VIEW);
                                            intent.setData(Uri.parse(apkUrl));
                                            startActivity(intent);
                                        }

                                        // The forced update leaves this callback empty, so the
                                        // dialog gives no path on to login or main.
                                        @Override
                                        public void cancel(Dialog dialog)
                                        {
                                        }
                                    })
                                    .show();
                            break;
                    }
                } else
                {
                    go();
                }
            } else
            {
                // Missing version data is treated as up to date, and startup continues.
                go();
            }
        });
        viewmodel.checkVersion();
    }

    private void installApk(File file)
    {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // From Android N on, a file Uri is exposed through the FileProvider authority packageName
        // + ".fileProvider" and read access is granted; older versions use the file Uri directly
        // together with FLAG_ACTIVITY_NEW_TASK.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
        {
            intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            Uri uriForFile = FileProvider.getUriForFile(this, getPackageName() + ".fileProvider", file);
            intent.setDataAndType(uriForFile, "application/vnd.android.package-archive");
        } else
        {
            Uri uri = Uri.fromFile(file);
            intent.setDataAndType(uri, "application/vnd.android.package-archive");
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        // The installer is started from the application context rather than from this Activity.
        getApplicationContext().startActivity(intent);
    }

    @Override
    public int getLayoutId()
    {
        return R.layout.activity_splash;
    }
}
