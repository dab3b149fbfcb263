// Stand-in server part: the 星球 paths (planets from the seed, purchases, daily earnings) and the team entries they bring.
package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import static stubserver.ApiServer.fail;
import static stubserver.ApiServer.map;

public final class PlanetApi {
    static final long DAY = 24 * 3600 * 1000L;

    /** number units of a seed planet bought at time; paid counts the days paid out so far. */
    static class Holding {
        final JsonObject planet;
        final int number;
        final long time;
        int paid;

        Holding(JsonObject planet, int number, long time) {
            this.planet = planet;
            this.number = number;
            this.time = time;
        }

        int days() {
            return (int) ((System.currentTimeMillis() - time) / DAY);
        }

        boolean running() {
            return days() < num(planet, "task_day");
        }

        double daily() {
            return num(planet, "task_bean") * number / num(planet, "task_day");
        }
    }

    /** A line of a user's planet or team log; kind names the log (task, addn, trading, team, userActive, addnActive, teamActive). */
    static class Entry {
        final String kind, remark;
        final double amount;
        final long time;

        Entry(String kind, double amount, String remark, long time) {
            this.kind = kind;
            this.amount = amount;
            this.remark = remark;
            this.time = time;
        }
    }

    private final State state;
    final Map<State.User, List<Holding>> holdings = new HashMap<>();
    final Map<State.User, List<Entry>> entries = new HashMap<>();
    /** Users whose real name is verified (nothing in the app verifies one). */
    public final Set<State.User> realname = new HashSet<>();

    PlanetApi(ApiServer server, State state) {
        this.state = state;
        server.post("planet/info.html", this::info);
        server.post("planet/log.html", this::log);
        server.post("planet/list.html", this::list);
        server.post("planet/details.html", this::details);
        server.post("planet/add.html", this::add);
        server.post("planet/task-log.html", r -> earnings(r, "task"));
        server.post("planet/addn-log.html", r -> earnings(r, "addn"));
    }

    static double num(JsonObject o, String key) {
        return o.get(key).getAsDouble();
    }

    static double round(double v) {
        return Math.round(v * 100) / 100.0;
    }

    JsonObject planet(String id) {
        for (JsonElement e : state.seed.getAsJsonArray("planets")) {
            if (e.getAsJsonObject().get("id").getAsString().equals(id)) return e.getAsJsonObject();
        }
        throw fail("星球不存在");
    }

    /** The seed's team level the user is at. */
    JsonObject level(State.User u) {
        return state.seed.getAsJsonArray("teamLevels").get(u.teamLevel).getAsJsonObject();
    }

    List<Holding> holdings(State.User u) {
        return holdings.computeIfAbsent(u, k -> new ArrayList<>());
    }

    /** Entries of kind, newest first. */
    List<Entry> entries(State.User u, String kind) {
        List<Entry> list = new ArrayList<>();
        for (Entry e : entries.getOrDefault(u, List.of())) if (e.kind.equals(kind)) list.add(0, e);
        list.sort((a, b) -> Long.compare(b.time, a.time));
        return list;
    }

    /** Writes a log line; the 喵豆 kinds (task, addn, trading, team) also go to the user's bean ledger. */
    public void entry(State.User u, String kind, double amount, String remark, long time) {
        entries.computeIfAbsent(u, k -> new ArrayList<>()).add(new Entry(kind, round(amount), remark, time));
        if (!kind.endsWith("Active")) state.addLedger(u, 1, round(amount), remark);
    }

    /** A purchase at time: the holding, the buyer's activity (and its level bonus) and the team activity of each inviter above. */
    public void hold(State.User u, String planetId, int number, long time) {
        JsonObject p = planet(planetId);
        holdings(u).add(new Holding(p, number, time));
        double active = num(p, "give_active") * number;
        String what = "购买" + p.get("title").getAsString();
        entry(u, "userActive", active, what, time);
        double rate = num(level(u), "addn");
        if (rate > 0) entry(u, "addnActive", active * rate / 100, "等级加成", time);
        for (State.User inviter = u.inviter; inviter != null; inviter = inviter.inviter) entry(inviter, "teamActive", active, u.nickname + what, time);
    }

    /** Pays every holding its days due: the earnings, the holder's level bonus and the inviter's team bonus. */
    void settle() {
        for (Map.Entry<State.User, List<Holding>> e : holdings.entrySet()) {
            State.User u = e.getKey();
            for (Holding h : e.getValue()) {
                int due = Math.min(h.days(), (int) num(h.planet, "task_day"));
                while (h.paid < due) {
                    long t = h.time + ++h.paid * DAY;
                    String title = h.planet.get("title").getAsString();
                    entry(u, "task", h.daily(), title + "收益", t);
                    double addn = num(level(u), "addn");
                    if (addn > 0) entry(u, "addn", h.daily() * addn / 100, title + "加成收益", t);
                    double bonus = u.inviter == null ? 0 : num(level(u.inviter), "bonus");
                    if (bonus > 0) entry(u.inviter, "team", h.daily() * bonus / 100, u.nickname + "的" + title + "收益分红", t);
                }
            }
        }
    }

    /** The user's activity: give_active of each holding still within its active_day. */
    double active(State.User u) {
        double sum = 0;
        for (Holding h : holdings(u)) if (h.days() < num(h.planet, "active_day")) sum += num(h.planet, "give_active") * h.number;
        return sum;
    }

    /** Units of the planet the user holds and that still run (an ended one frees its place). */
    int bought(State.User u, String planetId) {
        int n = 0;
        for (Holding h : holdings(u)) if (h.running() && h.planet.get("id").getAsString().equals(planetId)) n += h.number;
        return n;
    }

    private Map<String, Object> fields(JsonObject p) {
        return map("id", p.get("id").getAsString(), "title", p.get("title").getAsString(),
                "icon", state.url(p.get("icon").getAsString()), "cover", state.url(p.get("cover").getAsString()),
                "price", num(p, "price"), "task_bean", num(p, "task_bean"), "task_text", p.get("task_text").getAsString(),
                "give_active", p.get("give_active").getAsString(), "active_day", p.get("active_day").getAsString(),
                "task_day", p.get("task_day").getAsString(), "max_count", p.get("max_count").getAsString());
    }

    private Object info(ApiServer.Req r) {
        State.User u = r.user();
        settle();
        double day = 0, total = 0, earned = 0;
        for (Holding h : holdings(u)) {
            if (!h.running()) continue;
            day += h.daily();
            total += num(h.planet, "task_bean") * h.number;
            earned += h.daily() * h.paid;
        }
        return map("day_bean", round(day), "task_bean", State.money(total), "task_progress", total == 0 ? 0 : (int) (100 * earned / total));
    }

    /** The user's holdings, status 1 running or 2 ended, newest first. */
    private Object log(ApiServer.Req r) {
        State.User u = r.user();
        settle();
        List<Holding> held = new ArrayList<>(holdings(u));
        held.sort((a, b) -> Long.compare(b.time, a.time));
        List<Object> list = new ArrayList<>();
        for (Holding h : held) {
            int status = h.running() ? 1 : 2;
            if (status != r.num("status", 1)) continue;
            Map<String, Object> m = fields(h.planet);
            m.put("planet_id", m.get("id"));
            m.put("give_active", String.valueOf((int) num(h.planet, "give_active") * h.number));
            m.put("date", State.date(h.time));
            m.put("bean", round(h.daily() * h.paid));
            m.put("status", status);
            list.add(m);
        }
        return ApiServer.page(r, list);
    }

    private Object list(ApiServer.Req r) {
        State.User u = r.user();
        List<Object> list = new ArrayList<>();
        for (JsonElement e : state.seed.getAsJsonArray("planets")) {
            Map<String, Object> m = fields(e.getAsJsonObject());
            m.put("is_buy", bought(u, (String) m.get("id")) > 0 ? 2 : 1);
            list.add(m);
        }
        return map("list", list);
    }

    private Object details(ApiServer.Req r) {
        State.User u = r.user();
        Map<String, Object> m = fields(planet(r.str("id")));
        int n = bought(u, r.str("id"));
        m.put("bug_count", n);
        m.put("is_buy", n > 0 ? 2 : 1);
        return m;
    }

    /** Buys number units: the pay password, the quantity left and the balance must allow it. */
    private Object add(ApiServer.Req r) {
        State.User u = r.user();
        JsonObject p = planet(r.str("id"));
        int number = r.num("number", 0);
        if (number <= 0) throw fail("请选择购买数量");
        if (!u.payPassword.equals(r.str("password"))) throw fail("交易密码错误");
        if (number > num(p, "max_count") - bought(u, r.str("id"))) throw fail("超过可购买数量");
        double cost = num(p, "price") * number;
        if (u.bean < cost) throw fail("喵豆余额不足");
        state.addLedger(u, 1, -cost, "购买" + p.get("title").getAsString());
        hold(u, r.str("id"), number, System.currentTimeMillis());
        return map();
    }

    private Object earnings(ApiServer.Req r, String kind) {
        State.User u = r.user();
        settle();
        List<Object> list = new ArrayList<>();
        for (Entry e : entries(u, kind)) list.add(map("title", e.remark, "date", State.date(e.time), "price", "+" + State.money(e.amount)));
        return ApiServer.page(r, list);
    }
}
