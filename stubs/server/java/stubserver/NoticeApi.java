// Stand-in server part: notices (seed) and the comments and likes others left on the user's videos.
package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import static stubserver.ApiServer.fail;
import static stubserver.ApiServer.map;

final class NoticeApi {
    private final State state;

    NoticeApi(ApiServer server, State state) {
        this.state = state;
        server.post("notice/info.html", this::info);
        server.post("notice/list.html", this::list);
        server.post("notice/details.html", this::details);
        server.post("comment/to-my.html", this::commentsToMe);
        server.post("like/list.html", this::likesToMe);
    }

    /** The seed's notices of type (1 system, 2 official), in seed order (newest first). */
    private List<JsonObject> notices(int type) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : state.seed.getAsJsonArray("notices")) {
            if (e.getAsJsonObject().get("type").getAsInt() == type) list.add(e.getAsJsonObject());
        }
        return list;
    }

    private int unread(State.User u, int type) {
        int n = 0;
        for (JsonObject o : notices(type)) if (!u.readNotices.contains(o.get("id").getAsString())) n++;
        return n;
    }

    private Object info(ApiServer.Req r) {
        State.User u = r.user();
        return map("type1", String.valueOf(unread(u, 1)), "type2", String.valueOf(unread(u, 2)));
    }

    private Object list(ApiServer.Req r) {
        r.user();
        List<Object> list = new ArrayList<>();
        for (JsonObject o : notices(r.num("type", 1))) {
            list.add(map("id", o.get("id").getAsString(), "title", o.get("title").getAsString(),
                    "intro", o.get("intro").getAsString(), "date", o.get("date").getAsString()));
        }
        return ApiServer.page(r, list);
    }

    private Object details(ApiServer.Req r) {
        State.User u = r.user();
        for (JsonElement e : state.seed.getAsJsonArray("notices")) {
            JsonObject o = e.getAsJsonObject();
            if (o.get("id").getAsString().equals(r.str("id"))) {
                u.readNotices.add(r.str("id"));
                return map("title", o.get("title").getAsString(), "content", o.get("content").getAsString());
            }
        }
        throw fail("通知不存在");
    }

    /** One row of the notices' comment and like lists: who, when, on which video. */
    private Object row(State.User who, long time, State.Video video) {
        return map("user_id", String.valueOf(who.id), "nickname", who.nickname, "head_portrait", state.url(who.avatar),
                "date", State.date(time), "cover", state.url(video.cover));
    }

    private Object commentsToMe(ApiServer.Req r) {
        State.User u = r.user();
        List<Object> list = new ArrayList<>();
        for (int i = state.comments.size() - 1; i >= 0; i--) {
            State.Comment c = state.comments.get(i);
            if (c.video.user == u && c.user != u) list.add(row(c.user, c.time, c.video));
        }
        return ApiServer.page(r, list);
    }

    private Object likesToMe(ApiServer.Req r) {
        State.User u = r.user();
        List<Object> list = new ArrayList<>();
        for (int i = state.likes.size() - 1; i >= 0; i--) {
            State.Like l = state.likes.get(i);
            if (l.video.user == u && l.user != u) list.add(row(l.user, l.time, l.video));
        }
        return ApiServer.page(r, list);
    }
}
