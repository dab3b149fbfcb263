// Stand-in server part: the team paths (team info, members, bonus and activity logs, levels) over the planets' state.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import static stubserver.ApiServer.map;

final class TeamApi {
    private final State state;
    private final PlanetApi planets;

    TeamApi(ApiServer server, State state, PlanetApi planets) {
        this.state = state;
        this.planets = planets;
        server.post("team/info.html", this::info);
        server.post("team/subordinate.html", this::subordinate);
        server.post("user/trading-bonus.html", r -> bonus(r, "trading"));
        server.post("user/team-bonus.html", r -> bonus(r, "team"));
        server.post("team/active-info.html", this::activeInfo);
        server.post("team/user-active.html", r -> activeLog(r, "userActive"));
        server.post("team/addn.html", r -> activeLog(r, "addnActive"));
        server.post("team/team-active.html", r -> activeLog(r, "teamActive"));
        server.post("team/level.html", this::level);
    }

    /** Those who registered with the user's invite code. */
    private List<State.User> invited(State.User u) {
        List<State.User> list = new ArrayList<>();
        for (State.User v : state.users) if (v.inviter == u) list.add(v);
        return list;
    }

    /** Everyone below the user: the invited, those they invited, and so on. */
    private List<State.User> team(State.User u) {
        List<State.User> list = new ArrayList<>();
        for (State.User v : invited(u)) {
            list.add(v);
            list.addAll(team(v));
        }
        return list;
    }

    private double teamActive(State.User u) {
        double sum = 0;
        for (State.User v : team(u)) sum += planets.active(v);
        return sum;
    }

    private double communityActive() {
        double sum = 0;
        for (State.User v : state.users) sum += planets.active(v);
        return sum;
    }

    static String text(double v) {
        return BigDecimal.valueOf(PlanetApi.round(v)).stripTrailingZeros().toPlainString();
    }

    private Object info(ApiServer.Req r) {
        State.User u = r.user();
        planets.settle();
        int valid = 0;
        for (State.User v : invited(u)) if (planets.holdings(v).stream().anyMatch(PlanetApi.Holding::running)) valid++;
        double dividend = 0;
        for (PlanetApi.Entry e : planets.entries(u, "team")) dividend += e.amount;
        JsonObject level = planets.level(u);
        State.User agent = u.inviter;
        return map("team_active", text(teamActive(u)), "community_active", text(communityActive()),
                "team_count", String.valueOf(team(u).size()), "share_count", String.valueOf(invited(u).size()),
                "valid_count", String.valueOf(valid), "team_level", String.valueOf(u.teamLevel),
                "team_level_name", level.get("title").getAsString(), "team_level_icon", state.url(level.get("icon").getAsString()),
                "code", u.code, "dividend", PlanetApi.round(dividend), "agentid", agent == null ? "" : String.valueOf(agent.id),
                "agent", map("nickname", agent == null ? "" : agent.nickname, "head_portrait", agent == null ? "" : state.url(agent.avatar)));
    }

    /** The invited, is_realname 0 all, 1 verified, 2 not verified. */
    private Object subordinate(ApiServer.Req r) {
        State.User u = r.user();
        int want = r.num("is_realname", 0);
        List<Object> list = new ArrayList<>();
        for (State.User v : invited(u)) {
            int real = planets.realname.contains(v) ? 1 : 2;
            if (want != 0 && want != real) continue;
            list.add(map("sex", 0, "is_realname", real, "phone", v.phone.replaceAll("(\\d{3})\\d{4}(\\d*)", "$1****$2"),
                    "nickname", v.nickname, "head_portrait", state.url(v.avatar), "team_count", String.valueOf(team(v).size()),
                    "team_active", text(teamActive(v)), "community_active", text(planets.active(v))));
        }
        return ApiServer.page(r, list);
    }

    private Object bonus(ApiServer.Req r, String kind) {
        State.User u = r.user();
        planets.settle();
        List<Object> list = new ArrayList<>();
        for (PlanetApi.Entry e : planets.entries(u, kind)) {
            list.add(map("remark", e.remark, "date", State.date(e.time), "type_text", "", "price", "+" + State.money(e.amount)));
        }
        return ApiServer.page(r, list);
    }

    private Object activeInfo(ApiServer.Req r) {
        State.User u = r.user();
        double active = planets.active(u);
        return map("active", text(active), "addn", text(active * PlanetApi.num(planets.level(u), "addn") / 100),
                "team_active", text(teamActive(u)), "community_active", text(communityActive()));
    }

    private Object activeLog(ApiServer.Req r, String kind) {
        State.User u = r.user();
        List<Object> list = new ArrayList<>();
        for (PlanetApi.Entry e : planets.entries(u, kind)) {
            list.add(map("remark", e.remark, "date", State.date(e.time), "type_text", "", "price", text(e.amount)));
        }
        return ApiServer.page(r, list);
    }

    /** The seed's levels, lit (is_show 1) up to the user's. */
    private Object level(ApiServer.Req r) {
        State.User u = r.user();
        JsonArray levels = state.seed.getAsJsonArray("teamLevels");
        List<Object> list = new ArrayList<>();
        for (int i = 0; i < levels.size(); i++) {
            JsonObject l = levels.get(i).getAsJsonObject();
            list.add(map("title", l.get("title").getAsString(), "is_show", i <= u.teamLevel ? 1 : 0,
                    "icon", state.url(l.get("icon").getAsString()), "unlit_icon", state.url(l.get("unlit_icon").getAsString())));
        }
        return map("list", list);
    }
}
