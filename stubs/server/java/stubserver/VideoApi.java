// Stand-in server part: videos (feed, works, detail, publishing), likes, comments, replies, follows, user search, watch tasks.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static stubserver.ApiServer.fail;
import static stubserver.ApiServer.map;

final class VideoApi {
    /**
     * What every video URL serves: an MP4 header with no tracks. The server holds no real clips (none
     * may be kept in the seed or fetched from the device), and Robolectric's players decode nothing,
     * so any bytes served as video/mp4 play for the app here.
     */
    static final byte[] CLIP = {0, 0, 0, 24, 'f', 't', 'y', 'p', 'i', 's', 'o', 'm', 0, 0, 2, 0, 'i', 's', 'o', 'm', 'm', 'p', '4', '2'};

    private final State state;
    private int ids;
    /** Per user: the day of the watch tasks, how many are done that day, and the sign of the current one. */
    private final Map<State.User, String[]> tasks = new HashMap<>();

    VideoApi(ApiServer server, State state) {
        this.state = state;
        State.User first = state.users.get(0);
        for (JsonElement e : state.seed.getAsJsonArray("videoUsers")) {
            JsonObject o = e.getAsJsonObject();
            State.User u = state.addUser(o.get("phone").getAsString(), o.get("password").getAsString(),
                    o.get("pay_password").getAsString(), first);
            u.nickname = o.get("nickname").getAsString();
            u.intro = o.get("intro").getAsString();
        }
        for (JsonElement e : state.seed.getAsJsonArray("videos")) {
            JsonObject o = e.getAsJsonObject();
            State.Video v = add(state.userByPhone(o.get("user").getAsString()), o.get("title").getAsString(),
                    o.get("city").getAsString(), o.get("province").getAsString());
            v.duration = o.get("duration").getAsString();
        }
        for (JsonElement e : state.seed.getAsJsonArray("videoComments")) {
            JsonObject o = e.getAsJsonObject();
            State.Comment c = new State.Comment(String.valueOf(++ids), state.videos.get(o.get("video").getAsInt() - 1),
                    state.userByPhone(o.get("user").getAsString()), o.get("content").getAsString());
            state.comments.add(c);
            for (JsonElement re : o.getAsJsonArray("replies")) {
                JsonObject ro = re.getAsJsonObject();
                c.replies.add(new State.Comment(String.valueOf(++ids), c.video, state.userByPhone(ro.get("user").getAsString()),
                        ro.get("content").getAsString()));
            }
        }
        server.post("video/re-list.html", this::feed);
        server.post("video/info.html", this::home);
        server.post("video/list.html", this::works);
        server.post("video/like-list.html", this::liked);
        server.post("video/detail.html", r -> map("list", video(video(r.str("id")), r.user())));
        server.post("video/add.html", this::publish);
        server.post("video/add-log.html", this::publishLog);
        server.post("like/add-video.html", this::likeVideo);
        server.post("comment/list.html", this::comments);
        server.post("comment/add.html", r -> addComment(r, false));
        server.post("comment/del.html", r -> delComment(r, false));
        server.post("like/add-comment.html", r -> likeComment(r, false));
        server.post("reply/list.html", this::replies);
        server.post("reply/add.html", r -> addComment(r, true));
        server.post("reply/del.html", r -> delComment(r, true));
        server.post("like/add-reply.html", r -> likeComment(r, true));
        server.post("follow/add.html", this::follow);
        server.post("follow/follow.html", r -> follows(r, true));
        server.post("follow/fans.html", r -> follows(r, false));
        server.post("follow/info.html", this::followInfo);
        server.post("user/list.html", this::searchUsers);
        server.post("video/task-info.html", r -> task(r.user()));
        server.post("video/task-add.html", this::taskAdd);
    }

    private State.Video add(State.User u, String title, String city, String province) {
        String id = String.valueOf(state.videos.size() + 1);
        State.Video v = new State.Video(id, u, "cover/" + id + ".png");
        v.files = "video/" + id + ".mp4";
        v.title = title;
        v.city = city;
        v.province = province;
        state.videos.add(v);
        return v;
    }

    private State.Video video(String id) {
        for (State.Video v : state.videos) if (v.id.equals(id)) return v;
        throw fail("视频不存在");
    }

    private State.User userById(String id) {
        for (State.User u : state.users) if (String.valueOf(u.id).equals(id)) return u;
        return null;
    }

    /** The videos, newest first (the stand-in has no review: a video is published as it is added). */
    private List<State.Video> newest() {
        List<State.Video> list = new ArrayList<>(state.videos);
        Collections.reverse(list);
        return list;
    }

    private boolean follows(State.User from, State.User to) {
        for (State.Follow f : state.follows) if (f.from == from && f.to == to) return true;
        return false;
    }

    private State.Like like(State.Video v, State.User u) {
        for (State.Like l : state.likes) if (l.video == v && l.user == u) return l;
        return null;
    }

    private int likes(State.Video v) {
        int n = 0;
        for (State.Like l : state.likes) if (l.video == v) n++;
        return n;
    }

    private int comments(State.Video v) {
        int n = 0;
        for (State.Comment c : state.comments) if (c.video == v) n++;
        return n;
    }

    /** A video as the feed and the detail screen read it, with the caller's like and follow. */
    private Map<String, Object> video(State.Video v, State.User u) {
        return map("id", v.id, "user_id", String.valueOf(v.user.id), "cover", state.url(v.cover), "files", state.url(v.files),
                "title", v.title, "nickname", v.user.nickname, "head_portrait", state.url(v.user.avatar), "share_count", "0",
                "comment_count", String.valueOf(comments(v)), "like_count", String.valueOf(likes(v)),
                "is_like", like(v, u) == null ? 0 : 1, "is_follow", follows(u, v.user) ? 1 : 0);
    }

    /**
     * The feed: records the view log sent, then answers num videos of the tab (all, the city and
     * province sent, or the followed authors'), those the caller hasn't watched first, newest first,
     * then the watched ones, longest unseen first, so the feed goes round again.
     */
    private Object feed(ApiServer.Req r) {
        State.User u = r.user();
        if (!r.str("log").isEmpty()) {
            for (JsonElement e : ApiServer.GSON.fromJson(r.str("log"), JsonArray.class)) {
                JsonObject o = e.getAsJsonObject();
                for (State.Video v : state.videos) {
                    if (v.id.equals(o.get("id").getAsString())) {
                        v.views++;
                        v.viewers.put(u, Long.parseLong(o.get("time").getAsString()));
                    }
                }
            }
        }
        boolean followed = r.str("is_follow").equals("1");
        boolean city = !r.str("city").isEmpty() || !r.str("province").isEmpty();
        List<State.Video> list = new ArrayList<>();
        for (State.Video v : newest()) {
            if (followed && !follows(u, v.user)) continue;
            if (city && !(v.city.equals(r.str("city")) && v.province.equals(r.str("province")))) continue;
            list.add(v);
        }
        list.sort(Comparator.comparingLong(v -> v.viewers.getOrDefault(u, 0L)));
        List<Object> page = new ArrayList<>();
        for (State.Video v : list.subList(0, Math.min(list.size(), r.num("num", 5)))) page.add(video(v, u));
        return map("list", page);
    }

    /** A user's home page header. */
    private Object home(ApiServer.Req r) {
        State.User me = r.user(), u = userById(r.str("id"));
        if (u == null) throw fail("用户不存在");
        JsonArray levels = state.seed.getAsJsonArray("teamLevels");
        int received = 0, liked = 0, works = 0, fans = 0, following = 0;
        for (State.Like l : state.likes) {
            if (l.video.user == u) received++;
            if (l.user == u) liked++;
        }
        for (State.Video v : state.videos) if (v.user == u) works++;
        for (State.Follow f : state.follows) {
            if (f.to == u) fans++;
            if (f.from == u) following++;
        }
        return map("nickname", u.nickname, "head_portrait", state.url(u.avatar),
                "team_level_icon", state.url(levels.get(Math.min(u.teamLevel, levels.size() - 1)).getAsJsonObject().get("icon").getAsString()),
                "vip_name", state.seed.getAsJsonArray("vips").get(u.vip).getAsString(), "lv_name", "LV" + u.lv, "no", u.no(),
                "intro", u.intro, "fans_count", String.valueOf(fans), "follow_count", String.valueOf(following),
                "receive_like_count", String.valueOf(received), "is_follow", follows(me, u) ? 1 : 0,
                "like_count", String.valueOf(liked), "production_count", String.valueOf(works));
    }

    private Map<String, Object> tile(State.Video v) {
        return map("id", v.id, "video_id", v.id, "cover", state.url(v.cover), "duration", v.duration, "view_count", String.valueOf(v.views));
    }

    /** A user's works whose title holds the keywords, newest first. */
    private Object works(ApiServer.Req r) {
        r.user();
        List<Object> list = new ArrayList<>();
        for (State.Video v : newest()) {
            if (String.valueOf(v.user.id).equals(r.str("user_id")) && v.title.contains(r.str("keywords"))) list.add(tile(v));
        }
        return ApiServer.page(r, list);
    }

    /** The videos a user liked, last liked first. */
    private Object liked(ApiServer.Req r) {
        r.user();
        List<Object> list = new ArrayList<>();
        for (int i = state.likes.size() - 1; i >= 0; i--) {
            State.Like l = state.likes.get(i);
            if (String.valueOf(l.user.id).equals(r.str("user_id"))) list.add(tile(l.video));
        }
        return ApiServer.page(r, list);
    }

    /** A published video: the device path sent is kept, and the video is served from the server's own URL. */
    private Object publish(ApiServer.Req r) {
        State.User u = r.user();
        if (r.str("files").isEmpty()) throw fail("请先录制视频");
        add(u, r.str("title"), r.str("city"), r.str("province")).recorded = r.str("files");
        return map();
    }

    private Object publishLog(ApiServer.Req r) {
        State.User u = r.user();
        List<Object> list = new ArrayList<>();
        for (int i = state.videos.size() - 1; i >= 0; i--) {
            State.Video v = state.videos.get(i);
            if (v.user == u) {
                list.add(map("title", v.title, "date", State.date(v.time), "cover", state.url(v.cover),
                        "status_text", "已发布", "status", 2));
            }
        }
        return ApiServer.page(r, list);
    }

    /** Toggles the caller's like: type 1 liked, 2 unliked; a refusal goes in the data as the screens read it. */
    private Object likeVideo(ApiServer.Req r) {
        State.User u = r.user();
        State.Video v = null;
        for (State.Video x : state.videos) if (x.id.equals(r.str("id"))) v = x;
        if (v == null) return map("type", 0, "errcode", 1, "errmsg", "视频不存在");
        State.Like l = like(v, u);
        if (l == null) state.likes.add(new State.Like(v, u));
        else state.likes.remove(l);
        return map("type", l == null ? 1 : 2, "errcode", 0, "errmsg", l == null ? "点赞成功" : "已取消点赞");
    }

    private Map<String, Object> comment(State.Comment c, State.User u) {
        return map("id", c.id, "head_portrait", state.url(c.user.avatar), "nickname", c.user.nickname, "content", c.content,
                "like_count", String.valueOf(c.likers.size()), "date", State.date(c.time),
                "is_like", c.likers.contains(u) ? 1 : 0, "is_del", c.user == u ? 1 : 0);
    }

    /** A video's comments, newest first. */
    private Object comments(ApiServer.Req r) {
        State.User u = r.user();
        State.Video v = video(r.str("video_id"));
        List<Object> list = new ArrayList<>();
        for (int i = state.comments.size() - 1; i >= 0; i--) {
            if (state.comments.get(i).video == v) list.add(comment(state.comments.get(i), u));
        }
        return ApiServer.page(r, list);
    }

    private State.Comment findComment(String id, boolean reply) {
        for (State.Comment c : state.comments) {
            if (!reply && c.id.equals(id)) return c;
            if (reply) for (State.Comment re : c.replies) if (re.id.equals(id)) return re;
        }
        throw fail(reply ? "回复不存在" : "评论不存在");
    }

    /** Posts a comment on video id, or a reply to comment id. */
    private Object addComment(ApiServer.Req r, boolean reply) {
        State.User u = r.user();
        if (r.str("content").trim().isEmpty()) throw fail("请留下你的评论！");
        if (reply) {
            State.Comment c = findComment(r.str("id"), false);
            c.replies.add(new State.Comment(String.valueOf(++ids), c.video, u, r.str("content")));
        } else {
            state.comments.add(new State.Comment(String.valueOf(++ids), video(r.str("id")), u, r.str("content")));
        }
        return map();
    }

    private Object delComment(ApiServer.Req r, boolean reply) {
        State.User u = r.user();
        State.Comment c = findComment(r.str("id"), reply);
        if (c.user != u) throw fail("只能删除自己的评论");
        if (!reply) state.comments.remove(c);
        else for (State.Comment p : state.comments) p.replies.remove(c);
        return map();
    }

    /** Toggles the caller's like of a comment or reply: type 1 liked, 2 unliked. */
    private Object likeComment(ApiServer.Req r, boolean reply) {
        State.User u = r.user();
        State.Comment c = findComment(r.str("id"), reply);
        boolean liked = c.likers.remove(u);
        if (!liked) c.likers.add(u);
        return map("type", liked ? 2 : 1);
    }

    /** A comment and its replies, newest first. */
    private Object replies(ApiServer.Req r) {
        State.User u = r.user();
        State.Comment c = findComment(r.str("comment_id"), false);
        List<Object> list = new ArrayList<>();
        for (int i = c.replies.size() - 1; i >= 0; i--) list.add(comment(c.replies.get(i), u));
        Map<String, Object> answer = ApiServer.page(r, list);
        answer.put("comment", comment(c, u));
        return answer;
    }

    /** Toggles following user id: type 1 followed, 2 unfollowed; a refusal goes in the data as the screens read it. */
    private Object follow(ApiServer.Req r) {
        State.User u = r.user(), to = userById(r.str("id"));
        if (to == null) return map("type", 0, "errcode", 1, "errmsg", "用户不存在");
        if (to == u) return map("type", 0, "errcode", 1, "errmsg", "不能关注自己");
        State.Follow found = null;
        for (State.Follow f : state.follows) if (f.from == u && f.to == to) found = f;
        if (found == null) state.follows.add(new State.Follow(u, to));
        else state.follows.remove(found);
        return map("type", found == null ? 1 : 2, "errcode", 0, "errmsg", found == null ? "关注成功" : "已取消关注");
    }

    private static boolean matches(State.User u, String keywords) {
        return u.nickname.contains(keywords) || u.no().contains(keywords);
    }

    /**
     * The caller's follows (following) or fans, newest first, filtered by nickname or number; each row
     * in both shapes the app reads (follow lists and the fans notices). is_mutual "1" when the caller
     * follows the row's user, which in the fans list means both follow.
     */
    private Object follows(ApiServer.Req r, boolean following) {
        State.User u = r.user();
        List<Object> list = new ArrayList<>();
        for (int i = state.follows.size() - 1; i >= 0; i--) {
            State.Follow f = state.follows.get(i);
            State.User other = following ? f.to : f.from;
            if ((following ? f.from : f.to) == u && matches(other, r.str("keywords"))) {
                list.add(map("user_id", String.valueOf(other.id), "nickname", other.nickname, "intro", other.intro,
                        "head_portrait", state.url(other.avatar), "date", State.date(f.time),
                        "is_mutual", follows(u, other) ? "1" : "2"));
            }
        }
        return ApiServer.page(r, list);
    }

    private Object followInfo(ApiServer.Req r) {
        State.User u = r.user();
        int following = 0, fans = 0;
        for (State.Follow f : state.follows) {
            if (f.from == u) following++;
            if (f.to == u) fans++;
        }
        return map("follow", String.valueOf(following), "fans", String.valueOf(fans));
    }

    /** Users whose nickname or number holds the keywords; is_follow 1 followed, 2 not. */
    private Object searchUsers(ApiServer.Req r) {
        State.User me = r.user();
        List<Object> list = new ArrayList<>();
        for (State.User u : state.users) {
            if (matches(u, r.str("keywords"))) {
                list.add(map("id", String.valueOf(u.id), "nickname", u.nickname, "no", u.no(),
                        "head_portrait", state.url(u.avatar), "is_follow", follows(me, u) ? 1 : 2));
            }
        }
        return ApiServer.page(r, list);
    }

    /** The caller's watch tasks today: done, total (the seed's list) and the sign of the next one. */
    private Object task(State.User u) {
        String today = State.date(System.currentTimeMillis()).substring(0, 10);
        String[] t = tasks.get(u);
        if (t == null || !t[0].equals(today)) tasks.put(u, t = new String[]{today, "0", Long.toHexString(state.random.nextLong())});
        return map("sign", t[2], "day_count", t[1], "task_counts", String.valueOf(state.seed.getAsJsonArray("watchTasks").size()));
    }

    /** Completes the task of this sign once, paying its reward; any other sign changes nothing. */
    private Object taskAdd(ApiServer.Req r) {
        State.User u = r.user();
        task(u);
        String[] t = tasks.get(u);
        JsonArray all = state.seed.getAsJsonArray("watchTasks");
        int done = Integer.parseInt(t[1]);
        if (t[2].equals(r.str("task_sign")) && done < all.size()) {
            state.addLedger(u, 1, all.get(done).getAsJsonObject().get("bean").getAsDouble(), "观看视频任务" + (done + 1));
            t[1] = String.valueOf(done + 1);
            t[2] = Long.toHexString(state.random.nextLong());
        }
        return task(u);
    }
}
