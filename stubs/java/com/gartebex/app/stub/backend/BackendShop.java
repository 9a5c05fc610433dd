// Stand-in for the app's backend (ConstantsCommon.BASE_URL): the app/* paths (shops, rooms, tea
// seats, goods, coupons, orders, evaluations, notes, Wi-Fi) on the in-memory state.
package com.gartebex.app.stub.backend;

import com.gartebex.app.stub.backend.BackendServer.Reply;
import com.gartebex.app.stub.backend.BackendServer.Req;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import static com.gartebex.app.stub.backend.BackendServer.OPTIONAL;
import static com.gartebex.app.stub.backend.BackendServer.USER;

class BackendShop extends BackendState {
    /** Order discount by user level 0..4, as the order screen shows it. */
    private static final double[] LEVEL_RATES = {0.98, 0.96, 0.94, 0.92, 0.90};

    BackendShop(String base, String seedText, JsonObject seed) {
        super(base, seedText, seed);
        register();
    }

    private static Date time(String text, String name) throws Reply {
        try {
            return new SimpleDateFormat("yyyy-MM-dd HH:mm").parse(text);
        } catch (ParseException | NullPointerException e) {
            throw new Reply(500, name + " 格式应为 yyyy-MM-dd HH:mm");
        }
    }

    /** Metres between a shop and a point. */
    private static int distance(JsonObject shop, double lat, double lon) {
        double la1 = Math.toRadians(lat), la2 = Math.toRadians(d(shop, "latitude"));
        double dLa = la2 - la1, dLo = Math.toRadians(d(shop, "longitude") - lon);
        double h = Math.sin(dLa / 2) * Math.sin(dLa / 2) + Math.cos(la1) * Math.cos(la2) * Math.sin(dLo / 2) * Math.sin(dLo / 2);
        return (int) Math.round(2 * 6371000 * Math.asin(Math.sqrt(h)));
    }

    private static List<JsonObject> nearest(List<JsonObject> shops, double lat, double lon) {
        List<JsonObject> r = new ArrayList<>(shops);
        r.sort(Comparator.comparingInt(x -> distance(x, lat, lon)));
        return r;
    }

    private static String table(String type) {
        return "r".equals(type) ? "rooms" : "t".equals(type) ? "tea_seats" : "g".equals(type) ? "goods" : null;
    }

    // ---- coupons ----

    /** The user's unused, unexpired holding of a coupon, or null. */
    private JsonObject held(JsonObject user, int couponId) {
        for (JsonObject g : user == null ? new ArrayList<JsonObject>() : mine("coupon_gets", user)) {
            int days = i(byId("coupons", i(g, "coupon_id")), "valid_days");
            if (i(g, "coupon_id") == couponId && !g.get("used").getAsBoolean()
                    && (days == 0 || g.get("ms").getAsLong() + days * 86400000L > System.currentTimeMillis())) return g;
        }
        return null;
    }

    /** A coupon as the app shows it: name is its shop's name, has and get_id tell the user's holding. */
    private JsonObject couponOut(JsonObject c, JsonObject user) {
        JsonObject r = c.deepCopy(), g = held(user, i(c, "id"));
        r.add("name", byId("shops", i(c, "shop_id")).get("name"));
        r.addProperty("has", g == null ? 0 : 1);
        if (g != null) r.add("get_id", g.get("id"));
        if (g != null) r.add("get_time", g.get("get_time"));
        return r;
    }

    private List<JsonObject> shopCoupons(int shopId, JsonObject user) {
        return each(where("coupons", c -> i(c, "shop_id") == shopId), c -> couponOut(c, user));
    }

    /** What a coupon takes off an amount (c: cut, f: "over,cut", d: rate in tenths), -1 when it does not apply. */
    private static double cut(JsonObject c, double amount) {
        String[] opt = s(c, "option").split(",");
        double a = Double.parseDouble(opt[0]);
        switch (s(c, "type")) {
            case "c":
                return amount > 0 ? a : -1;
            case "f":
                return amount >= a && opt.length == 2 ? Double.parseDouble(opt[1]) : -1;
            case "d":
                return amount > 0 && a > 0 && a < 10 ? round2(amount * (1 - a / 10)) : -1;
            default:
                return -1;
        }
    }

    private List<JsonObject> usable(JsonObject user, int shopId, double rmb) {
        return each(where("coupons", c -> i(c, "shop_id") == shopId && held(user, i(c, "id")) != null && cut(c, rmb) >= 0),
                c -> couponOut(c, user));
    }

    private Object claim(JsonObject user, int couponId) throws Reply {
        need("coupons", couponId, "优惠券");
        if (held(user, couponId) != null) throw new Reply(401, "您已领取过该优惠券");
        insert("coupon_gets", o("user_id", i(user, "id"), "coupon_id", couponId, "used", false, "get_time", now(),
                "ms", System.currentTimeMillis()));
        return ok("领取成功");
    }

    // ---- catalogue and evaluations ----

    private boolean collected(JsonObject user, String type, int id) {
        return user != null && !loves(user, type, String.valueOf(id)).isEmpty();
    }

    /** Evaluations of a shop, or of one item ("r:1", "t:2", "g:3") when key is set; newest first. */
    private List<JsonObject> evaluations(String key, int shopId) {
        List<JsonObject> r = new ArrayList<>();
        for (JsonObject e : t("evaluations")) {
            if (key == null ? i(e, "shop_id") == shopId : e.getAsJsonArray("goods").contains(new JsonPrimitive(key))) r.add(0, e);
        }
        return r;
    }

    private JsonObject evaluationOut(JsonObject e) {
        JsonObject r = e.deepCopy(), u = byId("users", i(e, "user_id"));
        if (i(e, "hide") == 0) r.addProperty("username", s(u, "username"));
        if (i(e, "hide") == 0) r.addProperty("icon", s(u, "icon"));
        return r;
    }

    private static List<JsonObject> filter(List<JsonObject> all, String hasImage, String level) {
        List<JsonObject> r = new ArrayList<>(all);
        r.removeIf(e -> "1".equals(hasImage) && !has(e, "imgs") || "1".equals(level) && d(e, "total_grade") < 4
                || "2".equals(level) && (d(e, "total_grade") < 2 || d(e, "total_grade") >= 4) || "3".equals(level) && d(e, "total_grade") >= 2);
        return r;
    }

    private static double average(List<JsonObject> rows, String key) {
        double sum = 0;
        for (JsonObject x : rows) sum += d(x, key);
        return rows.isEmpty() ? 0 : round2(sum / rows.size());
    }

    /** A room, tea seat or goods with the user's collect flag and its first evaluations; a tea seat of an order under way is taken. */
    private JsonObject item(String type, JsonObject x, JsonObject user) {
        JsonObject r = x.deepCopy();
        if ("t".equals(type) && !where("orders", y -> i(y, "status") >= 1 && i(y, "status") <= 3 && holds(y, "t", i(x, "id"))).isEmpty()) {
            r.addProperty("status", 1);
        }
        r.addProperty("collect", collected(user, "r".equals(type) ? "room" : "t".equals(type) ? "tea_seat" : "goods", i(x, "id")));
        List<JsonObject> all = evaluations(type + ":" + i(x, "id"), 0);
        r.add("evaluation_data", o("count", all.size(), "evaluations", each(all.subList(0, Math.min(3, all.size())), this::evaluationOut)));
        return r;
    }

    private List<JsonObject> items(String type, int shopId, JsonObject user) {
        return each(where(table(type), x -> i(x, "shop_id") == shopId), x -> item(type, x, user));
    }

    private List<JsonObject> listItems(List<JsonObject> shops, double lat, double lon, JsonObject user) {
        return each(shops, shop -> {
            JsonObject r = shop.deepCopy();
            r.addProperty("distance", distance(shop, lat, lon));
            r.add("coupons", j(shopCoupons(i(shop, "id"), user)));
            return r;
        });
    }

    // ---- orders ----

    private static boolean holds(JsonObject order, String type, int id) {
        for (JsonElement g : order.getAsJsonArray("goods_info_list")) {
            if (type.equals(s(g.getAsJsonObject(), "type")) && i(g.getAsJsonObject(), "id") == id) return true;
        }
        return false;
    }

    /** Booked times of a room: its orders not cancelled or refunded, but the one left out. */
    private List<JsonObject> booked(int roomId, int except) {
        return map(where("orders", y -> i(y, "id") != except && i(y, "status") <= 3 && has(y, "end_time") && holds(y, "r", roomId)),
                "start_time", "end_time");
    }

    private void checkFree(int roomId, int except, Date start, Date end) throws Reply {
        for (JsonObject b : booked(roomId, except)) {
            if (start.before(time(s(b, "end_time"), "end_time")) && end.after(time(s(b, "start_time"), "start_time"))) {
                throw new Reply(401, "选择时间中包含已预订时间");
            }
        }
    }

    /** Room price: rmb covers rmb_unit hours, then add_time_rmb per started add_time_rmb_unit hours. */
    private static double roomRmb(JsonObject room, Date start, Date end) {
        long seconds = (end.getTime() - start.getTime()) / 1000, free = 3600L * i(room, "rmb_unit");
        long unit = (long) (3600 * d(room, "add_time_rmb_unit")), over = seconds - free;
        return round2(d(room, "rmb") + (over > 0 && unit > 0 ? (over / unit + (over % unit != 0 ? 1 : 0)) * d(room, "add_time_rmb") : 0));
    }

    /** New order: prices from the catalogue, the coupon off the coupon-eligible part, then the level discount. */
    private Object submit(Req r) throws Reply {
        JsonObject shop = need("shops", r.integer("shop_id"), "店铺");
        if (i(shop, "order_status") == 0) throw new Reply(400, "店铺停止接单");
        List<String> ids = r.list("goods_ids[]"), types = r.list("goods_types[]"), counts = r.list("goods_counts[]");
        if (ids.isEmpty() || ids.size() != types.size() || ids.size() != counts.size()) throw new Reply(500, "商品参数错误");
        String startText = r.str("start_time"), endText = r.str("end_time");
        Date start = startText == null ? null : time(startText, "start_time"), end = endText == null ? null : time(endText, "end_time");
        double couponable = 0, plain = 0, couponCut = 0;
        JsonArray list = new JsonArray();
        for (int k = 0; k < ids.size(); k++) {
            String type = types.get(k);
            if (table(type) == null) throw new Reply(500, "商品类型错误: " + type);
            JsonObject x = need(table(type), Integer.parseInt(ids.get(k)), "商品");
            if (i(x, "shop_id") != i(shop, "id")) throw new Reply(500, "商品不属于该店铺");
            int count = "g".equals(type) ? Math.max(1, Integer.parseInt(counts.get(k))) : 1;
            double price = d(x, "rmb");
            if ("g".equals(type) && i(x, "coupon_status") == 0) {
                plain += price * count;
            } else if ("g".equals(type)) {
                couponable += price * count;
            } else {
                if (i(x, "status") != 0) throw new Reply(400, s(x, "name") + " 暂停预订");
                if (start == null || "r".equals(type) && (end == null || !end.after(start))) throw new Reply(500, "请选择时间");
                if ("r".equals(type)) checkFree(i(x, "id"), 0, start, end);
                price = "r".equals(type) ? roomRmb(x, start, end) : price;
                couponable += price;
            }
            list.add(o("id", i(x, "id"), "type", type, "name", s(x, "name"), "icon", String.valueOf(s(x, "imgs")).split(",")[0],
                    "rmb", price, "count", count));
        }
        JsonObject held = r.str("coupon_get_id") == null ? null : byId("coupon_gets", r.integer("coupon_get_id"));
        if (r.str("coupon_get_id") != null) {
            JsonObject c = held == null ? null : byId("coupons", i(held, "coupon_id"));
            if (c == null || held(r.user, i(c, "id")) != held || i(c, "shop_id") != i(shop, "id") || (couponCut = cut(c, couponable)) < 0) {
                throw new Reply(400, "优惠券不可用");
            }
            held.addProperty("used", true);
        }
        double rate = LEVEL_RATES[Math.max(0, Math.min(4, i(r.user, "level")))];
        JsonObject x = insert("orders", o("user_id", r.uid(), "shop_id", i(shop, "id"), "status", 0,
                "time", now("yyyy-MM-dd HH:mm"), "start_time", startText, "end_time", endText, "note", r.str("note"),
                "rmb", round2(couponable + plain), "actual_rmb", round2(Math.max(0, (couponable - couponCut + plain) * rate)),
                "goods_info_list", list, "has_evaluate", 0, "update_status", 0, "coupon_get_id", held == null ? null : i(held, "id"),
                "get_goods_type", r.str("get_goods_type") == null ? 0 : r.integer("get_goods_type"),
                "deadline", System.currentTimeMillis() + PAY_TTL, "track", new JsonArray()));
        x.addProperty("number", now("yyyyMMddHHmmss") + i(x, "id"));
        x.getAsJsonArray("track").add(o("status", 0, "time", s(x, "time")));
        return ok(String.valueOf(i(x, "id")));
    }

    private JsonObject orderOut(JsonObject x) {
        JsonObject shop = byId("shops", i(x, "shop_id"));
        JsonObject r = x.deepCopy();
        for (String k : "business_time_start business_time_end latitude longitude name icon tel".split(" ")) {
            r.add(k.matches("name|icon|tel") ? "shop_" + k : k, shop.get(k));
        }
        r.addProperty("has_wifi", !where("wifi", w -> i(w, "shop_id") == i(shop, "id")).isEmpty());
        return r;
    }

    /** Order list tabs: 0 all, 1 unpaid, 2 under way, 3 to evaluate, 4 refunds. */
    private static boolean inTab(JsonObject x, int tab) {
        int s = i(x, "status");
        return tab == 1 ? s == 0 : tab == 2 ? s >= 1 && s <= 3 : tab == 3 ? s == 4 && i(x, "has_evaluate") == 0
                : tab != 4 || s == 6 || s == 7;
    }

    private JsonObject orderIn(Req r, String action, int... allowed) throws Reply {
        JsonObject x = order(r.user, r.id());
        for (int a : allowed) if (i(x, "status") == a) return x;
        throw new Reply(400, "当前订单状态不能" + action);
    }

    // ---- app/* paths ----

    private void register() {
        on("app/shop/nearby", OPTIONAL, r -> {
            double lat = r.num("lat"), lon = r.num("lon");
            return o("shop_list", page(listItems(nearest(t("shops"), lat, lon), lat, lon, r.user), r.page()),
                    "banners", t("banners"));
        });
        on("app/shop/home", OPTIONAL, r -> {
            JsonObject shop = need("shops", r.id(), "店铺");
            int id = i(shop, "id");
            JsonObject out = shop.deepCopy();
            out.addProperty("collect", collected(r.user, "shop", id));
            out.addProperty("wifi_count", where("wifi", w -> i(w, "shop_id") == id).size());
            return o("shop", out, "coupons", shopCoupons(id, r.user),
                    "goods", o("rooms", items("r", id, r.user), "tea_seats", items("t", id, r.user), "goods", items("g", id, r.user)));
        });
        on("app/shop/love", USER, r -> {
            JsonObject shop = need("shops", r.id(), "店铺");
            List<JsonObject> found = loves(r.user, "shop", String.valueOf(i(shop, "id")));
            if (!found.isEmpty()) {
                t("loves").removeAll(found);
                return ok("已取消收藏");
            }
            addLove(r.user, "shop", String.valueOf(i(shop, "id")), s(shop, "name"), null);
            return ok("已添加至收藏");
        });
        on("app/shop/index", OPTIONAL, r -> {
            double lat = r.num("lat"), lon = r.num("lon"), km = r.str("distance") == null ? 0 : r.num("distance");
            String type = r.str("type"), apply = r.str("apply"), sort = String.valueOf(r.str("sort"));
            List<JsonObject> shops = nearest(t("shops"), lat, lon);
            shops.removeIf(x -> type != null && !type.equals(s(x, "type")) || apply != null && !apply.equals(s(x, "apply_status"))
                    || km > 0 && distance(x, lat, lon) > km * 1000
                    || "1".equals(r.str("tea_free")) && where("rooms", y -> i(y, "shop_id") == i(x, "id") && i(y, "tea_free") == 1).isEmpty()
                    || "1".equals(r.str("has_coupon")) && where("coupons", y -> i(y, "shop_id") == i(x, "id")).isEmpty());
            Comparator<JsonObject> by = "2".equals(sort) ? Comparator.comparingInt(x -> -i(x, "month_sale"))
                    : "3".equals(sort) ? Comparator.comparingDouble(x -> -d(x, "grade"))
                    : "4".equals(sort) ? Comparator.comparingDouble(x -> d(x, "average"))
                    : "5".equals(sort) ? Comparator.comparingDouble(x -> -d(x, "average")) : null;
            if (by != null) shops.sort(by);
            List<JsonObject> best = new ArrayList<>(t("shops"));
            best.sort(Comparator.comparingDouble(x -> -d(x, "grade")));
            return o("shop_list", page(listItems(shops, lat, lon, r.user), r.page()),
                    "recommend_list", best.subList(0, Math.min(3, best.size())));
        });
        on("app/shop/location_search", OPTIONAL, r -> {
            double minLat = r.num("min_lat"), maxLat = r.num("max_lat"), minLon = r.num("min_lon"), maxLon = r.num("max_lon");
            List<String> exclude = r.list("exclude_ids[]");
            return where("shops", x -> d(x, "latitude") >= minLat && d(x, "latitude") <= maxLat && d(x, "longitude") >= minLon
                    && d(x, "longitude") <= maxLon && !exclude.contains(s(x, "id")));
        });
        on("app/shop/search", OPTIONAL, r -> {
            String key = r.need("key");
            double lat = r.num("lat"), lon = r.num("lon");
            List<JsonObject> found = where("shops", x -> (s(x, "name") + s(x, "area") + s(x, "detail")).contains(key));
            return page(listItems(nearest(found, lat, lon), lat, lon, r.user), r.page());
        });
        on("app/shop/search_home", OPTIONAL, r -> seed.get("hot_words"));
        on("app/wifi/index", USER, r -> {
            int shopId = r.integer("shop_id");
            return where("wifi", w -> i(w, "shop_id") == shopId);
        });
        for (String type : new String[]{"g", "r", "t"}) {
            String path = "g".equals(type) ? "app/goods/info" : "r".equals(type) ? "app/room/info" : "app/tea_seat/info";
            on(path, OPTIONAL, r -> item(type, need(table(type), r.id(), "商品"), r.user));
        }
        on("app/room/has_order_times", OPTIONAL, r -> {
            List<JsonObject> future = booked(i(need("rooms", r.id(), "包间"), "id"), 0);
            future.removeIf(b -> s(b, "end_time").compareTo(now("yyyy-MM-dd HH:mm")) <= 0);
            future.sort(Comparator.comparing(b -> s(b, "start_time")));
            return future;
        });

        on("app/coupon/choose", USER, r -> page(usable(r.user, r.integer("shop_id"), r.num("rmb")), r.page()));
        on("app/coupon/can_use_count", USER, r -> usable(r.user, r.integer("shop_id"), r.num("rmb")).size());
        on("app/coupon/index", USER, r -> page(each(where("coupons", c -> held(r.user, i(c, "id")) != null),
                c -> couponOut(c, r.user)), r.page()));
        on("app/coupon/home", OPTIONAL, r -> {
            List<JsonObject> rows = new ArrayList<>();
            for (String id : r.list("shop_ids[]")) rows.addAll(shopCoupons(Integer.parseInt(id), r.user));
            return rows;
        });
        on("app/coupon/get", USER, r -> claim(r.user, r.id()));
        on("app/coupon/get_all", USER, r -> {
            for (String id : r.list("ids[]")) if (held(r.user, Integer.parseInt(id)) == null) claim(r.user, Integer.parseInt(id));
            return ok("领取成功");
        });
        on("app/coupon/search", OPTIONAL, r -> {
            String key = r.str("key");
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject shop : nearest(t("shops"), r.num("lat"), r.num("lon"))) {
                for (JsonObject c : where("coupons", c -> i(c, "shop_id") == i(shop, "id"))) {
                    if (key == null || (s(c, "name") + s(c, "theme") + s(shop, "name")).contains(key)) rows.add(couponOut(c, r.user));
                }
            }
            return page(rows, r.page());
        });

        on("app/order_rt/add", USER, this::submit);
        on("app/order_rt/info", USER, r -> orderOut(order(r.user, r.id())));
        on("app/order_rt/track", USER, r -> order(r.user, r.id()).get("track"));
        on("app/order_rt/index", USER, r -> {
            sweep();
            int tab = r.str("status") == null ? 0 : r.integer("status");
            List<JsonObject> rows = mine("orders", r.user);
            rows.removeIf(x -> has(x, "deleted") || !inTab(x, tab));
            return page(each(rows, x -> {
                JsonObject row = orderOut(x);
                row.add("order_id", x.get("id"));
                return row;
            }), r.page());
        });
        on("app/order_rt/cancel", USER, r -> {
            moveOrder(orderIn(r, "取消", 0), 5);
            return ok("订单已取消");
        });
        on("app/order_rt/delete", USER, r -> {
            orderIn(r, "删除", 4, 5, 7).addProperty("deleted", true);
            return ok("删除成功");
        });
        on("app/order_rt/call_service", USER, r -> {
            orderIn(r, "呼叫服务", 1, 2, 3);
            return ok("已通知服务员");
        });
        on("app/order_rt/complaint", USER, r -> {
            JsonObject x = order(r.user, r.id());
            if (has(x, "complaint")) throw new Reply(401, "您已提交过投诉");
            x.addProperty("complaint", r.need("content"));
            return ok("提交成功");
        });
        on("app/order_rt/update_time", USER, r -> {
            JsonObject x = orderIn(r, "修改时间", 0, 1, 2);
            if (!has(x, "start_time")) throw new Reply(400, "该订单没有到店时间");
            if (i(x, "update_status") != 0) throw new Reply(400, "到店时间只能修改一次");
            Date start = time(r.need("time"), "time");
            if (has(x, "end_time")) {
                Date end = new Date(start.getTime() + time(s(x, "end_time"), "end_time").getTime() - time(s(x, "start_time"), "start_time").getTime());
                for (JsonElement g : x.getAsJsonArray("goods_info_list")) {
                    if ("r".equals(s(g.getAsJsonObject(), "type"))) checkFree(i(g.getAsJsonObject(), "id"), i(x, "id"), start, end);
                }
                x.addProperty("end_time", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(end));
            }
            x.addProperty("start_time", r.need("time"));
            x.addProperty("update_status", 1);
            return ok("到店时间修改成功");
        });
        on("app/order_rt/pay_info", USER, r -> {
            JsonObject x = order(r.user, r.id());
            double rmb = d(x, "actual_rmb"), balance = d(r.user, "balance");
            long left = i(x, "status") == 0 ? (x.get("deadline").getAsLong() - System.currentTimeMillis()) / 1000 : 0;
            return o("shop_name", s(byId("shops", i(x, "shop_id")), "name"), "actual_rmb", rmb, "left_seconds", Math.max(0, left),
                    "user_balance", balance >= rmb ? null : String.valueOf(balance));
        });
        on("app/order_rt/refund", USER, r -> {
            JsonObject x = orderIn(r, "退款", 1, 2, 3);
            x.addProperty("reason", r.need("reason"));
            moveOrder(x, 6);
            return ok("退款申请已提交");
        });

        on("app/evaluation/add", USER, r -> {
            JsonObject x = order(r.user, r.id());
            if (i(x, "has_evaluate") != 0) throw new Reply(401, "您已评价过该订单");
            if (i(x, "status") != 4) throw new Reply(400, "订单完成后才能评价");
            Map<Integer, String> imgs = new TreeMap<>();
            for (String k : r.params.keySet()) if (k.matches("imgs\\[\\d+]")) imgs.put(Integer.valueOf(k.replaceAll("\\D", "")), r.str(k));
            JsonArray goods = new JsonArray();
            for (JsonElement g : x.getAsJsonArray("goods_info_list")) goods.add(s(g.getAsJsonObject(), "type") + ":" + s(g.getAsJsonObject(), "id"));
            insert("evaluations", o("user_id", r.uid(), "shop_id", i(x, "shop_id"), "order_id", i(x, "id"), "goods", goods,
                    "content", r.need("content"), "total_grade", r.num("total"), "environment_grade", r.num("environment"),
                    "service_grade", r.num("service"), "hide", "1".equals(r.str("hide")) ? 1 : 0,
                    "imgs", imgs.isEmpty() ? null : String.join(",", imgs.values()), "reply", null, "time", now()));
            x.addProperty("has_evaluate", 1);
            JsonObject shop = byId("shops", i(x, "shop_id"));
            shop.addProperty("grade", average(evaluations(null, i(shop, "id")), "total_grade"));
            return ok("评价成功");
        });
        on("app/evaluation/shop", OPTIONAL, r -> {
            List<JsonObject> all = evaluations(null, r.integer("shop_id"));
            return o("environment_grade", average(all, "environment_grade"), "service_grade", average(all, "service_grade"),
                    "total_grade", average(all, "total_grade"),
                    "evaluations", each(page(filter(all, r.str("has_image"), null), r.page()), this::evaluationOut));
        });
        on("app/evaluation/goods", OPTIONAL, r -> {
            List<JsonObject> all = filter(evaluations(r.need("goods_type") + ":" + r.integer("goods_id"), 0), r.str("has_image"), r.str("level"));
            return o("count", all.size(), "evaluations", each(page(all, r.page()), this::evaluationOut));
        });

        on("app/note/add", USER, r -> {
            double rmb = round2(r.num("rmb"));
            if (rmb <= 0) throw new Reply(500, "金额有误");
            insert("notes", o("user_id", r.uid(), "rmb", r.integer("status") == 1 ? rmb : -rmb, "note", r.str("note"),
                    "date", now("yyyy-MM-dd"), "time", now("HH:mm")));
            return ok("添加成功");
        });
        on("app/note/index", USER, r -> {
            String month = String.format("%s-%02d", r.need("year"), r.integer("month"));
            List<JsonObject> notes = mine("notes", r.user);
            notes.removeIf(x -> !String.valueOf(s(x, "date")).startsWith(month));
            double win = 0, lose = 0;
            for (JsonObject x : notes) {
                win += Math.max(0, d(x, "rmb"));
                lose -= Math.min(0, d(x, "rmb"));
            }
            Map<String, List<JsonObject>> days = new LinkedHashMap<>();
            for (JsonObject x : page(notes, r.page())) days.computeIfAbsent(s(x, "date"), k -> new ArrayList<>()).add(x);
            List<JsonObject> records = new ArrayList<>();
            for (Map.Entry<String, List<JsonObject>> e : days.entrySet()) records.add(o("date", e.getKey(), "notes", e.getValue()));
            return o("win", round2(win), "lose", round2(lose), "records", records);
        });
        on("app/note/delete", USER, r -> {
            JsonObject x = byId("notes", r.id());
            if (!owns(x, r.user)) throw new Reply(402, "记录不存在");
            t("notes").remove(x);
            return ok("删除成功");
        });
    }
}
