// Stand-in for the app's backend API: answers POST /api/index.php/<path> from in-memory state.
package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;

public class ApiServer {
    static final String API = "/api/index.php/";
    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    private final State state;
    private final Map<String, Function<Req, Object>> posts = new HashMap<>();
    private HttpServer http;
    /** The planets users hold and the planet and team logs (tests add past purchases here). */
    public final PlanetApi planets;

    public ApiServer(Path seedFile) throws IOException {
        System.setProperty("java.awt.headless", "true");
        state = new State(seedFile);
        new AccountApi(this, state);
        new MineApi(this, state);
        new NoticeApi(this, state);
        new VideoApi(this, state);
        new GameApi(this, state);
        planets = new PlanetApi(this, state);
        new TeamApi(this, state, planets);
    }

    public void start(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::handle);
        http.start();
        state.base = "http://127.0.0.1:" + port() + "/";
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
    }

    public State state() {
        return state;
    }

    public String smsCode(String phone) {
        synchronized (state) {
            return state.smsCodes.get(phone);
        }
    }

    /** The code drawn in the captcha image with this key (what a user reads off it). */
    public String captcha(String key) {
        synchronized (state) {
            return state.captchas.get(key);
        }
    }

    void post(String path, Function<Req, Object> handler) {
        posts.put(path, handler);
    }

    public static void main(String[] args) throws IOException {
        ApiServer server = new ApiServer(Paths.get(args.length > 1 ? args[1] : "stubs/server/seed.json"));
        server.start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("http://127.0.0.1:" + server.port() + API);
    }

    /** A refusal: answered as errcode code with a message the app shows. */
    static class Refusal extends RuntimeException {
        final int code;

        Refusal(int code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    static Refusal fail(String msg) {
        return new Refusal(1, msg);
    }

    static Map<String, Object> ok(Object data) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("errcode", 0);
        m.put("errmsg", "成功");
        m.put("data", data);
        return m;
    }

    /** A JSON object from key, value pairs. */
    static Map<String, Object> map(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }

    /** The request's page of items (fields page and num) as {"list": [...]}. */
    static Map<String, Object> page(Req r, List<?> items) {
        int num = r.num("num", 10), from = (r.num("page", 1) - 1) * num;
        return map("list", from >= items.size() ? List.of() : items.subList(Math.max(0, from), Math.min(items.size(), from + num)));
    }

    /** A request's fields (JSON body or multipart form parts) and the user its token names. */
    class Req {
        final Map<String, String> fields = new HashMap<>();
        Multipart.Part file;

        String str(String name) {
            return fields.getOrDefault(name, "");
        }

        int num(String name, int def) {
            String v = str(name);
            return v.isEmpty() ? def : (int) Double.parseDouble(v);
        }

        State.User user() {
            State.User u = state.tokens.get(str("token"));
            if (u == null) throw new Refusal(-1, "登录已失效，请重新登录");
            return u;
        }
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            byte[] body = ex.getRequestBody().readAllBytes();
            if (ex.getRequestMethod().equals("GET")) {
                byte[] png;
                synchronized (state) {
                    png = state.file(path.substring(1));
                }
                send(ex, png == null ? 404 : 200, png == null ? new byte[0] : png, contentType(path));
                return;
            }
            Function<Req, Object> h = path.startsWith(API) ? posts.get(path.substring(API.length())) : null;
            if (h == null) {
                send(ex, 404, new byte[0], "text/plain");
                return;
            }
            Req r = new Req();
            String type = ex.getRequestHeaders().getFirst("Content-Type");
            if (type != null && type.startsWith("multipart/")) {
                for (Multipart.Part p : Multipart.parse(body, type)) {
                    if (p.fileName != null) r.file = p;
                    else r.fields.put(p.name, new String(p.data, StandardCharsets.UTF_8));
                }
            } else if (body.length > 0) {
                for (Map.Entry<String, JsonElement> e : GSON.fromJson(new String(body, StandardCharsets.UTF_8), JsonObject.class).entrySet()) {
                    if (!e.getValue().isJsonNull())
                        r.fields.put(e.getKey(), e.getValue().isJsonPrimitive() ? e.getValue().getAsString() : e.getValue().toString());
                }
            }
            Object answer;
            synchronized (state) {
                try {
                    answer = ok(h.apply(r));
                } catch (Refusal refusal) {
                    answer = map("errcode", refusal.code, "errmsg", refusal.getMessage());
                }
            }
            send(ex, 200, GSON.toJson(answer).getBytes(StandardCharsets.UTF_8), "application/json; charset=utf-8");
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(ex, 500, new byte[0], "text/plain");
        }
    }

    private static String contentType(String path) {
        return path.endsWith(".png") ? "image/png" : path.endsWith(".html") ? "text/html; charset=utf-8"
                : path.endsWith(".mp4") ? "video/mp4" : path.endsWith(".jpg") || path.endsWith(".jpeg") ? "image/jpeg"
                : "application/octet-stream";
    }

    private static void send(HttpExchange ex, int status, byte[] data, String type) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, data.length == 0 ? -1 : data.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(data);
        }
    }
}
