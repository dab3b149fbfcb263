/*
 * Shared steps for the 我的-tab tests. mineTab opens MainActivity on its fifth bottom-nav tab and
 * keeps the activity and the MineFragment root view in main and mine, and menu, menuItem and
 * drawer read mine, so mineTab must run before them. The other helpers need no fields: they find
 * views by text, tap action-sheet rows, and answer activities started for a result with gallery,
 * camera and crop results. Pictures are PNG files written by png, and get, served and image read
 * bytes back from the test server on the loopback address.
 */
package com.minezo.miaojue;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.minezo.miaojue.RxHttp.bean.user.UserMenuResult;
import com.minezo.miaojue.RxHttp.util.AppPreferencesHelper;
import com.minezo.miaojue.activity.LoginActivity;
import com.minezo.miaojue.activity.MainActivity;
import com.minezo.miaojue.activity.SetUserInfoActivity;
import com.minezo.miaojue.fragment.MineFragment;
import com.yalantis.ucrop.UCropActivity;

import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.util.List;
import java.util.function.Consumer;

/** Helpers for the 我的 jobs' tests: the 我的 tab, lists, action sheets, pickers, the crop screen, the server's files. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public abstract class MineTestBase extends AppTestBase {
    /**
     * Set by mineTab; it stays null until mineTab runs.
     */
    protected MainActivity main;
    /**
     * Root view of the MineFragment that mineTab found after switching tabs.
     */
    protected View mine;

    /** MainActivity with the 我的 tab shown, its header and menu loaded. */
    protected void mineTab() {
        main = start(MainActivity.class, new Intent());
        // Child 4 of bottom_nav is the fifth tab, which attaches the MineFragment looked up next;
        // findFirst().get() throws NoSuchElementException if no MineFragment is attached.
        click(((ViewGroup) main.findViewById(R.id.bottom_nav)).getChildAt(4));
        mine = main.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof MineFragment).findFirst().get().getView();
        // The menu and the header are read only once the menu adapter holds items and miao_name is
        // longer than five characters, so callers never see them half filled.
        waitFor(() -> menu().getAdapter().getItemCount() > 0 && text(mine, R.id.miao_name).length() > 5);
    }

    protected RecyclerView menu() {
        return mine.findViewById(R.id.recycler_view);
    }

    /** The menu row of this type. */
    protected View menuItem(int type) {
        List<UserMenuResult.UserMenu> items = data(menu());
        // Matches rows on the item's type, not its position, and goes through item so the row's
        // view is bound; a type not in the data fails the test with an AssertionError that names
        // it.
        for (int i = 0; i < items.size(); i++) if (items.get(i).getType() == type) return item(menu(), i);
        throw new AssertionError("no menu item of type " + type);
    }

    /** A drawer row: the avatar opens the drawer, then the row is tapped. */
    protected void drawer(int row) {
        click(mine.findViewById(R.id.user_photo));
        // The drawer is looked up inside the same fragment view that holds the avatar, and the row
        // id is found there too once the drawer is open.
        DrawerLayout dl = mine.findViewById(R.id.drawer_layout);
        // Robolectric draws no frames: run the drawer's per-frame settling as drawing would
        waitFor(() -> {
            dl.computeScroll();
            return dl.isDrawerOpen(Gravity.RIGHT);
        });
        click(mine.findViewById(row));
    }

    protected static View item(RecyclerView rv, int position) {
        // RecyclerView binds holders only for rows near the viewport, so the list is scrolled
        // first and the holder is polled until it is bound; the holder is fetched again after the
        // wait because the lambda's value is not kept.
        rv.scrollToPosition(position);
        waitFor(() -> rv.findViewHolderForAdapterPosition(position) != null);
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }

    protected static <T> List<T> rows(Activity a) {
        // Returns the adapter data of the activity's recycler_view through data; the element type
        // is unchecked and comes from the caller's assignment.
        return data(a.findViewById(R.id.recycler_view));
    }

    protected static View find(View v, String text) {
        // Depth-first search from v for the first TextView whose text equals text exactly, so
        // Button and other TextView subclasses match too; returns null when no view matches.
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = find(((ViewGroup) v).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** Taps a row of the action sheet now showing. */
    protected static void sheet(String row) {
        // Searches the whole decor view of the latest dialog, so the row is found however deep the
        // sheet's layout nests it.
        click(find(dialog().getWindow().getDecorView(), row));
    }

    protected static Intent startedForResult(Activity host) {
        // A one-element array lets the lambda keep the request it polled, since a lambda cannot
        // assign a local; getNextStartedActivityForResult removes the entry it returns, so each
        // call takes the next pending start.
        ShadowActivity.IntentForResult[] r = new ShadowActivity.IntentForResult[1];
        waitFor(() -> (r[0] = shadowOf(host).getNextStartedActivityForResult()) != null);
        return r[0].intent;
    }

    /** Starts what host started for a result, lets act drive it, and hands its result back. */
    protected static <T extends Activity> void forResult(Activity host, Class<T> cls, Consumer<T> act) {
        Intent request = startedForResult(host);
        // The request is checked against cls by class name before it is built, so a different
        // screen fails here and not inside act.
        assertEquals(cls.getName(), request.getComponent().getClassName());
        // The activity is built from the very request intent, so it sees every extra that host put
        // in.
        T a = Robolectric.buildActivity(cls, request).setup().get();
        act.accept(a);
        // act must make the activity finish, for example through a confirm button; its result code
        // and data are then handed to host with the original request.
        assertTrue(a.isFinishing());
        shadowOf(host).receiveResult(request, shadowOf(a).getResultCode(), shadowOf(a).getResultIntent());
    }

    protected static void png(OutputStream out, int w, int h) throws IOException {
        Bitmap b = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        // The colour comes from the size: 300 x 200 gives rgb(44, 200, 90), since 300 % 256 = 44,
        // so pictures of different sizes decode to different pixels; out is closed once the PNG is
        // written.
        b.eraseColor(Color.rgb(w % 256, h % 256, 90));
        b.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
    }

    /** The gallery answers host's pick with a w x h picture. */
    protected Uri galleryPick(Activity host, int w, int h) throws IOException {
        Intent pick = startedForResult(host);
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // The size is part of the cache file name, so pictures of different sizes never overwrite
        // each other.
        File f = new File(app.getCacheDir(), "gallery-" + w + "x" + h + ".png");
        png(new FileOutputStream(f), w, h);
        // The pick is answered with a file Uri as the result data, and the same Uri is returned
        // for the caller to compare.
        shadowOf(host).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(f)));
        return Uri.fromFile(f);
    }

    /** The camera writes a w x h photo where host asked and answers OK; returns that place. */
    protected Uri cameraShot(Activity host, int w, int h) throws IOException {
        Intent capture = startedForResult(host);
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
        // For a capture the app supplies the output Uri in EXTRA_OUTPUT and the result carries no
        // data, so the photo is written through the content resolver to that Uri.
        Uri out = capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        png(app.getContentResolver().openOutputStream(out), w, h);
        shadowOf(host).receiveResult(capture, Activity.RESULT_OK, new Intent());
        return out;
    }

    /** The crop screen host started crops and hands its result back. */
    protected static void crop(Activity host) {
        // Confirms the crop by tapping the view whose text is 确定 on the crop screen.
        forResult(host, UCropActivity.class, c -> click(find(c.getWindow().getDecorView(), "确定")));
    }

    protected static byte[] get(String url) throws IOException {
        // Reads the whole body into memory; try-with-resources closes the stream even when reading
        // fails.
        try (InputStream in = new URL(url).openStream()) {
            return in.readAllBytes();
        }
    }

    protected static String served(String path) {
        // Builds the address of path on the test server at the loopback address and the port the
        // server reports.
        return "http://127.0.0.1:" + server.port() + "/" + path;
    }

    protected static Bitmap image(String url) throws IOException {
        byte[] b = get(url);
        // decodeByteArray returns null when the bytes do not decode as an image.
        return BitmapFactory.decodeByteArray(b, 0, b.length);
    }

    protected static void waitToast(String text) {
        // Waits until the latest toast text equals text exactly.
        waitFor(() -> text.equals(toast()));
    }

    /** Logs out from the settings screen and logs in on the login screen. */
    protected void logOutAndIn(SetUserInfoActivity set, String phone, String password) {
        click(set.findViewById(R.id.ll_logout));
        // Logging out is confirmed in a dialog, and the stored token must be empty once it is
        // confirmed.
        click(dialog().findViewById(com.xiaojiang.dialog.R.id.tv_message_dialog_stub_confirm));
        assertEquals("", AppPreferencesHelper.getInstance().getToken());
        LoginActivity login = next(null, LoginActivity.class);
        type(login, R.id.user, phone);
        type(login, R.id.pwd, password);
        ((CheckBox) login.findViewById(R.id.checkbox)).setChecked(true);
        click(login.findViewById(R.id.btn_login));
        waitToast("登录成功");
        // A non-empty token after the success toast shows the new login was stored.
        assertFalse(AppPreferencesHelper.getInstance().getToken().isEmpty());
    }

}
