// Stand-in server part: the backend's data, in memory, starting from the seed file.
package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;

public class State {
    public static class User {
        public final int id;
        public String phone, password, payPassword, nickname, intro = "", avatar, code;
        public final User inviter;
        public double bean, freezeBean, fruits, freezeFruits;
        public int lv = 1, vip, teamLevel;
        final List<Ledger> ledger = new ArrayList<>();
        final Set<String> readNotices = new HashSet<>();

        User(int id, User inviter) {
            this.id = id;
            this.inviter = inviter;
        }

        /** The number shown under the nickname on 我的. */
        public String no() {
            return String.valueOf(800000 + id);
        }
    }

    /** One ledger line: kind 1 喵豆 (bean), 2 喵果 (fruits); a negative amount is spending. */
    static class Ledger {
        final int kind;
        final double amount;
        final String remark;
        final long time = System.currentTimeMillis();

        Ledger(int kind, double amount, String remark) {
            this.kind = kind;
            this.amount = amount;
            this.remark = remark;
        }
    }

    public static class Video {
        public final String id;
        public final User user;
        public String cover;
        /** files is the served clip's path; recorded is the device path the app sent on publishing. */
        public String title = "", files, recorded, duration = "00:00", city = "", province = "";
        public int views;
        public final long time = System.currentTimeMillis();
        /** Who watched it (the feed's view log) and when last. */
        public final Map<User, Long> viewers = new HashMap<>();

        public Video(String id, User user, String cover) {
            this.id = id;
            this.user = user;
            this.cover = cover;
        }
    }

    public static class Comment {
        public final String id;
        public final Video video;
        public final User user;
        public final String content;
        public final long time = System.currentTimeMillis();
        public final Set<User> likers = new HashSet<>();
        /** A comment's replies (newest last); a reply has none. */
        public final List<Comment> replies = new ArrayList<>();

        public Comment(String id, Video video, User user, String content) {
            this.id = id;
            this.video = video;
            this.user = user;
            this.content = content;
        }
    }

    public static class Like {
        public final Video video;
        public final User user;
        public final long time = System.currentTimeMillis();

        public Like(Video video, User user) {
            this.video = video;
            this.user = user;
        }
    }

    public static class Follow {
        public final User from, to;
        public final long time = System.currentTimeMillis();

        public Follow(User from, User to) {
            this.from = from;
            this.to = to;
        }
    }

    public final JsonObject seed;
    /** The server's own address, http://127.0.0.1:port/, set when it starts. */
    String base;
    final List<User> users = new ArrayList<>();
    final Map<String, User> tokens = new HashMap<>();
    final Map<String, String> smsCodes = new HashMap<>();
    final Map<String, String> captchas = new HashMap<>();
    /** Phones whose last login failed: their next login needs the captcha. */
    final Set<String> captchaPhones = new HashSet<>();
    final Map<String, byte[]> uploads = new HashMap<>();
    public final List<Map<String, String>> feedback = new ArrayList<>();
    public final List<Video> videos = new ArrayList<>();
    public final List<Comment> comments = new ArrayList<>();
    public final List<Like> likes = new ArrayList<>();
    public final List<Follow> follows = new ArrayList<>();
    final Random random = new Random();

    State(Path seedFile) throws IOException {
        seed = ApiServer.GSON.fromJson(Files.readString(seedFile), JsonObject.class);
        JsonObject u = seed.getAsJsonObject("user");
        User first = addUser(u.get("phone").getAsString(), u.get("password").getAsString(), u.get("pay_password").getAsString(), null);
        first.nickname = u.get("nickname").getAsString();
        first.code = u.get("code").getAsString();
    }

    public User addUser(String phone, String password, String payPassword, User inviter) {
        User u = new User(users.size() + 1, inviter);
        u.phone = phone;
        u.password = password;
        u.payPassword = payPassword;
        u.nickname = "用户" + phone.substring(Math.max(0, phone.length() - 4));
        u.avatar = "icon/" + u.id + ".png";
        do u.code = String.valueOf(100000 + random.nextInt(900000)); while (userByCode(u.code) != null);
        users.add(u);
        return u;
    }

    public User userByPhone(String phone) {
        for (User u : users) if (u.phone.equals(phone)) return u;
        return null;
    }

    User userByCode(String code) {
        for (User u : users) if (u.code.equals(code)) return u;
        return null;
    }

    public String login(User u) {
        String token = Long.toHexString(random.nextLong()) + Long.toHexString(random.nextLong());
        tokens.put(token, u);
        return token;
    }

    /** Writes a ledger line and moves the balance: kind 1 bean, 2 fruits; amount below 0 spends. */
    public synchronized void addLedger(User u, int kind, double amount, String remark) {
        u.ledger.add(new Ledger(kind, amount, remark));
        if (kind == 1) u.bean += amount;
        else u.fruits += amount;
    }

    String newSmsCode(String phone) {
        String code = String.format("%06d", random.nextInt(1000000));
        smsCodes.put(phone, code);
        System.out.println("[短信] " + phone + " 验证码 " + code);
        return code;
    }

    /** Refuses unless code is the last one sent to phone; a right code is used up. */
    void useSmsCode(String phone, String code) {
        if (code.isEmpty() || !code.equals(smsCodes.get(phone))) throw ApiServer.fail("短信验证码错误");
        smsCodes.remove(phone);
    }

    /** A full URL: seed paths are relative to the server itself. */
    String url(String path) {
        return path.isEmpty() || path.startsWith("http") ? path : base + path;
    }

    static String date(long time) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(time));
    }

    static String money(double v) {
        return String.format("%.2f", v);
    }

    /** What GET path serves: uploads, captchas, icons, invite posters and the seed's web pages. */
    byte[] file(String path) {
        String name = path.substring(path.indexOf('/') + 1);
        if (path.startsWith("files/")) return uploads.get(name);
        if (path.startsWith("captcha/")) {
            String code = captchas.get(name.replace(".png", ""));
            return code == null ? null : Pictures.captcha(code);
        }
        if (path.startsWith("icon/")) return Pictures.icon(name.replace(".png", ""));
        if (path.startsWith("share/")) return Pictures.poster(name.replace(".png", ""));
        if (path.startsWith("cover/")) return Pictures.poster(name.replace(".png", ""));
        if (path.startsWith("video/")) return VideoApi.CLIP;
        JsonElement page = path.startsWith("page/") ? seed.getAsJsonObject("pages").get(name) : null;
        return page == null ? null : page.getAsString().getBytes(StandardCharsets.UTF_8);
    }
}
