/*
 * Backend stand-in: the order, coupon and traveller paths of the API server stand-in. Orders are
 * priced from the chosen day's schedule and package, a 包团 line's at its package price; their
 * status is 0 unpaid, 1 paid (to travel), 2 finished, 3 cancelled, 4 refund applied, 5 refunded.
 * Payment is prepared here but never confirmed, as the WeChat stand-in answers unpaid.
 */
package backend;

import backend.Backend.Req;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import static backend.Routes.Refused;
import static backend.Routes.data;
import static backend.Routes.found;
import static backend.Routes.need;
import static backend.Routes.o;
import static backend.Routes.ok;
import static backend.Routes.paged;
import static backend.Store.dbl;
import static backend.Store.num;
import static backend.Store.str;

/**
 * Every route finds the caller through R.login and then reads and changes the JsonObjects held in
 * the shared Store in place, so later requests see those changes. For example, order/add marks the
 * coupon record it uses with status 1, and order/cancelOrder sets it back to 0. In this file an
 * order moves from 0 to 1 only through order/notify, from 1 to 4 through applyRefund and back to 1
 * through cancelRefund, and from 0 to 3 through cancelOrder; nothing here sets status 2 or 5.
 * orderCard and traveller build the objects that responses carry, a deep copy and a new object, so
 * changing them never changes the stored order or traveller.
 */
class RoutesOrders {

    static final String[] STATUS = {"待付款", "待出行", "已完成", "已取消", "退款中", "已退款"};

    static void install(final Routes R) {
        final Store st = R.store();

        R.route("GET", "order/reserve", r -> {
            R.login(r);
            JsonObject l = found(st.find("lines", "lineId", r.s("lineId")), "没有这条线路");
            JsonObject d = day(st, l, r.s("dayId"), r);
            if (r.s("suitId") != null && !r.s("suitId").equals(str(d, "suitId"))) throw new Refused(210, "套餐与日期不符");
            JsonObject suit = o("suitname", str(d, "suitName"), "suitId", str(d, "suitId"), "day", str(d, "day"), "unit", 1,
                    "hour", num(d, "hour"), "minute", num(d, "minute"), "beforeDay", num(d, "beforeDay"),
                    "adultprice", dbl(d, "adultprice"), "childprice", dbl(d, "childprice"), "childnobedprice", dbl(d, "childnobedprice"),
                    "saleAdultprice", dbl(d, "adultprice"), "saleChildprice", dbl(d, "childprice"), "saleChildnobedprice", dbl(d, "childnobedprice"),
                    "roomFee", dbl(d, "roomFee"), "saleNumber", num(d, "number"), "isSaleLine", num(d, "isSaleLine"), "dayId", str(d, "dayId"));
            JsonObject card = R.lineCard(l);
            card.addProperty("usedate", str(d, "day"));
            card.addProperty("lineClassify", num(l, "lineType"));
            JsonObject u = R.login(r);
            JsonObject member = o("linkman", str(u, "nickname"), "linkmobile", str(u, "mobile"), "mobile", str(u, "mobile"),
                    "nickname", str(u, "nickname"), "linkemail", "");
            List<JsonObject> mine = usable(R, r, str(l, "lineId"), dbl(d, "adultprice"));
            JsonObject o = ok("lineData", card, "suitData", suit, "memberData", member, "insuranceData", st.all("insurances"));
            JsonObject best = null;
            for (JsonObject c : mine) if (best == null || dbl(c, "number") > dbl(best, "number")) best = c;
            if (best != null) o.add("couponData", best);
            return o;
        });
        R.route("GET", "coupon/userLineCoupon", r -> {
            List<JsonObject> list = usable(R, r, r.s("lineId"), r.d("money", 0));
            return ok("data", list, "count", list.size());
        });
        R.route("GET", "coupon/isRC", r -> {
            JsonObject u = R.login(r);
            JsonObject c = found(st.find("coupons", "couponCode", need(r, "couponCode", "请输入优惠码")), "优惠码无效");
            if (dbl(c, "minMoney") > r.d("money", 0)) throw new Refused(211, "订单金额未满" + str(c, "minMoney") + "元");
            JsonObject t = R.taken(str(u, "userId"), str(c, "couponId"));
            if (t == null) t = R.takeCoupon(u, c);
            else if (num(t, "status") != 0) throw new Refused(212, "优惠券已使用");
            return ok("data", RoutesLines.couponCard(c, t));
        });
        R.route("GET", "coupon/userCoupon", r -> {
            JsonObject u = R.login(r);
            // the app sends its tab position + 1 (1 usable, 2 used, 3 expired) and reads 2, 3, 4 back
            int status = r.i("status", 1) - 1, type = r.i("type", 0);
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject t : st.where("userCoupons", "userId", str(u, "userId"))) {
                JsonObject c = st.find("coupons", "couponId", str(t, "couponId"));
                int s = num(t, "status");
                if (s == 0 && str(c, "endtime").compareTo(Routes.day(0)) < 0) s = 2;
                if (s != status || type != 0 && type != num(c, "type")) continue;
                JsonObject card = RoutesLines.couponCard(c, t);
                card.addProperty("status", String.valueOf(s + 2));
                JsonObject line = st.find("lines", "lineId", str(c, "lineId"));
                card.addProperty("lineName", line == null ? "全部线路" : str(line, "lineName"));
                out.add(0, card);
            }
            return paged(out, r);
        });
        R.route("POST", "order/add", r -> {
            JsonObject u = R.login(r);
            JsonObject l = found(st.find("lines", "lineId", r.s("lineId")), "没有这条线路");
            JsonObject d = day(st, l, r.s("dayid"), r);
            int adults = r.i("dingnum", 0), children = r.i("childnum", 0), nobed = r.i("childnobednum", 0);
            if (adults + children + nobed <= 0) throw new Refused(213, "请选择出行人数");
            if (adults + children + nobed > num(d, "number")) throw new Refused(214, "余位不足");
            double price = adults * dbl(d, "adultprice") + children * dbl(d, "childprice") + nobed * dbl(d, "childnobedprice");
            JsonObject insurance = st.find("insurances", "insuranceId", r.s("insuranceIds"));
            if (insurance != null) price += dbl(insurance, "settlementPrice") * (adults + children + nobed);
            double discount = 0;
            JsonObject record = st.find("userCoupons", "recordId", r.s("recordId"));
            if (record == null && r.s("couponId") != null) record = R.taken(str(u, "userId"), r.s("couponId"));
            if (record != null) {
                JsonObject c = st.find("coupons", "couponId", str(record, "couponId"));
                if (!str(record, "userId").equals(str(u, "userId")) || num(record, "status") != 0) throw new Refused(212, "优惠券不可用");
                if (!"0".equals(str(c, "lineId")) && !str(c, "lineId").equals(str(l, "lineId"))) throw new Refused(212, "该优惠券不适用于此线路");
                if (dbl(c, "minMoney") > price) throw new Refused(211, "订单金额未满" + str(c, "minMoney") + "元");
                discount = dbl(c, "amount");
                record.addProperty("status", 1);
            }
            JsonObject order = st.add("orders", "orderId", o("ordersn", "NFU" + System.currentTimeMillis(), "userId", str(u, "userId"),
                    "lineId", num(l, "lineId"), "lineName", str(l, "lineName"), "mainpic", str(l, "mainPic"), "mainPic", str(l, "mainPic"),
                    "dayId", str(d, "dayId"), "suitId", str(d, "suitId"), "suitname", str(d, "suitName"), "usedate", str(d, "day"),
                    "dingnum", adults, "childnum", children, "childnobednum", nobed, "suitnum", adults + children + nobed,
                    "childprice", dbl(d, "childprice"), "childnobedprice", dbl(d, "childnobedprice"), "adultprice", dbl(d, "adultprice"),
                    "orderPrice", price, "couponPrice", String.valueOf(discount), "payPrice", price - discount, "totalPrice", price - discount,
                    "settlementPrice", price - discount, "status", 0, "ispay", 0, "addtime", Store.now(),
                    "linkman", r.s("linkman"), "linkmobile", r.s("linkmobile"), "linkemail", "", "telephone", r.s("telephone"),
                    "expertId", r.i("expertId", 0), "traverIds", r.s("traverIds"),
                    "recordId", record == null ? null : str(record, "recordId"), "lineClassify", num(l, "lineType"),
                    "startCityName", str(R.lineCard(l), "startplace"), "travelItinerary", str(l, "lineTitle"), "remark", r.s("receiver")));
            return ok("message", "下单成功", "orderId", orderCard(R, order));
        });
        R.route("GET", "order/list", r -> {
            JsonObject u = R.login(r);
            int type = r.i("type", 0);
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject order : st.where("orders", "userId", str(u, "userId"))) {
                int s = num(order, "status");
                if (type == 1 && s != 0 || type == 2 && s != 1 || type == 3 && s != 2 || type == 4 && s != 4 && s != 5 || type == 5 && s != 3) continue;
                out.add(0, orderCard(R, order));
            }
            return ok("orderData", Routes.slice(out, r), "total", out.size());
        });
        R.route("GET", "order/detail", r -> {
            JsonObject order = myOrder(R, r);
            JsonObject o = ok("orderData", orderCard(R, order));
            if (order.has("refund")) o.add("refundData", order.get("refund"));
            JsonArray travellers = new JsonArray();
            if (str(order, "traverIds") != null) {
                for (String id : str(order, "traverIds").split(",")) {
                    JsonObject t = st.find("travellers", "traverId", id.trim());
                    if (t != null) travellers.add(traveller(t, order));
                }
            }
            o.add("traverData", travellers);
            JsonObject e = st.find("users", "expertId", str(order, "expertId"));
            if (e != null) o.add("expertData", R.expertCard(e, r));
            return o;
        });
        R.route("GET", "order/dopay", r -> {
            JsonObject order = myOrder(R, r);
            if (num(order, "status") != 0) throw new Refused(215, "订单" + STATUS[num(order, "status")] + "，不能支付");
            String prepay = "prepay" + st.nextId();
            order.addProperty("prepayId", prepay);
            order.addProperty("payType", r.s("payType"));
            String stamp = String.valueOf(System.currentTimeMillis() / 1000);
            String nonce = Routes.hex(Routes.md5(prepay.getBytes())).substring(0, 16);
            JsonObject app = o("appid", "wxstandin", "partnerid", "standin", "prepayid", prepay, "packagestr", "Sign=WXPay",
                    "noncestr", nonce, "timestamp", stamp,
                    "sign", Routes.hex(Routes.md5((prepay + nonce + stamp).getBytes())).toUpperCase());
            JsonObject resp = o("app_response", app, "notify_url", st.base + "order/notify");
            return ok("data", o("errorCode", 0, "errorMsg", "", "responseData", "alipay".equals(r.s("payType")) ? Backend.tree(app.toString()) : resp));
        });
        // the notify_url of order/dopay: the payment service reports a prepared payment as paid (only a test does here)
        R.route("POST", "order/notify", r -> {
            JsonObject order = found(st.find("orders", "prepayId", need(r, "prepayid", "缺少预支付单号")), "没有这笔支付");
            if (num(order, "status") != 0) throw new Refused(215, "订单" + STATUS[num(order, "status")] + "，不能支付");
            Routes.put(order, "status", 1, "ispay", 1, "payTime", Store.now());
            return ok("message", "支付成功");
        });
        R.route("POST", "order/cancelOrder", r -> {
            JsonObject order = myOrder(R, r);
            if (num(order, "status") != 0) throw new Refused(216, "订单" + STATUS[num(order, "status")] + "，不能取消");
            order.addProperty("status", 3);
            JsonObject record = st.find("userCoupons", "recordId", str(order, "recordId"));
            if (record != null) record.addProperty("status", 0);
            return ok("message", "订单已取消");
        });
        R.route("GET", "order/refundView", r -> {
            JsonObject order = myOrder(R, r);
            if (num(order, "status") != 1 && num(order, "status") != 4) throw new Refused(217, "订单" + STATUS[num(order, "status")] + "，不能退款");
            JsonObject o = ok("orderId", num(order, "orderId"), "orderData", orderCard(R, order), "payPrice", dbl(order, "payPrice"), "amountApply", dbl(order, "payPrice"),
                    "refundPrice", dbl(order, "payPrice"), "reasons", reasons());
            if (order.has("refund")) o.add("refundData", order.get("refund"));
            return o;
        });
        R.route("POST", "order/applyRefund", r -> {
            JsonObject order = myOrder(R, r);
            if (num(order, "status") != 1) throw new Refused(217, "订单" + STATUS[num(order, "status")] + "，不能退款");
            double amount = r.d("amountApply", 0);
            if (amount <= 0 || amount > dbl(order, "payPrice")) throw new Refused(218, "退款金额不正确");
            order.add("refund", o("amountApply", amount, "reason", need(r, "reason", "请填写退款原因"), "addtime", Store.now(), "status", 0));
            order.addProperty("status", 4);
            return ok("message", "退款申请已提交");
        });
        R.route("POST", "order/cancelRefund", r -> {
            JsonObject order = myOrder(R, r);
            if (num(order, "status") != 4) throw new Refused(219, "没有进行中的退款申请");
            order.remove("refund");
            order.addProperty("status", 1);
            return ok("message", "退款申请已取消");
        });
        R.route("GET", "order/searchExpert", r -> {
            JsonObject l = st.find("lines", "lineId", r.s("lineId"));
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject e : R.experts()) {
                if (l != null && !Store.has(l, "expertIds", str(e, "expertId"))) continue;
                if (!Routes.matches(str(e, "nickname"), r.s("nickname"))) continue;
                out.add(R.expertCardWithDestList(e, r));
            }
            return data(out);
        });
        R.route("POST", "order/addOrderExpert", r -> {
            JsonObject order = myOrder(R, r);
            JsonObject e = found(st.find("users", "expertId", r.s("expertId")), "没有这位管家");
            order.addProperty("expertId", num(e, "expertId"));
            return ok("message", "已选择管家" + str(e, "nickname"));
        });
        R.route("POST", "traver/addOrderTraver", r -> {
            JsonObject order = myOrder(R, r);
            order.addProperty("traverIds", need(r, "traverIds", "请选择出行人"));
            return ok("message", "出行人已保存");
        });

        // travellers
        R.route("GET", "traver/user", r -> {
            JsonObject u = R.login(r);
            JsonObject order = st.find("orders", "orderId", r.s("orderId"));
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject t : st.where("travellers", "userId", str(u, "userId"))) out.add(traveller(t, order));
            return ok("data", Routes.slice(out, r), "total", out.size());
        });
        R.route("GET", "traver/addView", r -> ok("abroad", certificates(st, "abroad"), "domestic", certificates(st, "domestic"), "areaData", st.all("areas")));
        R.route("GET", "traver/editView", r -> {
            JsonObject t = myTraveller(R, r);
            return ok("abroad", certificates(st, "abroad"), "domestic", certificates(st, "domestic"), "areaData", st.all("areas"),
                    "traverData", traveller(t, null));
        });
        R.route("POST", "traver/add", r -> {
            JsonObject u = R.login(r);
            JsonObject t = new JsonObject();
            fill(t, r);
            if (r.s("name") == null && r.s("lastName") == null) throw new Refused(400, "请填写姓名");
            t.addProperty("userId", str(u, "userId"));
            st.add("travellers", "traverId", t);
            return ok("message", "出行人已添加", "traverId", str(t, "traverId"));
        });
        R.route("PUT", "traver/edit", r -> {
            JsonObject t = myTraveller(R, r);
            fill(t, r);
            return ok("message", "出行人已修改");
        });
        R.route("POST", "traver/del/traver", r -> {
            JsonObject t = myTraveller(R, r);
            st.all("travellers").remove(t);
            return ok("message", "出行人已删除");
        });
    }

    /**
     * The day booked: its departure (dayId); on a 包团 line (isReserve 3, or 2 on a day without a departure) the
     * package (suitId) on the Date the app sends ("day", y-M-d), at the line's packagePrice a head.
     */
    static JsonObject day(Store st, JsonObject l, String dayId, Req r) {
        JsonObject d = RoutesLines.schedule(st, dayId);
        int reserve = num(l, "isReserve");
        if (r.s("day") == null || reserve != 3 && (reserve != 2 || d != null)) return found(d, "该日期不可预订");
        JsonObject s = null;
        for (JsonElement e : Store.arr(l, "suits")) if (s == null || str(e.getAsJsonObject(), "suitId").equals(r.s("suitId"))) s = e.getAsJsonObject();
        String day, price = str(l, "packagePrice");
        try {
            day = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new SimpleDateFormat("yyyy-M-d", Locale.US).parse(r.s("day")));
        } catch (ParseException e) {
            throw new Refused(210, "该日期不可预订");
        }
        return Routes.put(found(s, "该日期不可预订").deepCopy(), "dayId", d == null ? "0" : str(d, "dayId"), "day", day,
                "adultprice", price, "childprice", price, "childnobedprice", price);
    }

    static final String[] TRAVELLER = {"country", "certificateNo", "firstName", "lastName", "abroadNo", "abroadType", "birthday", "name",
            "endtime", "peopleType", "telephone", "certificateType", "sex"};

    static void fill(JsonObject t, Req r) {
        for (String k : TRAVELLER) if (r.s(k) != null) t.addProperty(k, r.s(k));
    }

    static JsonObject myTraveller(Routes R, Req r) {
        JsonObject u = R.login(r);
        JsonObject t = found(R.store().find("travellers", "traverId", r.s("traverId")), "没有这位出行人");
        if (!str(u, "userId").equals(str(t, "userId"))) throw new Refused(403, "没有这位出行人");
        return t;
    }

    static JsonObject traveller(JsonObject t, JsonObject order) {
        JsonObject o = new JsonObject();
        for (String k : TRAVELLER) o.addProperty(k, str(t, k) == null ? "" : str(t, k));
        Routes.put(o, "certificateType", num(t, "certificateType"), "abroadType", num(t, "abroadType"),
                "traverId", str(t, "traverId"), "sex", num(t, "sex"), "peopleType", num(t, "peopleType"),
                "enname", (str(t, "lastName") == null ? "" : str(t, "lastName")) + (str(t, "firstName") == null ? "" : " " + str(t, "firstName")),
                "certificateName", certificate(str(t, "certificateType")), "certificateAbroadName", certificate(str(t, "abroadType")),
                "certificateAbroadNo", str(t, "abroadNo") == null ? "" : str(t, "abroadNo"),
                "certificateAbroadType", num(t, "abroadType"),
                "infoType", str(t, "abroadNo") == null ? "2" : str(t, "certificateNo") == null ? "1" : "0",
                "choice", order != null && Store.has(order, "traverIds", str(t, "traverId")) ? 1 : 0);
        return o;
    }

    static final String[][] CERTIFICATES = {{"1", "身份证", "domestic"}, {"2", "户口簿", "domestic"}, {"3", "护照", "abroad"},
            {"4", "港澳通行证", "abroad"}, {"5", "台湾通行证", "abroad"}};

    static String certificate(String id) {
        for (String[] c : CERTIFICATES) if (c[0].equals(id)) return c[1];
        return "";
    }

    static JsonArray certificates(Store st, String kind) {
        JsonArray a = new JsonArray();
        for (String[] c : CERTIFICATES) if (c[2].equals(kind)) a.add(o("dictionaryId", c[0], "title", c[1]));
        return a;
    }

    static JsonArray reasons() {
        JsonArray a = new JsonArray();
        for (String s : new String[]{"行程有变", "重复下单", "其他原因"}) a.add(s);
        return a;
    }

    static JsonObject myOrder(Routes R, Req r) {
        JsonObject u = R.login(r);
        JsonObject order = found(R.store().find("orders", "orderId", need(r, "orderId", "缺少订单")), "没有这个订单");
        if (!str(u, "userId").equals(str(order, "userId"))) throw new Refused(403, "没有这个订单");
        return order;
    }

    static JsonObject orderCard(Routes R, JsonObject order) {
        JsonObject o = order.deepCopy();
        o.remove("refund");
        int status = num(order, "status");
        Routes.put(o, "statusName", STATUS[status], "ispay", status == 1 || status == 2 || status == 4 || status == 5 ? 1 : 0,
                "orderId", num(order, "orderId"));
        // an unpaid order is kept for 30 minutes; remainingTime is what is left of them, in seconds
        long left = 0;
        try {
            long made = new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss", java.util.Locale.US).parse(str(order, "addtime")).getTime();
            left = status == 0 ? Math.max(0, (made + 30 * 60_000L - System.currentTimeMillis()) / 1000) : 0;
        } catch (java.text.ParseException e) {
            left = 0;
        }
        Routes.put(o, "remainingTime", left, "agentFee", 0, "supplierId", 0);
        Routes.defaults(o, "payTime", "");
        JsonObject e = R.store().find("users", "expertId", str(order, "expertId"));
        if (e != null) {
            Routes.put(o, "expertName", str(e, "nickname"), "nickName", str(e, "nickname"), "expertPhoto", str(e, "photo"),
                    "smallPhoto", str(e, "photo"));
        }
        return o;
    }

    /** The user's unused coupons that apply to the line and the amount. */
    static List<JsonObject> usable(Routes R, Req r, String lineId, double money) {
        Store st = R.store();
        JsonObject u = R.login(r);
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject t : st.where("userCoupons", "userId", str(u, "userId"))) {
            JsonObject c = st.find("coupons", "couponId", str(t, "couponId"));
            if (num(t, "status") != 0 || dbl(c, "minMoney") > money) continue;
            if (!"0".equals(str(c, "lineId")) && !str(c, "lineId").equals(lineId)) continue;
            out.add(RoutesLines.couponCard(c, t));
        }
        return out;
    }
}
