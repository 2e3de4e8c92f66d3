// Stand-in of the app's API server: answers the app's API calls from data.json and serves the files beside it.
package apiserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

public class ApiServer {
    private final File dir;
    private final JsonObject data;
    private final Gson gson = new GsonBuilder().disableHtmlEscaping().serializeNulls().create();
    private final Map<String, String> codes = new HashMap<>();
    private final Map<String, Set<String>> shieldBbs = new HashMap<>();
    private final Map<String, Set<String>> shieldMember = new HashMap<>();
    /** the last request's parameters per path (read by tests) */
    public final Map<String, Map<String, String>> last = new java.util.concurrent.ConcurrentHashMap<>();
    private HttpServer server;
    private String base;

    public ApiServer(File dataDir) {
        dir = dataDir;
        try {
            data = JsonParser.parseString(new String(Files.readAllBytes(new File(dataDir, "data.json").toPath()), StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public int start(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
        server.start();
        int p = server.getAddress().getPort();
        base = "http://127.0.0.1:" + p + "/";
        return p;
    }

    public void stop() {
        if (server != null) server.stop(0);
    }

    public static void main(String[] args) {
        try {
            int p = new ApiServer(new File("stubs/server/data")).start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
            System.out.println("API server stand-in on http://127.0.0.1:" + p + "/");
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            Map<String, String> q = form(ex.getRequestURI().getRawQuery());
            if ("POST".equals(ex.getRequestMethod())) q.putAll(form(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)));
            last.put(path, q);
            JsonObject answer = answer(path, q);
            File f = new File(dir, path);
            if (answer != null) {
                send(ex, 200, "application/json; charset=utf-8", gson.toJson(answer).replace("{base}", base).getBytes(StandardCharsets.UTF_8));
            } else if (path.length() > 1 && f.isFile()) {
                send(ex, 200, type(f.getName()), Files.readAllBytes(f.toPath()));
            } else {
                send(ex, 404, "application/json; charset=utf-8", gson.toJson(fail("接口不存在")).getBytes(StandardCharsets.UTF_8));
            }
        } finally {
            ex.close();
        }
    }

    private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(body);
        }
    }

    private static String type(String name) {
        String ext = name.substring(name.lastIndexOf('.') + 1).toLowerCase(Locale.ROOT);
        switch (ext) {
            case "png": return "image/png";
            case "jpg": case "jpeg": return "image/jpeg";
            case "html": return "text/html; charset=utf-8";
            case "json": return "application/json; charset=utf-8";
            case "mp4": return "video/mp4";
            case "apk": return "application/vnd.android.package-archive";
            default: return "application/octet-stream";
        }
    }

    private static Map<String, String> form(String s) {
        Map<String, String> m = new HashMap<>();
        if (s == null || s.isEmpty()) return m;
        for (String kv : s.split("&")) {
            int i = kv.indexOf('=');
            String k = i < 0 ? kv : kv.substring(0, i), v = i < 0 ? "" : kv.substring(i + 1);
            m.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
        return m;
    }

    private JsonObject answer(String path, Map<String, String> q) {
        String id = q.getOrDefault("id", ""), mid = q.getOrDefault("member_id", "");
        switch (path) {
            case "/Index/checkVersion": return get("versions", q.get("type"), "没有版本信息");
            case "/Index/getPictures": return ok(page(arr("banners"), q));
            case "/Index/getPicturesMore": return ok(page(arr("gallery"), q));
            case "/Index/getPicturesDetail": return ok(page(where(arr("gallery"), "banner_id", id), q));
            case "/Index/getWeather": return ok(data.get("weather"));
            case "/Info/channel": {
                JsonElement c = data.getAsJsonObject("channels").get(q.getOrDefault("channel", ""));
                return ok(page(c == null ? new JsonArray() : c.getAsJsonArray(), q));
            }
            case "/Info/channelDetail": return get("channel_detail", id, "内容不存在");
            case "/AppCommon/getDictionaryInfo": return get("dictionary", q.get("name"), "字典不存在");
            case "/Scenic/index": return ok(page(scenic(q), q));
            case "/Scenic/detail": return detail(id, loc(q.get("location")));
            case "/Ucenter/getMember": {
                JsonObject m = find(arr("members"), "id", mid);
                return m == null ? fail("用户不存在") : ok(pub(m));
            }
            case "/Member/login": {
                JsonObject m = find(arr("members"), "phone", q.get("phone"));
                if (m == null) return fail("用户不存在");
                if (!str(m, "password").equals(q.get("password"))) return fail("密码错误");
                return answer(1, "登录成功", pub(m));
            }
            case "/Member/getCode": {
                JsonObject m = find(arr("members"), "phone", q.get("phone"));
                if (m == null) return fail("手机号未注册");
                codes.put(str(m, "phone"), str(m, "code"));
                return answer(1, "验证码已发送", null);
            }
            case "/Member/cancel": {
                JsonObject m = find(arr("members"), "id", mid);
                String phone = q.getOrDefault("phone", "");
                String code = codes.get(phone);
                if (m == null || code == null || !code.equals(q.get("sms_code")) || !phone.equals(str(m, "phone"))) return fail("验证码错误");
                arr("members").remove(m);
                codes.remove(phone);
                return answer(1, "注销成功", null);
            }
            case "/Bbs/index": return ok(page(bbs(q), q));
            case "/Shield/bbs":
            case "/Shield/member":
                if (mid.isEmpty()) return fail("请先登录");
                (path.equals("/Shield/bbs") ? shieldBbs : shieldMember).computeIfAbsent(mid, k -> new HashSet<>()).add(id);
                return answer(1, "屏蔽成功", null);
            case "/Bbs/addBbs": {
                JsonObject b = find(arr("bbs"), "id", id);
                if (b == null || mid.isEmpty() || !mid.equals(str(b, "member_id"))) return fail("无权删除");
                arr("bbs").remove(b);
                return answer(1, "删除成功", null);
            }
            case "/Goods/orderList": {
                JsonArray a = where(arr("orders"), "member_id", mid);
                return ok(page(q.getOrDefault("status", "").isEmpty() ? a : where(a, "status", q.get("status")), q));
            }
            case "/Guide/search": {
                String kw = q.getOrDefault("keyword", "");
                JsonArray a = new JsonArray();
                for (JsonElement e : arr("guides")) {
                    if (str(e.getAsJsonObject(), "name").contains(kw) || str(e.getAsJsonObject(), "code").contains(kw)) a.add(e);
                }
                return ok(page(a, q));
            }
            case "/Active/myList": return ok(page(where(arr("actives"), "member_id", mid), q));
            case "/Report/index": return ok(page(where(arr("reports"), "member_id", mid), q));
            default: return null;
        }
    }

    private JsonArray scenic(Map<String, String> q) {
        double[] loc = loc(q.get("location"));
        String kw = q.getOrDefault("keyword", ""), star = q.getOrDefault("star", ""), price = q.getOrDefault("price", "");
        double radius = num(q.get("distance"), -1);
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : arr("scenic")) {
            JsonObject s = spot(e.getAsJsonObject(), loc);
            if (!str(s, "name").contains(kw) || (!star.isEmpty() && !star.equals(str(s, "star_id")))) continue;
            if (loc != null && radius >= 0 && num(str(s, "distance"), 0) > radius) continue;
            list.add(s);
        }
        if (price.equals("asc") || price.equals("desc")) {
            Comparator<JsonObject> c = Comparator.comparingDouble(s -> Math.min(num(str(s, "adult_price"), 0), num(str(s, "child_price"), 0)));
            list.sort(price.equals("desc") ? c.reversed() : c);
        }
        JsonArray a = new JsonArray();
        list.forEach(a::add);
        return a;
    }

    private JsonObject spot(JsonObject s, double[] loc) {
        JsonObject o = s.deepCopy();
        JsonObject star = find(data.getAsJsonObject("dictionary").getAsJsonArray("scenic_star"), "id", str(s, "star_id"));
        o.addProperty("star", star == null ? "" : str(star, "name"));
        o.addProperty("distance", loc == null ? "" : km(loc, s));
        return o;
    }

    private JsonObject detail(String id, double[] loc) {
        JsonObject s = find(arr("scenic"), "id", id);
        if (s == null) return fail("景区不存在");
        double[] at = {num(str(s, "lng"), 0), num(str(s, "lat"), 0)};
        JsonObject r = new JsonObject();
        r.add("info", spot(s, loc));
        r.add("hotel", nearest(arr("hotels"), at, true));
        r.add("food", nearest(arr("foods"), at, false));
        return ok(r);
    }

    // the two places nearest to the point, hotels with their distance in km
    private JsonArray nearest(JsonArray all, double[] at, boolean withDistance) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : all) list.add(e.getAsJsonObject().deepCopy());
        list.sort(Comparator.comparingDouble(o -> num(km(at, o), 0)));
        JsonArray a = new JsonArray();
        for (JsonObject o : list.subList(0, Math.min(2, list.size()))) {
            if (withDistance) o.addProperty("distance", km(at, o));
            a.add(o);
        }
        return a;
    }

    private JsonArray bbs(Map<String, String> q) {
        String kw = q.getOrDefault("keyword", ""), me = q.getOrDefault("login_member_id", "");
        Set<String> posts = shieldBbs.getOrDefault(me, new HashSet<>()), authors = shieldMember.getOrDefault(me, new HashSet<>());
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : arr("bbs")) {
            JsonObject b = e.getAsJsonObject().deepCopy();
            if (!(str(b, "title").contains(kw) || str(b, "content").contains(kw))) continue;
            if (posts.contains(str(b, "id")) || authors.contains(str(b, "member_id"))) continue;
            JsonObject m = find(arr("members"), "id", str(b, "member_id"));
            if (m != null) {
                JsonObject info = new JsonObject();
                info.addProperty("nickname", str(m, "nickname"));
                info.addProperty("avatar", str(m, "avatar"));
                b.add("member_info", info);
            }
            list.add(b);
        }
        list.sort(Comparator.comparing((JsonObject b) -> str(b, "add_time")).reversed());
        JsonArray a = new JsonArray();
        list.forEach(a::add);
        return a;
    }

    // "lng,lat" -> {lng, lat}; null when missing, unparsable or 0,0
    private static double[] loc(String s) {
        if (s == null) return null;
        String[] p = s.split(",");
        if (p.length != 2) return null;
        double lng = num(p[0], 0), lat = num(p[1], 0);
        return lng == 0 && lat == 0 ? null : new double[]{lng, lat};
    }

    // haversine distance in km from {lng, lat} to the object's lng/lat, 2 decimals
    private static String km(double[] from, JsonObject to) {
        double lat1 = Math.toRadians(from[1]), lat2 = Math.toRadians(num(str(to, "lat"), 0));
        double dLat = lat2 - lat1, dLng = Math.toRadians(num(str(to, "lng"), 0) - from[0]);
        double h = Math.pow(Math.sin(dLat / 2), 2) + Math.cos(lat1) * Math.cos(lat2) * Math.pow(Math.sin(dLng / 2), 2);
        return String.format(Locale.ROOT, "%.2f", 2 * 6371 * Math.asin(Math.sqrt(h)));
    }

    private JsonArray page(JsonArray a, Map<String, String> q) {
        int num = (int) num(q.get("num"), 0), page = Math.max(1, (int) num(q.get("page"), 1));
        if (num <= 0) return a;
        JsonArray r = new JsonArray();
        for (int i = (page - 1) * num; i < Math.min(a.size(), page * num); i++) r.add(a.get(i));
        return r;
    }

    private JsonObject get(String table, String key, String missing) {
        JsonElement e = key == null ? null : data.getAsJsonObject(table).get(key);
        return e == null ? fail(missing) : ok(e);
    }

    private JsonArray arr(String name) {
        return data.getAsJsonArray(name);
    }

    private static JsonArray where(JsonArray a, String key, String value) {
        JsonArray r = new JsonArray();
        for (JsonElement e : a) if (str(e.getAsJsonObject(), key).equals(value)) r.add(e);
        return r;
    }

    private static JsonObject find(JsonArray a, String key, String value) {
        for (JsonElement e : a) if (str(e.getAsJsonObject(), key).equals(value)) return e.getAsJsonObject();
        return null;
    }

    private static JsonObject pub(JsonObject m) {
        JsonObject o = m.deepCopy();
        o.remove("password");
        o.remove("code");
        return o;
    }

    private static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    private static double num(String s, double def) {
        try {
            return Double.parseDouble(s.trim());
        } catch (RuntimeException e) {
            return def;
        }
    }

    private static JsonObject ok(JsonElement result) {
        return answer(1, "获取成功", result);
    }

    private static JsonObject fail(String info) {
        return answer(0, info, null);
    }

    private static JsonObject answer(int status, String info, JsonElement result) {
        JsonObject o = new JsonObject();
        o.addProperty("status", status);
        o.addProperty("info", info);
        o.add("result", result);
        return o;
    }
}
