/*
 * Static helpers for launching activities with up to two string extras, a per-install id kept in
 * preferences, version lookups, status-bar and screen metrics, the clipboard, a reverse-geocoded
 * address from the newest last known location, and logout. getAddress and logout use
 * MyApplication.getInstance() instead of a passed context, and getUUID and logout use
 * AppPreferencesHelper.getInstance(), so these depend on both being ready.
 */
package com.minezo.miaojue.utils;

import android.Manifest;
import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.core.content.ContextCompat;
import androidx.core.content.pm.PackageInfoCompat;

import com.minezo.miaojue.MyApplication;
import com.minezo.miaojue.RxHttp.util.AppPreferencesHelper;
import com.minezo.miaojue.activity.LoginActivity;

import java.io.IOException;
import java.util.List;
import java.util.Locale;
import java.util.UUID;

public class AppUtils {
    private static final String UUID_KEY = "uuid";

    public static void go2Activity(Context context, Class<?> cls) {
        go2Activity(context, cls, null, null);
    }

    public static void go2Activity(Context context, Class<?> cls, String param) {
        go2Activity(context, cls, param, null);
    }

    public static void go2Activity(Context context, Class<?> cls, String param, String param2) {
        Intent intent = new Intent(context, cls);
        // Both extras are always put, as null when not given, so a receiver of the shorter
        // overloads reads null for param or param2.
        intent.putExtra("param", param);
        intent.putExtra("param2", param2);
        // Starting an activity from a context that is not an activity, such as the application,
        // requires FLAG_ACTIVITY_NEW_TASK, otherwise startActivity throws.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    // The target becomes the root of a new task; the caller's task is cleared.
    public static void go2TopActivity(Activity activity, Class<?> cls) {
        Intent intent = new Intent(activity, cls);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        activity.startActivity(intent);
    }

    // One id per install, made on first use and kept in the app's preferences.
    public static synchronized String getUUID() {
        AppPreferencesHelper prefs = AppPreferencesHelper.getInstance();
        String uuid = prefs.getString(UUID_KEY);
        // An empty stored value counts as missing, so a new id is made and saved; the method is
        // synchronized so two first calls cannot each create a different id.
        if (TextUtils.isEmpty(uuid)) {
            uuid = UUID.randomUUID().toString();
            prefs.putString(UUID_KEY, uuid);
        }
        return uuid;
    }

    public static int getAppVersionCode(Context context) {
        try {
            // The long version code is cast to int, which keeps only its low 32 bits; a failed
            // lookup of the app's own package gives 0.
            return (int) PackageInfoCompat.getLongVersionCode(packageInfo(context));
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }

    public static String getAppVersionName(Context context) {
        try {
            return packageInfo(context).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // Returns an empty string rather than null when the package lookup fails.
            return "";
        }
    }

    private static PackageInfo packageInfo(Context context) throws PackageManager.NameNotFoundException {
        return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
    }

    // Transparent status bar with the content laid out behind it.
    public static void setTransparentForWindow(Activity activity) {
        Window window = activity.getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(Color.TRANSPARENT);
        View decor = window.getDecorView();
        // The new flags are OR-ed into the current ones, so system UI flags that are already set
        // are kept.
        decor.setSystemUiVisibility(decor.getSystemUiVisibility()
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
    }

    // Addresses of the newest last known location, or null without permission or location.
    public static List<Address> getAddress() {
        Context context = MyApplication.getInstance();
        // Either fine or coarse permission is enough; the method returns null only when both are
        // missing.
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return null;
        }
        LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        Location location = null;
        // Only enabled providers are asked, and the fix with the largest getTime wins: a fix with
        // time 2000 replaces one with time 1000, and providers with no fix are skipped.
        for (String provider : lm.getProviders(true)) {
            Location l = lm.getLastKnownLocation(provider);
            if (l != null && (location == null || l.getTime() > location.getTime())) {
                location = l;
            }
        }
        if (location == null) {
            return null;
        }
        try {
            // Asks for at most one address, so the list holds zero or one entry; the call blocks
            // while the lookup runs.
            return new Geocoder(context, Locale.getDefault())
                    .getFromLocation(location.getLatitude(), location.getLongitude(), 1);
        } catch (IOException e) {
            // An I/O failure of the geocoder is reported as null, the same result as having no
            // location.
            return null;
        }
    }

    public static void copyContentToClipboard(String content, Context context) {
        ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        cm.setPrimaryClip(ClipData.newPlainText("text", content));
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int dp2px(Context context, float dp) {
        // Adding 0.5 before the cast rounds to the nearest pixel: 50 dp at density 2.625 is
        // 131.25, plus 0.5 is 131.75, and the cast gives 131.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int getStatusBarHeight(Context context) {
        // Looks up the platform's status_bar_height dimension by name; an id of 0 means it was not
        // found, and then 0 px is returned.
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }

    // Forgets the session and opens the login screen as the only task.
    public static void logout() {
        AppPreferencesHelper prefs = AppPreferencesHelper.getInstance();
        // Only the token and the user id are removed; other keys in the same preferences, such as
        // the stored uuid, are kept.
        prefs.remove(AppPreferencesHelper.TOKEN);
        prefs.remove(AppPreferencesHelper.USER_ID);
        Intent intent = new Intent(MyApplication.getInstance(), LoginActivity.class);
        // Clearing the task keeps the back key from returning to earlier screens, and NEW_TASK is
        // needed because the start comes from the application context.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        MyApplication.getInstance().startActivity(intent);
    }
}
