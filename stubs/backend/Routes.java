/*
 * Backend stand-in: the route table of the API server stand-in. Each path of
 * com.r747223875.nfu.api.Api that a job calls is answered here from the Store and the request,
 * in the JSON shapes the app's models read (Result {code, message, error}, TResult {data,
 * total, page, pageSize}; code 200 on success, another code and a message when refused).
 * Besides the API it serves the placeholder images, uploaded files, web pages and OSS objects.
 */
package backend;

import backend.Backend.Req;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;

import static backend.Store.dbl;
import static backend.Store.has;
import static backend.Store.num;
import static backend.Store.str;

public class Routes {

    interface H {
        Object run(Req r) throws Exception;
    }

    /** A refused call: answered with its code and message. */
    static class Refused extends RuntimeException {
        final int code;

        Refused(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    static class Reply {
        JsonElement json;
        byte[] bytes;
        String type;
        final Map<String, String> headers = new HashMap<>();
    }

    private final Store st;
    private final Map<String, H> mRoutes = new HashMap<>();
    private final Random mRandom = new Random();

    Routes(Store store) {
        this.st = store;
        users();
        home();
        RoutesLines.install(this);
        RoutesOrders.install(this);
        RoutesCommunity.install(this);
        RoutesPeople.install(this);
        RoutesPeople.installSearch(this);
    }

    private void get(String path, H h) {
        mRoutes.put("GET " + path, h);
    }

    private void post(String path, H h) {
        mRoutes.put("POST " + path, h);
    }

    Reply handle(Req r) throws Exception {
        Reply reply = new Reply();
        H h = mRoutes.get(r.method + " " + r.path);
        if (h == null && "HEAD".equals(r.method)) h = mRoutes.get("GET " + r.path);
        if (h != null) {
            try {
                Object out = h.run(r);
                reply.json = out instanceof JsonElement ? (JsonElement) out : Backend.tree(out);
            } catch (Refused e) {
                reply.json = refuse(e.code, e.getMessage());
            }
            return reply;
        }
        return files(r, reply);
    }

    static JsonObject refuse(int code, String message) {
        JsonObject o = new JsonObject();
        put(o, "code", code, "message", message, "error", message);
        return o;
    }

    // ---- images, uploads, pages, OSS objects ----

    private Reply files(Req r, Reply reply) {
        String key = r.path;
        // OSS refuses a PutObject to a private bucket unless the request carries a valid
        // signature; this stub stores the body of any PUT without checking the request's
        // authorization.
        if ("PUT".equals(r.method)) {
            // OSS PutObject: the object is kept under its path (bucket/key) and served back by GET
            st.files.put(key, r.body);
            st.fileTypes.put(key, r.contentType.isEmpty() ? "application/octet-stream" : r.contentType);
            reply.bytes = new byte[0];
            reply.type = "application/xml";
            reply.headers.put("ETag", "\"" + hex(md5(r.body)) + "\"");
            reply.headers.put("x-oss-request-id", "stand-in-" + st.nextId());
            return reply;
        }
        if (!"GET".equals(r.method) && !"HEAD".equals(r.method)) return null;
        if (st.files.containsKey(key)) {
            reply.bytes = st.files.get(key);
            reply.type = st.fileTypes.get(key);
            return reply;
        }
        if (key.startsWith("img/")) {
            reply.bytes = Backend.png(64, 64, 0x406080 + (key.hashCode() & 0x3f3f3f));
            reply.type = "image/png";
            return reply;
        }
        if (key.startsWith("page/")) {
            JsonObject page = st.find("pages", "name", key.substring(5));
            if (page == null) return null;
            String html = "<html><head><meta charset=\"utf-8\"><title>" + str(page, "title") + "</title></head><body><h1>"
                    + str(page, "title") + "</h1><p>" + str(page, "body") + "</p></body></html>";
            reply.bytes = html.getBytes(StandardCharsets.UTF_8);
            reply.type = "text/html; charset=utf-8";
            return reply;
        }
        if (key.startsWith("media/")) {
            // a video placeholder: an empty mp4 box header, enough for a player stand-in
            reply.bytes = new byte[]{0, 0, 0, 8, 'f', 't', 'y', 'p'};
            reply.type = "video/mp4";
            return reply;
        }
        return null;
    }

    // ---- reply helpers ----

    static JsonObject o(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i + 1 < kv.length; i += 2) o.add((String) kv[i], Backend.tree(kv[i + 1]));
        return o;
    }

    static JsonObject ok(Object... kv) {
        JsonObject o = o(kv);
        o.addProperty("code", 200);
        if (!o.has("message")) o.addProperty("message", "成功");
        return o;
    }

    /** Sets the fields the record lacks, so the models read "" rather than null. */
    static JsonObject defaults(JsonObject o, String... kv) {
        for (int i = 0; i + 1 < kv.length; i += 2) if (!o.has(kv[i]) || o.get(kv[i]).isJsonNull()) o.addProperty(kv[i], kv[i + 1]);
        return o;
    }

    static final String[] MEDIA = {"videoId", "", "videoUrl", "", "video", "", "cover", "", "videoPic", "", "images", "",
            "coverW", "", "coverH", "", "duration", "0", "videoShow", "1", "positionName", "", "lineId", "", "lineName", ""};

    /** Sets the fields (name, value, ...) on the object. */
    static JsonObject put(JsonObject o, Object... kv) {
        for (int i = 0; i + 1 < kv.length; i += 2) o.add((String) kv[i], Backend.tree(kv[i + 1]));
        return o;
    }

    static JsonObject data(Object data) {
        return ok("data", data);
    }

    static JsonObject state(boolean on) {
        return data(o("status", on ? 1 : 0));
    }

    static int page(Req r) {
        return Math.max(1, r.i("page", 1));
    }

    static int size(Req r) {
        int s = r.i("pageSize", 10);
        return s <= 0 ? 10 : s;
    }

    static <T> List<T> slice(List<T> list, Req r) {
        int from = (page(r) - 1) * size(r);
        if (from >= list.size()) return new ArrayList<>();
        return new ArrayList<>(list.subList(from, Math.min(list.size(), from + size(r))));
    }

    /** TResult of one page of the list: {data, page, pageSize, total}. */
    static JsonObject paged(List<?> list, Req r) {
        return ok("data", slice(list, r), "page", page(r), "pageSize", size(r), "total", list.size());
    }

    static String need(Req r, String name, String what) {
        String v = r.s(name);
        if (v == null) throw new Refused(400, what);
        return v;
    }

    static <T> T found(T o, String what) {
        if (o == null) throw new Refused(404, what);
        return o;
    }

    /** "0", "" and null mean "no filter" in the app's filter maps. */
    static String filter(Req r, String name) {
        String v = r.s(name);
        return v == null || "0".equals(v) ? null : v;
    }

    static boolean matches(String text, String keyword) {
        return keyword == null || (text != null && text.contains(keyword));
    }

    static String time(String t) {
        return t == null ? "" : t.length() >= 16 ? t.substring(5, 16) : t;
    }

    static String day(int offset) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_MONTH, offset);
        return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(c.getTime());
    }

    static byte[] md5(byte[] data) {
        try {
            return MessageDigest.getInstance("MD5").digest(data);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    static String hex(byte[] b) {
        StringBuilder sb = new StringBuilder();
        for (byte x : b) sb.append(String.format("%02x", x));
        return sb.toString();
    }

    private String token() {
        return hex(md5((st.nextId() + ":" + mRandom.nextLong()).getBytes(StandardCharsets.UTF_8)));
    }

    static List<JsonObject> sorted(List<JsonObject> list, final String field, final boolean desc) {
        List<JsonObject> out = new ArrayList<>(list);
        Collections.sort(out, new Comparator<JsonObject>() {
            @Override
            public int compare(JsonObject a, JsonObject b) {
                double x = dbl(a, field), y = dbl(b, field);
                int c = x == 0 && y == 0 ? String.valueOf(str(a, field)).compareTo(String.valueOf(str(b, field))) : Double.compare(x, y);
                return desc ? -c : c;
            }
        });
        return out;
    }

    // ---- users and tokens ----

    /** The user the request's token belongs to, or null. */
    JsonObject me(Req r) {
        if (r.token == null || r.token.isEmpty()) return null;
        JsonObject t = st.find("tokens", "token", r.token);
        return t == null ? null : st.find("users", "userId", str(t, "userId"));
    }

    JsonObject login(Req r) {
        JsonObject u = me(r);
        if (u == null) throw new Refused(401, "请先登录");
        return u;
    }

    String myId(Req r) {
        JsonObject u = me(r);
        return u == null ? null : str(u, "userId");
    }

    JsonObject user(String anchorId) {
        return st.find("users", "anchorId", anchorId);
    }

    /** The user fields the list models read, under each of the names they use. */
    JsonObject people(JsonObject target, String anchorId) {
        JsonObject u = user(anchorId);
        if (u == null) return target;
        String name = str(u, "nickname"), photo = str(u, "photo");
        for (String k : new String[]{"userName", "nickname", "nickName"}) target.addProperty(k, name);
        for (String k : new String[]{"userPhoto", "photo", "litpic", "smallPhoto", "userPic"}) target.addProperty(k, photo);
        put(target, "userId", str(u, "userId"), "user_id", str(u, "userId"), "anchorId", str(u, "anchorId"),
                "mid", str(u, "anchorId"), "userType", str(u, "userType"), "talk", str(u, "talk"), "userAge", str(u, "age"));
        return target;
    }

    JsonObject loginModel(JsonObject u, String token, String message) {
        JsonObject o = ok("message", message, "token", token);
        for (String k : new String[]{"userId", "anchorId", "userType", "hxId", "mobile", "photo", "nickname", "identity"}) {
            o.addProperty(k, str(u, k));
        }
        return o;
    }

    JsonObject issue(JsonObject u, String message) {
        String token = token();
        st.all("tokens").add(o("token", token, "userId", str(u, "userId")));
        return loginModel(u, token, message);
    }

    private void checkCode(String mobile, String code) {
        JsonObject sent = null;
        for (JsonObject c : st.where("codes", "mobile", mobile)) sent = c;
        if (code == null || sent == null || !code.equals(str(sent, "code"))) throw new Refused(201, "验证码错误");
        st.all("codes").remove(sent);
    }

    private JsonObject newUser(String mobile, String password, String nickname, String photo) {
        if (st.find("users", "mobile", mobile) != null) throw new Refused(202, "该手机号已注册");
        String id = String.valueOf(st.nextId());
        JsonObject u = o("userId", id, "anchorId", id, "mobile", mobile, "password", password,
                "nickname", nickname != null ? nickname : "游客" + mobile.substring(Math.max(0, mobile.length() - 4)),
                "photo", photo != null ? photo : st.base + "img/user" + id + ".png", "gender", "-1", "talk", "",
                "cityId", "", "cityName", "", "userType", "0", "identity", "普通会员", "hxId", "hx" + id, "hxPassword", "hx" + id + "pw",
                "whereHaveBeen", "");
        st.all("users").add(u);
        return u;
    }

    /** The latest verification code sent to the mobile (there is no SMS here; tests read it). */
    String codeFor(String mobile) {
        JsonObject sent = null;
        for (JsonObject c : st.where("codes", "mobile", mobile)) sent = c;
        return sent == null ? null : str(sent, "code");
    }

    private void users() {
        get("code/phone", r -> {
            String mobile = need(r, "mobile", "请输入手机号");
            if (!mobile.matches("1\\d{10}")) throw new Refused(203, "手机号格式不正确");
            String code = String.format("%06d", mRandom.nextInt(1000000));
            st.all("codes").add(o("mobile", mobile, "type", r.s("type"), "code", code, "time", System.currentTimeMillis()));
            return ok("message", "验证码已发送", "data", "60");
        });
        post("user/register", r -> {
            String mobile = need(r, "mobile", "请输入手机号");
            String password = need(r, "password", "请输入密码");
            if (st.find("users", "mobile", mobile) != null) throw new Refused(202, "该手机号已注册");
            checkCode(mobile, r.s("code"));
            return issue(newUser(mobile, password, r.s("nickname"), r.s("pic")), "注册成功");
        });
        post("user/login", r -> {
            JsonObject u = st.find("users", "mobile", need(r, "mobile", "请输入手机号"));
            if (u == null) throw new Refused(204, "该手机号未注册");
            if (!String.valueOf(r.s("password")).equals(str(u, "password"))) throw new Refused(205, "密码错误");
            return issue(u, "登录成功");
        });
        post("user/codeLogin2", r -> {
            String mobile = need(r, "mobile", "请输入手机号");
            checkCode(mobile, r.s("code"));
            JsonObject u = st.find("users", "mobile", mobile);
            return issue(u != null ? u : newUser(mobile, "", null, null), "登录成功");
        });
        post("user/resetpassword", r -> {
            String mobile = need(r, "mobile", "请输入手机号");
            JsonObject u = found(st.find("users", "mobile", mobile), "该手机号未注册");
            String pw = need(r, "newPassword", "请输入新密码");
            if (r.s("confirmPassword") != null && !pw.equals(r.s("confirmPassword"))) throw new Refused(206, "两次输入的密码不一致");
            checkCode(mobile, r.s("code"));
            u.addProperty("password", pw);
            return ok("message", "密码已重置");
        });
        post("user/updatepassword", r -> {
            JsonObject u = login(r);
            if (!String.valueOf(r.s("oldPassword")).equals(str(u, "password"))) throw new Refused(205, "原密码错误");
            u.addProperty("password", need(r, "newPassword", "请输入新密码"));
            return ok("message", "密码已修改");
        });
        get("user/logout", r -> {
            JsonObject t = st.find("tokens", "token", r.token);
            if (t != null) st.all("tokens").remove(t);
            return ok("message", "已退出登录");
        });
        post("user/feedback", r -> {
            JsonObject u = login(r);
            st.add("feedback", "id", o("userId", str(u, "userId"), "content", need(r, "content", "请输入反馈内容"), "time", Store.now()));
            return ok("message", "感谢您的反馈");
        });
        get("user/hxUser", r -> {
            JsonObject u = login(r);
            return data(o("hxId", str(u, "hxId"), "hxPassword", str(u, "hxPassword"), "status", 1));
        });
        post("user/authorizationCheck", r -> {
            JsonObject b = null;
            for (JsonObject x : st.where("binds", "bindId", r.s("bindId"))) if (String.valueOf(r.s("bindType")).equals(str(x, "bindType"))) b = x;
            if (b == null) throw new Refused(207, "请先绑定手机号");
            return issue(st.find("users", "userId", str(b, "userId")), "登录成功");
        });
        post("user/authorizationBind", r -> {
            String mobile = need(r, "mobile", "请输入手机号");
            JsonObject u = found(st.find("users", "mobile", mobile), "该手机号未注册");
            checkCode(mobile, r.s("code"));
            st.all("binds").add(o("bindId", need(r, "bindId", "授权信息缺失"), "bindType", r.s("bindType"), "userId", str(u, "userId")));
            return issue(u, "绑定成功");
        });
        post("user/authorizationBindReg", r -> {
            String mobile = need(r, "mobile", "请输入手机号");
            if (st.find("users", "mobile", mobile) != null) throw new Refused(202, "该手机号已注册");
            checkCode(mobile, r.s("code"));
            JsonObject u = newUser(mobile, r.s("passwords") != null ? r.s("passwords") : "", r.s("nickname"), r.s("pic"));
            st.all("binds").add(o("bindId", need(r, "bindId", "授权信息缺失"), "bindType", r.s("bindType"), "userId", str(u, "userId")));
            return issue(u, "注册成功");
        });
        get("user/userinfo", r -> {
            JsonObject u = login(r);
            JsonObject o = ok();
            for (String k : new String[]{"nickname", "gender", "mobile", "cityId", "cityName", "photo", "whereHaveBeen", "talk", "constellation", "decade"}) {
                o.addProperty(k, str(u, k) == null ? "" : str(u, k));
            }
            o.addProperty("realname", str(u, "nickname"));
            o.add("HaveBeen", places(str(u, "whereHaveBeen")));
            return o;
        });
        post("user/updateuserinfo", r -> {
            JsonObject u = login(r);
            for (String k : new String[]{"nickname", "photo", "gender", "whereHaveBeen", "talk"}) if (r.s(k) != null) u.addProperty(k, r.s(k));
            if (r.s("cityId") != null) setCity(u, r.s("cityId"));
            return ok("message", "保存成功");
        });
        post("user/goPlace", r -> {
            String kw = r.s("keyWord");
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject d : st.all("dests")) if (matches(str(d, "name"), kw)) out.add(place(d));
            return data(out);
        });
        // a guest may choose a city too; a user's choice is kept on the account
        H city = r -> {
            String cityId = need(r, "cityId", "请选择城市");
            found(st.find("cities", "cityId", cityId), "没有这个城市");
            if (me(r) != null) setCity(me(r), cityId);
            return state(true);
        };
        post("user/updateCity", city);
        post("user/updateUserCityInfo", city);
        get("user/customerService", r -> {
            JsonObject cs = st.single("customerService");
            JsonObject o = cs.deepCopy();
            JsonObject butler = user("201");
            put(o, "hxId", str(butler, "hxId"), "nickname", str(cs, "serviceName"), "photo", str(butler, "photo"));
            return data(o);
        });
        get("user/sysnotify", r -> paged(notices(r, "sys"), r));
        get("user/activemsg", r -> paged(notices(r, "active"), r));
        get("user/dynamicsmsg", r -> paged(notices(r, "dynamic"), r));
        get("version/update", r -> {
            JsonObject v = st.single("version").deepCopy();
            // the app sends its version name under "versionCode"
            if (newer(str(v, "versionCode"), r.s("versionCode")) <= 0) v.addProperty("updateStrategy", 0);
            return data(v);
        });
        get("Share/appShare", r -> {
            String type = r.s("type"), id = r.s("Id");
            String title = "帮游", img = st.base + "img/share.png", desc = "发现好玩的线路";
            // each type names its own record by Id; a line video's share names its line by lineId
            int t = r.s("lineId") != null ? 12 : parse(String.valueOf(type));
            String[] f = t < SHARES.length ? SHARES[t] : null;
            JsonObject x = f == null ? null : st.find(f[0], f[1], r.s("lineId") != null ? r.s("lineId") : id);
            if (x != null) {
                title = str(x, f[2]);
                if (str(x, f[3]) != null) desc = str(x, f[3]);
                if (str(x, f[4]) != null && !str(x, f[4]).isEmpty()) img = str(x, f[4]).split(",")[0];
            }
            return data(o("title", title, "img", img, "desc", desc, "link", st.base + "page/share?type=" + type + "&id=" + id));
        });
    }

    /** By share type (ShareModel's TYPE_*): the rows its Id names, the Id's field, and the title, text and picture fields. */
    static final String[][] SHARES = {null,
            {"users", "anchorId", "nickname", "talk", "photo"}, {"users", "anchorId", "nickname", "talk", "photo"},
            {"users", "expertId", "nickname", "talk", "photo"}, {"communities", "id", "name", "description", "bgPic"},
            {"communities", "id", "name", "description", "bgPic"}, {"topics", "topicId", "title", "content", "pic"},
            {"dynamics", "dynamicsId", "title", "content", "cover"}, {"videos", "videoId", "title", "labelName", "cover"},
            {"dynamics", "dynamicsId", "title", "content", "cover"}, {"tripVideos", "tripVideoId", "title", "labelName", "cover"},
            {"questions", "questionId", "title", "content", "images"}, {"lines", "lineId", "lineName", "lineTitle", "mainPic"}};

    static int newer(String a, String b) {
        String[] x = String.valueOf(a).split("\\."), y = String.valueOf(b).split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int p = i < x.length ? parse(x[i]) : 0, q = i < y.length ? parse(y[i]) : 0;
            if (p != q) return p - q;
        }
        return 0;
    }

    static int parse(String s) {
        try {
            return Integer.parseInt(s.replaceAll("\\D", ""));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private void setCity(JsonObject u, String cityId) {
        JsonObject c = found(st.find("cities", "cityId", cityId), "没有这个城市");
        u.addProperty("cityId", cityId);
        u.addProperty("cityName", str(c, "cityName"));
    }

    private JsonObject place(JsonObject d) {
        return o("id", str(d, "destId"), "destId", str(d, "destId"), "kindname", str(d, "name"), "name", str(d, "name"), "pid", str(d, "pid"));
    }

    private JsonArray places(String ids) {
        JsonArray a = new JsonArray();
        if (ids == null) return a;
        for (String id : ids.split(",")) {
            JsonObject d = st.find("dests", "destId", id.trim());
            if (d != null) a.add(place(d));
        }
        return a;
    }

    private List<JsonObject> notices(Req r, String kind) {
        String me = myId(r);
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject n : st.where("notices", "kind", kind)) {
            if (str(n, "to") != null && !str(n, "to").equals(me)) continue;
            JsonObject x = n.deepCopy();
            // a notice's own type names the screen it opens; the others take their list's kind
            if (!n.has("type")) x.addProperty("type", kind);
            x.addProperty("mid", num(n, "id"));
            out.add(0, x);
        }
        return out;
    }

    // ---- start, themes, home ----

    private List<String> favourites(Req r) {
        String key = myId(r) != null ? "user:" + myId(r) : "device:" + r.s("deviceId");
        JsonObject f = st.find("favourites", "key", key);
        if (f == null && myId(r) != null) f = st.find("favourites", "key", "device:" + r.s("deviceId"));
        List<String> out = new ArrayList<>();
        if (f != null) for (String s : str(f, "subjectIds").split(",")) if (!s.trim().isEmpty()) out.add(s.trim());
        return out;
    }

    private List<JsonObject> linesOfSubject(String subjectId) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject l : st.all("lines")) if (has(l, "subjectIds", subjectId)) out.add(l);
        return out;
    }

    private JsonObject subjectCard(JsonObject s, List<String> chosen) {
        JsonObject o = s.deepCopy();
        List<JsonObject> lines = linesOfSubject(str(s, "id"));
        put(o, "lineCount", String.valueOf(lines.size()), "destCount", String.valueOf(dests(lines).size()),
                "concernCount", String.valueOf(st.count("follow:subject:" + str(s, "id"))),
                "isCustomStyle", chosen.contains(str(s, "id")));
        JsonArray second = new JsonArray();
        for (JsonObject c : st.where("subjects", "parentId", str(s, "id"))) {
            boolean on = chosen.contains(str(c, "id"));
            second.add(o("id", str(c, "id"), "name", str(c, "name"), "pic", str(c, "pic"), "choose", on ? 1 : 0, "isSelected", on ? 1 : 0));
        }
        o.add("secondSubjects", second);
        return o;
    }

    private List<String> dests(List<JsonObject> lines) {
        List<String> out = new ArrayList<>();
        for (JsonObject l : lines) for (String d : str(l, "destIds").split(",")) if (!out.contains(d)) out.add(d);
        return out;
    }

    private List<JsonObject> adverts(String place, String subjectId) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject a : st.where("adverts", "place", place)) {
            if (subjectId == null || subjectId.equals(str(a, "subjectId"))) out.add(a);
        }
        return out;
    }

    private void home() {
        get("subjects", r -> {
            List<String> chosen = favourites(r);
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject s : st.where("subjects", "parentId", "0")) out.add(subjectCard(s, chosen));
            return data(out);
        });
        post("subjects/favorite", r -> {
            String ids = need(r, "subjectIds", "请选择主题");
            if ("all".equals(ids)) {
                // the app sends "all" when nothing was picked
                StringBuilder sb = new StringBuilder();
                for (JsonObject s : st.all("subjects")) if (!"0".equals(str(s, "parentId"))) sb.append(sb.length() > 0 ? "," : "").append(str(s, "id"));
                ids = sb.toString();
            }
            for (String id : ids.split(",")) found(st.find("subjects", "id", id.trim()), "没有这个主题: " + id);
            List<String> keys = new ArrayList<>();
            if (r.s("deviceId") != null) keys.add("device:" + r.s("deviceId"));
            if (myId(r) != null) keys.add("user:" + myId(r));
            for (String key : keys) {
                JsonObject f = st.find("favourites", "key", key);
                if (f == null) st.all("favourites").add(f = o("key", key));
                f.addProperty("subjectIds", ids);
            }
            return ok("message", "已保存");
        });
        get("subjects/home", r -> {
            List<String> chosen = favourites(r);
            List<JsonObject> rows = new ArrayList<>();
            JsonArray ads = new JsonArray();
            for (JsonObject s : st.where("subjects", "parentId", "0")) {
                if (!chosen.isEmpty() && !chosen.contains(str(s, "id")) && !anyChildChosen(s, chosen)) continue;
                JsonObject row = subjectCard(s, chosen);
                row.addProperty("isPublic", num(s, "isPublic"));
                JsonArray lines = new JsonArray();
                for (JsonObject l : linesOfSubject(str(s, "id"))) lines.add(lineCard(l));
                row.add("line", lines);
                rows.add(row);
                ads.add(Backend.tree(adverts("theme", str(s, "id"))));
            }
            List<JsonObject> guess = new ArrayList<>();
            for (JsonObject l : sorted(st.all("lines"), "viewNum", true)) {
                if (r.s("cityId") == null || r.s("cityId").equals(str(l, "startCityId")) || guess.size() < 4) guess.add(lineCard(l));
            }
            return ok("subjectLine", rows, "advertisment", ads, "activityRecommend", adverts("banner", null), "guess", guess);
        });
        get("subjects/indexFirstRoll", r -> data(adverts("indexFirstRoll", null)));
        post("Adsence/theme", r -> data(adverts("theme", r.s("themeId"))));
        get("subjects/isShow", r -> data(o("isShow", popupCoupons(r).isEmpty() ? 0 : 1)));
        post("subjects/viewCoupon", r -> {
            JsonObject u = login(r);
            List<JsonObject> popups = popupCoupons(r);
            if (popups.isEmpty()) throw new Refused(208, "优惠券已领取");
            for (JsonObject c : popups) takeCoupon(u, c);
            return ok("message", "优惠券已放入您的账户");
        });
        get("subjects/searchLine", r -> paged(lineCards(searchLines(r)), r));
        get("search/pubLines", r -> paged(lineCards(searchLines(r)), r));
        get("search/lines", r -> paged(lineCards(searchLines(r)), r));
        get("lines/expert", r -> paged(lineCards(searchLines(r)), r));
        get("lines/socialRec", r -> paged(lineCards(searchLines(r)), r));
        get("search/lineTools", r -> {
            List<JsonObject> lines = searchLines(r);
            List<JsonObject> out = new ArrayList<>();
            JsonArray days = new JsonArray(), dests = new JsonArray(), labels = new JsonArray();
            for (JsonObject l : lines) {
                if (!hasId(days, str(l, "days"))) days.add(o("id", str(l, "days"), "name", str(l, "days") + "天"));
                for (String d : str(l, "destIds").split(",")) {
                    JsonObject dest = st.find("dests", "destId", d);
                    if (dest != null && !hasId(dests, d)) dests.add(o("id", d, "name", str(dest, "name")));
                }
                for (String lb : str(l, "labels").split(",")) {
                    JsonObject label = st.find("labels", "id", lb);
                    if (label != null && !hasId(labels, lb)) labels.add(o("id", lb, "name", str(label, "name")));
                }
            }
            out.add(o("id", "1", "type", "label", "name", "玩法", "data", labels));
            out.add(o("id", "2", "type", "destination", "name", "目的地", "data", dests));
            out.add(o("id", "3", "type", "days", "name", "天数", "data", days));
            return data(out);
        });
    }

    private static boolean hasId(JsonArray a, String id) {
        for (JsonElement e : a) if (id.equals(str(e.getAsJsonObject(), "id"))) return true;
        return false;
    }

    private boolean anyChildChosen(JsonObject s, List<String> chosen) {
        for (JsonObject c : st.where("subjects", "parentId", str(s, "id"))) if (chosen.contains(str(c, "id"))) return true;
        return false;
    }

    /** Lines filtered by the params the line lists send, sorted by "sort". */
    List<JsonObject> searchLines(Req r) {
        String subject = filter(r, "subjectId"), city = filter(r, "cityId"), kw = r.s("keyworld");
        String dest = filter(r, "destinationId") != null ? filter(r, "destinationId") : filter(r, "secondDestId");
        String days = filter(r, "days"), expert = filter(r, "expertId"), labelIds = filter(r, "labelId");
        double min = r.d("priceMin", 0), max = r.d("priceMax", 0);
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject l : st.all("lines")) {
            if (subject != null && !has(l, "subjectIds", subject)) continue;
            if (dest != null && !has(l, "destIds", dest)) continue;
            if (days != null && !days.equals(str(l, "days"))) continue;
            if (expert != null && !has(l, "expertIds", expert) && !has(l, "expertIds", expertIdOf(expert))) continue;
            if (min > 0 && dbl(l, "linePrice") < min) continue;
            if (max > 0 && dbl(l, "linePrice") > max) continue;
            if (kw != null && !matches(str(l, "lineName"), kw) && !matches(str(l, "lineTitle"), kw) && !matchesDest(l, kw)) continue;
            if (labelIds != null) {
                boolean any = false;
                for (String lb : labelIds.split(",")) any |= has(l, "labels", lb.trim());
                if (!any) continue;
            }
            out.add(l);
        }
        if (city != null) {
            // lines leaving from the user's city first
            List<JsonObject> first = new ArrayList<>(), rest = new ArrayList<>();
            for (JsonObject l : out) (city.equals(str(l, "startCityId")) ? first : rest).add(l);
            first.addAll(rest);
            out = first;
        }
        // the line lists' sort entries: 0 recommended, 5/4 popularity high/low first, 7/6 price high/low first
        String sort = r.s("sort") != null ? r.s("sort") : r.s("orderBy");
        if ("5".equals(sort)) out = sorted(out, "viewNum", true);
        else if ("4".equals(sort)) out = sorted(out, "viewNum", false);
        else if ("7".equals(sort)) out = sorted(out, "linePrice", true);
        else if ("6".equals(sort)) out = sorted(out, "linePrice", false);
        return out;
    }

    private String expertIdOf(String anchorOrExpert) {
        JsonObject u = st.find("users", "anchorId", anchorOrExpert);
        return u == null ? anchorOrExpert : str(u, "expertId");
    }

    private boolean matchesDest(JsonObject l, String kw) {
        for (String d : str(l, "destIds").split(",")) {
            JsonObject dest = st.find("dests", "destId", d);
            if (dest != null && matches(str(dest, "name"), kw)) return true;
        }
        return false;
    }

    List<JsonObject> lineCards(List<JsonObject> lines) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject l : lines) out.add(lineCard(l));
        return out;
    }

    /** A line under each of the names the line list models read. */
    JsonObject lineCard(JsonObject l) {
        String id = str(l, "lineId");
        JsonObject start = st.find("cities", "cityId", str(l, "startCityId"));
        String startName = start == null ? "" : str(start, "cityName");
        String destName = destNames(l);
        int comments = st.comments("line", id);
        int follows = st.count("follow:line:" + id);
        JsonObject o = o("lineId", id, "id", id, "lineName", str(l, "lineName"), "linename", str(l, "lineName"), "name", str(l, "lineName"),
                "lineTitle", str(l, "lineTitle"), "linetitle", str(l, "lineTitle"), "title", str(l, "lineTitle"),
                "linePrice", str(l, "linePrice"), "lineprice", str(l, "linePrice"), "price", str(l, "linePrice"),
                "packagePrice", str(l, "packagePrice"), "package_price", str(l, "packagePrice"),
                "saveprice", String.valueOf((int) (dbl(l, "packagePrice") - dbl(l, "linePrice"))),
                "mainPic", str(l, "mainPic"), "mainpic", str(l, "mainPic"), "images", str(l, "mainPic"), "linePic", str(l, "mainPic"), "pic", str(l, "mainPic"),
                "satisfyscore", str(l, "satisfyscore"), "sati_vr", str(l, "satisfyscore"),
                "comments", String.valueOf(comments), "commentCount", String.valueOf(comments),
                "peoplecount", str(l, "peopleCount"), "volume", str(l, "peopleCount"), "popularity", str(l, "viewNum"),
                "showNum", str(l, "viewNum"), "viewNum", str(l, "viewNum"), "views", str(l, "viewNum"),
                "followNum", String.valueOf(follows), "interaction", String.valueOf(comments + follows), "interactionCount", comments + follows,
                "minPrice", str(l, "linePrice"), "cityname", startName, "viewCount", str(l, "viewNum"),
                "startplace", startName, "startPlace", startName, "startplace1", startName, "startcity", startName, "cityName", startName,
                "destName", destName, "lineType", num(l, "lineType"), "status", "1", "days", str(l, "days"));
        JsonObject v = st.find("videos", "lineId", id);
        if (v != null) o.add("videos", videoCard(v));
        JsonObject expert = st.find("users", "expertId", str(l, "expertIds").split(",")[0]);
        if (expert != null) {
            put(o, "expertId", str(expert, "expertId"), "nickname", str(expert, "nickname"), "smallPhoto", str(expert, "photo"));
        }
        return o;
    }

    String destNames(JsonObject l) {
        StringBuilder sb = new StringBuilder();
        for (String d : str(l, "destIds").split(",")) {
            JsonObject dest = st.find("dests", "destId", d);
            if (dest != null && "3".equals(str(dest, "level"))) sb.append(sb.length() > 0 ? "," : "").append(str(dest, "name"));
        }
        if (sb.length() == 0) {
            JsonObject dest = st.find("dests", "destId", str(l, "destIds").split(",")[0]);
            if (dest != null) sb.append(str(dest, "name"));
        }
        return sb.toString();
    }

    /** A video under the names the video models read. */
    JsonObject videoCard(JsonObject v) {
        String id = str(v, "videoId");
        return o("videoId", id, "id", id, "name", str(v, "title"), "title", str(v, "title"), "videoName", str(v, "title"), "videoTitle", str(v, "title"),
                "url", str(v, "url"), "videoUrl", str(v, "url"), "cover", str(v, "cover"), "videoImage", str(v, "cover"), "videoPic", str(v, "cover"),
                "duration", str(v, "duration"), "videoTime", str(v, "duration"), "viewCount", str(v, "viewCount"), "views", str(v, "viewCount"),
                "destName", str(v, "destName"), "coverW", str(v, "coverW"), "coverH", str(v, "coverH"), "videoShow", str(v, "videoShow"),
                "praiseCount", String.valueOf(st.count("praise:video:" + id)), "commentCount", String.valueOf(st.comments("video", id)),
                "cateName", str(v, "catName"), "catName", str(v, "catName"), "labelName", str(v, "labelName"), "cateId", str(v, "cateId"),
                "lineId", str(v, "lineId"), "type", num(v, "type"));
    }

    private List<JsonObject> popupCoupons(Req r) {
        List<JsonObject> out = new ArrayList<>();
        String me = myId(r);
        for (JsonObject c : st.where("coupons", "popup", "1")) if (me == null || taken(me, str(c, "couponId")) == null) out.add(c);
        return out;
    }

    JsonObject taken(String userId, String couponId) {
        for (JsonObject t : st.where("userCoupons", "userId", userId)) if (couponId.equals(str(t, "couponId"))) return t;
        return null;
    }

    JsonObject takeCoupon(JsonObject u, JsonObject c) {
        if (taken(str(u, "userId"), str(c, "couponId")) != null) throw new Refused(208, "您已领取过该优惠券");
        if (num(c, "stock") <= 0) throw new Refused(209, "优惠券已领完");
        c.addProperty("stock", num(c, "stock") - 1);
        return st.add("userCoupons", "recordId", o("couponId", str(c, "couponId"), "userId", str(u, "userId"), "status", 0, "addTime", Store.now()));
    }

    // exposed to the parts
    Store store() {
        return st;
    }

    void route(String method, String path, H h) {
        mRoutes.put(method + " " + path, h);
    }

    // ---- cards shared by the parts ----

    List<JsonObject> experts() {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject u : st.all("users")) if (str(u, "expertId") != null) out.add(u);
        return out;
    }

    /** A user (master or plain user) with counts and follow state. */
    JsonObject userCard(JsonObject u, Req r) {
        if (u == null) return new JsonObject();
        String anchorId = str(u, "anchorId");
        int dynamics = 0, videos = 0;
        for (JsonObject d : st.where("dynamics", "userId", anchorId)) {
            dynamics++;
            if (num(d, "type") == 2) videos++;
        }
        videos += st.where("tripVideos", "anchorId", anchorId).size();
        String fans = String.valueOf(st.count("follow:user:" + anchorId));
        JsonObject o = people(new JsonObject(), anchorId);
        put(o, "id", anchorId, "bigPhoto", str(u, "bigPhoto") != null ? str(u, "bigPhoto") : str(u, "photo"),
                "cityName", str(u, "cityName"), "cityname", str(u, "cityName"), "identity", str(u, "identity"),
                "dynamicCount", String.valueOf(dynamics), "dynamicsCount", String.valueOf(dynamics),
                "videoCount", String.valueOf(videos), "attentionCount", fans, "fansCount", fans, "attention", fans,
                "concern", marked(r, "follow:user:" + anchorId), "attentionStatus", marked(r, "follow:user:" + anchorId));
        o.add("userTags", Backend.tree(RoutesPeople.placeNames(st, str(u, "destIds"))));
        return o;
    }

    /** The app's praise/follow states: 1 yes, 2 no (the screens send a praise only on 2). */
    private int marked(Req r, String mark) {
        return st.marked(mark, myId(r)) ? 1 : 2;
    }

    /** A butler with the names the butler models read. */
    JsonObject expertCard(JsonObject e, Req r) {
        JsonObject o = userCard(e, r);
        String expertId = str(e, "expertId");
        List<String> lines = new ArrayList<>(), lineNames = new ArrayList<>();
        for (JsonObject l : st.all("lines")) if (has(l, "expertIds", expertId)) {
            lines.add(str(l, "lineId"));
            lineNames.add(str(l, "lineName"));
        }
        List<String> dests = RoutesPeople.placeNames(st, str(e, "destIds"));
        put(o, "expertId", expertId, "id", expertId, "anchor_id", str(e, "anchorId"), "lineCount", String.valueOf(lines.size()),
                "peopleCount", str(e, "peopleCount"), "expertDest", str(e, "expertDest"), "expertDestName", str(e, "expertDest"));
        o.add("destinations", Backend.tree(dests));
        put(o, "proxyLines", String.join(",", lineNames), "recommendation", str(e, "recommendation"),
                "vitality", String.valueOf(st.where("dynamics", "userId", str(e, "anchorId")).size()), "rc_id", str(e, "hxId"),
                "memberId", str(e, "userId"), "mobile", str(e, "mobile"), "Choice", false, "Selected", 0);
        return o;
    }

    /** The butler card for the models that read expertDestName as a list. */
    JsonObject expertCardWithDestList(JsonObject e, Req r) {
        JsonObject o = expertCard(e, r);
        o.add("expertDestName", Backend.tree(RoutesPeople.placeNames(st, str(e, "destIds"))));
        return o;
    }

    /** A dynamic under the names the feed and detail models read. */
    JsonObject dynamicCard(JsonObject d, Req r) {
        String id = str(d, "dynamicsId");
        String praises = String.valueOf(st.count("praise:dynamic:" + id));
        int comments = st.comments("dynamic", id);
        JsonObject o = d.deepCopy();
        put(o, "id", id, "type", num(d, "type"), "addTime1", time(str(d, "addTime")), "praise", praises,
                "praiseStatus", marked(r, "praise:dynamic:" + id), "isPraise", marked(r, "praise:dynamic:" + id),
                "praiseNum", praises, "tripId", "", "videoImage", str(d, "cover") != null ? str(d, "cover") : "",
                "comments", String.valueOf(comments), "comment", String.valueOf(comments), "views", str(d, "views"),
                "view", str(d, "views"), "position", str(d, "positionName"), "destinationName", str(d, "positionName"),
                "videoTime", str(d, "duration"), "time", str(d, "duration"), "imgArr", str(d, "images"),
                "attentionStatus", marked(r, "follow:user:" + str(d, "userId")));
        if (str(d, "cover") == null && str(d, "images") != null) o.addProperty("cover", str(d, "images").split(",")[0]);
        defaults(o, "coverW", str(o, "cover"), "coverH", str(o, "cover"));
        JsonArray lines = new JsonArray(), videos = new JsonArray();
        JsonObject line = st.find("lines", "lineId", str(d, "lineId"));
        if (line != null) {
            lines.add(lineCard(line));
            o.addProperty("lineName", str(line, "lineName"));
        }
        if (num(d, "type") == 2) videos.add(o("videoId", str(d, "videoId"), "videoName", str(d, "title"), "videoTime", str(d, "duration"),
                "videoUrl", str(d, "videoUrl"), "videoImage", str(d, "cover"), "videoShow", str(d, "videoShow")));
        o.add("moreLineInfos", lines);
        o.add("moreVideoInfos", videos);
        String catName = "";
        for (String lb : String.valueOf(str(d, "labels")).split(",")) {
            JsonObject label = st.find("labels", "id", lb);
            if (label != null) catName = str(label, "name");
        }
        o.addProperty("catName", catName);
        defaults(o, MEDIA);
        return people(o, str(d, "userId"));
    }

    /** A trip video with its praise and comment counts. */
    JsonObject tripVideoCard(JsonObject v, Req r) {
        String id = str(v, "tripVideoId");
        JsonObject o = v.deepCopy();
        String praises = String.valueOf(st.count("praise:trip:" + id));
        String comments = String.valueOf(st.comments("trip", id));
        put(o, "id", id, "praiseCount", praises, "praise", praises, "commentCount", comments, "comments", comments,
                "isPraise", marked(r, "praise:trip:" + id), "views", str(v, "viewCount"), "pic", str(v, "cover"),
                "videoUrl", str(v, "url"), "videoTime", str(v, "duration"), "cateName", str(v, "labelName"),
                "tagName", str(v, "labelName"), "positionName", str(v, "destName"), "destinationName", str(v, "destName"));
        return people(o, str(v, "anchorId"));
    }

    /** A question with its asker, praise state and latest answer. */
    JsonObject questionCard(JsonObject q, Req r) {
        String id = str(q, "questionId");
        JsonObject o = q.deepCopy();
        String praises = String.valueOf(st.count("praise:question:" + id));
        put(o, "question_id", id, "id", id, "addTime1", time(str(q, "addTime")), "praise", praises,
                "praiseStatus", marked(r, "praise:question:" + id));
        List<JsonObject> answers = st.where("answers", "questionId", id);
        put(o, "answerCount", String.valueOf(answers.size()), "involve_count", String.valueOf(answers.size()),
                "concern_count", String.valueOf(st.count("follow:question:" + id)));
        JsonObject line = st.find("lines", "lineId", str(q, "lineId"));
        o.addProperty("lineName", line == null ? "" : str(line, "lineName"));
        defaults(o, "type", "0", "images", "", "lineId", "", "videoUrl", "", "videoPic", "");
        if (!answers.isEmpty()) o.add("answer", answerCard(answers.get(answers.size() - 1), r));
        people(o, str(q, "userId"));
        o.addProperty("userType", num(o, "userType"));
        return o;
    }

    JsonObject answerCard(JsonObject a, Req r) {
        String id = str(a, "id");
        String praises = String.valueOf(st.count("praise:answer:" + id));
        JsonObject o = a.deepCopy();
        put(o, "id", num(a, "id"), "addTime1", time(str(a, "addTime")), "praise", praises, "praise_count", praises,
                "praiseCount", praises, "praiseStatus", marked(r, "praise:answer:" + id),
                "isPraise", marked(r, "praise:answer:" + id), "views", "0",
                "answerId", id, "memberId", str(a, "userId"), "pic", str(a, "images"), "videoUrl", str(a, "video"),
                "videoPic", str(a, "cover"));
        // a text answer's videoId is "0", as F4_AnswerFragment reads it; type "1" marks an official answer
        defaults(o, "videoId", "0", "videoUrl", "", "videoPic", "", "pic", "", "type", "0");
        people(o, str(a, "userId"));
        o.addProperty("memberType1", str(o, "userType"));
        return o;
    }
}
