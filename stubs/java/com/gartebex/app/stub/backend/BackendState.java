// Stand-in for the app's backend (ConstantsCommon.BASE_URL): the in-memory state and the
// common/* paths (users, tokens, codes, pay, balance, collections, messages, app, files).
package com.gartebex.app.stub.backend;

import com.gartebex.app.stub.backend.BackendServer.Handler;
import com.gartebex.app.stub.backend.BackendServer.Reply;
import com.gartebex.app.stub.backend.BackendServer.Req;
import com.gartebex.app.stub.backend.BackendServer.Route;
import com.gartebex.app.stub.backend.BackendServer.Unauthorized;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;
import java.util.function.Function;
import java.util.function.Predicate;

import static com.gartebex.app.stub.backend.BackendServer.OPTIONAL;
import static com.gartebex.app.stub.backend.BackendServer.PUBLIC;
import static com.gartebex.app.stub.backend.BackendServer.USER;

class BackendState {
    static final long TOKEN_TTL = 2 * 3600 * 1000L, CODE_TTL = 10 * 60 * 1000L, PAY_TTL = 15 * 60 * 1000L;
    private static final byte[] PNG = Base64.getDecoder().decode("iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJ"
            + "AAAADUlEQVR42mP8z8BQDwAEhQGAhKmMIQAAAABJRU5ErkJggg==");

    final String base;
    final JsonObject seed;
    final Map<String, Route> routes = new HashMap<>();
    private final String seedText;
    private final Map<String, List<JsonObject>> tables = new HashMap<>();
    private final Map<String, Integer> lastIds = new HashMap<>();
    private final Map<String, long[]> tokens = new HashMap<>();
    private final Map<String, Integer> refreshTokens = new HashMap<>();
    private final Map<String, byte[]> files = new HashMap<>();
    private final Random random = new Random();

    /** Every array of objects in the seed becomes a table. */
    BackendState(String base, String seedText, JsonObject seed) {
        this.base = base;
        this.seedText = seedText;
        this.seed = seed;
        for (Map.Entry<String, JsonElement> e : seed.entrySet()) {
            if (e.getValue().isJsonArray()) {
                for (JsonElement row : e.getValue().getAsJsonArray()) if (row.isJsonObject()) t(e.getKey()).add(row.getAsJsonObject());
            }
        }
        register();
    }

    // ---- helpers ----

    void on(String path, int auth, Handler handler) {
        routes.put(path, new Route(auth, handler));
    }

    static Reply ok(String msg) {
        return new Reply(200, msg, null);
    }

    static JsonElement j(Object v) {
        if (v == null) return JsonNull.INSTANCE;
        if (v instanceof JsonElement) return (JsonElement) v;
        if (v instanceof Number) return new JsonPrimitive((Number) v);
        if (v instanceof Boolean) return new JsonPrimitive((Boolean) v);
        if (!(v instanceof Collection)) return new JsonPrimitive(String.valueOf(v));
        JsonArray a = new JsonArray();
        for (Object x : (Collection<?>) v) a.add(j(x));
        return a;
    }

    static JsonObject o(Object... kv) {
        JsonObject r = new JsonObject();
        for (int k = 0; k < kv.length; k += 2) r.add((String) kv[k], j(kv[k + 1]));
        return r;
    }

    static JsonObject pick(JsonObject src, String... keys) {
        JsonObject r = new JsonObject();
        for (String k : keys) if (src.has(k)) r.add(k, src.get(k));
        return r;
    }

    static boolean has(JsonObject o, String k) {
        return o != null && o.has(k) && !o.get(k).isJsonNull();
    }

    static String s(JsonObject o, String k) {
        return has(o, k) ? o.get(k).getAsString() : null;
    }

    static int i(JsonObject o, String k) {
        return has(o, k) ? o.get(k).getAsInt() : 0;
    }

    static double d(JsonObject o, String k) {
        return has(o, k) ? o.get(k).getAsDouble() : 0;
    }

    static double round2(double v) {
        return Math.round(v * 100) / 100.0;
    }

    static String now(String pattern) {
        return new SimpleDateFormat(pattern).format(new Date());
    }

    static String now() {
        return now("yyyy-MM-dd HH:mm:ss");
    }

    /** Page n (from 1) of ten rows. */
    static <T> List<T> page(List<T> all, int page) {
        int from = Math.min(all.size(), (page - 1) * 10);
        return new ArrayList<>(all.subList(from, Math.min(all.size(), from + 10)));
    }

    static List<JsonObject> each(List<JsonObject> rows, Function<JsonObject, JsonObject> f) {
        List<JsonObject> r = new ArrayList<>();
        for (JsonObject x : rows) r.add(f.apply(x));
        return r;
    }

    static List<JsonObject> map(List<JsonObject> rows, String... keys) {
        return each(rows, x -> pick(x, keys));
    }

    static boolean owns(JsonObject x, JsonObject user) {
        return x != null && i(x, "user_id") == i(user, "id");
    }

    List<JsonObject> t(String table) {
        return tables.computeIfAbsent(table, k -> new ArrayList<>());
    }

    /** Adds a row with the next id; ids are not reused after a delete. */
    JsonObject insert(String table, JsonObject row) {
        int max = lastIds.getOrDefault(table, 0);
        for (JsonObject x : t(table)) max = Math.max(max, i(x, "id"));
        lastIds.put(table, max + 1);
        row.addProperty("id", max + 1);
        t(table).add(row);
        return row;
    }

    JsonObject byId(String table, int id) {
        for (JsonObject x : t(table)) if (i(x, "id") == id) return x;
        return null;
    }

    JsonObject need(String table, int id, String what) throws Reply {
        JsonObject x = byId(table, id);
        if (x == null) throw new Reply(402, what + "不存在");
        return x;
    }

    List<JsonObject> where(String table, Predicate<JsonObject> test) {
        List<JsonObject> r = new ArrayList<>();
        for (JsonObject x : t(table)) if (test.test(x)) r.add(x);
        return r;
    }

    /** Rows of a user, newest first. */
    List<JsonObject> mine(String table, JsonObject user) {
        List<JsonObject> r = where(table, x -> owns(x, user));
        Collections.reverse(r);
        return r;
    }

    JsonObject findUser(String name) {
        for (JsonObject u : t("users")) if (name != null && (name.equals(s(u, "username")) || name.equals(s(u, "tel")))) return u;
        return null;
    }

    /** A balance record; a pending (status 0) credit does not count yet. */
    void addBalance(JsonObject user, double rmb, int status, String type) {
        user.addProperty("balance", round2(d(user, "balance") + (status == 1 || rmb < 0 ? rmb : 0)));
        insert("balances", o("user_id", i(user, "id"), "status", status, "rmb", round2(rmb), "type", type, "time", now()));
    }

    // ---- tokens, codes, orders, files ----

    JsonObject userOf(String token) {
        long[] t = token == null ? null : tokens.get(token);
        return t == null || t[1] < System.currentTimeMillis() ? null : byId("users", (int) t[0]);
    }

    private String issueToken(int uid) {
        String token = "tk-" + UUID.randomUUID();
        tokens.put(token, new long[]{uid, System.currentTimeMillis() + TOKEN_TTL});
        return token;
    }

    void expireTokens() {
        for (long[] t : tokens.values()) t[1] = 0;
    }

    /** A six-digit code for a phone number, kept with the caller's session (a new one is set when missing). */
    private Object issueCode(Req r, String tel, String type) throws Reply {
        if (r.session == null) {
            r.session = UUID.randomUUID().toString().replace("-", "");
            r.newSession = true;
        }
        long now = System.currentTimeMillis();
        for (JsonObject c : t("codes")) {
            if (tel.equals(s(c, "target")) && r.session.equals(s(c, "session")) && now - c.get("ms").getAsLong() < 60000) {
                throw new Reply(401, "短信已发送，请勿重复获取");
            }
        }
        String code = String.format("%06d", random.nextInt(1000000));
        insert("codes", o("session", r.session, "target", tel, "type", type, "code", code, "ms", now));
        System.out.println("[backend] verify code for " + tel + " (" + type + "): " + code);
        return ok("短信发送成功");
    }

    /** A code issued to tel within ten minutes, in the caller's session (in any session when the caller sends none). */
    void checkCode(Req r, String tel, String code) throws Reply {
        for (JsonObject c : t("codes")) {
            if (tel != null && tel.equals(s(c, "target")) && s(c, "code").equals(code)
                    && System.currentTimeMillis() - c.get("ms").getAsLong() < CODE_TTL && (r.session == null || r.session.equals(s(c, "session")))) return;
        }
        throw new Reply(403, "验证码错误");
    }

    String lastCode(String tel) {
        String code = null;
        for (JsonObject c : t("codes")) if (tel.equals(s(c, "target"))) code = s(c, "code");
        return code;
    }

    /** Cancels unpaid orders whose pay time ran out. */
    void sweep() {
        for (JsonObject x : t("orders")) {
            if (i(x, "status") == 0 && has(x, "deadline") && x.get("deadline").getAsLong() < System.currentTimeMillis()) moveOrder(x, 5);
        }
    }

    JsonObject order(JsonObject user, int id) throws Reply {
        sweep();
        JsonObject x = byId("orders", id);
        if (!owns(x, user) || has(x, "deleted")) throw new Reply(402, "订单不存在");
        return x;
    }

    void setOrderStatus(int id, int status) {
        JsonObject x = byId("orders", id);
        if (x != null) moveOrder(x, status);
    }

    /** Sets the status and tracks it; a cancel frees the coupon, a refund (7) of a balance payment pays back. */
    void moveOrder(JsonObject x, int status) {
        x.addProperty("status", status);
        x.getAsJsonArray("track").add(o("status", status, "time", now("yyyy-MM-dd HH:mm")));
        JsonObject held = byId("coupon_gets", i(x, "coupon_get_id"));
        if (status == 5 && held != null) held.addProperty("used", false);
        if (status == 7 && has(x, "paid") && !has(x, "pay_type")) addBalance(byId("users", i(x, "user_id")), d(x, "actual_rmb"), 1, "订单退款");
    }

    /** An uploaded file, or a placeholder for a file the seed names. */
    byte[] file(String name) {
        if (files.containsKey(name)) return files.get(name);
        if (!seedText.contains("files/" + name)) return null;
        return name.matches("(?i).*\\.(png|jpe?g)") ? PNG : ("placeholder " + name).getBytes(StandardCharsets.UTF_8);
    }

    /** What a payment SDK would be started with; no payment follows. */
    static String payBody(String type, int id, double rmb) {
        String nonce = UUID.randomUUID().toString().replace("-", "");
        if ("wx".equals(type)) {
            return o("appid", "wx-stand-in", "mch_id", "0000000000", "prepay_id", "prepay-" + id, "nonce_str", nonce,
                    "timestamp", String.valueOf(System.currentTimeMillis() / 1000), "sign", nonce.toUpperCase()).toString();
        }
        return "app_id=stand-in&biz_content={\"out_trade_no\":\"" + id + "\",\"total_amount\":\"" + rmb + "\"}&sign=" + nonce;
    }

    private JsonObject login(JsonObject u, String uuid) {
        int uid = i(u, "id");
        String refresh = "rf-" + UUID.randomUUID(), device = "Android " + (uuid == null ? "" : uuid);
        refreshTokens.put(refresh, uid);
        t("devices").removeAll(where("devices", x -> i(x, "user_id") == uid && device.equals(s(x, "name"))));
        insert("devices", o("user_id", uid, "name", device, "time", now()));
        return o("token", o("token", issueToken(uid), "refresh_token", refresh), "user", pick(u, "id", "username"),
                "user_profile", pick(u, "id", "tel", "icon", "level", "sex", "birthday", "address", "description"));
    }

    private static Object setPassword(JsonObject u, String field, String value) throws Reply {
        if (value.equals(s(u, field))) throw new Reply(401, "新密码不能与原密码相同");
        u.addProperty(field, value);
        return ok("密码修改成功");
    }

    /** Body code 1: no pay password yet; 2: wrong pay password. */
    private static void checkPayPassword(JsonObject u, String password) throws Reply {
        if (!has(u, "pay_password")) throw new Reply(1, "未设置支付密码");
        if (!s(u, "pay_password").equals(password)) throw new Reply(2, "支付密码错误");
    }

    private Object removeMine(String table, Req r) throws Reply {
        JsonObject x = byId(table, r.id());
        if (!owns(x, r.user)) throw new Reply(402, "记录不存在");
        t(table).remove(x);
        return ok("删除成功");
    }

    List<JsonObject> loves(JsonObject u, String type, String value) {
        return where("loves", x -> owns(x, u) && type.equals(s(x, "type")) && value.equals(s(x, "value")));
    }

    void addLove(JsonObject u, String type, String value, String title, String note) {
        insert("loves", o("user_id", i(u, "id"), "type", type, "value", value, "title", title, "note", note, "time", now()));
    }

    /** Rooms, tea seats, goods and shops collected take name, icon and shop id (as note) from the catalogue. */
    private JsonObject loveOut(JsonObject x) {
        JsonObject r = x.deepCopy();
        String type = s(x, "type");
        if (!type.matches("shop|room|tea_seat|goods")) return r;
        JsonObject item = s(x, "value").matches("\\d+") ? byId(type.equals("goods") ? type : type + "s", Integer.parseInt(s(x, "value"))) : null;
        r.add("note", item == null || type.equals("shop") ? JsonNull.INSTANCE : item.get("shop_id"));
        if (item != null) r.add("title", item.get("name"));
        if (item != null) r.addProperty("icon", has(item, "icon") ? s(item, "icon") : s(item, "imgs").split(",")[0]);
        return r;
    }

    private JsonObject nameAndIcon(int id, String type) {
        JsonObject x = byId("shop".equals(type) ? "shops" : "users", id);
        return o("name", has(x, "name") ? s(x, "name") : s(x, "username"), "icon", s(x, "icon"));
    }

    // ---- common/* paths ----

    private void register() {
        on("common/user/login", PUBLIC, r -> {
            JsonObject u = findUser(r.need("username"));
            if (u == null) throw new Reply(402, "用户不存在");
            if (!r.need("password").equals(s(u, "password"))) throw new Reply(500, "用户名或密码错误");
            return new Reply(200, "登录成功", login(u, r.str("uuid")));
        });
        on("common/auth/login", PUBLIC, r -> {
            String type = r.need("type"), uid = r.need("uid");
            List<JsonObject> found = where("auths", a -> type.equals(s(a, "type")) && uid.equals(s(a, "uid")));
            if (found.isEmpty()) throw new Reply(402, "该帐号未绑定");
            return new Reply(200, "登录成功", login(byId("users", i(found.get(0), "user_id")), r.str("uuid")));
        });
        on("common/user/register", PUBLIC, r -> {
            String tel = r.str("tel"), name = r.need("username");
            if (tel != null) checkCode(r, tel, r.need("code"));
            if (tel != null && findUser(tel) != null) throw new Reply(1, "手机号码已注册");
            if (findUser(name) != null) throw new Reply(2, "用户名已被占用");
            insert("users", o("username", name, "password", r.need("password"), "tel", tel, "balance", 0, "level", 0,
                    "sex", 0, "coin", 0, "credit", 100, "time", now()));
            return ok("注册成功");
        });
        on("common/user/refresh_token", PUBLIC, r -> {
            Integer uid = refreshTokens.get(r.need("refresh_token"));
            if (uid == null || byId("users", uid) == null) throw new Reply(400, "请重新登录");
            tokens.remove(r.str("token"));
            return issueToken(uid);
        });
        on("common/user/reset_pw_tel", PUBLIC, r -> {
            JsonObject u = findUser(r.need("username"));
            if (u == null) throw new Reply(500, "用户不存在");
            checkCode(r, s(u, "tel"), r.need("code"));
            return setPassword(u, "password", r.need("password"));
        });
        on("common/user/bind_tel", USER, r -> {
            String tel = r.str("tel");
            if (tel == null) {
                checkCode(r, s(r.user, "tel"), r.need("code"));
                return ok("验证成功");
            }
            if (!tel.matches("1\\d{10}")) throw new Reply(402, "手机号码有误");
            JsonObject other = findUser(tel);
            if (other != null && other != r.user) throw new Reply(401, "该手机号已被绑定");
            checkCode(r, tel, r.need("code"));
            r.user.addProperty("tel", tel);
            return ok("绑定成功");
        });
        on("common/user/icon", USER, r -> {
            r.user.addProperty("icon", r.need("url"));
            return ok("修改成功");
        });
        on("common/user/update_profile", USER, r -> {
            JsonObject other = findUser(r.str("username"));
            if (other != null && other != r.user) throw new Reply(401, "用户名已被占用");
            for (String k : new String[]{"username", "birthday", "address", "description"}) if (r.str(k) != null) r.user.addProperty(k, r.str(k));
            if (r.str("sex") != null) r.user.addProperty("sex", r.integer("sex"));
            return ok("修改成功");
        });
        on("common/user/check_tel", PUBLIC, r -> {
            throw findUser(r.need("tel")) != null ? new Reply(401, "该手机已经被注册") : new Reply(402, "手机号未注册");
        });
        on("common/user/check_username", PUBLIC, r -> {
            throw findUser(r.need("username")) != null ? new Reply(401, "用户名已被占用") : new Reply(402, "用户名可用");
        });
        on("common/user/reset_pw", USER, r -> {
            if (!r.need("old_pw").equals(s(r.user, "password"))) throw new Reply(500, "原密码错误");
            return setPassword(r.user, "password", r.need("new_pw"));
        });
        on("common/user/safe", USER, r -> o("tel", s(r.user, "tel"), "auth_list", mine("auths", r.user),
                "has_password", has(r.user, "password"), "has_password_pay", has(r.user, "pay_password")));
        on("common/user/add_referrer", USER, r -> {
            JsonObject ref = need("users", r.id(), "推荐人");
            if (ref == r.user) throw new Reply(400, "不能推荐自己");
            if (has(r.user, "referrer_id")) throw new Reply(401, "已绑定推荐人");
            r.user.addProperty("referrer_id", i(ref, "id"));
            r.user.addProperty("referrer_time", now());
            return new Reply(200, "添加成功", i(ref, "id"));
        });
        on("common/user/referrer_list", USER, r -> page(each(where("users", u -> i(u, "referrer_id") == r.uid()),
                u -> o("icon", s(u, "icon"), "username", s(u, "username"), "time", s(u, "referrer_time"))), r.page()));
        on("common/user/referrer_info", USER, r -> {
            if (r.str("referrer_id") == null && !has(r.user, "referrer_id")) return ok(null);
            int id = r.str("referrer_id") == null ? i(r.user, "referrer_id") : r.integer("referrer_id");
            return pick(need("users", id, "用户"), "username", "sex", "icon");
        });
        on("common/test/index", OPTIONAL, r -> new Reply(0, null, pick(r.user != null ? r.user : t("users").get(0), "id", "username")));

        on("common/verify/index", PUBLIC, r -> {
            String tel = r.need("tel");
            if (!tel.matches("1\\d{10}")) throw new Reply(402, "手机号码有误");
            return issueCode(r, tel, r.need("type"));
        });
        on("common/verify/by_data", OPTIONAL, r -> {
            JsonObject u = r.str("username") != null ? findUser(r.str("username")) : r.user;
            if (u == null && r.str("username") == null) throw new Unauthorized();
            if (u == null) throw new Reply(500, "用户不存在");
            if (!has(u, "tel")) throw new Reply(402, "未绑定手机号码");
            return issueCode(r, s(u, "tel"), r.need("type"));
        });

        on("common/auth/index", USER, r -> mine("auths", r.user));
        on("common/auth/add", USER, r -> {
            String type = r.need("type"), uid = r.need("uid");
            if (!where("auths", a -> type.equals(s(a, "type")) && (uid.equals(s(a, "uid")) || owns(a, r.user))).isEmpty()) {
                throw new Reply(401, "该帐号已绑定");
            }
            insert("auths", o("user_id", r.uid(), "type", type, "uid", uid, "name", r.str("username")));
            return ok("绑定成功");
        });
        on("common/auth/delete", USER, r -> {
            String type = r.need("type");
            List<JsonObject> found = where("auths", a -> type.equals(s(a, "type")) && owns(a, r.user));
            if (found.isEmpty()) throw new Reply(400, "未绑定该帐号");
            if (!has(r.user, "password")) throw new Reply(402, "未设置密码");
            t("auths").removeAll(found);
            return ok("解绑成功");
        });

        on("common/password_pay/index", USER, r -> {
            if (!has(r.user, "pay_password")) throw new Reply(402, "未设置支付密码");
            return new Reply(200, "已设置支付密码", true);
        });
        on("common/password_pay/add", USER, r -> {
            if (has(r.user, "pay_password")) throw new Reply(401, "已设置支付密码");
            r.user.addProperty("pay_password", r.need("password"));
            return ok("设置成功");
        });
        on("common/password_pay/update", USER, r -> {
            if (!has(r.user, "pay_password")) throw new Reply(1, "未设置支付密码");
            if (!r.need("password_old").equals(s(r.user, "pay_password"))) throw new Reply(500, "原支付密码错误");
            return setPassword(r.user, "pay_password", r.need("password_new"));
        });
        on("common/password_pay/update_tel", USER, r -> {
            checkCode(r, s(r.user, "tel"), r.need("code"));
            return setPassword(r.user, "pay_password", r.need("password"));
        });

        on("common/pay/has_password", USER, r -> has(r.user, "pay_password"));
        on("common/pay/pay", USER, r -> {
            JsonObject x = order(r.user, r.integer("order_id"));
            if (i(x, "status") != 0) throw new Reply(400, "订单状态已改变，无法支付");
            checkPayPassword(r.user, r.str("password"));
            double rmb = d(x, "actual_rmb");
            if (d(r.user, "balance") < rmb) throw new Reply(400, "余额不足");
            addBalance(r.user, -rmb, 1, "订单支付");
            x.addProperty("paid", true);
            moveOrder(x, 1);
            return ok("支付成功");
        });
        on("common/pay/third_pay", USER, r -> {
            JsonObject x = order(r.user, r.integer("order_id"));
            if (i(x, "status") != 0) throw new Reply(400, "订单状态已改变，无法支付");
            return payBody(r.need("type"), i(x, "id"), d(x, "actual_rmb"));
        });
        on("common/recharge/pay_info", USER, r -> {
            double rmb = round2(r.num("rmb"));
            if (rmb <= 0) throw new Reply(500, "金额有误");
            JsonObject x = insert("recharges", o("user_id", r.uid(), "rmb", rmb, "type", r.need("type"), "status", 0, "time", now()));
            return o("id", i(x, "id"), "body", payBody(r.need("type"), i(x, "id"), rmb));
        });
        on("common/recharge/status", USER, r -> {
            JsonObject x = byId("recharges", r.id());
            if (!owns(x, r.user)) throw new Reply(402, "充值订单不存在");
            return i(x, "status");
        });
        on("app/order_rt/status", USER, r -> i(order(r.user, r.id()), "status"));

        on("common/balance/index", USER, r -> o("total", d(r.user, "balance"), "notes", page(mine("balances", r.user), r.page())));
        on("common/balance/delete", USER, r -> removeMine("balances", r));
        on("common/coin/index", USER, r -> o("total", d(r.user, "coin"), "records", page(mine("coins", r.user), r.page())));
        on("common/credit/index", USER, r -> o("total", i(r.user, "credit"), "records", page(mine("credits", r.user), r.page())));
        on("common/device/index", USER, r -> page(mine("devices", r.user), r.page()));
        on("common/device/delete", USER, r -> removeMine("devices", r));
        on("common/withdraw/add", USER, r -> {
            checkPayPassword(r.user, r.str("password"));
            double rmb = round2(r.num("rmb"));
            if (rmb <= 0) throw new Reply(500, "金额有误");
            if (d(r.user, "balance") < rmb) throw new Reply(400, "余额不足");
            insert("withdraws", o("user_id", r.uid(), "rmb", rmb, "type", r.need("type"), "type_id", r.need("type_id"),
                    "real_name", r.str("real_name"), "status", 0, "time", now()));
            addBalance(r.user, -rmb, 0, "提现");
            return ok("提现申请已提交");
        });
        on("common/withdraw/record", USER, r -> page(mine("withdraws", r.user), r.page()));

        on("common/collect/add", USER, r -> {
            String type = r.need("type"), value = r.need("value");
            if (!loves(r.user, type, value).isEmpty()) throw new Reply(401, "已收藏");
            addLove(r.user, type, value, r.str("title"), r.str("note"));
            return ok("收藏成功");
        });
        on("common/collect/delete", USER, r -> {
            if (r.str("id") != null) return removeMine("loves", r);
            List<JsonObject> found = loves(r.user, r.need("type"), r.need("value"));
            if (found.isEmpty()) throw new Reply(402, "收藏不存在");
            t("loves").removeAll(found);
            return ok("已取消收藏");
        });
        on("common/collect/index", USER, r -> {
            String key = r.str("key");
            List<JsonObject> rows = each(mine("loves", r.user), this::loveOut);
            rows.removeIf(x -> key != null && !String.valueOf(s(x, "title")).contains(key));
            return page(rows, r.page());
        });

        on("common/message/send", USER, r -> {
            insert("messages", o("user_id", r.uid(), "s_id", r.need("s_id"), "s_type", r.need("s_type"),
                    "r_id", r.need("r_id"), "r_type", r.need("r_type"), "content", r.need("content"), "time", now()));
            return ok(now());
        });
        on("common/message/icon", OPTIONAL, r -> s(nameAndIcon(r.id(), r.need("type")), "icon"));
        on("common/message/info", USER, r -> nameAndIcon(r.id(), r.need("type")));
        on("common/message/message_list_info", OPTIONAL, r -> {
            List<JsonObject> rows = new ArrayList<>();
            for (JsonElement e : new JsonParser().parse(r.body == null ? "[]" : r.body).getAsJsonArray()) {
                rows.add(nameAndIcon(i(e.getAsJsonObject(), "id"), s(e.getAsJsonObject(), "type")));
            }
            return rows;
        });

        on("common/app/version", PUBLIC, r -> seed.get("version"));
        // shop=1 asks for the shop app's link.
        on("common/app/url", PUBLIC, r -> s(seed, r.str("shop") == null ? "download_url" : "shop_download_url"));
        on("common/app/suggest", USER, r -> {
            insert("suggestions", o("user_id", r.uid(), "content", r.need("content"), "type", r.str("type"), "time", now()));
            return ok("提交成功，感谢您的建议");
        });
        on("app/file/upload", PUBLIC, r -> {
            byte[] bytes = r.files.get("file");
            if (bytes == null) throw new Reply(500, "缺少文件");
            String name = (files.size() + 1) + "_" + r.fileNames.get("file").replaceAll("[^A-Za-z0-9._-]", "_");
            files.put(name, bytes);
            return new Reply(200, "上传成功", base + "files/" + name);
        });
    }
}
