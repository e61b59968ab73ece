/*
 * Stand-in for the app's backend server (not available): a small HTTP server on a loopback port
 * with an in-memory store seeded from backend-seed.json. It does the real work of the calls the
 * app makes: sign-in makes a user and token, a request with a bad uid or token is refused,
 * statistics are stored, and every answer uses the envelope {"code", "msg", "data"}.
 */
package stub.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class BackendServer {
    private final HttpServer server;
    private final JsonObject store;
    private final List<String> requests = Collections.synchronizedList(new ArrayList<>());
    private final List<Map<String, String>> statistics = Collections.synchronizedList(new ArrayList<>());

    public BackendServer() throws IOException {
        try (InputStream in = BackendServer.class.getResourceAsStream("/backend-seed.json")) {
            store = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        }
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this::handle);
    }

    /** Starts on a free port; returns the base address, e.g. "http://127.0.0.1:4711/". */
    public String start() {
        server.start();
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public void stop() {
        server.stop(0);
    }

    /** The paths asked so far, in order. */
    public List<String> requests() {
        return new ArrayList<>(requests);
    }

    public List<Map<String, String>> statistics() {
        return new ArrayList<>(statistics);
    }

    /** The store the answers come from; a test may change it. */
    public synchronized JsonObject store() {
        return store;
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        requests.add(path);
        Map<String, String> params = new HashMap<>();
        parse(exchange.getRequestURI().getRawQuery(), params);
        parse(new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8), params);
        JsonObject answer;
        synchronized (this) {
            answer = answer(path, params, exchange.getRequestHeaders().getFirst("uid"),
                    exchange.getRequestHeaders().getFirst("token"));
        }
        byte[] body = answer.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private JsonObject answer(String path, Map<String, String> p, String uid, String token) {
        switch (path) {
            case "/config/host":
                return ok(store.get("hostConfig"));
            case "/config/switch": {
                JsonObject s = new JsonObject();
                s.addProperty("name", p.get("name"));
                JsonElement on = store.getAsJsonObject("switches").get(p.get("name"));
                s.addProperty("switchs", on != null && on.getAsBoolean());
                return ok(s);
            }
            case "/config/adConf": {
                JsonElement conf = store.getAsJsonObject("adConf").get(p.get("position"));
                return conf == null ? fail(404, "广告位不存在") : ok(conf);
            }
            case "/config/bootImg":
                return ok(store.get("bootImg"));
            case "/statistic/rapidly": {
                statistics.add(p);
                JsonObject count = new JsonObject();
                count.addProperty("count", statistics.size());
                return ok(count);
            }
            case "/login/guest": {
                JsonObject user = new JsonObject();
                int newUid = 10001 + store.getAsJsonArray("users").size();
                user.addProperty("uid", newUid);
                user.addProperty("token", UUID.randomUUID().toString());
                user.addProperty("username", "游客" + newUid);
                user.addProperty("avatar", "");
                // a guest is a new user: the start offers its anchor picks
                user.addProperty("newAnchorTJ", true);
                store.getAsJsonArray("users").add(user);
                return ok(user);
            }
            case "/login/autoLogin": {
                JsonObject user = user(p.get("uid"));
                if (user == null || !String.valueOf(p.get("uid")).equals(uid)
                        || !user.get("token").getAsString().equals(token)) {
                    return fail(401, "登录已失效，请重新登录");
                }
                return ok(user);
            }
            case "/live/tangCp": {
                if (!signedIn(uid, token)) {
                    return fail(401, "登录已失效，请重新登录");
                }
                JsonArray wall = new JsonArray();
                for (JsonElement e : store.getAsJsonArray("wishes")) {
                    if (!e.getAsJsonObject().get("uid").getAsString().equals(uid)) {
                        wall.add(e);
                    }
                }
                return ok(wall);
            }
            case "/live/makeWish": {
                JsonObject me = signedIn(uid, token) ? user(uid) : null;
                if (me == null) {
                    return fail(401, "登录已失效，请重新登录");
                }
                if (p.get("hope") == null || p.get("hope").trim().isEmpty()) {
                    return fail(400, "请输入您的愿望内容");
                }
                JsonArray wishes = store.getAsJsonArray("wishes");
                for (int i = wishes.size() - 1; i >= 0; i--) {
                    if (wishes.get(i).getAsJsonObject().get("uid").getAsString().equals(uid)) {
                        wishes.remove(i);
                    }
                }
                JsonObject wish = new JsonObject();
                wish.addProperty("uid", uid);
                wish.add("username", me.get("username"));
                wish.add("avatar", me.get("avatar"));
                wish.addProperty("hope", p.get("hope"));
                wishes.add(wish);
                return ok(wish);
            }
            case "/moment/list": {
                if (!signedIn(uid, token)) {
                    return fail(401, "登录已失效，请重新登录");
                }
                List<JsonObject> rows = new ArrayList<>();
                for (JsonElement e : store.getAsJsonArray("moments")) {
                    JsonObject m = e.getAsJsonObject();
                    if (m.get("status").getAsInt() == 2 || m.get("uid").getAsString().equals(uid)) {
                        rows.add(m);
                    }
                }
                if ("hot".equals(p.get("type"))) {
                    rows.sort((a, b) -> Integer.compare(b.get("heat_num").getAsInt(), a.get("heat_num").getAsInt()));
                }
                int size = 5, from = Math.max(0, parseInt(p.get("page"))) * size;
                com.google.gson.JsonArray list = new com.google.gson.JsonArray();
                for (int i = from; i < Math.min(from + size, rows.size()); i++) {
                    list.add(rows.get(i));
                }
                JsonObject page = new JsonObject();
                page.add("list", list);
                page.addProperty("last_id", from + size >= rows.size() || list.size() == 0 ? "-1"
                        : list.get(list.size() - 1).getAsJsonObject().get("id").getAsString());
                page.addProperty("is_fake", 0);
                return ok(page);
            }
            case "/moment/publish": {
                JsonObject user = user(uid);
                if (!signedIn(uid, token)) {
                    return fail(401, "登录已失效，请重新登录");
                }
                if (p.getOrDefault("content", "").trim().isEmpty()) {
                    return fail(400, "请输入您要发送的动态");
                }
                JsonObject m = new JsonObject();
                m.addProperty("id", String.valueOf(50001 + store.getAsJsonArray("moments").size()));
                m.addProperty("uid", uid);
                m.addProperty("nickname", user.get("username").getAsString());
                m.addProperty("avatar", user.get("avatar").getAsString());
                m.addProperty("content", p.get("content"));
                m.addProperty("mine_type", p.getOrDefault("mine_type", "0"));
                com.google.gson.JsonArray pics = new com.google.gson.JsonArray();
                String paths = p.getOrDefault("pic_path", "");
                for (String one : paths.isEmpty() ? new String[0] : paths.split(",")) {
                    pics.add(one);
                }
                m.add("pic_path", "2".equals(p.get("mine_type")) ? new com.google.gson.JsonArray() : pics);
                m.addProperty("video_path", "2".equals(p.get("mine_type")) ? paths : "");
                m.addProperty("status", 1);
                m.addProperty("heat_num", "0");
                m.addProperty("view_num", "0");
                m.addProperty("init_time", String.valueOf(System.currentTimeMillis() / 1000));
                store.getAsJsonArray("moments").add(m);
                return ok(m);
            }
            case "/moment/report": {
                if (!signedIn(uid, token)) {
                    return fail(401, "登录已失效，请重新登录");
                }
                JsonObject report = new JsonObject();
                report.addProperty("uid", uid);
                report.addProperty("id", p.get("id"));
                report.addProperty("reason", p.get("reason"));
                if (!store.has("reports")) {
                    store.add("reports", new com.google.gson.JsonArray());
                }
                store.getAsJsonArray("reports").add(report);
                return ok(report);
            }
            case "/statistic/liveList": {
                statistics.add(p);
                JsonObject count = new JsonObject();
                count.addProperty("count", statistics.size());
                return ok(count);
            }
            case "/user/onlineStatus": {
                JsonObject me = signedIn(uid, token) && uid.equals(p.get("uid")) ? user(uid) : null;
                if (me == null) {
                    return fail(401, "登录已失效，请重新登录");
                }
                if (!"0".equals(p.get("status")) && !"1".equals(p.get("status"))) {
                    return fail(400, "状态不正确");
                }
                me.addProperty("online_status", p.get("status"));
                JsonObject info = me.deepCopy();
                info.remove("token");
                info.remove("code");
                info.remove("codePhone");
                return ok(info);
            }
            case "/user/sendCode": {
                JsonObject me = signedIn(uid, token) ? user(uid) : null;
                if (me == null) {
                    return fail(401, "登录已失效，请重新登录");
                }
                if (p.get("phone") == null || !p.get("phone").matches("1\\d{10}")) {
                    return fail(400, "手机号码格式不正确");
                }
                // the code the SMS would carry; kept on the user for the bind that follows
                me.addProperty("code", String.format("%06d", new java.util.Random().nextInt(1000000)));
                me.addProperty("codePhone", p.get("phone"));
                return ok(new JsonObject());
            }
            case "/user/bindPhone": {
                JsonObject me = signedIn(uid, token) && uid.equals(p.get("uid")) ? user(uid) : null;
                if (me == null) {
                    return fail(401, "登录已失效，请重新登录");
                }
                if (!me.has("code") || !me.get("code").getAsString().equals(p.get("code"))
                        || !me.get("codePhone").getAsString().equals(p.get("phone"))) {
                    return fail(400, "验证码错误");
                }
                me.remove("code");
                me.remove("codePhone");
                me.addProperty("phone", p.get("phone"));
                return ok(new JsonObject());
            }
            case "/live/list": {
                JsonArray list = new JsonArray();
                for (JsonElement e : store.getAsJsonArray("rooms")) {
                    if (e.getAsJsonObject().getAsJsonArray("channels").contains(new JsonPrimitive(p.get("type")))) {
                        list.add(e);
                    }
                }
                return ok(list);
            }
            case "/live/enter": {
                for (JsonElement e : store.getAsJsonArray("rooms")) {
                    JsonObject room = e.getAsJsonObject();
                    if (room.get("avRoomId").getAsString().equals(p.get("avRoomId"))) {
                        if (room.get("isSecret").getAsBoolean() && !"1".equals(p.get("secret"))
                                && !room.get("password").getAsString().equals(p.get("secret"))) {
                            return fail(403, "房间密码错误");
                        }
                        JsonObject enter = new JsonObject();
                        enter.addProperty("steamurl", room.get("steamurl").getAsString());
                        return ok(enter);
                    }
                }
                return fail(404, "直播已结束");
            }
            case "/moment/videoList": {
                if (!signedIn(uid, token)) {
                    return fail(401, "登录已失效，请重新登录");
                }
                List<JsonObject> rows = new ArrayList<>();
                for (JsonElement e : store.getAsJsonArray("moments")) {
                    JsonObject m = e.getAsJsonObject();
                    if ("2".equals(m.get("mine_type").getAsString()) && m.get("status").getAsInt() == 2) {
                        rows.add(m);
                    }
                }
                int size = 10, from = Math.max(0, parseInt(p.get("page"))) * size;
                com.google.gson.JsonArray list = new com.google.gson.JsonArray();
                for (int i = from; i < Math.min(from + size, rows.size()); i++) {
                    JsonObject m = rows.get(i).deepCopy();
                    m.addProperty("is_star", liked(uid, m.get("id").getAsString()));
                    m.addProperty("is_follow", follows(uid, m.get("uid").getAsString()));
                    m.addProperty("comment_num", m.get("comment_num").getAsString());
                    list.add(m);
                }
                JsonObject page = new JsonObject();
                page.add("list", list);
                page.addProperty("last_id", from + size >= rows.size() ? "1" : "0");
                return ok(page);
            }
            case "/user/follow": {
                if (!signedIn(uid, token)) {
                    return fail(401, "登录已失效，请重新登录");
                }
                if (!follows(uid, p.get("followUid"))) {
                    rows("follows").add(uid + ">" + p.get("followUid"));
                }
                return ok(new JsonObject());
            }
            case "/moment/like": {
                if (!signedIn(uid, token)) {
                    return fail(401, "登录已失效，请重新登录");
                }
                JsonObject moment = null;
                for (JsonElement e : store.getAsJsonArray("moments")) {
                    if (e.getAsJsonObject().get("id").getAsString().equals(p.get("id"))) {
                        moment = e.getAsJsonObject();
                    }
                }
                if (moment == null) {
                    return fail(404, "动态不存在");
                }
                String key = uid + ">" + p.get("id");
                boolean like = "1".equals(p.get("like"));
                JsonObject answer = new JsonObject();
                answer.addProperty("addcoin", 0);
                if (like != liked(uid, p.get("id"))) {
                    if (like) {
                        rows("likes").add(key);
                        // a user's first like earns coins
                        answer.addProperty("addcoin", rows("likes").size() == 1 ? 5 : 0);
                    } else {
                        rows("likes").remove(new com.google.gson.JsonPrimitive(key));
                    }
                    moment.addProperty("like_num", moment.get("like_num").getAsInt() + (like ? 1 : -1));
                }
                return ok(answer);
            }
            case "/statistic/xrtj":
            case "/statistic/clickFunction": {
                statistics.add(p);
                JsonObject count = new JsonObject();
                count.addProperty("count", statistics.size());
                return ok(count);
            }
            case "/live/newUserAnchors": {
                JsonObject user = user(p.get("uid"));
                if (user == null) {
                    return fail(401, "登录已失效，请重新登录");
                }
                // A new user's picks: up to three rooms that are live now.
                JsonArray picks = new JsonArray();
                for (JsonElement e : store.getAsJsonArray("rooms")) {
                    if (user.has("newAnchorTJ") && user.get("newAnchorTJ").getAsBoolean() && picks.size() < 3
                            && "1".equals(e.getAsJsonObject().get("online_live").getAsString())) {
                        picks.add(e);
                    }
                }
                return ok(picks);
            }
            case "/user/enterlive": {
                for (JsonElement e : store.getAsJsonArray("rooms")) {
                    if (e.getAsJsonObject().getAsJsonObject("host").get("uid").getAsString().equals(p.get("auid"))) {
                        return ok(e);
                    }
                }
                return ok(new JsonObject());
            }
            case "/config/update":
                return ok(store.get("update"));
            case "/config/active":
                return ok(store.get("active"));
            case "/config/socketType":
                return ok(store.get("socketType"));
            case "/user/signList":
            case "/user/sign": {
                JsonObject user = user(p.get("uid"));
                if (user == null) {
                    return fail(401, "登录已失效，请重新登录");
                }
                int signed = user.has("signed") ? user.get("signed").getAsInt() : 0;
                JsonArray rewards = store.getAsJsonArray("signRewards");
                String today = java.time.LocalDate.now().toString();
                boolean signedToday = user.has("signDate") && user.get("signDate").getAsString().equals(today);
                if (path.equals("/user/sign")) {
                    if (signedToday) {
                        return fail(400, "今天已签到");
                    }
                    if (signed >= rewards.size()) {
                        return fail(400, "本周已签满");
                    }
                    user.addProperty("signed", signed + 1);
                    user.addProperty("signDate", today);
                    JsonObject day = new JsonObject();
                    day.addProperty("day", signed + 1);
                    day.add("reward", rewards.get(signed));
                    day.addProperty("isSigned", true);
                    return ok(day);
                }
                JsonArray days = new JsonArray();
                for (int i = 0; i < rewards.size(); i++) {
                    JsonObject day = new JsonObject();
                    day.addProperty("day", i + 1);
                    day.add("reward", rewards.get(i));
                    day.addProperty("isSigned", i < signed);
                    day.addProperty("isToday", i == (signedToday ? signed - 1 : signed));
                    days.add(day);
                }
                return ok(days);
            }
            case "/user/rechargeState":
            case "/user/info":
            case "/user/organizeType":
            case "/user/data": {
                JsonObject user = user(p.get("uid"));
                if (user == null) {
                    return fail(401, "登录已失效，请重新登录");
                }
                if (path.equals("/user/info")) {
                    JsonObject info = user.deepCopy();
                    for (String count : new String[]{"concern", "fans"}) {
                        if (!info.has(count)) {
                            info.addProperty(count, "0");
                        }
                    }
                    return ok(info);
                }
                if (path.equals("/user/rechargeState")) {
                    JsonObject state = new JsonObject();
                    state.addProperty("isRecharge", user.has("recharged") && user.get("recharged").getAsBoolean());
                    return ok(state);
                }
                if (path.equals("/user/organizeType")) {
                    return ok(user.has("organize") ? user.get("organize") : new JsonObject());
                }
                JsonElement data = store.getAsJsonObject("userData").get(p.get("name"));
                return ok(data == null ? new JsonObject() : data);
            }
            case "/message/summary":
            case "/message/clearUnread": {
                JsonObject user = user(p.get("uid"));
                if (user == null) {
                    return fail(401, "登录已失效，请重新登录");
                }
                JsonObject box = store.getAsJsonObject("messages");
                String[] kinds = {"official", "applyMember", "unreadMoment"};
                JsonObject summary = new JsonObject();
                for (String kind : kinds) {
                    JsonArray list = box.getAsJsonArray(kind);
                    if (path.equals("/message/clearUnread")) {
                        user.addProperty(kind + "Read", list.size());
                    } else if (list.size() > 0) {
                        int unread = list.size() - (user.has(kind + "Read") ? user.get(kind + "Read").getAsInt() : 0);
                        JsonObject latest = list.get(list.size() - 1).getAsJsonObject().deepCopy();
                        if (kind.equals("unreadMoment")) {
                            JsonObject moment = new JsonObject();
                            moment.addProperty("num", String.valueOf(unread));
                            moment.add("info", latest);
                            latest = moment;
                        } else {
                            latest.addProperty("unreadCount", unread);
                        }
                        summary.add(kind, latest);
                    }
                }
                return ok(summary);
            }
            case "/config/home":
                return ok(store.get("homeConfig"));
            case "/live/groupManage": {
                int count = 0;
                for (JsonElement e : store.getAsJsonArray("blacklist")) {
                    JsonObject b = e.getAsJsonObject();
                    if (b.get("hostUid").getAsString().equals(p.get("hostUid")) && b.get("uid").getAsString().equals(p.get("uid"))) {
                        count++;
                    }
                }
                JsonObject found = new JsonObject();
                found.addProperty("countNum", count);
                return ok(found);
            }
            case "/fans/homeGroup":
            case "/fans/goOut": {
                if (user(p.get("uid")) == null) {
                    return fail(401, "登录已失效，请重新登录");
                }
                JsonPrimitive member = new JsonPrimitive(Integer.parseInt(p.get("uid")));
                JsonArray joined = new JsonArray();
                for (JsonElement e : store.getAsJsonArray("fanGroups")) {
                    JsonObject group = e.getAsJsonObject();
                    if (!group.getAsJsonArray("members").contains(member)) {
                        continue;
                    }
                    if (path.equals("/fans/goOut") && group.get("auid").getAsString().equals(p.get("auid"))) {
                        group.getAsJsonArray("members").remove(member);
                        return ok(new JsonObject());
                    }
                    JsonObject row = new JsonObject();
                    row.add("auid", group.get("auid"));
                    row.add("groupID", group.get("groupID"));
                    row.add("nickname", group.get("nickname"));
                    joined.add(row);
                }
                return path.equals("/fans/goOut") ? fail(400, "你不在该真爱团中") : ok(joined);
            }
            case "/pay/googleOrderList": {
                JsonObject orders = new JsonObject();
                orders.add("list", store.get("googleOrders"));
                return ok(orders);
            }
            case "/user/wallet":
            case "/pay/googleTransaction": {
                JsonObject user = user(p.get("uid"));
                if (user == null) {
                    return fail(401, "登录已失效，请重新登录");
                }
                String owner = user.get("uid").getAsString();
                if (!store.getAsJsonObject("wallets").has(owner)) {
                    store.getAsJsonObject("wallets").add(owner, store.get("wallet").deepCopy());
                }
                JsonObject wallet = store.getAsJsonObject("wallets").getAsJsonObject(owner);
                if (path.equals("/user/wallet")) {
                    return ok(wallet);
                }
                // a Play receipt is credited once, for a coin pack on sale, and only when signed
                JsonObject receipt;
                try {
                    receipt = JsonParser.parseString(p.get("receipt")).getAsJsonObject();
                } catch (RuntimeException e) {
                    return fail(400, "支付凭证无效");
                }
                JsonElement product = receipt.get("productId"), purchaseToken = receipt.get("purchaseToken");
                if (product == null || purchaseToken == null || p.get("signature") == null || p.get("signature").isEmpty()) {
                    return fail(400, "支付凭证无效");
                }
                JsonObject order = null;
                for (JsonElement e : store.getAsJsonArray("googleOrders")) {
                    if (e.getAsJsonObject().get("google_id").equals(product)) {
                        order = e.getAsJsonObject();
                    }
                }
                // with an auid it is the fan-group product, and it renews that host's group for the user
                String auid = p.get("auid") == null ? "" : p.get("auid");
                JsonObject group = null;
                for (JsonElement e : store.getAsJsonArray("fanGroups")) {
                    if (e.getAsJsonObject().get("auid").getAsString().equals(auid)) {
                        group = e.getAsJsonObject();
                    }
                }
                if (auid.isEmpty() ? order == null : group == null || !product.equals(store.get("fanGroupSku"))) {
                    return fail(400, "商品不存在");
                }
                if (!store.has("creditedTokens")) {
                    store.add("creditedTokens", new JsonArray());
                }
                if (store.getAsJsonArray("creditedTokens").contains(purchaseToken)) {
                    return fail(400, "订单已入账");
                }
                store.getAsJsonArray("creditedTokens").add(purchaseToken);
                if (group != null) {
                    JsonPrimitive member = new JsonPrimitive(Integer.parseInt(owner));
                    if (!group.getAsJsonArray("members").contains(member)) {
                        group.getAsJsonArray("members").add(member);
                    }
                    group.addProperty("renewals", group.has("renewals") ? group.get("renewals").getAsInt() + 1 : 1);
                    JsonObject balance = new JsonObject();
                    balance.add("coin", wallet.get("coin_remain"));
                    balance.add("shell", wallet.get("shell_remain"));
                    return ok(balance);
                }
                user.addProperty("recharged", true);
                int coins = Integer.parseInt(wallet.get("coin_remain").getAsString()) + order.get("coin").getAsInt();
                wallet.addProperty("coin_remain", String.valueOf(coins));
                JsonObject balance = new JsonObject();
                balance.addProperty("coin", String.valueOf(coins));
                balance.add("shell", wallet.get("shell_remain"));
                return ok(balance);
            }
            // binding WeChat with the code of WeChat's sign-in answer, and the phone number a user
            // leaves for a prize draw (kept on the user)
            case "/user/bindWeChat":
            case "/user/addPhone": {
                JsonObject me = signedIn(uid, token) && uid.equals(p.get("uid")) ? user(uid) : null;
                if (me == null) {
                    return fail(401, "登录已失效，请重新登录");
                }
                if (path.equals("/user/bindWeChat")) {
                    if (p.getOrDefault("code", "").isEmpty()) {
                        return fail(400, "微信授权失败");
                    }
                    me.addProperty("wechat", p.get("code"));
                } else {
                    if (p.get("phone") == null || !p.get("phone").matches("1[3-9]\\d{9}")) {
                        return fail(400, "手机号码格式不正确");
                    }
                    me.addProperty("prizePhone", p.get("phone"));
                }
                return ok(new JsonObject());
            }
            // the hot page's banner and the rooms an anchor's room hands over to
            case "/live/banners":
                return ok(store.get("homeBanners"));
            case "/live/avatarLive": {
                JsonObject avatar = store.getAsJsonObject("avatarLive");
                JsonArray handedOver = new JsonArray();
                for (JsonElement e : store.getAsJsonArray("rooms")) {
                    if (avatar.getAsJsonArray("avRoomIds").contains(e.getAsJsonObject().get("avRoomId"))) {
                        handedOver.add(e);
                    }
                }
                JsonObject transition = new JsonObject();
                transition.add("is_transition", avatar.get("is_transition"));
                transition.add("list", handedOver);
                return ok(transition);
            }
            default:
                return fail(404, "unknown call " + path);
        }
    }

    private com.google.gson.JsonArray rows(String name) {
        if (!store.has(name)) {
            store.add(name, new com.google.gson.JsonArray());
        }
        return store.getAsJsonArray(name);
    }

    private boolean liked(String uid, String momentId) {
        return rows("likes").contains(new com.google.gson.JsonPrimitive(uid + ">" + momentId));
    }

    private boolean follows(String uid, String followUid) {
        return rows("follows").contains(new com.google.gson.JsonPrimitive(uid + ">" + followUid));
    }

    private boolean signedIn(String uid, String token) {
        JsonObject user = user(uid);
        return user != null && user.get("token").getAsString().equals(token);
    }

    private static int parseInt(String s) {
        try {
            return Integer.parseInt(s);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private JsonObject user(String uid) {
        for (JsonElement e : store.getAsJsonArray("users")) {
            if (e.getAsJsonObject().get("uid").getAsString().equals(uid)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private static JsonObject ok(JsonElement data) {
        JsonObject o = new JsonObject();
        o.addProperty("code", 200);
        o.addProperty("msg", "");
        o.add("data", data == null ? JsonNull.INSTANCE : data);
        return o;
    }

    private static JsonObject fail(int code, String msg) {
        JsonObject o = new JsonObject();
        o.addProperty("code", code);
        o.addProperty("msg", msg);
        o.add("data", JsonNull.INSTANCE);
        return o;
    }

    private static void parse(String query, Map<String, String> into) {
        if (query == null || query.isEmpty()) {
            return;
        }
        for (String pair : query.split("&")) {
            int eq = pair.indexOf('=');
            try {
                into.put(URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8"),
                        eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            } catch (java.io.UnsupportedEncodingException ignored) {
            }
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }
}
