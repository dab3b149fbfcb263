/*
 * Drives the 我的 tab and the screens it opens, for a logged-in user, by clicking the app's own
 * views. After each step it checks both what the views show and what the server's State object
 * holds. Some tests first add records to State directly, such as ledger entries or other users'
 * follows, comments and likes. Each screen a click opens is picked up from the activity that
 * started it, with next, or with forResult for screens that hand back a result. A step therefore
 * only works if the click before it started exactly that screen.
 */
package com.minezo.miaojue;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.minezo.miaojue.RxHttp.bean.comm.MyCommResult;
import com.minezo.miaojue.RxHttp.bean.notice.NoticeListResult;
import com.minezo.miaojue.RxHttp.bean.user.MiaoBeanResult;
import com.minezo.miaojue.RxHttp.bean.user.UpImgResult;
import com.minezo.miaojue.activity.ActiveActivity;
import com.minezo.miaojue.activity.ChangePhoneActivity;
import com.minezo.miaojue.activity.ChangePwdActivity;
import com.minezo.miaojue.activity.FanCommLikeActivity;
import com.minezo.miaojue.activity.FeedBackActivity;
import com.minezo.miaojue.activity.HomePageActivity;
import com.minezo.miaojue.activity.LevelActivity;
import com.minezo.miaojue.activity.MiaodouDetailActivity;
import com.minezo.miaojue.activity.MyTeamActivity;
import com.minezo.miaojue.activity.NoticeActivity;
import com.minezo.miaojue.activity.NoticeDetailActivity;
import com.minezo.miaojue.activity.NoticeListActivity;
import com.minezo.miaojue.activity.PayPwdTypeActivity;
import com.minezo.miaojue.activity.PlanetDetailActivity;
import com.minezo.miaojue.activity.SetUserInfoActivity;
import com.minezo.miaojue.activity.ShareActivity;
import com.minezo.miaojue.activity.UnionActivity;
import com.minezo.miaojue.activity.UpdateUserInfoActivity;
import com.minezo.miaojue.activity.WebView2Activity;
import com.minezo.miaojue.fragment.SetInfoFragment;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;

import stubserver.State;

/** The 我的 jobs (issue 6), driven through the app's own screens against the stand-in server. */
public class MineJobsTest extends MineTestBase {
    /**
     * Checks the header of a fresh account (普通会员, LV1, 0.00 beans) and all eleven menu entries.
     * Each entry either opens its screen or shows the toast saying the feature is not open yet.
     */
    @Test
    public void mineTab_showsAccountAndRoutesMenuByType() {
        State.User u = loggedInUser();
        mineTab();
        assertEquals(u.nickname, text(mine, R.id.user_name));
        assertEquals("瞄觉号：" + u.no(), text(mine, R.id.miao_name));
        assertEquals("普通会员", text(mine, R.id.mine_vip_level));
        assertEquals("LV1", text(mine, R.id.mine_level));
        assertEquals("0.00", text(mine, R.id.available_dou));
        assertEquals(11, menu().getAdapter().getItemCount());
        assertEquals("邀请好友", text(menuItem(1), R.id.menu_text));

        // Indexed by menu type, so slot 0 is unused. Types 3, 7 and 8 expect a toast and no
        // activity. Types 1, 2, 4, 5, 6, 9, 10 and 11 expect the named activity.
        Class<?>[] routes = {null, ShareActivity.class, MyTeamActivity.class, null, ActiveActivity.class, HomePageActivity.class,
                UnionActivity.class, null, null, FeedBackActivity.class, NoticeActivity.class, WebView2Activity.class};
        for (int type = 1; type <= 11; type++) {
            // The toast count is taken before each click. That way a null route must add exactly
            // one toast, not just leave an older toast as the latest one.
            int toasts = ShadowToast.shownToastCount();
            click(menuItem(type));
            // Read once per type. getNextStartedActivity consumes the intent, so a later type
            // never sees one started by an earlier click.
            Intent started = shadowOf(main).getNextStartedActivity();
            if (routes[type] == null) {
                assertNull(started);
                assertEquals(toasts + 1, ShadowToast.shownToastCount());
                assertEquals("该功能暂未开放！", toast());
            } else {
                assertEquals(routes[type].getName(), started.getComponent().getClassName());
            }
            // Type 5 passes the user's id as param and "1" as param2, both as strings.
            if (type == 5) {
                assertEquals(String.valueOf(u.id), started.getStringExtra("param"));
                assertEquals("1", started.getStringExtra("param2"));
            } else if (type == 6) {
                // job 11: the union page's title and content
                UnionActivity union = start(UnionActivity.class, started);
                assertEquals("联盟", text(union, R.id.tv_title));
                assertTrue(find(union.getWindow().getDecorView(), "联盟功能暂未开放，敬请期待。").isShown());
            }
        }

        drawer(R.id.ll_pwd);
        assertEquals(PayPwdTypeActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        click(mine.findViewById(R.id.ll_change_phone));
        Intent phone = shadowOf(main).getNextStartedActivity();
        assertEquals(ChangePhoneActivity.class.getName(), phone.getComponent().getClassName());
        assertEquals("1", phone.getStringExtra("param"));
        click(mine.findViewById(R.id.ll_setting));
        assertEquals(SetUserInfoActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        // The toolbar's right button on the tab opens LevelActivity.
        click(mine.findViewById(R.id.toolbar_right));
        assertEquals(LevelActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * Adds eleven bean incomes of 2 and one fruit entry of 3.5, then buys a planet for 10.
     * Afterwards it checks the tab's totals and the ledger screens, which are paged ten at a time.
     */
    @Test
    public void ledgers_showIncomeAndSpendingTenAPage() {
        State.User u = loggedInUser();
        State state = server.state();
        // earlier days' watch-task rewards and a 喵果 entry (seed-like: nothing here pays fruits)
        for (int i = 1; i <= 11; i++) state.addLedger(u, 1, 2, "观看视频任务" + i);
        // The second argument picks the ledger: entries with 1 show on the bean screen and the
        // entry with 2 on the fruit screen, as the checks below show.
        state.addLedger(u, 2, 3.5, "喵果奖励");
        // a planet bought on its screen writes the spending entry
        PlanetDetailActivity planet = start(PlanetDetailActivity.class, new Intent().putExtra("param", "1"));
        waitFor(() -> text(planet, R.id.star_name).equals("水星"));
        click(planet.findViewById(R.id.btn_plus));
        click(planet.findViewById(R.id.btn_buy));
        Dialog pay = dialog();
        ((TextView) pay.findViewById(R.id.et_dialog_message_input)).setText("654321");
        // 654321 is the account's pay password at the start, as payPassword_byOldPasswordOrSmsCode
        // asserts before changing it.
        click(pay.findViewById(com.xiaojiang.dialog.R.id.tv_message_dialog_stub_confirm));
        waitToast("购买成功");

        mineTab();
        // Worked numbers: income is 11 × 2 = 22, and the purchase takes 10, leaving 12.00
        // available. The day's total shows 22.00, the income alone, and the fruit balance is the
        // single 3.50 entry.
        assertEquals("12.00", text(mine, R.id.available_dou));
        assertEquals("3.50", text(mine, R.id.available_guo));
        assertEquals("22.00", text(mine, R.id.today_miao_dou_account));
        click(mine.findViewById(R.id.ll_available_dou));
        MiaodouDetailActivity beans = next(main, MiaodouDetailActivity.class);
        assertEquals("喵豆明细", text(beans, R.id.tv_title));
        // Page one holds ten rows, newest first. So 观看视频任务11 is row 0, and 观看视频任务1 is the single
        // row of page two at index 10.
        waitFor(() -> rows(beans).size() == 10);
        MiaoBeanResult.ListDTO newest = this.<MiaoBeanResult.ListDTO>rows(beans).get(0);
        assertEquals("观看视频任务11", newest.getRemark());
        assertEquals("+2.00", text(item(beans.findViewById(R.id.recycler_view), 0), R.id.bean));
        ((SmartRefreshLayout) beans.findViewById(R.id.refresh_layout)).autoLoadMore();
        waitFor(() -> rows(beans).size() == 11);
        assertEquals("观看视频任务1", this.<MiaoBeanResult.ListDTO>rows(beans).get(10).getRemark());
        // This switches the same screen to spending, whose only row is the purchase at -10.00.
        click(beans.findViewById(R.id.ll_zhichu));
        waitFor(() -> rows(beans).size() == 1);
        MiaoBeanResult.ListDTO spent = this.<MiaoBeanResult.ListDTO>rows(beans).get(0);
        assertEquals("购买水星", spent.getRemark());
        assertEquals("-10.00", spent.getPrice());

        // mine is still the tab's view, so the fruit entry can be clicked after the bean screen
        // was opened.
        click(mine.findViewById(R.id.ll_available_guo));
        MiaodouDetailActivity fruits = next(main, MiaodouDetailActivity.class);
        assertEquals("喵果明细", text(fruits, R.id.tv_title));
        waitFor(() -> rows(fruits).size() == 1);
        assertEquals("+3.50", this.<MiaoBeanResult.ListDTO>rows(fruits).get(0).getPrice());
    }

    /**
     * Checks the profile fields on the settings screen, then sets an avatar. The 300 by 200
     * gallery pick is expected back as a 200 by 200 file. It also saves the nickname and the
     * signature through UpdateUserInfoActivity.
     */
    @Test
    public void settings_showProfileAndSaveAvatarNicknameSignature() throws IOException {
        State.User u = loggedInUser();
        mineTab();
        drawer(R.id.ll_setting);
        SetUserInfoActivity set = next(main, SetUserInfoActivity.class);
        waitFor(() -> text(set, R.id.nick_name).equals(u.nickname));
        assertEquals(u.no(), text(set, R.id.miao_no));
        assertEquals(u.phone, text(set, R.id.phone));
        assertEquals("V 1.8", text(set, R.id.version));

        click(set.findViewById(R.id.re_photo));
        sheet("相册");
        galleryPick(set, 300, 200);
        crop(set);
        // The avatar only changes once the server has stored the upload under files/. The success
        // toast has to be the latest toast as well.
        waitFor(() -> u.avatar.startsWith(served("files/")) && "修改成功".equals(toast()));
        Bitmap avatar = image(u.avatar);
        assertEquals(200, avatar.getWidth());
        assertEquals(200, avatar.getHeight());
        // an upload that fails (the server out of reach) closes its loading dialog
        serverAway();
        // The fragment's tipDialog is read before and after the second upload. assertNotSame
        // proves that upload made a new loading dialog, and the wait proves that dialog is
        // dismissed when the request fails.
        SetInfoFragment info = (SetInfoFragment) set.getSupportFragmentManager().getFragments().get(0);
        Dialog saved = info.tipDialog;
        click(set.findViewById(R.id.re_photo));
        sheet("相册");
        galleryPick(set, 100, 100);
        crop(set);
        Dialog loading = info.tipDialog;
        assertNotSame(saved, loading);
        waitFor(() -> !loading.isShowing());
        // The server has to be reachable again for the nickname and signature saves below.
        serverBack();

        click(set.findViewById(R.id.ll_nickname));
        forResult(set, UpdateUserInfoActivity.class, a -> {
            assertEquals(u.nickname, text(a, R.id.nick_name));
            type(a, R.id.nick_name, "小喵");
            click(a.findViewById(R.id.btn_submit));
        });
        // The settings screen shows the new nickname only after the result comes back from
        // UpdateUserInfoActivity, hence the wait.
        waitFor(() -> text(set, R.id.nick_name).equals("小喵"));
        assertEquals("小喵", u.nickname);
        click(set.findViewById(R.id.ll_sign));
        forResult(set, UpdateUserInfoActivity.class, a -> {
            type(a, R.id.sign, "每天都开心");
            click(a.findViewById(R.id.btn_submit));
        });
        waitFor(() -> text(set, R.id.sign).equals("每天都开心"));
        assertEquals("每天都开心", u.intro);
        // The nickname is checked again to show the signature save did not overwrite it.
        assertEquals("小喵", u.nickname);
    }

    /**
     * Tests both ways to set a pay password. The old one must match: a wrong 000000 leaves 654321
     * in place. Or an SMS code read from the server replaces it without the old one.
     */
    @Test
    public void payPassword_byOldPasswordOrSmsCode() {
        State.User u = loggedInUser();
        mineTab();
        drawer(R.id.ll_pwd);
        PayPwdTypeActivity choose = next(main, PayPwdTypeActivity.class);
        click(choose.findViewById(R.id.btn_pwd));
        ChangePwdActivity pwd = next(choose, ChangePwdActivity.class);
        assertEquals("支付密码", text(pwd, R.id.tv_title));
        type(pwd, R.id.edit_pwd, "000000");
        type(pwd, R.id.edit_new_pwd, "112233");
        type(pwd, R.id.edit_new_pwd_again, "112233");
        click(pwd.findViewById(R.id.btn_submit));
        waitToast("原支付密码错误");
        assertEquals("654321", u.payPassword);
        // Only the old-password field is retyped. The two new fields keep 112233 from the rejected
        // attempt.
        type(pwd, R.id.edit_pwd, "654321");
        click(pwd.findViewById(R.id.btn_submit));
        waitToast("修改密码成功");
        assertEquals("112233", u.payPassword);

        click(choose.findViewById(R.id.btn_phone));
        ChangePhoneActivity sms = next(choose, ChangePhoneActivity.class);
        assertEquals("验证码修改支付密码", text(sms, R.id.tv_title));
        assertEquals(u.phone, text(sms, R.id.edit_phone));
        // The phone field is filled with the account's number and disabled, so the code can only
        // be sent to that phone.
        assertFalse(sms.findViewById(R.id.edit_phone).isEnabled());
        click(sms.findViewById(R.id.btn_phone_code));
        waitToast("验证码已发送");
        // The code is read from the server for this phone, so it matches what the app sends back.
        type(sms, R.id.edit_phone_code, server.smsCode(u.phone));
        type(sms, R.id.edit_new_pwd, "445566");
        type(sms, R.id.edit_new_pwd_again, "445566");
        click(sms.findViewById(R.id.btn_submit));
        waitFor(() -> "修改密码成功".equals(toast()) && u.payPassword.equals("445566"));
    }

    /**
     * Changes the login password and checks that the pay password stays 654321. It then logs out
     * and back in with the new login password.
     */
    @Test
    public void loginPassword_fromSettingsThenLogsIn() {
        State.User u = loggedInUser();
        mineTab();
        drawer(R.id.ll_setting);
        SetUserInfoActivity set = next(main, SetUserInfoActivity.class);
        click(set.findViewById(R.id.ll_login_pwd));
        ChangePwdActivity pwd = next(set, ChangePwdActivity.class);
        assertEquals("登录密码", text(pwd, R.id.tv_title));
        type(pwd, R.id.edit_pwd, "123456");
        type(pwd, R.id.edit_new_pwd, "abc789");
        type(pwd, R.id.edit_new_pwd_again, "abc789");
        click(pwd.findViewById(R.id.btn_submit));
        waitToast("修改密码成功");
        assertEquals("abc789", u.password);
        assertEquals("654321", u.payPassword);
        logOutAndIn(set, u.phone, "abc789");
    }

    @Test
    public void changePhone_bySmsCodeToNewPhoneThenLogsIn() {
        State.User u = loggedInUser();
        String old = u.phone, phone = newPhone();
        mineTab();
        drawer(R.id.ll_change_phone);
        ChangePhoneActivity change = next(main, ChangePhoneActivity.class);
        assertEquals("更换手机号", text(change, R.id.tv_title));
        assertEquals("新手机", text(change, R.id.text));
        type(change, R.id.edit_phone, phone);
        click(change.findViewById(R.id.btn_phone_code));
        waitToast("验证码已发送");
        type(change, R.id.edit_content, "旧号码不用了");
        String code = server.smsCode(phone);
        // Any code other than the real one must be rejected. Choosing 111111 when the real code is
        // 000000, and 000000 otherwise, keeps this guess wrong in every case.
        type(change, R.id.edit_phone_code, code.equals("000000") ? "111111" : "000000");
        click(change.findViewById(R.id.btn_submit));
        waitToast("短信验证码错误");
        assertEquals(old, u.phone);
        type(change, R.id.edit_phone_code, code);
        click(change.findViewById(R.id.btn_submit));
        waitToast("换绑手机成功");
        assertEquals(phone, u.phone);

        drawer(R.id.ll_setting);
        // Only the phone changed, so the login password is still 123456.
        logOutAndIn(next(main, SetUserInfoActivity.class), phone, "123456");
    }

    /**
     * Checks the invite code and the rendered poster, copying the code and the link to the
     * clipboard, and saving the poster to the gallery.
     */
    @Test
    public void invite_showsCodeCopiesAndSavesPoster() throws IOException {
        State.User u = loggedInUser();
        mineTab();
        click(menuItem(1));
        ShareActivity share = next(main, ShareActivity.class);
        waitFor(() -> text(share, R.id.invite_code).equals(u.code));
        ImageView shown = share.findViewById(R.id.content_bg);
        // the poster's white circle shows, not the placeholder
        waitFor(() -> {
            Bitmap b = shown.getDrawable() instanceof BitmapDrawable ? ((BitmapDrawable) shown.getDrawable()).getBitmap() : null;
            // Samples the pixel at half the width and at 220/960 of the height. For a 1080 by 960
            // bitmap that is (540, 220). Multiplying before dividing keeps the integer row from
            // truncating to zero.
            return b != null && b.getPixel(b.getWidth() / 2, b.getHeight() * 220 / 960) == Color.WHITE;
        });
        ClipboardManager clip = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        click(share.findViewById(R.id.copy));
        assertEquals("复制邀请码成功", toast());
        assertEquals(u.code, clip.getPrimaryClip().getItemAt(0).getText().toString());
        click(share.findViewById(R.id.btn_copy_url));
        assertEquals("复制链接成功", toast());
        String url = clip.getPrimaryClip().getItemAt(0).getText().toString();
        // The copied link is the server's path share/<code>.png, and it is downloaded below so the
        // saved bytes can be compared with it.
        assertEquals(served("share/" + u.code + ".png"), url);
        byte[] poster = get(url);
        assertTrue(BitmapFactory.decodeByteArray(poster, 0, poster.length).getWidth() > 0);

        ByteArrayOutputStream saved = new ByteArrayOutputStream();
        ShadowContentResolver resolver = shadowOf(app.getContentResolver());
        // The test expects the save's insert to return the images URI with id 1. Bytes the app
        // writes to that URI are collected in saved.
        resolver.registerOutputStream(Uri.parse(MediaStore.Images.Media.EXTERNAL_CONTENT_URI + "/1"), saved);
        click(share.findViewById(R.id.btn_save));
        waitToast("图片已保存到相册");
        assertEquals(1, resolver.getInsertStatements().size());
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, resolver.getInsertStatements().get(0).getUri());
        assertEquals("image/png", resolver.getInsertStatements().get(0).getContentValues().getAsString(MediaStore.Images.Media.MIME_TYPE));
        // The saved file must equal the downloaded poster byte for byte, with one insert of MIME
        // type image/png.
        assertArrayEquals(poster, saved.toByteArray());
    }

    /**
     * Submits feedback with two images, one from the gallery and one from the camera. The submit
     * is rejected until content, name, phone and email are all filled in.
     */
    @Test
    public void feedback_uploadsImagesAndNeedsEveryField() throws IOException {
        State.User u = loggedInUser();
        mineTab();
        click(menuItem(9));
        FeedBackActivity fb = next(main, FeedBackActivity.class);
        RecyclerView grid = fb.findViewById(R.id.recycler_view);
        int sent = server.state().feedback.size();
        // The empty form is rejected with a toast before anything is sent.
        click(fb.findViewById(R.id.btn_submit));
        assertEquals("请填写完整信息", toast());

        click(item(grid, 0));
        sheet("相册");
        galleryPick(fb, 800, 600);
        crop(fb);
        // The grid keeps an add tile at its end, so one image makes two rows and two images make
        // three. The last row's url2 is "add", and that row shows no delete icon.
        waitFor(() -> rows(fb).size() == 2);
        click(item(grid, 1));
        sheet("拍照");
        cameraShot(fb, 400, 700);
        crop(fb);
        waitFor(() -> rows(fb).size() == 3);
        List<UpImgResult> images = rows(fb);
        assertEquals("add", images.get(2).getUrl2());
        assertEquals(View.GONE, item(grid, 2).findViewById(R.id.delete_icon).getVisibility());
        assertEquals(View.VISIBLE, item(grid, 0).findViewById(R.id.delete_icon).getVisibility());
        // The 800 by 600 pick is expected stored 512 wide, and the 400 by 700 shot stored 400
        // high.
        assertEquals(512, image(images.get(0).getUrl2()).getWidth());
        assertEquals(400, image(images.get(1).getUrl2()).getHeight());

        type(fb, R.id.content, "视频加载有点慢");
        type(fb, R.id.name, "小王");
        type(fb, R.id.phone, "13912345678");
        click(fb.findViewById(R.id.btn_submit));
        assertEquals("请填写完整信息", toast());
        // The email is still blank, so the submit is rejected and the server's feedback list keeps
        // its earlier size.
        assertEquals(sent, server.state().feedback.size());
        type(fb, R.id.email, "wang@example.com");
        click(fb.findViewById(R.id.btn_submit));
        waitToast("提交成功！");
        Map<String, String> kept = server.state().feedback.get(server.state().feedback.size() - 1);
        assertEquals(String.valueOf(u.id), kept.get("user_id"));
        assertEquals("视频加载有点慢", kept.get("content"));
        assertEquals("wang@example.com", kept.get("email"));
        // The images are joined in grid order with -_- between the URLs, and the add tile is left
        // out.
        assertEquals(images.get(0).getUrl2() + "-_-" + images.get(1).getUrl2(), kept.get("images"));
        // The feedback screen finishes itself after a successful submit.
        waitFor(fb::isFinishing);
    }

    /**
     * Checks the unread counts in the notice center, the system and official lists, and a notice's
     * detail. It also checks that reading a notice lowers its category's count.
     */
    @Test
    public void notices_unreadCountsListsAndDetail() {
        loggedInUser();
        mineTab();
        click(menuItem(10));
        // Built with an ActivityController instead of next, so the test can pause the center and
        // resume it around reading a notice.
        ActivityController<NoticeActivity> center = Robolectric.buildActivity(NoticeActivity.class, shadowOf(main).getNextStartedActivity()).setup();
        NoticeActivity notice = center.get();
        waitFor(() -> text(notice, R.id.system_text).equals("您有3条未读消息"));
        assertEquals("您有3条未读消息", text(notice, R.id.guan_text));
        assertEquals(View.VISIBLE, notice.findViewById(R.id.red_point1).getVisibility());

        click(notice.findViewById(R.id.re_system));
        center.pause();
        NoticeListActivity system = next(notice, NoticeListActivity.class);
        assertEquals("系统通知", text(system, R.id.tv_title));
        waitFor(() -> rows(system).size() == 3);
        assertEquals("系统维护通知", this.<NoticeListResult.ListDTO>rows(system).get(0).getTitle());
        assertEquals("新版本上线", text(item(system.findViewById(R.id.recycler_view), 2), R.id.title));
        click(item(system.findViewById(R.id.recycler_view), 0).findViewById(R.id.re_detail));
        NoticeDetailActivity detail = next(system, NoticeDetailActivity.class);
        waitFor(() -> text(detail, R.id.tv_title).equals("系统维护通知"));
        assertTrue(text(detail, R.id.content).contains("系统将于6月5日凌晨2点至4点进行维护"));
        // Resuming makes the center reload its counts, as the wait for 2 unread shows.
        center.resume();
        waitFor(() -> text(notice, R.id.system_text).equals("您有2条未读消息"));
        // Reading a system notice lowers only the system count; the official count stays at 3.
        assertEquals("您有3条未读消息", text(notice, R.id.guan_text));

        click(notice.findViewById(R.id.re_guan));
        NoticeListActivity official = next(notice, NoticeListActivity.class);
        assertEquals("官方公告", text(official, R.id.tv_title));
        waitFor(() -> rows(official).size() == 3);
        assertEquals("六月星球活动", this.<NoticeListResult.ListDTO>rows(official).get(0).getTitle());
    }

    /**
     * Checks the fan, comment and like lists, and following a fan back.
     */
    @Test
    public void notices_fansCommentsLikesAndFollowBack() {
        State.User u = loggedInUser();
        State state = server.state();
        State.User a, b;
        // what other users did on their phones: follow u, comment on and like u's video
        synchronized (state) {
            // Two new users both follow u. a comments on u's video, and both like it, which gives
            // 2 fans, 1 comment and 2 likes on the screens below.
            a = state.addUser(newPhone(), "123456", "654321", u);
            b = state.addUser(newPhone(), "123456", "654321", u);
            State.Video v = new State.Video("mine" + u.id, u, "cover/mine" + u.id + ".png");
            v.files = "video/mine" + u.id + ".mp4";
            state.videos.add(v);
            state.follows.add(new State.Follow(a, u));
            state.follows.add(new State.Follow(b, u));
            state.comments.add(new State.Comment("mine" + u.id, v, a, "拍得真好"));
            state.likes.add(new State.Like(v, a));
            state.likes.add(new State.Like(v, b));
        }
        mineTab();
        click(menuItem(10));
        NoticeActivity notice = next(main, NoticeActivity.class);

        click(notice.findViewById(R.id.ll_fan));
        FanCommLikeActivity fans = next(notice, FanCommLikeActivity.class);
        assertEquals("粉丝", text(fans, R.id.tv_title));
        waitFor(() -> rows(fans).size() == 2);
        View row = item(fans.findViewById(R.id.recycler_view), 0);
        // b followed last and is row 0, so the list shows the newest first.
        assertEquals(b.nickname, text(row, R.id.user_name));
        assertEquals("关注你", text(row, R.id.content));
        assertEquals("关注", text(row, R.id.btn_follow));
        click(row.findViewById(R.id.btn_follow));
        // Following back turns the button to 互相关注 and adds a follow from u to b in State.
        waitFor(() -> "互相关注".equals(text(item(fans.findViewById(R.id.recycler_view), 0), R.id.btn_follow)));
        assertEquals("关注成功", toast());
        assertTrue(state.follows.stream().anyMatch(f -> f.from == u && f.to == b));

        click(notice.findViewById(R.id.ll_comm));
        FanCommLikeActivity comments = next(notice, FanCommLikeActivity.class);
        assertEquals("评论", text(comments, R.id.tv_title));
        waitFor(() -> rows(comments).size() == 1);
        row = item(comments.findViewById(R.id.recycler_view), 0);
        assertEquals(a.nickname, text(row, R.id.user_name));
        assertEquals("评论了你的作品", text(row, R.id.content));

        click(notice.findViewById(R.id.ll_like));
        FanCommLikeActivity likes = next(notice, FanCommLikeActivity.class);
        waitFor(() -> rows(likes).size() == 2);
        // Likes are newest first too: b liked last, so b's row comes first.
        assertEquals(b.nickname, this.<MyCommResult.ListDTO>rows(likes).get(0).getNickname());
        assertEquals("赞了你的作品", text(item(likes.findViewById(R.id.recycler_view), 1), R.id.content));
    }

    /**
     * Checks the help page: the URL it loads, that the WebView client hands tel: links to a dialer
     * intent, and that the file chooser returns a picked or shot image, or nothing when the camera
     * is refused or the sheet is closed.
     */
    @Test
    public void webPage_loadsUrlDialsTelAndHandsPickedFileBack() throws IOException {
        loggedInUser();
        mineTab();
        click(menuItem(11));
        WebView2Activity web = next(main, WebView2Activity.class);
        WebView view = web.findViewById(R.id.web_view);
        String url = served("page/help.html");
        assertEquals("帮助中心", text(web, R.id.tv_title));
        assertEquals(url, shadowOf(view).getLastLoadedUrl());
        assertTrue(new String(get(url), StandardCharsets.UTF_8).contains("<title>帮助中心</title>"));
        // a secure page loads nothing over plain http
        assertEquals(WebSettings.MIXED_CONTENT_NEVER_ALLOW, view.getSettings().getMixedContentMode());

        // true means the app handles the link itself, by starting a VIEW intent with the same tel:
        // URI.
        assertTrue(shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, "tel:4000000000"));
        Intent dial = shadowOf(web).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, dial.getAction());
        assertEquals("tel:4000000000", dial.getDataString());

        WebChromeClient chrome = shadowOf(view).getWebChromeClient();
        // A one-slot holder, so the callback lambdas can store the URIs the page receives.
        Uri[][] chosen = new Uri[1][];
        assertTrue(chrome.onShowFileChooser(view, v -> chosen[0] = v, null));
        sheet("相册");
        Uri picked = galleryPick(web, 120, 120);
        assertArrayEquals(new Uri[]{picked}, chosen[0]);
        // Reset so that the next check sees only what the second chooser returns.
        chosen[0] = null;
        chrome.onShowFileChooser(view, v -> chosen[0] = v, null);
        sheet("拍照");
        Uri photo = cameraShot(web, 120, 160);
        assertArrayEquals(new Uri[]{photo}, chosen[0]);
        // the camera refused, or the sheet closed with the back key: the page hears of no file
        shadowOf(app).denyPermissions(Manifest.permission.CAMERA);
        chrome.onShowFileChooser(view, v -> chosen[0] = v, null);
        sheet("拍照");
        ShadowActivity.PermissionsRequest asked = shadowOf(web).getLastRequestedPermission();
        // The denial is passed to the activity by hand as the answer to the camera permission
        // request it just made.
        web.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[]{PackageManager.PERMISSION_DENIED});
        waitFor(() -> chosen[0] == null);
        // Set to an empty array before the back-key case. The wait for null then proves the
        // callback was called with null, not merely left unset.
        chosen[0] = new Uri[0];
        chrome.onShowFileChooser(view, v -> chosen[0] = v, null);
        dialog().onBackPressed();
        waitFor(() -> chosen[0] == null);
    }
}
