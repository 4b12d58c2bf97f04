/*
 * Backend stand-in: the line paths of the API server stand-in (line detail, its comments,
 * questions, shares, videos, coupons and price calendar).
 */
package backend;

import backend.Backend.Req;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import static backend.Routes.data;
import static backend.Routes.found;
import static backend.Routes.need;
import static backend.Routes.o;
import static backend.Routes.ok;
import static backend.Routes.paged;
import static backend.Routes.state;
import static backend.Routes.time;
import static backend.Store.has;
import static backend.Store.num;
import static backend.Store.str;

class RoutesLines {

    static final String[] WEEK = {"日", "一", "二", "三", "四", "五", "六"};

    static void install(final Routes R) {
        final Store st = R.store();

        R.route("GET", "lines/detail/one", r -> lineDetail(R, r, need(r, "lineId", "缺少线路")));
        R.route("GET", "lines/routine", r -> {
            // ProductDetailModel reads the players' shares as a list, its butlers' expertDestName as a list
            JsonObject o = lineDetail(R, r, need(r, "id", "缺少线路"));
            o.add("shareData", Backend.tree(shares(R, r, r.s("id"), null)));
            o.add("expertData", Backend.tree(lineExperts(R, r, st.find("lines", "lineId", r.s("id")), true)));
            return o;
        });
        R.route("POST", "attention/line", r -> {
            JsonObject u = R.login(r);
            found(st.find("lines", "lineId", r.s("lineId")), "没有这条线路");
            return state(st.toggle("follow:line:" + r.s("lineId"), str(u, "userId")));
        });
        R.route("GET", "lines/comment", r -> paged(comments(R, r, "line", r.s("lineId")), r));
        R.route("POST", "praise/linecomment", r -> praiseComment(R, r, r.s("commentId")));
        R.route("GET", "comment/video", r -> {
            List<JsonObject> list = comments(R, r, "video", r.s("videoId"));
            return ok("data", Routes.slice(list, r), "count", String.valueOf(list.size()), "total", String.valueOf(list.size()));
        });
        R.route("POST", "comment/video", r -> addComment(R, r, "video", found(st.find("videos", "videoId", r.s("videoId")), "没有这个视频"), "videoId"));
        R.route("GET", "lines/question", r -> paged(questions(R, r, "lineId", r.s("lineId")), r));
        R.route("POST", "experts/lineDetail", r -> {
            return ok("expertList", lineExperts(R, r, found(st.find("lines", "lineId", r.s("lineId")), "没有这条线路"), true));
        });
        R.route("GET", "lines/group/dynamics", r -> {
            String lineId = need(r, "lineId", "缺少线路");
            List<JsonObject> groups = new ArrayList<>();
            groups.add(o("id", 0, "type", 0, "name", "全部", "labelName", "全部", "count", shares(R, r, lineId, null).size()));
            List<String> seen = new ArrayList<>();
            for (JsonObject d : st.where("dynamics", "lineId", lineId)) {
                for (String lb : str(d, "labels").split(",")) {
                    JsonObject label = st.find("labels", "id", lb);
                    if (label == null || seen.contains(lb)) continue;
                    seen.add(lb);
                    groups.add(o("id", num(label, "id"), "type", 1, "name", str(label, "name"), "labelName", str(label, "name"),
                            "count", shares(R, r, lineId, lb).size()));
                }
            }
            return data(groups);
        });
        Routes.H show = r -> {
            String label = "1".equals(r.s("labelType")) ? r.s("labelId") : null;
            return paged(shares(R, r, need(r, "lineId", "缺少线路"), label), r);
        };
        R.route("GET", "lines/lineDynamics", show);
        R.route("GET", "lines/share/dynamics", show);
        R.route("GET", "lines/share", r -> {
            List<JsonObject> shares = shares(R, r, need(r, "lineId", "缺少线路"), null);
            return ok("data", shares, "picData", pics(st.find("lines", "lineId", r.s("lineId"))), "videoData", lineVideos(R, r.s("lineId")));
        });
        R.route("GET", "lines/tripVideo", r -> {
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject t : st.where("tripVideos", "lineId", r.s("lineId"))) out.add(R.tripVideoCard(t, r));
            JsonObject page = paged(out, r);
            page.add("videoData", Backend.tree(lineVideos(R, r.s("lineId"))));
            return page;
        });
        R.route("GET", "lines/coupon", r -> {
            String me = R.myId(r);
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject c : st.all("coupons")) {
                if (!"0".equals(str(c, "lineId")) && !str(c, "lineId").equals(r.s("lineId"))) continue;
                out.add(couponCard(c, me == null ? null : R.taken(me, str(c, "couponId"))));
            }
            return paged(out, r);
        });
        R.route("GET", "lines/receiveCoupon", r -> {
            JsonObject u = R.login(r);
            R.takeCoupon(u, found(st.find("coupons", "couponId", r.s("couponId")), "没有这张优惠券"));
            return ok("message", "领取成功");
        });
        R.route("GET", "lines/schedule", r -> {
            JsonObject l = found(st.find("lines", "lineId", r.s("lineId")), "没有这条线路");
            List<JsonObject> suits = new ArrayList<>();
            for (JsonElement e : Store.arr(l, "suits")) {
                JsonObject s = e.getAsJsonObject();
                JsonArray days = new JsonArray();
                for (JsonObject d : schedules(st, l)) if (str(s, "suitId").equals(str(d, "suitId"))) days.add(d);
                suits.add(o("suitName", str(s, "suitName"), "suitId", str(s, "suitId"), "unit", str(s, "unit"), "scheduleData", days));
            }
            return ok("data", suits, "isReserve", num(l, "isReserve"), "packagePrice", str(l, "packagePrice"), "total", suits.size());
        });
        R.route("GET", "lines/fullScreen", r -> {
            String id = r.s("videoId");
            // type 2 is a trip video (LinesDetailFragment's carousel); 1 and 3 (the video channel) a line video.
            JsonObject v = "2".equals(r.s("type")) ? null : st.find("videos", "videoId", id);
            JsonObject card = v != null ? R.videoCard(v) : R.tripVideoCard(found(st.find("tripVideos", "tripVideoId", id), "没有这个视频"), r);
            List<JsonObject> list = lineVideos(R, r.s("lineId"));
            String mark = v != null ? "praise:video:" + id : "praise:trip:" + id;
            card.addProperty("isPraise", st.marked(mark, R.myId(r)) ? 1 : 2);
            return ok("isPraise", st.marked(mark, R.myId(r)) ? 1 : 2, "videoData", card, "videoList", list);
        });
        R.route("GET", "lines/video/line", r -> {
            JsonObject v = found(st.find("videos", "videoId", r.s("videoId")), "没有这个视频");
            JsonObject l = st.find("lines", "lineId", str(v, "lineId"));
            JsonArray lines = new JsonArray();
            if (l != null) lines.add(R.lineCard(l));
            return ok("data", lines, "lineData", l == null ? null : R.lineCard(l));
        });
        Routes.H praiseVideo = r -> {
            JsonObject u = R.login(r);
            String id = need(r, "videoId", "缺少视频");
            boolean on = st.find("videos", "videoId", id) != null
                    ? st.toggle("praise:video:" + id, str(u, "userId"))
                    : st.toggle("praise:trip:" + found(st.find("tripVideos", "tripVideoId", id), "没有这个视频").get("tripVideoId").getAsString(), str(u, "userId"));
            return state(on);
        };
        R.route("POST", "praise/video", praiseVideo);
        R.route("GET", "lines/correlation", r -> {
            List<JsonObject> out = new ArrayList<>();
            String kw = r.s("keyworld"), dest = Routes.filter(r, "destinationId"), city = Routes.filter(r, "cityId");
            for (JsonObject l : st.all("lines")) {
                if (dest != null && !has(l, "destIds", dest)) continue;
                if (city != null && !city.equals(str(l, "startCityId"))) continue;
                if (!Routes.matches(str(l, "lineName"), kw)) continue;
                out.add(R.lineCard(l));
            }
            return paged(out, r);
        });
        R.route("GET", "topic/lineAbout", r -> {
            List<JsonObject> qs = questions(R, r, "lineId", r.s("lineId"));
            return ok("topicLists", Routes.slice(qs, r), "total", qs.size());
        });
    }

    /** A line's butlers; with destList, their destinations as a list. */
    static List<JsonObject> lineExperts(Routes R, Req r, JsonObject l, boolean destList) {
        List<JsonObject> out = new ArrayList<>();
        for (String id : str(l, "expertIds").split(",")) {
            JsonObject e = R.store().find("users", "expertId", id);
            if (e != null) out.add(destList ? R.expertCardWithDestList(e, r) : R.expertCard(e, r));
        }
        return out;
    }

    static JsonObject lineDetail(Routes R, Req r, String lineId) {
        Store st = R.store();
        JsonObject l = found(st.find("lines", "lineId", lineId), "没有这条线路");
        String me = R.myId(r);
        l.addProperty("viewNum", num(l, "viewNum") + 1);
        JsonObject card = R.lineCard(l);
        JsonObject line = l.deepCopy();
        for (String k : new String[]{"suits", "trip", "pics", "dayOffsets"}) line.remove(k);
        for (java.util.Map.Entry<String, JsonElement> e : card.entrySet()) if (!line.has(e.getKey())) line.add(e.getKey(), e.getValue());
        Routes.put(line, "type", str(l, "lineType"), "darenCommentCount", 0,
                "followNum", String.valueOf(st.count("follow:line:" + lineId)));
        JsonObject o = ok("attention", st.marked("follow:line:" + lineId, me) ? 1 : 0, "lineData", line);
        JsonArray cities = new JsonArray(), dests = new JsonArray();
        JsonObject start = st.find("cities", "cityId", str(l, "startCityId"));
        if (start != null) cities.add(o("cityname", str(start, "cityName"), "startCityId", str(start, "cityId")));
        for (String d : str(l, "destIds").split(",")) {
            JsonObject dest = st.find("dests", "destId", d);
            if (dest != null) dests.add(o("destId", d, "destName", str(dest, "name"), "cityname", str(dest, "name")));
        }
        o.add("cityData", cities);
        o.add("destData", dests);
        List<JsonObject> cs = comments(R, r, "line", lineId);
        if (!cs.isEmpty()) o.add("commentData", cs.get(0));
        List<JsonObject> shares = shares(R, r, lineId, null);
        if (!shares.isEmpty()) o.add("shareData", shares.get(0));
        o.add("share", o("title", str(l, "lineName"), "desc", str(l, "lineTitle"), "img", str(l, "mainPic"),
                "link", st.base + "page/line" + lineId, "isShareShow", 1));
        List<JsonObject> qs = questions(R, r, "lineId", lineId);
        if (!qs.isEmpty()) {
            JsonObject q = qs.get(0).deepCopy();
            q.addProperty("total", qs.size());
            o.add("questionData", q);
        }
        JsonArray labels = new JsonArray();
        for (String lb : str(l, "labels").split(",")) {
            JsonObject label = st.find("labels", "id", lb);
            if (label != null) labels.add(o("labelName", str(label, "name"), "id", lb));
        }
        o.add("labelData", labels);
        JsonArray trip = new JsonArray();
        for (JsonElement e : Store.arr(l, "trip")) {
            JsonObject d = e.getAsJsonObject().deepCopy();
            d.add("picArr", pics(l));
            trip.add(d);
        }
        o.add("lineTripData", trip);
        JsonArray prices = new JsonArray();
        for (JsonObject d : schedules(st, l)) prices.add(d);
        o.add("scheduleData", prices);
        JsonArray carousel = new JsonArray();
        // the carousel reads 1 as a picture, 2 as a line video, 3 as a trip video
        for (JsonObject v : lineVideos(R, lineId)) carousel.add(Routes.put(v, "type", 2));
        o.add("carouselData", carousel);
        o.add("expertData", Backend.tree(lineExperts(R, r, l, false)));
        JsonArray similar = new JsonArray();
        for (JsonObject x : st.all("lines")) {
            if (x == l) continue;
            boolean near = false;
            for (String s : str(l, "subjectIds").split(",")) near |= has(x, "subjectIds", s);
            if (near) similar.add(R.lineCard(x));
        }
        o.add("similarityLine", similar);
        o.add("picData", pics(l));
        if (carousel.size() > 0) o.add("videoData", carousel.get(0));
        JsonObject coupon = null;
        for (JsonObject c : st.all("coupons")) if (coupon == null && lineId.equals(str(c, "lineId"))) coupon = c;
        if (coupon != null) o.add("couponData", couponCard(coupon, me == null ? null : R.taken(me, str(coupon, "couponId"))));
        return o;
    }

    static JsonArray pics(JsonObject l) {
        JsonArray a = new JsonArray();
        if (l == null) return a;
        a.add(o("pic", str(l, "mainPic")));
        for (JsonElement p : Store.arr(l, "pics")) a.add(o("pic", p.getAsString()));
        return a;
    }

    static List<JsonObject> lineVideos(Routes R, String lineId) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject v : R.store().where("videos", "lineId", lineId)) out.add(R.videoCard(v));
        return out;
    }

    /** The dates a line departs on: each suit on each day offset from today. */
    static List<JsonObject> schedules(Store st, JsonObject l) {
        List<JsonObject> out = new ArrayList<>();
        int n = 0;
        for (JsonElement se : Store.arr(l, "suits")) {
            JsonObject s = se.getAsJsonObject();
            for (JsonElement oe : Store.arr(l, "dayOffsets")) {
                n++;
                Calendar c = Calendar.getInstance();
                c.add(Calendar.DAY_OF_MONTH, oe.getAsInt());
                String day = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(c.getTime());
                String dayId = str(l, "lineId") + String.format("%02d", n);
                int sold = 0;
                for (JsonObject order : st.where("orders", "dayId", dayId)) {
                    if (num(order, "status") != 3) sold += num(order, "dingnum") + num(order, "childnum") + num(order, "childnobednum");
                }
                out.add(o("dayId", dayId, "suitId", str(s, "suitId"), "suitName", str(s, "suitName"), "day", day,
                        "mday", day.substring(5), "week", WEEK[c.get(Calendar.DAY_OF_WEEK) - 1],
                        "adultprice", str(s, "adultprice"), "childprice", str(s, "childprice"), "childnobedprice", str(s, "childnobedprice"),
                        "roomFee", str(s, "roomFee"), "beforeDay", str(s, "beforeDay"), "hour", str(s, "hour"), "minute", str(s, "minute"),
                        "number", String.valueOf(Math.max(0, num(s, "number") - sold)), "isSaleLine", num(s, "isSaleLine"),
                        "isSignUp", num(l, "isSignUp"), "unit", str(s, "unit")));
            }
        }
        return out;
    }

    static JsonObject schedule(Store st, String dayId) {
        for (JsonObject l : st.all("lines")) for (JsonObject d : schedules(st, l)) if (d.get("dayId").getAsString().equals(dayId)) {
            d.addProperty("lineId", str(l, "lineId"));
            return d;
        }
        return null;
    }

    static JsonObject couponCard(JsonObject c, JsonObject taken) {
        // as the app reads a coupon: "满{price}减{number}"
        JsonObject o = o("couponId", str(c, "couponId"), "lineId", str(c, "lineId"), "title", str(c, "name"), "name", str(c, "name"),
                "price", str(c, "minMoney"), "number", str(c, "amount"), "type", str(c, "type"), "rule", str(c, "rule"),
                "starttime", str(c, "starttime"), "endtime", str(c, "endtime"), "couponCode", str(c, "couponCode"),
                "isReceive", taken != null ? 1 : 0, "status", "2");
        if (taken != null) o.addProperty("recordId", str(taken, "recordId"));
        return o;
    }

    /** Comments on a target, newest first, with their author and praise state. */
    static List<JsonObject> comments(Routes R, Req r, String kind, String targetId) {
        Store st = R.store();
        String me = R.myId(r);
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject c : st.where("comments", "kind", kind)) {
            if (targetId != null && !targetId.equals(str(c, "targetId"))) continue;
            out.add(0, commentCard(R, c, me));
        }
        return out;
    }

    static JsonObject commentCard(Routes R, JsonObject c, String me) {
        Store st = R.store();
        String id = str(c, "id");
        String praises = String.valueOf(st.count("praise:comment:" + id));
        int mine = st.marked("praise:comment:" + id, me) ? 1 : 0;
        JsonObject o = o("id", id, "cid", id, "commentId", id, "content", str(c, "content"), "pictures", str(c, "pictures"),
                "addtime", str(c, "addTime"), "addTime", str(c, "addTime"), "addtime1", time(str(c, "addTime")), "addTime1", time(str(c, "addTime")),
                "time", time(str(c, "addTime")), "praiseNum", praises, "praiseCount", praises, "praise", praises,
                "isPraise", mine, "praiseStatus", mine);
        return R.people(o, str(c, "userId"));
    }

    static JsonObject addComment(Routes R, Req r, String kind, JsonObject target, String idField) {
        Store st = R.store();
        JsonObject u = R.login(r);
        String content = need(r, "content", "请输入内容");
        JsonObject c = st.add("comments", "id", o("kind", kind, "targetId", str(target, idField), "userId", str(u, "userId"),
                "content", content, "pictures", r.s("pictures") != null ? r.s("pictures") : r.s("images"), "addTime", Store.now()));
        notify(R, str(target, "userId") != null ? str(target, "userId") : str(target, "anchorId"), u, "评论了你: " + content);
        JsonObject card = commentCard(R, c, str(u, "userId"));
        JsonObject o = ok("message", "评论成功", "data", card, "count", String.valueOf(st.where("comments", "kind", kind).size()));
        o.add("commentData", card);
        return o;
    }

    /** A notice to the owner of what a user commented on or praised (user/dynamicsmsg). */
    static void notify(Routes R, String toUserId, JsonObject from, String text) {
        if (toUserId == null || toUserId.equals(str(from, "userId"))) return;
        R.store().add("notices", "id", o("kind", "dynamic", "to", toUserId, "title", str(from, "nickname"), "content", text,
                "time", Store.now(), "from", str(from, "nickname"), "pic", str(from, "photo")));
    }

    static JsonObject praiseComment(Routes R, Req r, String commentId) {
        JsonObject u = R.login(r);
        JsonObject c = found(R.store().find("comments", "id", commentId), "没有这条评论");
        boolean on = R.store().toggle("praise:comment:" + commentId, str(u, "userId"));
        JsonObject o = state(on);
        o.addProperty("count", R.store().count("praise:comment:" + commentId));
        if (on) notify(R, str(c, "userId"), u, "赞了你的评论");
        return o;
    }

    /** Questions (with their latest answer) where field equals value. */
    static List<JsonObject> questions(Routes R, Req r, String field, String value) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject q : R.store().where("questions", field, value)) out.add(0, R.questionCard(q, r));
        return out;
    }

    /** A line's shares: its dynamics (type 1 pictures, 2 video), optionally of one label. */
    static List<JsonObject> shares(Routes R, Req r, String lineId, String label) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject d : R.store().where("dynamics", "lineId", lineId)) {
            if (label != null && !"0".equals(label) && !has(d, "labels", label)) continue;
            out.add(0, R.dynamicCard(d, r));
        }
        return out;
    }
}
