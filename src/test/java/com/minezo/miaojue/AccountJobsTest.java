/*
 * Robolectric tests of the account flows (startup checks, login, registration, password reset and
 * logout) run against the local API server that AppTestBase starts. Each test drives real
 * activities through the base-class helpers start, type, click, waitFor and next. Results are
 * checked both on screen, through toasts, dialogs and texts, and in the server's State. Each test
 * creates fresh users with new phone numbers, invited by the seeded account whose phone is SEED,
 * so no two tests share an account.
 */
package com.minezo.miaojue;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.minezo.miaojue.RxHttp.bean.BaseModel;
import com.minezo.miaojue.RxHttp.bean.account.LoginReq;
import com.minezo.miaojue.RxHttp.bean.account.LoginResult;
import com.minezo.miaojue.RxHttp.bean.account.PhoneCodeReq;
import com.minezo.miaojue.RxHttp.bean.account.RegisterReq;
import com.minezo.miaojue.RxHttp.http.ApiException;
import com.minezo.miaojue.RxHttp.http.ResponseInterceptor;
import com.minezo.miaojue.RxHttp.http.RxUtil;
import com.minezo.miaojue.RxHttp.http.XJApis;
import com.minezo.miaojue.RxHttp.http.XJRetrofitComHelp;
import com.minezo.miaojue.RxHttp.util.AppPreferencesHelper;
import com.minezo.miaojue.activity.ForgetActivity;
import com.minezo.miaojue.activity.LoginActivity;
import com.minezo.miaojue.activity.MainActivity;
import com.minezo.miaojue.activity.RegisterActivity;
import com.minezo.miaojue.activity.SetUserInfoActivity;
import com.minezo.miaojue.activity.SplashActivity;
import com.minezo.miaojue.activity.WebViewActivity;
import com.minezo.miaojue.utils.AppUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.io.IOException;
import java.lang.reflect.Field;

import io.reactivex.Observable;
import io.reactivex.observers.TestObserver;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import stubserver.State;

public class AccountJobsTest extends AppTestBase {
    /**
     * Phone number of the user already in the server's seed data. New users name this user as
     * inviter, and registration uses this user's share code.
     */
    private static final String SEED = "13800000000";

    /** Issue 2 item 8: the network layer as the view models call it. */
    @Test
    public void networkRegisterThenLogin() throws IOException {
        XJApis api = XJRetrofitComHelp.getInstance("https://app.example/api/index.php/").service();
        String phone = newPhone();
        PhoneCodeReq code = new PhoneCodeReq();
        code.setPhone(phone);
        // The registration below sends the code that the server holds for this phone, which
        // smsCode reads back.
        call(api.getPhoneCode(code));
        RegisterReq reg = new RegisterReq();
        reg.setPhone(phone);
        reg.setPhonecode(server.smsCode(phone));
        reg.setPassword("pw1");
        reg.setPay_password("pay1");
        // The invite code is the seed user's own code, which ties the new account to that inviter.
        reg.setShare_code(server.state().userByPhone(SEED).code);
        call(api.registerByPhone(reg));
        LoginReq login = new LoginReq();
        login.setPhone(phone);
        login.setPassword("pw1");
        // A successful call yields one value, the unwrapped LoginResult, whose id must match the
        // server's record for that phone.
        LoginResult result = (LoginResult) call(api.login(login)).values().get(0);
        assertEquals(server.state().userByPhone(phone).id, result.getId());
        assertFalse(result.getToken().isEmpty());
        login.setPassword("wrong");
        // With the wrong password, handleResult turns the reply into an ApiException that carries
        // code 1 and the server's message.
        ApiException e = (ApiException) call(api.login(login)).errors().get(0);
        assertEquals(1, e.getCode());
        assertEquals("密码错误", e.getMessage());
        // the client's interceptor puts the token, the device and the sign in each request's headers
        AppPreferencesHelper.getInstance().putToken(result.getToken());
        Request[] sent = new Request[1];
        // The application interceptor adds the headers, and the network interceptor runs after it
        // and records the final request into sent[0] so its headers can be checked.
        OkHttpClient client = new OkHttpClient.Builder().addInterceptor(new ResponseInterceptor())
                .addNetworkInterceptor(chain -> chain.proceed(sent[0] = chain.request())).build();
        client.newCall(new Request.Builder().url("http://127.0.0.1:" + server.port() + "/").build()).execute().close();
        assertEquals(result.getToken(), sent[0].header("Authorization"));
        assertEquals(AppUtils.getUUID(), sent[0].header("uuid"));
        assertTrue(sent[0].header("timestamp").matches("\\d+"));
        // The timestamp must be all digits, and the sign must be exactly 32 lowercase hexadecimal
        // characters.
        assertTrue(sent[0].header("sign").matches("[0-9a-f]{32}"));
    }

    /**
     * Passes a request through the app's scheduler and result transformers, then pumps the main
     * looper until it emits or fails, so callers can read values or errors at once.
     */
    private static <T> TestObserver<T> call(Observable<BaseModel<T>> request) {
        TestObserver<T> o = request.compose(RxUtil.<T>rxSchedulerHelper()).compose(RxUtil.<T>handleResult()).test();
        waitFor(() -> o.valueCount() + o.errorCount() > 0);
        return o;
    }

    /** Start: permissions asked and allowed, the update dialog (type 1 cancels on, type 2 has no cancel), then Login or Main. */
    @Test
    public void start() {
        // The camera permission starts out denied, so the splash screen has to ask for it; the
        // request is then answered as granted by hand.
        shadowOf(app).denyPermissions(Manifest.permission.CAMERA);
        SplashActivity splash = start(SplashActivity.class, null);
        ShadowActivity.PermissionsRequest asked = shadowOf(splash).getLastRequestedPermission();
        assertEquals(Manifest.permission.CAMERA, asked.requestedPermissions[0]);
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        // The callback is invoked directly with result 0, which is PERMISSION_GRANTED, to complete
        // the request.
        splash.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[]{0});
        Dialog update = dialog();
        // The dialog's message must equal the intro text of the version object in the server's
        // seed data.
        assertEquals(server.state().seed.getAsJsonObject("version").get("intro").getAsString(), text(update.findViewById(R.id.tv_message_dialog_stub_message)));
        assertEquals("立即更新", text(update.findViewById(R.id.tv_message_dialog_stub_confirm)));
        assertEquals("取消", text(update.findViewById(R.id.tv_message_dialog_stub_cancel)));
        click(update.findViewById(R.id.tv_message_dialog_stub_cancel));
        next(splash, LoginActivity.class);

        // Second run: with a logged-in user, the same cancel leads to MainActivity instead of
        // LoginActivity.
        loggedInUser();
        splash = start(SplashActivity.class, null);
        click(dialog().findViewById(R.id.tv_message_dialog_stub_cancel));
        next(splash, MainActivity.class);

        JsonObject version = server.state().seed.getAsJsonObject("version");
        String type = version.get("type").getAsString();
        // Type 2 is written into the shared seed object and restored in finally, so later tests
        // see the original type even when the assertion fails.
        version.addProperty("type", "2");
        try {
            start(SplashActivity.class, null);
            assertEquals(View.GONE, dialog().findViewById(R.id.tv_message_dialog_stub_cancel).getVisibility());
        } finally {
            version.addProperty("type", type);
        }
    }

    /** Log in: phone, password and the agreement box open MainActivity after the toast. */
    @Test
    public void login() {
        State.User user = newUser();
        LoginActivity login = start(LoginActivity.class, null);
        type(login, R.id.user, user.phone);
        type(login, R.id.pwd, "123456");
        // performClick ticks the agreement checkbox, which login requires.
        login.findViewById(R.id.checkbox).performClick();
        click(login.findViewById(R.id.btn_login));
        waitFor(() -> "登录成功".equals(toast()));
        next(login, MainActivity.class);
        assertEquals(user.id, AppPreferencesHelper.getInstance().getUserId());
    }

    /** The login rules: agreement box; a wrong password shows the server's message and a captcha, which the next try needs; empty fields send nothing. */
    @Test
    public void loginRules() {
        State.User user = newUser();
        LoginActivity login = start(LoginActivity.class, null);
        // Clicking the captcha image loads a captcha; the wait lasts until the activity's
        // captchaKey field is filled.
        click(login.findViewById(R.id.verify_img));
        waitFor(() -> !captchaKey(login).isEmpty());
        type(login, R.id.user, user.phone);
        type(login, R.id.pwd, "bad");
        click(login.findViewById(R.id.btn_login));
        // This check is synchronous: the toast is asserted right after the click, with no wait.
        assertEquals("请先阅读并同意隐私政策", toast());
        login.findViewById(R.id.checkbox).performClick();
        // Each tryLogin waits for both the toast and a changed captcha key, so every following
        // step starts from a fresh captcha.
        tryLogin(login, "密码错误");
        waitFor(() -> ((ImageView) login.findViewById(R.id.verify_img)).getDrawable() != null);
        type(login, R.id.pwd, "");
        tryLogin(login, "请填写完整信息");
        type(login, R.id.pwd, "123456");
        // A correct password with no captcha typed is still refused, which shows that the captcha
        // is now required.
        tryLogin(login, "图形验证码错误");
        // server.captcha returns the answer for the current key, so this attempt succeeds.
        type(login, R.id.verify_code, server.captcha(captchaKey(login)));
        click(login.findViewById(R.id.btn_login));
        waitFor(() -> "登录成功".equals(toast()));
    }

    /** Clicks log in; waits for the toast and the new captcha that a refusal brings. */
    private static void tryLogin(LoginActivity login, String toast) {
        String key = captchaKey(login);
        click(login.findViewById(R.id.btn_login));
        waitFor(() -> toast.equals(toast()) && !captchaKey(login).equals(key));
    }

    /** Register: SMS countdown, the agreements, then the user is made and Login opens. */
    @Test
    public void register() {
        String phone = newPhone();
        LoginActivity login = start(LoginActivity.class, null);
        click(login.findViewById(R.id.btn_create_account));
        RegisterActivity reg = next(login, RegisterActivity.class);
        // Each agreement link must open a web page with the given title, whose content is the seed
        // agreement stored under the given type key.
        assertAgreement(reg, R.id.btn_agreement, "1", "用户协议");
        assertAgreement(reg, R.id.btn_private, "3", "隐私政策");
        TextView sms = reg.findViewById(R.id.btn_phone_code);
        type(reg, R.id.user, phone);
        click(sms);
        // Once the code is sent the button becomes disabled, and its text turns into a countdown
        // in seconds.
        waitFor(() -> !sms.isEnabled());
        assertEquals("验证码已发送", toast());
        String left = sms.getText().toString();
        assertTrue(left, left.matches("\\d+秒后重新获取"));
        // After about a second of looper time, the countdown text must have changed.
        idle(1100);
        assertNotEquals(left, sms.getText().toString());
        type(reg, R.id.phone_code, server.smsCode(phone));
        type(reg, R.id.login_pwd, "pw1");
        type(reg, R.id.pay_pwd, "pay1");
        type(reg, R.id.invite_code, server.state().userByPhone(SEED).code);
        reg.findViewById(R.id.checkbox).performClick();
        click(reg.findViewById(R.id.btn_register));
        waitFor(() -> "注册成功".equals(toast()));
        next(reg, LoginActivity.class);
        State.User user = server.state().userByPhone(phone);
        assertEquals("pw1", user.password);
        // The server records the seed user as inviter because the invite code belonged to that
        // user.
        assertEquals(SEED, user.inviter.phone);
    }

    /** Register rules: the SMS countdown outlives a rotation. */
    @Test
    public void registerRules() {
        // The controller is kept so that the same activity can be recreated the way a
        // configuration change would recreate it.
        ActivityController<RegisterActivity> c = Robolectric.buildActivity(RegisterActivity.class).setup();
        RegisterActivity reg = c.get();
        type(reg, R.id.user, newPhone());
        click(reg.findViewById(R.id.btn_phone_code));
        waitFor(() -> !reg.findViewById(R.id.btn_phone_code).isEnabled());
        // recreate returns a new activity instance; its button must still be disabled and counting
        // down.
        RegisterActivity turned = c.recreate().get();
        idle(10);
        TextView sms = turned.findViewById(R.id.btn_phone_code);
        assertFalse(sms.isEnabled());
        assertTrue(sms.getText().toString().matches("\\d+秒后重新获取"));
        c.pause().stop().destroy();
    }

    private void assertAgreement(Activity from, int link, String type, String title) {
        click(from.findViewById(link));
        WebViewActivity web = next(from, WebViewActivity.class);
        assertEquals(title, text(web.findViewById(R.id.tv_title)));
        WebView view = web.findViewById(R.id.web_view);
        // Waits until the WebView has been given data, then compares that content with the seed
        // agreement for the type.
        waitFor(() -> shadowOf(view).getLastLoadDataWithBaseURL() != null);
        assertEquals(server.state().seed.getAsJsonObject("agreements").get(type).getAsString(), shadowOf(view).getLastLoadDataWithBaseURL().data);
    }

    /** Forgot password: SMS code and the new password twice change it; the new one logs in. */
    @Test
    public void forgetPassword() {
        State.User user = newUser();
        LoginActivity login = start(LoginActivity.class, null);
        click(login.findViewById(R.id.btn_forget));
        ForgetActivity forget = next(login, ForgetActivity.class);
        click(forget.findViewById(R.id.verify_img));
        waitFor(() -> !captchaKey(forget).isEmpty());
        type(forget, R.id.user, user.phone);
        View sms = forget.findViewById(R.id.btn_phone_code);
        click(sms);
        waitFor(() -> !sms.isEnabled());
        type(forget, R.id.phone_code, server.smsCode(user.phone));
        type(forget, R.id.new_pwd, "new1");
        type(forget, R.id.new_pwd_again, "new1");
        click(forget.findViewById(R.id.btn_change));
        waitFor(() -> "修改成功".equals(toast()));
        // user is the server's own record, so its password field reflects the change directly.
        assertEquals("new1", user.password);
        // The earlier LoginActivity is still usable, and logging in there with the new password
        // proves the change took effect.
        type(login, R.id.user, user.phone);
        type(login, R.id.pwd, "new1");
        login.findViewById(R.id.checkbox).performClick();
        click(login.findViewById(R.id.btn_login));
        waitFor(() -> "登录成功".equals(toast()));
    }

    /** Log out from the settings screen, and an unknown token (errcode -1) logs out too. */
    @Test
    public void logout() {
        State.User user = loggedInUser();
        SetUserInfoActivity set = start(SetUserInfoActivity.class, null);
        waitFor(() -> user.phone.equals(text(set.findViewById(R.id.phone))));
        click(set.findViewById(R.id.ll_logout));
        click(dialog().findViewById(R.id.tv_message_dialog_stub_confirm));
        next(set, LoginActivity.class);
        // After logout, the stored token is the empty string.
        assertEquals("", AppPreferencesHelper.getInstance().getToken());

        // A token the server does not know makes the settings screen fall back to login, and the
        // stored token is cleared.
        AppPreferencesHelper.getInstance().putToken("unknown");
        next(start(SetUserInfoActivity.class, null), LoginActivity.class);
        assertEquals("", AppPreferencesHelper.getInstance().getToken());
    }

    private static State.User newUser() {
        State state = server.state();
        // Locks the server state while adding the user, the same way loggedInUser does in the base
        // class.
        synchronized (state) {
            return state.addUser(newPhone(), "123456", "654321", state.userByPhone(SEED));
        }
    }

    private static String text(View v) {
        return ((TextView) v).getText().toString();
    }

    /**
     * Reads the private captchaKey field of the given screen by reflection; if the field is
     * missing, the test fails with an AssertionError.
     */
    private static String captchaKey(Activity screen) {
        try {
            Field f = screen.getClass().getDeclaredField("captchaKey");
            f.setAccessible(true);
            return (String) f.get(screen);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }
}
