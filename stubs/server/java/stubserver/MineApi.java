// Stand-in server part: the 我的 tab's paths (user info, menu, profile, uploads, ledgers, passwords, invite, feedback).
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static stubserver.ApiServer.fail;
import static stubserver.ApiServer.map;

final class MineApi {
    private final State state;

    MineApi(ApiServer server, State state) {
        this.state = state;
        server.post("user/info.html", this::info);
        server.post("common/menu.html", this::menu);
        server.post("user/set-info.html", this::setInfo);
        server.post("common/up-image.html", this::upImage);
        server.post("user/bean-log.html", r -> ledger(r, 1));
        server.post("user/fruits-log.html", r -> ledger(r, 2));
        server.post("user/change-password.html", this::changePassword);
        server.post("user/change-pay-password.html", this::changePayPassword);
        server.post("user/phone-change-pay-password.html", this::phoneChangePayPassword);
        server.post("user/change-phone.html", this::changePhone);
        server.post("user/share-url.html", this::shareUrl);
        server.post("user/opinion.html", this::opinion);
    }

    private Object info(ApiServer.Req r) {
        State.User u = r.user();
        JsonArray levels = state.seed.getAsJsonArray("teamLevels");
        JsonObject level = levels.get(Math.min(u.teamLevel, levels.size() - 1)).getAsJsonObject();
        String today = State.date(System.currentTimeMillis()).substring(0, 10);
        double dayBean = 0;
        for (State.Ledger l : u.ledger) {
            if (l.kind == 1 && l.amount > 0 && State.date(l.time).startsWith(today)) dayBean += l.amount;
        }
        return map("user_id", String.valueOf(u.id), "no", u.no(), "code", u.code, "nickname", u.nickname,
                "head_portrait", state.url(u.avatar), "intro", u.intro, "phone", u.phone,
                "bean", State.money(u.bean), "freeze_bean", State.money(u.freezeBean),
                "fruits", State.money(u.fruits), "freeze_fruits", State.money(u.freezeFruits), "day_bean", State.money(dayBean),
                "lv", String.valueOf(u.lv), "lv_name", "LV" + u.lv,
                "vip", String.valueOf(u.vip), "vip_name", state.seed.getAsJsonArray("vips").get(u.vip).getAsString(),
                "team_level", String.valueOf(u.teamLevel), "team_level_name", level.get("title").getAsString(),
                "team_level_icon", state.url(level.get("icon").getAsString()));
    }

    private Object menu(ApiServer.Req r) {
        List<Object> list = new ArrayList<>();
        for (JsonElement e : state.seed.getAsJsonArray("menu")) {
            JsonObject m = e.getAsJsonObject();
            list.add(map("icon", state.url(m.get("icon").getAsString()), "title", m.get("title").getAsString(),
                    "type", m.get("type").getAsInt(), "url", state.url(m.get("url").getAsString())));
        }
        return map("list", list);
    }

    private Object setInfo(ApiServer.Req r) {
        State.User u = r.user();
        if (!r.str("nickname").isEmpty()) u.nickname = r.str("nickname");
        if (!r.str("intro").isEmpty()) u.intro = r.str("intro");
        if (!r.str("head_portrait").isEmpty()) u.avatar = r.str("head_portrait");
        return map("nickname", u.nickname, "head_portrait", state.url(u.avatar), "intro", u.intro);
    }

    private Object upImage(ApiServer.Req r) {
        State.User u = r.user();
        if (r.file == null || r.file.data.length == 0) throw fail("请选择图片");
        String name = r.file.fileName;
        String ext = name.contains(".") ? name.substring(name.lastIndexOf('.')) : ".jpg";
        name = u.id + "-" + (state.uploads.size() + 1) + ext;
        state.uploads.put(name, r.file.data);
        String url = state.url("files/" + name);
        return map("url", url, "url2", url);
    }

    /** Ledger lines of kind (1 bean, 2 fruits), type 1 income or 2 spending, newest first. */
    private Object ledger(ApiServer.Req r, int kind) {
        State.User u = r.user();
        boolean income = r.num("type", 1) == 1;
        List<Object> list = new ArrayList<>();
        for (int i = u.ledger.size() - 1; i >= 0; i--) {
            State.Ledger l = u.ledger.get(i);
            if (l.kind == kind && (l.amount > 0) == income) {
                list.add(map("remark", l.remark, "date", State.date(l.time), "price", (income ? "+" : "-") + State.money(Math.abs(l.amount))));
            }
        }
        return ApiServer.page(r, list);
    }

    private Object changePassword(ApiServer.Req r) {
        State.User u = r.user();
        if (!u.password.equals(r.str("passwd"))) throw fail("原密码错误");
        AccountApi.newPassword(r);
        u.password = r.str("passwd_new");
        return map();
    }

    private Object changePayPassword(ApiServer.Req r) {
        State.User u = r.user();
        if (!u.payPassword.equals(r.str("passwd"))) throw fail("原支付密码错误");
        AccountApi.newPassword(r);
        u.payPassword = r.str("passwd_new");
        return map();
    }

    private Object phoneChangePayPassword(ApiServer.Req r) {
        State.User u = r.user();
        AccountApi.newPassword(r);
        state.useSmsCode(u.phone, r.str("phonecode"));
        u.payPassword = r.str("passwd_new");
        return map();
    }

    private Object changePhone(ApiServer.Req r) {
        State.User u = r.user();
        String phone = r.str("phone");
        if (phone.isEmpty()) throw fail("请输入新手机号");
        if (state.userByPhone(phone) != null) throw fail("该手机号已被绑定");
        state.useSmsCode(phone, r.str("phonecode"));
        u.phone = phone;
        return map();
    }

    private Object shareUrl(ApiServer.Req r) {
        State.User u = r.user();
        return map("url", state.url(state.seed.get("shareBase").getAsString() + u.code + ".png"), "code", u.code);
    }

    private Object opinion(ApiServer.Req r) {
        State.User u = r.user();
        state.feedback.add(Map.of("user_id", String.valueOf(u.id), "content", r.str("content"), "images", r.str("images"),
                "name", r.str("name"), "phone", r.str("phone"), "email", r.str("email")));
        return map();
    }
}
