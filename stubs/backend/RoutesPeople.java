/*
 * Backend stand-in: the people, follow, chat and search paths of the API server stand-in
 * (butlers, masters and users' pages, follow lists, IM user info, line group partners, search,
 * cities and destinations).
 */
package backend;

import backend.Backend.Req;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import static backend.Routes.Refused;
import static backend.Routes.data;
import static backend.Routes.filter;
import static backend.Routes.found;
import static backend.Routes.matches;
import static backend.Routes.need;
import static backend.Routes.o;
import static backend.Routes.ok;
import static backend.Routes.paged;
import static backend.Routes.state;
import static backend.Store.has;
import static backend.Store.num;
import static backend.Store.str;

class RoutesPeople {

    static void install(final Routes R) {
        final Store st = R.store();

        // people's pages
        R.route("GET", "experts/expertData", r -> {
            JsonObject e = r.s("expertId") != null ? st.find("users", "expertId", r.s("expertId")) : null;
            if (e == null) e = R.user(r.s("anchorId"));
            if (e == null || str(e, "expertId") == null) throw new Refused(404, "没有这位管家");
            JsonObject o = R.expertCard(e, r);
            Routes.put(o, "code", 200, "bigPhoto", str(e, "bigPhoto"), "sexName", "1".equals(str(e, "gender")) ? "男" : "女",
                    "gender", num(e, "gender"), "concern", st.marked("follow:user:" + str(e, "anchorId"), R.myId(r)) ? 1 : 0,
                    "commentCount", String.valueOf(st.comments("expert", str(e, "expertId"))),
                    "dynamicCount", String.valueOf(st.where("dynamics", "userId", str(e, "userId")).size()));
            for (String k : new String[]{"passWay", "tourism", "likeFood", "shopping"}) o.addProperty(k, str(e, k));
            o.addProperty("expertIdentity", str(e, "identity"));
            o.add("blood", o("name", str(e, "blood")));
            o.add("constellation", o("name", str(e, "constellation")));
            o.add("decade", o("name", str(e, "decade")));
            JsonArray attr = new JsonArray();
            if (str(e, "attr") != null) for (String a : str(e, "attr").split(",")) attr.add(o("name", a));
            o.add("attr", attr);
            o.add("share", RoutesCommunity.share(st, str(e, "nickname"), str(e, "talk"), str(e, "photo"), "expert"));
            return o;
        });
        R.route("GET", "comment/expert", r -> {
            JsonObject e = st.find("users", "expertId", r.s("expertId"));
            if (e == null) e = found(R.user(r.s("expertId")), "没有这位管家");
            return paged(RoutesLines.comments(R, r, "expert", str(e, "expertId")), r);
        });
        R.route("GET", "darens/darenInfo", r -> {
            JsonObject u = found(R.user(r.s("anchorId")), "没有这位达人");
            JsonObject info = R.userCard(u, r);
            Routes.put(info, "sexName", "1".equals(str(u, "gender")) ? "男" : "女", "darenIdentity", str(u, "identity"),
                    "lastCityName", str(u, "cityName"), "expertDest", str(u, "expertDest"));
            int views = 0;
            for (JsonObject v : st.where("tripVideos", "anchorId", str(u, "anchorId"))) views += num(v, "viewCount");
            info.addProperty("views", String.valueOf(views));
            List<JsonObject> videos = new ArrayList<>();
            for (JsonObject v : st.where("tripVideos", "anchorId", str(u, "anchorId"))) videos.add(R.tripVideoCard(v, r));
            return ok("info", info, "concern", st.marked("follow:user:" + str(u, "anchorId"), R.myId(r)) ? 1 : 0, "data", videos,
                    "share", RoutesCommunity.share(st, str(u, "nickname"), str(u, "talk"), str(u, "photo"), "daren"));
        });
        // a master's (or any user's) own dynamics
        Routes.H ownDynamics = r -> {
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject d : st.where("dynamics", "userId", r.s("anchorId"))) out.add(0, R.dynamicCard(d, r));
            return paged(out, r);
        };
        R.route("GET", "darens/darenDynamics", ownDynamics);
        R.route("GET", "user/posts", ownDynamics);
        R.route("GET", "darens/footmarks", r -> {
            JsonObject u = found(R.user(r.s("anchorId")), "没有这位达人");
            List<JsonObject> marks = new ArrayList<>();
            if (str(u, "destIds") != null) {
                for (String id : str(u, "destIds").split(",")) {
                    JsonObject d = st.find("dests", "destId", id);
                    if (d == null) continue;
                    String said = "";
                    for (JsonObject x : st.where("dynamics", "destinationId", id)) if (str(u, "userId").equals(str(x, "userId"))) said = str(x, "content");
                    marks.add(o("itemType", 0, "title", str(d, "name"), "destId", id, "pic", str(d, "pic"), "travelogue", said, "realize", str(u, "talk"),
                            "leave_date", "", "back_date", "", "count", st.where("dynamics", "destinationId", id).size()));
                }
            }
            return ok("footmarks", marks, "experience", str(u, "talk"), "comment", String.valueOf(st.where("comments", "userId", str(u, "userId")).size()));
        });
        R.route("GET", "user/homeinfo", r -> {
            JsonObject u = found(R.user(r.s("shareUserId")), "没有这位用户");
            JsonObject base = R.userCard(u, r);
            Routes.put(base, "gender", str(u, "gender"), "cityName", str(u, "cityName"), "city", str(u, "cityName"),
                    "sexName", "1".equals(str(u, "gender")) ? "男" : "0".equals(str(u, "gender")) ? "女" : "");
            int pics = 0;
            for (JsonObject d : st.where("dynamics", "userId", str(u, "userId"))) if (str(d, "images") != null && !str(d, "images").isEmpty()) pics++;
            base.addProperty("picCount", String.valueOf(pics));
            base.add("HaveBeen", Backend.tree(placeNames(st, str(u, "whereHaveBeen"))));
            List<JsonObject> dyn = new ArrayList<>();
            for (JsonObject d : st.where("dynamics", "userId", str(u, "userId"))) dyn.add(0, R.dynamicCard(d, r));
            return ok("base", base, "dynamics", Routes.slice(dyn, r), "concern", st.marked("follow:user:" + str(u, "anchorId"), R.myId(r)) ? 1 : 0,
                    "share", RoutesCommunity.share(st, str(u, "nickname"), str(u, "talk"), str(u, "photo"), "user"));
        });
        R.route("GET", "user/videos", r -> {
            List<JsonObject> out = new ArrayList<>();
            String who = r.s("videoAnchorId") != null ? r.s("videoAnchorId") : r.s("anchorId");
            for (JsonObject d : st.where("dynamics", "userId", who)) if (num(d, "type") == 2) out.add(0, R.dynamicCard(d, r));
            return paged(out, r);
        });

        // follow
        R.route("POST", "attention/user", r -> followUser(R, r, r.s("concernedAnchorId")));
        R.route("POST", "attention/daren", r -> followUser(R, r, r.s("darenAnchorId")));
        // the butler's pages send their expert id under expertAnchorId
        R.route("POST", "attention/expert", r -> followUser(R, r, str(found(st.find("users", "expertId", r.s("expertAnchorId")), "没有这位管家"), "anchorId")));
        R.route("GET", "attention/lineList", r -> {
            JsonObject u = R.login(r);
            List<JsonObject> out = new ArrayList<>();
            for (String id : st.markedBy("follow:line", str(u, "userId"))) {
                JsonObject l = st.find("lines", "lineId", id);
                if (l != null) out.add(R.lineCard(l));
            }
            return paged(out, r);
        });
        R.route("GET", "attention/topicList", r -> {
            JsonObject u = R.login(r);
            List<JsonObject> out = new ArrayList<>();
            for (String id : st.markedBy("follow:question", str(u, "userId"))) {
                JsonObject q = st.find("questions", "questionId", id);
                if (q != null) out.add(R.questionCard(q, r));
            }
            return paged(out, r);
        });
        R.route("GET", "attention/darenList", r -> paged(followed(R, r, false), r));
        R.route("GET", "attention/experts", r -> paged(followed(R, r, true), r));

        // IM
        Routes.H hxInfo = r -> {
            List<JsonObject> out = new ArrayList<>();
            for (String id : need(r, "hxIds", "缺少用户").split(",")) {
                JsonObject u = st.find("users", "hxId", id.trim());
                if (u == null) continue;
                JsonObject o = R.userCard(u, r);
                Routes.put(o, "hxId", str(u, "hxId"), "username", str(u, "hxId"), "avatar", str(u, "photo"),
                        "mobile", str(u, "mobile"), "onLineStatus", st.find("tokens", "userId", str(u, "userId")) != null ? 1 : 0);
                out.add(o);
            }
            return data(out);
        };
        R.route("GET", "chat/hxInfo", hxInfo);
        R.route("POST", "chat/consultexpert", r -> {
            JsonObject u = R.login(r);
            JsonObject l = st.find("lines", "lineId", r.s("lineId"));
            int consulted = 0;
            if (l != null) {
                for (String id : str(l, "expertIds").split(",")) {
                    JsonObject e = st.find("users", "expertId", id);
                    if (e != null && !st.marked("consult:" + str(e, "anchorId"), str(u, "userId"))) {
                        st.toggle("consult:" + str(e, "anchorId"), str(u, "userId"));
                        e.addProperty("peopleCount", num(e, "peopleCount") + 1);
                    }
                    if (e != null) consulted = num(e, "peopleCount");
                }
            }
            return ok("message", "已咨询", "count", consulted);
        });
        R.route("POST", "chat/saveChatInfo", r -> saveMessage(R, r, null));
        R.route("POST", "partner/addMessage", r -> saveMessage(R, r, r.s("groupId")));

        // line group partners
        R.route("GET", "partner/createChatRoom", r -> {
            JsonObject u = R.login(r);
            JsonObject l = found(st.find("lines", "lineId", r.s("lineId")), "没有这条线路");
            if (partner(st, str(l, "lineId"), str(u, "userId")) == null) {
                st.add("partners", "id", o("lineId", str(l, "lineId"), "userId", str(u, "userId"), "day", orderDay(st, str(l, "lineId"), str(u, "userId"))));
            }
            return data(o("roomId", "room" + str(l, "lineId"), "status", 1));
        });
        R.route("GET", "partner/isAddPartner", r -> {
            R.login(r);
            found(st.find("lines", "lineId", r.s("lineId")), "没有这条线路");
            if (r.s("roomId") != null && !r.s("roomId").equals("room" + r.s("lineId"))) throw new Refused(225, "结伴聊天室不存在");
            return ok("message", "可以加入");
        });
        R.route("GET", "partner/seeLinePartner", r -> {
            // the chat screen asks by its room id alone ("room" + lineId)
            String lineId = r.s("lineId") == null && r.s("roomId") != null ? r.s("roomId").replaceFirst("^room", "") : r.s("lineId");
            JsonObject l = found(st.find("lines", "lineId", lineId), "没有这条线路");
            List<JsonObject> partners = partners(R, r, str(l, "lineId"), null);
            return ok("total", partners.size(), "lineData", o("lineId", str(l, "lineId"), "linename", str(l, "lineName"), "lineTitle", str(l, "lineTitle"),
                    "roomId", "room" + str(l, "lineId"), "mainPic", str(l, "mainPic")), "partnerData", partners, "expertData", RoutesLines.lineExperts(R, r, l, false));
        });
        R.route("GET", "partner/lineDay", r -> {
            JsonObject l = found(st.find("lines", "lineId", r.s("lineId")), "没有这条线路");
            List<JsonObject> out = new ArrayList<>();
            // the first tab lists every partner of the line (the app looks for "全部")
            out.add(o("day", "", "month_day", "全部"));
            List<String> seen = new ArrayList<>();
            for (JsonObject s : RoutesLines.schedules(st, l)) {
                String day = str(s, "day");
                if (seen.contains(day)) continue;
                seen.add(day);
                out.add(o("day", day, "month_day", day.substring(5)));
            }
            return data(out);
        });
        R.route("GET", "partner/getLinePartnerDay", r -> {
            JsonObject l = found(st.find("lines", "lineId", r.s("lineId")), "没有这条线路");
            List<JsonObject> list = partners(R, r, str(l, "lineId"), r.s("day"));
            JsonObject o = paged(list, r);
            o.add("partnerData", o.get("data"));
            o.add("expertData", Backend.tree(RoutesLines.lineExperts(R, r, l, false)));
            return o;
        });
        R.route("GET", "partner/getLinePartner", r -> {
            JsonObject l = found(st.find("lines", "lineId", r.s("lineId")), "没有这条线路");
            List<JsonObject> list = partners(R, r, str(l, "lineId"), null);
            JsonObject o = paged(list, r);
            o.add("partnerData", o.get("data"));
            o.add("expertData", Backend.tree(RoutesLines.lineExperts(R, r, l, false)));
            return o;
        });
        R.route("GET", "partner/signOutPartner", r -> {
            JsonObject u = R.login(r);
            JsonObject p = found(partner(st, r.s("lineId"), str(u, "userId")), "您未加入结伴");
            st.all("partners").remove(p);
            return state(true);
        });
        R.route("GET", "partner/getUserInfo", r -> {
            JsonObject u = found(st.find("users", "hxId", r.s("hxId")), "没有这位用户");
            JsonObject o = R.userCard(u, r);
            Routes.put(o, "rc_id", str(u, "hxId"), "memberId", str(u, "userId"), "mobile", str(u, "mobile"));
            return data(o);
        });
    }

    static void installSearch(final Routes R) {
        final Store st = R.store();

        R.route("GET", "search/tools", r -> {
            List<JsonObject> cities = new ArrayList<>(), subjects = new ArrayList<>();
            for (JsonObject w : st.all("hotWords")) {
                cities.add(o("id", str(w, "destId"), "name", str(w, "name"), "destId", str(w, "destId"), "description", str(w, "name")));
            }
            for (JsonObject s : st.where("subjects", "parentId", "0")) {
                subjects.add(o("id", str(s, "id"), "name", str(s, "name"), "pic", str(s, "pic"), "typeId", str(s, "id"), "typeName", str(s, "name")));
            }
            return ok("searchHistoryList", new JsonArray(), "cityData", cities, "subjectData", subjects);
        });
        R.route("GET", "search/top3", r -> {
            String kw = r.s("keyworld");
            List<JsonObject> experts = experts(R, r, kw), darens = darens(R, r, kw), trips = tripVideos(R, r, kw), topics = topics(R, r, kw);
            List<JsonObject> lines = R.lineCards(R.searchLines(r));
            return ok("experts", top(experts), "lines", top(lines), "topics", top(topics), "darens", top(darens), "trips", top(trips),
                    "expertsTotal", String.valueOf(experts.size()), "linesTotal", String.valueOf(lines.size()), "topicsTotal", String.valueOf(topics.size()),
                    "darensTotal", String.valueOf(darens.size()), "tripsTotal", String.valueOf(trips.size()));
        });
        R.route("GET", "search/experts", r -> paged(experts(R, r, r.s("keyworld")), r));
        R.route("GET", "search/darens", r -> paged(darens(R, r, r.s("keyworld")), r));
        R.route("GET", "search/topics", r -> paged(topics(R, r, r.s("keyworld")), r));
        R.route("GET", "search/tripVideo", r -> paged(tripVideos(R, r, r.s("keyworld")), r));
        R.route("GET", "search/dynamictTools", r -> data(filters(st, pairs("1", "图片", "2", "视频"), true, true)));
        R.route("GET", "search/videoTools", r -> data(filters(st, pairs("1", "视频动态", "2", "线路视频", "3", "旅拍视频"), true, true)));
        R.route("GET", "search/topicTools", r -> data(filters(st, null, false, false)));
        R.route("GET", "search/communityTools", r -> data(filters(st, null, false, false)));

        // cities and destinations
        R.route("GET", "cities/startplace", r -> {
            Map<String, List<JsonObject>> byLetter = new TreeMap<>();
            for (JsonObject c : st.all("cities")) {
                List<JsonObject> list = byLetter.get(str(c, "letter"));
                if (list == null) byLetter.put(str(c, "letter"), list = new ArrayList<>());
                list.add(c);
            }
            return data(byLetter);
        });
        R.route("GET", "cities/startplaceSearch", r -> {
            String kw = need(r, "keyworld", "请输入城市");
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject c : st.all("cities")) {
                if (kw.contains(str(c, "cityName")) || str(c, "cityName").contains(kw) || str(c, "spell").startsWith(kw.toLowerCase())) out.add(c);
            }
            return data(out);
        });
        R.route("GET", "cities/destinations", r -> {
            Map<String, List<JsonObject>> byLetter = new TreeMap<>();
            String pid = filter(r, "pid"), kw = r.s("keyworld");
            for (JsonObject d : st.all("dests")) {
                if (pid != null && !pid.equals(str(d, "pid")) || pid == null && !"3".equals(str(d, "level"))) continue;
                if (!matches(str(d, "name"), kw)) continue;
                List<JsonObject> list = byLetter.get(str(d, "letter"));
                if (list == null) byLetter.put(str(d, "letter"), list = new ArrayList<>());
                list.add(dest(d));
            }
            return data(byLetter);
        });
        Routes.H second = r -> {
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject d : st.where("dests", "level", "2")) out.add(dest(d));
            return data(out);
        };
        R.route("GET", "cities/getSecLevelDestinations", second);
        R.route("GET", "trips/nav/dest", second);
        Routes.H third = r -> {
            String parent = r.s("secondDestId") != null ? r.s("secondDestId") : r.s("destCfgId");
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject d : st.where("dests", "level", "3")) {
                if (parent != null && !parent.equals(str(d, "pid"))) continue;
                JsonObject o = dest(d);
                int lines = 0;
                for (JsonObject l : st.all("lines")) if (has(l, "destIds", str(d, "destId"))) lines++;
                o.addProperty("lineNum", String.valueOf(lines));
                o.addProperty("tripCount", String.valueOf(st.where("trips", "destId", str(d, "destId")).size()));
                out.add(o);
            }
            return data(out);
        };
        R.route("GET", "cities/getThirdLevelDestinations", third);
        R.route("GET", "trips/lower/dest", third);
    }

    static JsonObject dest(JsonObject d) {
        JsonObject o = d.deepCopy();
        Routes.put(o, "destCfgId", str(d, "destId"), "destinationId", str(d, "destId"), "cityId", str(d, "destId"),
                "cityName", str(d, "name"), "kindname", str(d, "name"), "spell", str(d, "enname").toLowerCase(), "id", num(d, "destId"));
        return o;
    }

    static List<String> placeNames(Store st, String ids) {
        List<String> out = new ArrayList<>();
        if (ids == null) return out;
        for (String id : ids.split(",")) {
            JsonObject d = st.find("dests", "destId", id.trim());
            if (d != null) out.add(str(d, "name"));
        }
        return out;
    }

    static <T> List<T> top(List<T> list) {
        return new ArrayList<>(list.subList(0, Math.min(3, list.size())));
    }

    static JsonObject followUser(Routes R, Req r, String anchorId) {
        JsonObject u = R.login(r);
        JsonObject target = found(R.user(anchorId), "没有这位用户");
        if (str(u, "anchorId").equals(str(target, "anchorId"))) throw new Refused(226, "不能关注自己");
        boolean on = R.store().toggle("follow:user:" + anchorId, str(u, "userId"));
        if (on) RoutesLines.notify(R, str(target, "userId"), u, "关注了你");
        JsonObject o = state(on);
        o.addProperty("count", R.store().count("follow:user:" + anchorId));
        return o;
    }

    static List<JsonObject> followed(Routes R, Req r, boolean experts) {
        JsonObject u = R.login(r);
        List<JsonObject> out = new ArrayList<>();
        for (String id : R.store().markedBy("follow:user", str(u, "userId"))) {
            JsonObject x = R.user(id);
            if (x == null || (str(x, "expertId") != null) != experts) continue;
            out.add(experts ? R.expertCard(x, r) : R.userCard(x, r));
        }
        return out;
    }

    static JsonObject saveMessage(Routes R, Req r, String groupId) {
        JsonObject u = R.login(r);
        R.store().add("messages", "id", o("from", str(u, "userId"), "sender", r.s("sender"), "recipient", r.s("recipient"),
                "content", r.s("content"), "type", r.s("type"), "msgId", r.s("msgId"), "groupId", groupId, "groupName", r.s("groupName"),
                "time", r.s("time") != null ? r.s("time") : Store.now()));
        JsonObject to = R.store().find("users", "hxId", r.s("recipient"));
        if (to != null) RoutesLines.notify(R, str(to, "userId"), u, "给你发来消息");
        return ok("message", "已保存");
    }

    static JsonObject partner(Store st, String lineId, String userId) {
        for (JsonObject p : st.where("partners", "lineId", lineId)) if (userId.equals(str(p, "userId"))) return p;
        return null;
    }

    static String orderDay(Store st, String lineId, String userId) {
        String day = null;
        for (JsonObject o : st.where("orders", "userId", userId)) if (lineId.equals(str(o, "lineId")) && num(o, "status") != 3) day = str(o, "usedate");
        return day;
    }

    static List<JsonObject> partners(Routes R, Req r, String lineId, String day) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject p : R.store().where("partners", "lineId", lineId)) {
            if (day != null && !day.equals(str(p, "day"))) continue;
            JsonObject u = R.store().find("users", "userId", str(p, "userId"));
            if (u == null) continue;
            JsonObject o = R.userCard(u, r);
            Routes.put(o, "rc_id", str(u, "hxId"), "memberId", str(u, "userId"), "partnerId", str(p, "id"),
                    "mobile", str(u, "mobile"));
            out.add(o);
        }
        return out;
    }

    static List<JsonObject> experts(Routes R, Req r, String kw) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject e : R.experts()) {
            if (!matches(str(e, "nickname"), kw) && !matches(str(e, "expertDest"), kw)) continue;
            out.add(R.expertCard(e, r));
        }
        return out;
    }

    static List<JsonObject> darens(Routes R, Req r, String kw) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject u : R.store().where("users", "userType", "1")) if (matches(str(u, "nickname"), kw)) out.add(R.userCard(u, r));
        return out;
    }

    static List<JsonObject> tripVideos(Routes R, Req r, String kw) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject v : R.store().all("tripVideos")) {
            if (!matches(str(v, "title"), kw) && !matches(str(v, "destName"), kw)) continue;
            out.add(R.tripVideoCard(v, r));
        }
        return out;
    }

    static List<JsonObject> topics(Routes R, Req r, String kw) {
        List<JsonObject> out = new ArrayList<>();
        boolean answered = "1".equals(r.s("hasAnswer"));
        for (JsonObject q : R.store().all("questions")) {
            if (!matches(str(q, "title"), kw) && !matches(str(q, "content"), kw)) continue;
            if (answered && R.store().where("answers", "questionId", str(q, "questionId")).isEmpty()) continue;
            out.add(R.questionCard(q, r));
        }
        return out;
    }

    /** The filter groups of the feeds: 1 label, 2 destination, 4 type, 5 publisher, 6 sort. */
    static List<JsonObject> filters(Store st, JsonArray types, boolean publishers, boolean sort) {
        List<JsonObject> out = new ArrayList<>();
        JsonArray labels = new JsonArray(), dests = new JsonArray();
        for (JsonObject l : st.all("labels")) labels.add(o("id", str(l, "id"), "name", str(l, "name")));
        for (JsonObject d : st.all("dests")) dests.add(o("id", str(d, "destId"), "name", str(d, "name")));
        out.add(o("id", "1", "name", "标签", "data", labels));
        out.add(o("id", "2", "name", "目的地", "data", dests));
        if (types != null) out.add(o("id", "4", "name", "类型", "data", types));
        if (publishers) out.add(o("id", "5", "name", "发布者", "data", pairs("1", "达人", "2", "管家", "3", "达人管家")));
        if (sort) out.add(o("id", "6", "name", "排序", "data", pairs("1", "最新", "2", "最多赞", "3", "最多浏览")));
        return out;
    }

    static JsonArray pairs(String... kv) {
        JsonArray a = new JsonArray();
        for (int i = 0; i + 1 < kv.length; i += 2) a.add(o("id", kv[i], "name", kv[i + 1]));
        return a;
    }
}
