// Stand-in for the user system backend (sign-in, orders) at https://userapi.example/api/v1/ that
// UserHttpHelper, ZhuxiaoActivity and PhoneCheckActivity talk to. In-memory, on 127.0.0.1:443
// (stubs/hosts points userapi.example here). Every answer is HTTP 200 with JSON
// {"code":…,"msg":…,"data":…}; a token travels in the "token" header. It never marks an order paid
// and never grants a VIP. Paths (after /api/v1/, repeated slashes collapsed):
//   POST sms/code {phone}                      -> a random 6-digit code for that phone (lastCode)
//   POST users {type 2, user_name, phone, password}          sign up  -> LoginInfo
//   POST users/sign_in {type 1, account, password} | {type 2, account = phone, code}  -> LoginInfo
//        (type 2 with an unknown phone creates the user)
//   GET  users/info                              -> UserInfo (vip_info always present, none valid)
//   GET  goods?channel=N                         -> {list:[{id,name,goods_price,vip_type}]}
//   POST orders {goods_id, channel}              -> {order_string, appid, partnerid, prepayid, package, noncestr, timestamp, sign}
//   POST users/phone/active {phone, code}        -> marks phone_active
//   PUT  users/nick_name {nick_name}             -> UserInfo
//   PUT  users/password {phone, code, password}  -> resets the password
//   DELETE users/<uid> {phone, password, code}   -> deletes the user
package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.Executors;

public class UserServer {

    public static final int PORT = 443;
    private static final String PREFIX = "/api/v1/";

    private static HttpServer server;
    private static final SecureRandom RANDOM = new SecureRandom();

    private static final Map<String, User> usersByPhone = new HashMap<>();
    private static final Map<String, User> usersByToken = new HashMap<>();
    private static final Map<String, String> codes = new HashMap<>();
    private static int nextUserId = 1;
    private static int nextOrderId = 1;

    private static final Object[][] GOODS = {
            // id, name, goods_price, vip_type
            {1, "永久会员", "198.00", 1},
            {2, "年度会员", "98.00", 2},
            {3, "半年会员", "68.00", 3},
            {4, "季度会员", "38.00", 4},
            {5, "月度会员", "18.00", 5},
            {6, "一周会员", "6.00", 6},
    };

    private static class User {
        int id;
        String phone;
        String password;
        String nickName;
        boolean phoneActive;
        String token;
    }

    public static synchronized void start() {
        if (server != null) {
            return;
        }
        try {
            HttpsServer s = HttpsServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), PORT), 0);
            s.setHttpsConfigurator(StubServers.https());
            server = s;
        } catch (IOException e) {
            throw new RuntimeException("UserServer: cannot listen on 127.0.0.1:" + PORT, e);
        }
        server.createContext("/", UserServer::handle);
        server.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "user-stub");
            t.setDaemon(true);
            return t;
        }));
        server.start();
    }

    public static synchronized void stop() {
        if (server != null) {
            server.stop(0);
            server = null;
        }
    }

    // ---- Java API for tests ----

    /** The last code sent to that phone, or null. */
    public static synchronized String lastCode(String phone) {
        return codes.get(phone);
    }

    public static synchronized boolean userExists(String phone) {
        return usersByPhone.containsKey(phone);
    }

    public static synchronized boolean isPhoneActive(String phone) {
        User u = usersByPhone.get(phone);
        return u != null && u.phoneActive;
    }

    /** The user's nickname, or null for an unknown phone. */
    public static synchronized String nickName(String phone) {
        User u = usersByPhone.get(phone);
        return u == null ? null : u.nickName;
    }

    /** Forgets all users and codes. */
    public static synchronized void reset() {
        usersByPhone.clear();
        usersByToken.clear();
        codes.clear();
    }

    // ---- HTTP ----

    private static void handle(HttpExchange ex) throws IOException {
        JsonObject answer;
        try {
            String path = ex.getRequestURI().getPath().replaceAll("/+", "/");
            String rest = path.startsWith(PREFIX) ? path.substring(PREFIX.length()) : null;
            if (rest != null && rest.endsWith("/")) {
                rest = rest.substring(0, rest.length() - 1);
            }
            JsonObject body = parseBody(ex.getRequestBody());
            String token = ex.getRequestHeaders().getFirst("token");
            synchronized (UserServer.class) {
                answer = route(ex.getRequestMethod(), rest, ex.getRequestURI().getQuery(), token, body);
            }
        } catch (RuntimeException e) {
            answer = result(500, "服务器错误: " + e, null);
        }
        byte[] bytes = answer.toString().getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(200, bytes.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(bytes);
        }
    }

    private static JsonObject route(String method, String rest, String query, String token, JsonObject body) {
        if (rest == null) {
            return result(404, "接口不存在", null);
        }
        switch (method + " " + rest) {
            case "POST sms/code":
                return sendCode(body);
            case "POST users":
                return signUp(body);
            case "POST users/sign_in":
                return signIn(body);
            case "GET users/info":
                return userInfo(token);
            case "GET goods":
                return goods(token, query);
            case "POST orders":
                return preOrder(token, body);
            case "POST users/phone/active":
                return phoneActive(token, body);
            case "PUT users/nick_name":
                return nickName(token, body);
            case "PUT users/password":
                return resetPassword(body);
            default:
                if ("DELETE".equals(method) && rest.matches("users/\\d+")) {
                    return cancel(token, Integer.parseInt(rest.substring("users/".length())), body);
                }
                return result(404, "接口不存在", null);
        }
    }

    private static JsonObject sendCode(JsonObject body) {
        String phone = str(body, "phone");
        if (!validPhone(phone)) {
            return result(400, "手机号格式不正确", null);
        }
        // No SMS goes out here. The six-digit code is zero-padded, so 42 becomes "000042". It is
        // only kept in memory for that phone, replacing any earlier code, and tests read it back
        // through lastCode.
        String code = String.format("%06d", RANDOM.nextInt(1000000));
        codes.put(phone, code);
        return result(200, "验证码已发送", null);
    }

    private static JsonObject signUp(JsonObject body) {
        if (num(body, "type") != 2) {
            return result(400, "不支持的注册方式", null);
        }
        String phone = str(body, "phone");
        if (phone == null) {
            phone = str(body, "user_name");
        }
        String password = str(body, "password");
        if (!validPhone(phone)) {
            return result(400, "手机号格式不正确", null);
        }
        if (password == null || password.isEmpty()) {
            return result(400, "密码不能为空", null);
        }
        if (usersByPhone.containsKey(phone)) {
            return result(409, "该手机号已注册", null);
        }
        User u = createUser(phone, password);
        return result(200, "注册成功", loginJson(u));
    }

    private static JsonObject signIn(JsonObject body) {
        int type = num(body, "type");
        String account = str(body, "account");
        if (type == 1) {
            String password = str(body, "password");
            User u = account == null ? null : usersByPhone.get(account);
            if (u == null) {
                return result(404, "账号不存在", null);
            }
            if (password == null || password.isEmpty() || !password.equals(u.password)) {
                return result(401, "密码错误", null);
            }
            return result(200, "登录成功", loginJson(u));
        } else if (type == 2) {
            if (!validPhone(account)) {
                return result(400, "手机号格式不正确", null);
            }
            if (!codeOk(account, str(body, "code"))) {
                return result(401, "验证码错误", null);
            }
            User u = usersByPhone.get(account);
            if (u == null) {
                u = createUser(account, null);
            }
            return result(200, "登录成功", loginJson(u));
        }
        return result(400, "不支持的登录方式", null);
    }

    private static JsonObject userInfo(String token) {
        User u = byToken(token);
        if (u == null) {
            return badToken();
        }
        return result(200, "ok", userJson(u));
    }

    private static JsonObject goods(String token, String query) {
        if (byToken(token) == null) {
            return badToken();
        }
        JsonArray list = new JsonArray();
        if (queryParam(query, "channel").equals("1")) {
            for (Object[] g : GOODS) {
                JsonObject o = new JsonObject();
                o.addProperty("id", (Integer) g[0]);
                o.addProperty("name", (String) g[1]);
                o.addProperty("goods_price", (String) g[2]);
                o.addProperty("vip_type", (Integer) g[3]);
                list.add(o);
            }
        }
        JsonObject data = new JsonObject();
        data.add("list", list);
        return result(200, "ok", data);
    }

    private static JsonObject preOrder(String token, JsonObject body) {
        if (byToken(token) == null) {
            return badToken();
        }
        int goodsId = num(body, "goods_id");
        int channel = num(body, "channel");
        if (goodsId < 1 || goodsId > GOODS.length) {
            return result(404, "商品不存在", null);
        }
        if (channel != 1 && channel != 2) {
            return result(400, "不支持的支付方式", null);
        }
        int orderId = nextOrderId++;
        JsonObject o = new JsonObject();
        // The payment fields are fixed placeholder strings plus an order counter, a fresh nonce
        // and the current Unix second. A payment provider has not signed them, and no order is
        // recorded or settled here, so they only give the app well-formed values to pass on.
        o.addProperty("order_string", "app_id=stub&biz_content=order" + orderId + "&total_amount=" + GOODS[goodsId - 1][2]);
        o.addProperty("appid", "wx_stub_appid");
        o.addProperty("partnerid", "stub_partner");
        o.addProperty("prepayid", "stub_prepay_" + orderId);
        o.addProperty("package", "Sign=WXPay");
        o.addProperty("noncestr", UUID.randomUUID().toString().replace("-", ""));
        o.addProperty("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
        o.addProperty("sign", "stub_sign_" + orderId);
        return result(200, "下单成功", o);
    }

    private static JsonObject phoneActive(String token, JsonObject body) {
        User u = byToken(token);
        if (u == null) {
            return badToken();
        }
        String phone = str(body, "phone");
        if (phone == null || !phone.equals(u.phone)) {
            return result(400, "手机号与账号不一致", null);
        }
        if (!codeOk(phone, str(body, "code"))) {
            return result(401, "验证码错误", null);
        }
        u.phoneActive = true;
        return result(200, "手机验证成功", userJson(u));
    }

    private static JsonObject nickName(String token, JsonObject body) {
        User u = byToken(token);
        if (u == null) {
            return badToken();
        }
        String nick = str(body, "nick_name");
        if (nick == null || nick.trim().isEmpty()) {
            return result(400, "昵称不能为空", null);
        }
        u.nickName = nick;
        return result(200, "修改成功", userJson(u));
    }

    private static JsonObject resetPassword(JsonObject body) {
        String phone = str(body, "phone");
        String password = str(body, "password");
        User u = phone == null ? null : usersByPhone.get(phone);
        if (u == null) {
            return result(404, "账号不存在", null);
        }
        if (!codeOk(phone, str(body, "code"))) {
            return result(401, "验证码错误", null);
        }
        if (password == null || password.isEmpty()) {
            return result(400, "密码不能为空", null);
        }
        u.password = password;
        return result(200, "密码重置成功", null);
    }

    private static JsonObject cancel(String token, int uid, JsonObject body) {
        User u = byToken(token);
        if (u == null) {
            return badToken();
        }
        if (u.id != uid) {
            return result(403, "无权注销该账号", null);
        }
        String phone = str(body, "phone");
        if (phone == null || !phone.equals(u.phone)) {
            return result(400, "手机号与账号不一致", null);
        }
        String password = str(body, "password");
        if (password == null || !password.equals(u.password)) {
            return result(401, "密码错误", null);
        }
        if (!codeOk(phone, str(body, "code"))) {
            return result(401, "验证码错误", null);
        }
        usersByPhone.remove(u.phone);
        usersByToken.remove(u.token);
        codes.remove(u.phone);
        return result(200, "注销成功", null);
    }

    // ---- helpers ----

    private static User createUser(String phone, String password) {
        User u = new User();
        u.id = nextUserId++;
        u.phone = phone;
        u.password = password;
        u.nickName = "用户" + phone.substring(phone.length() - 4);
        u.token = UUID.randomUUID().toString();
        usersByPhone.put(phone, u);
        usersByToken.put(u.token, u);
        return u;
    }

    private static User byToken(String token) {
        return token == null ? null : usersByToken.get(token);
    }

    private static JsonObject badToken() {
        return result(401, "登录已失效，请重新登录", null);
    }

    private static boolean codeOk(String phone, String code) {
        return code != null && code.equals(codes.get(phone));
    }

    private static boolean validPhone(String phone) {
        return phone != null && phone.matches("^1[3-9]\\d{9}$");
    }

    private static JsonObject userJson(User u) {
        // Every user gets the same empty VIP block, with type, status and days 0 and a blank
        // expiry, whatever was ordered, since no call here records a purchase.
        JsonObject vip = new JsonObject();
        vip.addProperty("vip_type", 0);
        vip.addProperty("status", 0);
        vip.addProperty("days", 0);
        vip.addProperty("expire_date", "");
        JsonObject o = new JsonObject();
        o.addProperty("user_id", u.id);
        o.addProperty("nick_name", u.nickName);
        o.addProperty("head_url", "");
        o.addProperty("phone", u.phone);
        o.addProperty("phone_active", u.phoneActive);
        o.add("vip_info", vip);
        return o;
    }

    private static JsonObject loginJson(User u) {
        JsonObject o = new JsonObject();
        o.addProperty("token", u.token);
        o.add("user_info", userJson(u));
        return o;
    }

    private static JsonObject result(int code, String msg, JsonElement data) {
        JsonObject o = new JsonObject();
        o.addProperty("code", code);
        o.addProperty("msg", msg);
        o.add("data", data);
        return o;
    }

    private static JsonObject parseBody(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        int n;
        while ((n = in.read(buf)) > 0) {
            out.write(buf, 0, n);
        }
        String s = new String(out.toByteArray(), StandardCharsets.UTF_8).trim();
        if (s.isEmpty()) {
            return new JsonObject();
        }
        try {
            JsonElement e = JsonParser.parseString(s);
            return e.isJsonObject() ? e.getAsJsonObject() : new JsonObject();
        } catch (RuntimeException e) {
            return new JsonObject();
        }
    }

    private static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    private static int num(JsonObject o, String key) {
        JsonElement e = o.get(key);
        if (e == null || e.isJsonNull()) {
            return 0;
        }
        try {
            return e.getAsInt();
        } catch (RuntimeException ex) {
            return 0;
        }
    }

    private static String queryParam(String query, String key) {
        if (query != null) {
            for (String pair : query.split("&")) {
                int i = pair.indexOf('=');
                if (i > 0 && pair.substring(0, i).equals(key)) {
                    return pair.substring(i + 1);
                }
            }
        }
        return "";
    }
}
