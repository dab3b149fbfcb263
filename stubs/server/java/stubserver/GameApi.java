// Stand-in server part: the 游戏 tab's paths (banner, recommended and hot games, the game list), all from the seed.
package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import static stubserver.ApiServer.map;

final class GameApi {
    private final State state;

    GameApi(ApiServer server, State state) {
        this.state = state;
        server.post("common/banner.html", this::banner);
        server.post("game/re-list.html", this::reList);
        server.post("game/list.html", this::list);
    }

    private Object banner(ApiServer.Req r) {
        r.user();
        List<Object> list = new ArrayList<>();
        for (JsonElement e : state.seed.getAsJsonArray("banners")) {
            JsonObject b = e.getAsJsonObject();
            if (b.get("type").getAsInt() == r.num("type", 1)) list.add(map("cover", state.url(b.get("cover").getAsString())));
        }
        return map("list", list);
    }

    /** The first num games marked re (1 recommended, 2 hot). */
    private Object reList(ApiServer.Req r) {
        r.user();
        List<Object> list = new ArrayList<>();
        for (JsonElement e : state.seed.getAsJsonArray("games")) {
            JsonObject g = e.getAsJsonObject();
            if (g.get("re").getAsInt() != r.num("re", 1) || list.size() >= r.num("num", 3)) continue;
            list.add(map("title", g.get("title").getAsString(), "label", g.get("label").getAsString(),
                    "cover", state.url(g.get("cover").getAsString()), "colour", g.get("colour").getAsString(),
                    "url", g.get("url").getAsString()));
        }
        return map("list", list);
    }

    /** Every game whose title or intro holds the keywords, a page at a time. */
    private Object list(ApiServer.Req r) {
        r.user();
        String key = r.str("keywords");
        List<Object> list = new ArrayList<>();
        for (JsonElement e : state.seed.getAsJsonArray("games")) {
            JsonObject g = e.getAsJsonObject();
            String title = g.get("title").getAsString(), intro = g.get("intro").getAsString();
            if (!title.contains(key) && !intro.contains(key)) continue;
            list.add(map("title", title, "intro", intro, "cover", state.url(g.get("cover").getAsString()),
                    "url", g.get("url").getAsString()));
        }
        return ApiServer.page(r, list);
    }
}
