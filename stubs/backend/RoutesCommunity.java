/*
 * Backend stand-in: the community paths of the API server stand-in (dynamics, videos, trips,
 * topics and questions, mood and story communities, uploads and the OSS upload token).
 */
package backend;

import backend.Backend.Part;
import backend.Backend.Req;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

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

class RoutesCommunity {

    static void install(final Routes R) {
        final Store st = R.store();

        // dynamics
        R.route("GET", "dynamic", r -> paged(dynamics(R, r), r));
        R.route("GET", "dynamic/allVideo", r -> {
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject d : dynamics(R, r)) if (!"1".equals(r.s("type")) || !str(d, "images").isEmpty()) out.add(d);
            return paged(out, r);
        });
        R.route("GET", "dynamic/delete", r -> {
            JsonObject u = R.login(r);
            JsonObject d = found(st.find("dynamics", "dynamicsId", r.s("id")), "没有这条动态");
            if (!str(u, "userId").equals(str(d, "userId"))) throw new Refused(403, "只能删除自己的动态");
            st.all("dynamics").remove(d);
            return state(true);
        });
        R.route("GET", "dynamic/pictureDetail", r -> dynamicDetail(R, r));
        R.route("GET", "dynamic/videoDetail", r -> dynamicDetail(R, r));
        R.route("GET", "video/detail", r -> {
            JsonObject d = found(st.find("dynamics", "dynamicsId", r.s("id")), "没有这条动态");
            d.addProperty("views", num(d, "views") + 1);
            JsonObject card = R.dynamicCard(d, r);
            List<JsonObject> lineRec = new ArrayList<>(), guess = new ArrayList<>();
            JsonObject line = st.find("lines", "lineId", str(d, "lineId"));
            if (line != null) lineRec.add(R.lineCard(line));
            for (JsonObject x : st.where("dynamics", "type", "2")) if (x != d) guess.add(R.dynamicCard(x, r));
            List<JsonObject> cs = RoutesLines.comments(R, r, "dynamic", str(d, "dynamicsId"));
            return ok("videoDetail", card, "lineRec", lineRec, "guess", guess, "comments", o("data", cs, "count", cs.size(), "total", cs.size()));
        });
        R.route("GET", "comment/dynamic", r -> commentPage(R, r, "dynamic", r.s("postId")));
        R.route("POST", "comment/dynamic", r -> RoutesLines.addComment(R, r, "dynamic",
                found(st.find("dynamics", "dynamicsId", r.s("dynamicId")), "没有这条动态"), "dynamicsId"));
        Routes.H praiseDynamic = r -> {
            String id = r.s("videoDynamicId") != null ? r.s("videoDynamicId") : need(r, "picDynamicId", "缺少动态");
            return praise(R, r, "dynamic", found(st.find("dynamics", "dynamicsId", id), "没有这条动态"), "dynamicsId");
        };
        R.route("POST", "praise/videoDynamic", praiseDynamic);
        R.route("POST", "praise/picDynamic", praiseDynamic);
        R.route("GET", "dynamic/labels", r -> ok("videoCat", labels(st, "video", "1"), "subjectCat", labels(st, "subject", "2")));
        Routes.H publish = r -> {
            JsonObject u = R.login(r);
            String content = need(r, "content", "请输入内容");
            if (content.length() < 6) throw new Refused(221, "内容至少6个字");
            boolean video = r.path.endsWith("video");
            JsonObject line = st.find("lines", "lineId", r.s("lineIds") == null ? null : r.s("lineIds").split(",")[0]);
            JsonObject dest = st.find("dests", "destId", r.s("destinationId"));
            String images = r.s("images");
            JsonObject d = o("type", video ? 2 : 1, "title", content.length() > 12 ? content.substring(0, 12) : content, "content", content,
                    "images", video ? "" : images, "cover", video ? r.s("cover") : images == null ? null : images.split(",")[0],
                    "videoUrl", r.s("videOurl"), "videoId", r.s("videID"), "userId", str(u, "userId"),
                    "lineId", line == null ? null : str(line, "lineId"), "labels", r.s("label") == null ? null : r.s("label").replaceAll("\\d+-", ""), "startId", r.s("startId"),
                    "destinationId", r.s("destinationId"), "positionName", dest == null ? "" : str(dest, "name"),
                    "addTime", Store.now(), "views", 0, "videoShow", "1");
            JsonObject upload = st.find("uploads", "videoId", r.s("videID"));
            if (video && upload != null) {
                d.addProperty("videoUrl", str(upload, "url"));
                d.addProperty("cover", str(upload, "cover"));
                d.addProperty("duration", str(upload, "duration"));
            }
            st.add("dynamics", "dynamicsId", d);
            return ok("message", "发布成功", "dynamicsId", str(d, "dynamicsId"));
        };
        R.route("POST", "dynamic/picture", publish);
        R.route("POST", "dynamic/video", publish);

        // videos
        R.route("GET", "video/dynamic", r -> {
            JsonObject page = paged(videoFeed(R, r), r);
            page.add("adData", Backend.tree(videoAds(st)));
            return page;
        });

        // trips
        Routes.H tripHome = r -> {
            List<JsonObject> darens = new ArrayList<>(), trips = new ArrayList<>(), liked = new ArrayList<>();
            for (JsonObject u : st.all("users")) if (!st.where("tripVideos", "anchorId", str(u, "anchorId")).isEmpty()) darens.add(R.userCard(u, r));
            int praises = 0;
            List<String> dests = new ArrayList<>();
            for (JsonObject t : st.all("trips")) {
                trips.add(tripCard(R, t, r));
                praises += num(trips.get(trips.size() - 1), "praiseCount");
                if (!dests.contains(str(t, "destId"))) dests.add(str(t, "destId"));
            }
            for (JsonObject l : Routes.sorted(st.all("lines"), "viewNum", true)) liked.add(R.lineCard(l));
            List<JsonObject> newest = new ArrayList<>(darens);
            java.util.Collections.reverse(newest);
            JsonObject youLiked = liked.isEmpty() ? new JsonObject() : liked.get(0).deepCopy();
            youLiked.add("data", Backend.tree(liked));
            return ok("activityData", st.where("adverts", "place", "banner"), "rollData", st.where("adverts", "place", "trip"),
                    "darens", darens, "newDarens", newest, "anchorDiaries", trips, "tripRecommend", trips, "youLikedTrips", youLiked,
                    "tripCount", o("tripCount", String.valueOf(st.all("tripVideos").size()), "tripPraises", String.valueOf(praises),
                            "tripDestCount", String.valueOf(dests.size())),
                    "recommendInfo", o("title", "旅拍推荐", "pic", trips.isEmpty() ? "" : str(trips.get(0), "pic")));
        };
        R.route("GET", "trips/trip/home", tripHome);
        R.route("GET", "trips/home", tripHome);
        R.route("GET", "trips/trip/data", r -> {
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject t : st.all("trips")) out.add(tripCard(R, t, r));
            return paged(out, r);
        });
        R.route("GET", "trips/detail", r -> {
            JsonObject t = found(st.find("trips", "tripId", r.s("tripId")), "没有这个游记");
            List<JsonObject> lines = new ArrayList<>(), darens = new ArrayList<>();
            JsonObject line = st.find("lines", "lineId", str(t, "lineId"));
            if (line != null) lines.add(R.lineCard(line));
            darens.add(R.userCard(R.user(str(t, "anchorId")), r));
            JsonObject card = tripCard(R, t, r);
            return ok("tripData", card, "darenData", darens, "videoData", card.get("videoData"), "lineData", lines);
        });
        R.route("GET", "trips/videoDetail", r -> {
            JsonObject v = found(st.find("tripVideos", "tripVideoId", r.s("tripVideoId")), "没有这个视频");
            v.addProperty("viewCount", num(v, "viewCount") + 1);
            List<JsonObject> list = new ArrayList<>(), lines = new ArrayList<>(), darens = new ArrayList<>();
            for (JsonObject x : st.where("tripVideos", "tripId", str(v, "tripId"))) list.add(R.tripVideoCard(x, r));
            JsonObject line = st.find("lines", "lineId", str(v, "lineId"));
            if (line != null) lines.add(R.lineCard(line));
            darens.add(R.userCard(R.user(str(v, "anchorId")), r));
            return ok("videoData", R.tripVideoCard(v, r), "darenData", darens, "videoList", list, "lineData", lines,
                    "commentData", RoutesLines.comments(R, r, "trip", str(v, "tripVideoId")));
        });
        R.route("GET", "trips/videoComment", r -> commentPage(R, r, "trip", r.s("tripVideoId")));
        R.route("POST", "comment/trip", r -> RoutesLines.addComment(R, r, "trip",
                found(st.find("tripVideos", "tripVideoId", r.s("tripVideoId")), "没有这个视频"), "tripVideoId"));
        R.route("POST", "praise/trip", r -> praise(R, r, "trip",
                found(st.find("tripVideos", "tripVideoId", r.s("tripVideoId")), "没有这个视频"), "tripVideoId"));
        R.route("GET", "trips/daren/trip", r -> {
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject v : st.where("tripVideos", "anchorId", r.s("anchorId"))) out.add(R.tripVideoCard(v, r));
            return paged(out, r);
        });
        R.route("GET", "trips/lineTrip", r -> {
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject v : st.where("tripVideos", "lineId", r.s("lineId"))) if (out.size() < r.i("tripSize", 10)) out.add(R.tripVideoCard(v, r));
            return ok("data", o("tripData", out, "total", out.size()));
        });
        R.route("GET", "search/trips", r -> {
            List<JsonObject> out = new ArrayList<>();
            String dest = filter(r, "destinationId"), kw = r.s("keyworld");
            for (JsonObject t : st.all("trips")) {
                JsonObject d = st.find("dests", "destId", str(t, "destId"));
                if (dest != null && !dest.equals(str(t, "destId")) && (d == null || !dest.equals(str(d, "pid")))) continue;
                if (!matches(str(t, "name"), kw) && !matches(str(t, "destName"), kw)) continue;
                out.add(tripCard(R, t, r));
            }
            return paged(out, r);
        });

        // topics and questions
        R.route("GET", "topic", r -> {
            List<JsonObject> out = new ArrayList<>();
            String kw = r.s("keyworld"), label = filter(r, "label"), dest = filter(r, "destinationId");
            for (JsonObject t : st.all("topics")) {
                if (!matches(str(t, "title"), kw) && !matches(str(t, "content"), kw)) continue;
                if (label != null && !anyOf(t, "labels", label)) continue;
                if (dest != null && !anyOf(t, "destId", dest)) continue;
                out.add(topicCard(R, t, r));
            }
            return paged(out, r);
        });
        R.route("GET", "topic/catDetail", r -> {
            JsonObject t = found(st.find("topics", "topicId", r.s("id")), "没有这个话题");
            t.addProperty("views", num(t, "views") + 1);
            JsonObject card = topicCard(R, t, r);
            Routes.put(card, "fileType", "1", "videoWidth", "0", "videoHeight", "0");
            List<JsonObject> asked = st.where("questions", "topicId", str(t, "topicId"));
            card.addProperty("questionId", asked.isEmpty() ? "" : str(asked.get(asked.size() - 1), "questionId"));
            card.addProperty("fileUrl", str(t, "pic"));
            List<JsonObject> top = new ArrayList<>();
            for (JsonObject q : st.where("questions", "topicId", str(t, "topicId"))) {
                if (top.size() < 3) top.add(o("questionId", str(q, "questionId"), "title", str(q, "title"), "is_top", top.isEmpty() ? 1 : 0,
                        "addTime1", Routes.time(str(q, "addTime"))));
            }
            return ok("catDetail", card, "share", share(st, str(t, "title"), str(t, "content"), str(t, "pic"), "topic"),
                    "lineRec", recLines(R, str(t, "destId")), "topLists", top);
        });
        R.route("GET", "topic/questionList", r -> paged(RoutesLines.questions(R, r, "topicId", r.s("topicId")), r));
        R.route("POST", "praise/topic", r -> praise(R, r, "topic", found(st.find("topics", "topicId", r.s("topicId")), "没有这个话题"), "topicId"));
        R.route("POST", "topic", r -> {
            JsonObject u = R.login(r);
            JsonObject t = found(st.find("topics", "topicId", need(r, "topicId", "请选择话题")), "没有这个话题");
            JsonObject q = st.add("questions", "questionId", o("topicId", str(t, "topicId"), "lineId", r.s("lineId"),
                    "title", need(r, "title", "请输入问题"), "content", r.s("content"), "images", r.s("images"), "mediaType", r.s("mediaType"),
                    "userId", str(u, "userId"), "addTime", Store.now(), "views", 0));
            return ok("message", "提问成功", "questionId", str(q, "questionId"));
        });
        R.route("GET", "topic/detail", r -> {
            JsonObject q = found(st.find("questions", "questionId", r.s("id")), "没有这个问题");
            q.addProperty("views", num(q, "views") + 1);
            JsonObject card = R.questionCard(q, r);
            card.addProperty("attentionStatus", st.marked("follow:question:" + str(q, "questionId"), R.myId(r)) ? 1 : 0);
            card.addProperty("attention", String.valueOf(st.count("follow:question:" + str(q, "questionId"))));
            return ok("detail", card, "total", String.valueOf(st.where("answers", "questionId", str(q, "questionId")).size()));
        });
        R.route("GET", "topic/answerList", r -> {
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject a : st.where("answers", "questionId", r.s("id"))) out.add(0, R.answerCard(a, r));
            return ok("answer", Routes.slice(out, r), "total", String.valueOf(out.size()));
        });
        R.route("POST", "praise/topicpostcomment", r -> praise(R, r, "answer", found(st.find("answers", "id", r.s("postId")), "没有这个回答"), "id"));
        R.route("POST", "attention/question", r -> {
            JsonObject u = R.login(r);
            found(st.find("questions", "questionId", r.s("questionId")), "没有这个问题");
            boolean on = st.toggle("follow:question:" + r.s("questionId"), str(u, "userId"));
            return ok("message", on ? "已关注" : "已取消关注", "status", on ? 1 : 0);
        });
        R.route("POST", "experts/invite", r -> {
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject e : R.experts()) if (matches(str(e, "nickname"), r.s("nickname"))) out.add(R.expertCard(e, r));
            return ok("page", Routes.page(r), "pageSize", Routes.size(r), "experList", Routes.slice(out, r));
        });
        R.route("GET", "topic/answer/invite", r -> {
            JsonObject u = R.login(r);
            JsonObject q = found(st.find("questions", "questionId", r.s("topicId")), "没有这个问题");
            // F5_Experts_inviteFragment sends the chosen experts' ids joined by commas
            List<JsonObject> experts = new ArrayList<>();
            for (String id : need(r, "expertId", "还没选择被邀请的管家").split(",")) {
                JsonObject e = found(st.find("users", "expertId", id.trim()), "没有这位管家");
                if (st.marked("invite:" + str(q, "questionId") + ":" + str(e, "expertId"), str(u, "userId"))) throw new Refused(222, "已邀请过该管家");
                experts.add(e);
            }
            for (JsonObject e : experts) {
                st.toggle("invite:" + str(q, "questionId") + ":" + str(e, "expertId"), str(u, "userId"));
                RoutesLines.notify(R, str(e, "userId"), u, "邀请你回答: " + str(q, "title"));
            }
            return ok("message", "邀请已发送");
        });
        R.route("POST", "topic/answer", r -> {
            JsonObject u = R.login(r);
            JsonObject q = found(st.find("questions", "questionId", need(r, "topicId", "缺少问题")), "没有这个问题");
            JsonObject a = st.add("answers", "id", o("questionId", str(q, "questionId"), "userId", str(u, "userId"),
                    "content", need(r, "content", "请输入回答"), "images", r.s("images"), "video", r.s("video"), "cover", r.s("cover"),
                    "videoId", r.s("videoId"), "addTime", Store.now()));
            RoutesLines.notify(R, str(q, "userId"), u, "回答了你的问题: " + str(q, "title"));
            JsonObject card = R.answerCard(a, r);
            return ok("message", "回答成功", "data", card, "commentData", card,
                    "count", String.valueOf(st.where("answers", "questionId", str(q, "questionId")).size()));
        });

        // mood (categoryId 1) and story (categoryId 2) communities
        R.route("GET", "community", r -> {
            List<JsonObject> out = new ArrayList<>();
            String kw = r.s("keyworld"), label = filter(r, "label"), dest = filter(r, "destinationId");
            for (JsonObject c : st.all("communities")) {
                if (r.s("categoryId") != null && !r.s("categoryId").equals(str(c, "categoryId"))) continue;
                if (!matches(str(c, "name"), kw) && !matches(str(c, "description"), kw)) continue;
                if (label != null && !anyOf(c, "labels", label) || dest != null && !anyOf(c, "destId", dest)) continue;
                out.add(communityCard(R, c, r));
            }
            return paged(out, r);
        });
        R.route("GET", "community/desc", r -> {
            JsonObject c = found(st.find("communities", "id", r.s("id")), "没有这个社区");
            c.addProperty("views", num(c, "views") + 1);
            return ok("detail", communityCard(R, c, r), "share", share(st, str(c, "name"), str(c, "description"), str(c, "bgPic"), "community"),
                    "total", String.valueOf(st.where("posts", "communityId", str(c, "id")).size()), "lineRec", recLines(R, str(c, "destId")));
        });
        R.route("GET", "community/postList", r -> {
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject p : st.where("posts", "communityId", r.s("id"))) out.add(0, postCard(R, p, r));
            return paged(out, r);
        });
        R.route("POST", "attention/theme", r -> follow(R, r, "community", r.s("themeId")));
        R.route("POST", "attention/story", r -> follow(R, r, "community", r.s("storyId")));
        Routes.H praisePost = r -> praise(R, r, "post", found(st.find("posts", "id", r.s("postId")), "没有这个帖子"), "id");
        R.route("POST", "praise/themePost", praisePost);
        R.route("POST", "praise/storyPost", praisePost);
        R.route("POST", "community", r -> {
            JsonObject u = R.login(r);
            JsonObject c = found(st.find("communities", "id", need(r, "communityId", "请选择社区")), "没有这个社区");
            JsonObject upload = st.find("uploads", "videoId", r.s("videoId"));
            // the post's detail plays "video" (F2_DetailsFragment)
            String video = upload != null ? str(upload, "url") : r.s("video");
            JsonObject p = st.add("posts", "id", o("communityId", str(c, "id"), "categoryId", str(c, "categoryId"),
                    "title", r.s("title"), "content", need(r, "content", "请输入内容"), "images", r.s("images"), "type", r.i("type", 1),
                    "lineId", r.s("lineId"), "videoId", r.s("videoId"), "videoUrl", video, "video", video,
                    "cover", r.s("cover"), "userId", str(u, "userId"), "addTime", Store.now(), "views", 0));
            return ok("message", "发布成功", "id", str(p, "id"));
        });
        R.route("GET", "community/detail", r -> {
            JsonObject p = found(st.find("posts", "id", r.s("communityId")), "没有这个帖子");
            p.addProperty("views", num(p, "views") + 1);
            List<JsonObject> praisers = new ArrayList<>();
            for (JsonObject u : st.all("users")) if (st.marked("praise:post:" + str(p, "id"), str(u, "userId"))) praisers.add(R.userCard(u, r));
            // the detail's praiseStatus is 1 (praised) or 2 (not yet), as F2_DetailsFragment reads it
            JsonObject card = postCard(R, p, r);
            if (num(card, "praiseStatus") != 1) card.addProperty("praiseStatus", 2);
            return ok("dynamic", card, "praises", o("count", String.valueOf(praisers.size()), "data", praisers));
        });
        R.route("GET", "community/answerList", r -> commentPage(R, r, "post", r.s("postId")));
        R.route("POST", "community/postAnswer", r -> RoutesLines.addComment(R, r, "post",
                found(st.find("posts", "id", r.s("postId")), "没有这个帖子"), "id"));

        // uploads
        R.route("POST", "file/pictures", r -> {
            R.login(r);
            List<JsonObject> out = new ArrayList<>();
            for (Part p : r.files()) out.add(picture(st, p));
            if (out.isEmpty()) throw new Refused(223, "请选择图片");
            return data(out);
        });
        R.route("GET", "file/getSdkOssToken", r -> {
            JsonObject u = R.login(r);
            // The access key, secret and security token are cut from an MD5 hex digest of the user
            // id and the store's next id, so they are not real credentials issued by Alibaba Cloud
            // STS, as a real OSS upload token would be, and Alibaba Cloud OSS would reject an
            // upload signed with them.
            String key = Routes.hex(Routes.md5(("oss" + str(u, "userId") + st.nextId()).getBytes()));
            return ok("bucketName", "nfu-video", "accessKeyId", "STS." + key.substring(0, 16), "accessKeySecret", key.substring(16),
                    "securityToken", key, "expiration", System.currentTimeMillis() + 3600_000L);
        });
        R.route("POST", "file/video", r -> {
            R.login(r);
            String file = need(r, "file", "缺少视频");
            String key = null;
            for (String k : st.files.keySet()) {
                String path = file.replaceFirst("^[a-z]+://[^/]+/", "");
                if (path.equals(k) || path.endsWith("/" + k) || k.endsWith("/" + path) || k.equals(path)) key = k;
            }
            if (key == null) throw new Refused(224, "视频未上传");
            JsonObject v = st.add("uploads", "videoId", o("url", st.base + key, "cover", st.base + "img/cover-" + key.replace('/', '-') + ".png",
                    "duration", seconds(st.files.get(key))));
            return ok("videoId", str(v, "videoId"), "url", str(v, "url"), "cover", str(v, "cover"));
        });
    }

    /** A clip's length in whole seconds from its MP4 movie header (moov/mvhd: timescale, duration), or null. */
    static String seconds(byte[] mp4) {
        ByteBuffer b = ByteBuffer.wrap(mp4);
        for (int at = 0; at + 40 <= mp4.length && b.getInt(at) >= 8; ) {
            String type = new String(mp4, at + 4, 4, StandardCharsets.ISO_8859_1);
            if (type.equals("mvhd")) {
                boolean v1 = mp4[at + 8] == 1;
                return String.valueOf((v1 ? b.getLong(at + 32) : b.getInt(at + 24) & 0xffffffffL) / b.getInt(at + (v1 ? 28 : 20)));
            }
            at += type.equals("moov") ? 8 : b.getInt(at);
        }
        return null;
    }

    static JsonObject picture(Store st, Part p) {
        String url = st.keepFile("files", p.filename == null ? "picture.jpg" : p.filename, p.data, "image/jpeg");
        return o("file", url, "fileurl", url, "url", url);
    }

    static boolean anyOf(JsonObject o, String field, String values) {
        for (String v : values.split(",")) if (has(o, field, v.trim())) return true;
        return false;
    }

    static JsonObject share(Store st, String title, String desc, String img, String page) {
        return o("title", title, "desc", desc, "img", img, "link", st.base + "page/share?from=" + page, "isShareShow", 1);
    }

    static List<JsonObject> recLines(Routes R, String destId) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject l : R.store().all("lines")) if (destId == null || has(l, "destIds", destId)) out.add(R.lineCard(l));
        return out;
    }

    static JsonObject praise(Routes R, Req r, String kind, JsonObject target, String idField) {
        JsonObject u = R.login(r);
        String mark = "praise:" + kind + ":" + str(target, idField);
        boolean on = R.store().toggle(mark, str(u, "userId"));
        if (on) RoutesLines.notify(R, str(target, "userId") != null ? str(target, "userId") : str(target, "anchorId"), u, "赞了你");
        JsonObject o = state(on);
        o.addProperty("count", R.store().count(mark));
        o.addProperty("status", on ? 1 : 0);
        return o;
    }

    static JsonObject follow(Routes R, Req r, String kind, String id) {
        JsonObject u = R.login(r);
        if (id == null) throw new Refused(400, "缺少关注对象");
        JsonObject o = state(R.store().toggle("follow:" + kind + ":" + id, str(u, "userId")));
        o.addProperty("count", R.store().count("follow:" + kind + ":" + id));
        return o;
    }

    static JsonObject commentPage(Routes R, Req r, String kind, String targetId) {
        List<JsonObject> list = RoutesLines.comments(R, r, kind, targetId);
        return ok("data", Routes.slice(list, r), "count", String.valueOf(list.size()), "total", String.valueOf(list.size()));
    }

    /** Dynamics filtered by the params the feeds send: publisher, followed only, type, label, place, publisher type, keyword, sort. */
    static List<JsonObject> dynamics(Routes R, Req r) {
        Store st = R.store();
        String me = R.myId(r);
        String expert = filter(r, "expertId") != null ? filter(r, "expertId") : filter(r, "anchorId");
        String type = filter(r, "type"), label = filter(r, "label"), dest = filter(r, "destinationId"), userType = filter(r, "userType");
        String kw = r.s("keyworld");
        boolean followed = "1".equals(r.s("me"));
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject d : st.all("dynamics")) {
            JsonObject author = R.user(str(d, "userId"));
            if (expert != null && !expert.equals(str(d, "userId")) && !(author != null && expert.equals(str(author, "expertId")))) continue;
            if (followed && (me == null || !st.marked("follow:user:" + str(d, "userId"), me))) continue;
            if (type != null && !type.equals(str(d, "type"))) continue;
            if (label != null && !anyOf(d, "labels", label)) continue;
            if (dest != null && !dest.equals(str(d, "destinationId")) && !dest.equals(parentOf(st, str(d, "destinationId")))) continue;
            if (userType != null && (author == null || !userType.equals(str(author, "userType")))) continue;
            if (kw != null && !matches(str(d, "content"), kw) && !matches(str(d, "title"), kw) && !matches(str(d, "positionName"), kw)) continue;
            out.add(0, R.dynamicCard(d, r));
        }
        if ("2".equals(r.s("orderBy"))) out = Routes.sorted(out, "praise", true);
        else if ("3".equals(r.s("orderBy"))) out = Routes.sorted(out, "views", true);
        return out;
    }

    static String parentOf(Store st, String destId) {
        JsonObject d = st.find("dests", "destId", destId);
        return d == null ? null : str(d, "pid");
    }

    static JsonObject dynamicDetail(Routes R, Req r) {
        JsonObject d = found(R.store().find("dynamics", "dynamicsId", r.s("id")), "没有这条动态");
        d.addProperty("views", num(d, "views") + 1);
        JsonObject card = R.dynamicCard(d, r);
        List<JsonObject> cs = RoutesLines.comments(R, r, "dynamic", str(d, "dynamicsId"));
        return ok("dynamic", card, "detail", card, "comments", o("data", cs, "count", cs.size()));
    }

    /** The video channel: video dynamics (type 1), line videos (type 2) and trip videos (type 3). */
    static List<JsonObject> videoFeed(Routes R, Req r) {
        Store st = R.store();
        String type = filter(r, "type"), label = filter(r, "label"), dest = filter(r, "destinationId"), userType = filter(r, "userType");
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject d : st.where("dynamics", "type", "2")) {
            JsonObject c = R.dynamicCard(d, r);
            Routes.put(c, "id", str(d, "dynamicsId"), "type", "1", "typeContentId", str(d, "dynamicsId"),
                    "destinationId", str(d, "destinationId"), "labels", str(d, "labels"));
            out.add(c);
        }
        for (JsonObject v : st.all("videos")) {
            JsonObject c = R.videoCard(v);
            Routes.put(c, "type", "2", "typeContentId", str(v, "lineId"), "destinationId", str(v, "destId"),
                    "labels", str(v, "cateId"), "positionName", str(v, "destName"),
                    "userType", str(R.user(str(v, "anchorId")), "userType"), "comments", c.get("commentCount").getAsString(),
                    "praise", c.get("praiseCount").getAsString());
            out.add(c);
        }
        for (JsonObject v : st.all("tripVideos")) {
            JsonObject c = R.tripVideoCard(v, r);
            Routes.put(c, "id", str(v, "tripVideoId"), "type", "3", "typeContentId", str(v, "tripVideoId"),
                    "labels", str(v, "cateId"), "userType", str(R.user(str(v, "anchorId")), "userType"));
            out.add(c);
        }
        List<JsonObject> kept = new ArrayList<>();
        for (JsonObject c : out) {
            if (type != null && !type.equals(str(c, "type"))) continue;
            if (label != null && !anyOf(c, "labels", label)) continue;
            if (dest != null && !dest.equals(str(c, "destinationId")) && !dest.equals(parentOf(st, str(c, "destinationId")))) continue;
            if (userType != null && !userType.equals(str(c, "userType"))) continue;
            kept.add(c);
        }
        if ("2".equals(r.s("orderBy"))) kept = Routes.sorted(kept, "praise", true);
        else if ("3".equals(r.s("orderBy"))) kept = Routes.sorted(kept, "views", true);
        return kept;
    }

    static List<JsonObject> videoAds(Store st) {
        return st.where("adverts", "place", "video");
    }

    static JsonObject labels(Store st, String kind, String id) {
        JsonArray a = new JsonArray();
        for (JsonObject l : st.where("labels", "kind", kind)) a.add(o("typeId", str(l, "id"), "typeName", str(l, "name"), "selected", 0));
        return o("id", id, "data", a);
    }

    static JsonObject tripCard(Routes R, JsonObject t, Req r) {
        Store st = R.store();
        JsonObject o = t.deepCopy();
        JsonArray videos = new JsonArray();
        int praises = 0;
        for (JsonObject v : st.where("tripVideos", "tripId", str(t, "tripId"))) {
            JsonObject c = R.tripVideoCard(v, r);
            praises += st.count("praise:trip:" + str(v, "tripVideoId"));
            videos.add(c);
        }
        o.add("videoData", videos);
        Routes.put(o, "videoCount", String.valueOf(videos.size()), "praiseCount", String.valueOf(praises), "id", str(t, "tripId"),
                "title", str(t, "name"), "cover", str(t, "pic"));
        if (videos.size() > 0) o.addProperty("tripVideoId", str(videos.get(0).getAsJsonObject(), "tripVideoId"));
        return R.people(o, str(t, "anchorId"));
    }

    static JsonObject topicCard(Routes R, JsonObject t, Req r) {
        Store st = R.store();
        String id = str(t, "topicId");
        JsonObject o = t.deepCopy();
        Routes.put(o, "id", id, "name", str(t, "title"), "bgPic", str(t, "pic"), "categoryId", "3",
                "comments", String.valueOf(st.where("questions", "topicId", id).size()),
                "praise", String.valueOf(st.count("praise:topic:" + id)),
                "praiseStatus", st.marked("praise:topic:" + id, R.myId(r)) ? 1 : 0,
                "attentions", String.valueOf(st.count("praise:topic:" + id)), "addTime1", Routes.time(str(t, "addTime")),
                "videoShow", 0);
        return Routes.defaults(o, "videoUrl", "", "videoPic", str(t, "pic"));
    }

    static JsonObject communityCard(Routes R, JsonObject c, Req r) {
        Store st = R.store();
        String id = str(c, "id");
        JsonObject o = c.deepCopy();
        int comments = 0;
        for (JsonObject p : st.where("posts", "communityId", id)) comments += 1 + st.comments("post", str(p, "id"));
        Routes.put(o, "comments", String.valueOf(comments), "attentions", String.valueOf(st.count("follow:community:" + id)),
                "attentionStatus", st.marked("follow:community:" + id, R.myId(r)) ? 1 : 0, "videoShow", 0);
        return Routes.defaults(o, "videoPic1", str(c, "bgPic"), "video", "", "videoUrl1", "", "videoHeight", "0", "videoWidth", "0");
    }

    static JsonObject postCard(Routes R, JsonObject p, Req r) {
        Store st = R.store();
        String id = str(p, "id");
        JsonObject o = p.deepCopy();
        String praises = String.valueOf(st.count("praise:post:" + id));
        Routes.put(o, "dynamicsId", id, "addTime1", Routes.time(str(p, "addTime")),
                "comments", String.valueOf(RoutesLines.comments(R, r, "post", id).size()), "praise", praises, "praises", praises,
                "praiseStatus", st.marked("praise:post:" + id, R.myId(r)) ? 1 : 0);
        if (str(p, "cover") == null && str(p, "images") != null) o.addProperty("cover", str(p, "images").split(",")[0]);
        Routes.defaults(o, "coverW", str(o, "cover"), "coverH", str(o, "cover"));
        JsonObject line = st.find("lines", "lineId", str(p, "lineId"));
        if (line != null) {
            o.addProperty("lineName", str(line, "lineName"));
            o.addProperty("linePic", str(line, "mainPic"));
        }
        Routes.defaults(o, Routes.MEDIA);
        o.addProperty("position", str(o, "positionName"));
        if ("".equals(str(o, "videoPic"))) o.addProperty("videoPic", str(o, "cover"));
        return R.people(o, str(p, "userId"));
    }
}
