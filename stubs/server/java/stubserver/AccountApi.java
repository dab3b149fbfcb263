// Stand-in server part: version, captcha, SMS code, register, login, password reset, agreements.
package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import static stubserver.ApiServer.fail;
import static stubserver.ApiServer.map;

final class AccountApi {
    private final State state;

    AccountApi(ApiServer server, State state) {
        this.state = state;
        server.post("common/android-versions.html", this::version);
        server.post("common/get-captcha.html", this::captcha);
        server.post("common/phone-code.html", this::phoneCode);
        server.post("common/register.html", this::register);
        server.post("common/login.html", this::login);
        server.post("common/forget-password.html", this::forget);
        server.post("common/single.html", this::single);
    }

    private Object version(ApiServer.Req r) {
        JsonObject v = state.seed.getAsJsonObject("version");
        return map("build", v.get("build").getAsString(), "type", v.get("type").getAsString(),
                "url", state.url(v.get("url").getAsString()), "intro", v.get("intro").getAsString());
    }

    private Object captcha(ApiServer.Req r) {
        String key = Long.toHexString(state.random.nextLong());
        state.captchas.put(key, String.format("%04d", state.random.nextInt(10000)));
        return map("key", key, "url", state.url("captcha/" + key + ".png"));
    }

    private Object phoneCode(ApiServer.Req r) {
        if (r.str("phone").isEmpty()) throw fail("请输入手机号");
        state.newSmsCode(r.str("phone"));
        return map();
    }

    private Object register(ApiServer.Req r) {
        String phone = r.str("phone");
        if (state.userByPhone(phone) != null) throw fail("该手机号已注册");
        State.User inviter = state.userByCode(r.str("share_code"));
        if (inviter == null) throw fail("邀请码不存在");
        if (r.str("password").isEmpty() || r.str("pay_password").isEmpty()) throw fail("请设置登录密码和支付密码");
        state.useSmsCode(phone, r.str("phonecode"));
        State.User u = state.addUser(phone, r.str("password"), r.str("pay_password"), inviter);
        return map("token", state.login(u), "id", u.id);
    }

    private Object login(ApiServer.Req r) {
        String phone = r.str("phone");
        if (state.captchaPhones.contains(phone)) {
            String code = state.captchas.remove(r.str("key"));
            if (code == null || !code.equals(r.str("captcha"))) throw fail("图形验证码错误");
        }
        State.User u = state.userByPhone(phone);
        if (u == null || !u.password.equals(r.str("password"))) {
            state.captchaPhones.add(phone);
            throw fail(u == null ? "该手机号未注册" : "密码错误");
        }
        state.captchaPhones.remove(phone);
        return map("token", state.login(u), "id", u.id);
    }

    private Object forget(ApiServer.Req r) {
        State.User u = state.userByPhone(r.str("phone"));
        if (u == null) throw fail("该手机号未注册");
        newPassword(r);
        state.useSmsCode(u.phone, r.str("phonecode"));
        u.password = r.str("passwd_new");
        return map();
    }

    /** Refuses an empty new password or a repetition that differs from it. */
    static void newPassword(ApiServer.Req r) {
        if (r.str("passwd_new").isEmpty()) throw fail("请输入新密码");
        if (!r.str("passwd_new").equals(r.str("passwd_repetition"))) throw fail("两次输入的密码不一致");
    }

    private Object single(ApiServer.Req r) {
        JsonElement text = state.seed.getAsJsonObject("agreements").get(r.str("type"));
        if (text == null) throw fail("内容不存在");
        return map("type", r.num("type", 0), "content", text.getAsString());
    }
}
