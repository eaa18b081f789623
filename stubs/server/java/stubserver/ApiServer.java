package stubserver;

import com.google.gson.*;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.*;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.time.*;
import java.util.*;
import java.util.function.Function;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The replacement of the app's server (its api.php) for runs and tests: POST /api.php with the
 * fields API, TOKEN, data (JSON) ... as a form or multipart, answering {error, message, data}; the
 * captcha image; the Google Directions route; and GET of images, pages and downloads. State lives
 * in memory, a fresh copy of /stubserver/seed.json for each start.
 */
public class ApiServer {
    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    private static final ZoneId ZONE = ZoneId.of("Asia/Shanghai");
    private static final Pattern SESSION = Pattern.compile("PHPSESSID=([^;\\s]+)");
    private static final String CAPTCHA_CHARS = "ABCDEFGHJKLMNPQRSTUVWXYZ23456789";
    private static final int PAGE = 10;

    private final Random rnd = new Random();
    private final HttpServer http;
    private final String base;
    private final Map<String, JsonObject> staffs = new LinkedHashMap<>();
    private final Map<String, JsonObject> orders = new LinkedHashMap<>();
    private final Map<String, JsonObject> messages = new LinkedHashMap<>();
    private final Map<String, JsonObject> comments = new LinkedHashMap<>();
    private JsonArray cities;
    private JsonObject version;
    private JsonObject privacy;
    /** token -> staff_id; mobile -> last SMS code and its time; session -> captcha; path -> upload. */
    private final Map<String, String> tokens = new HashMap<>();
    private final Map<String, String> sms = new HashMap<>();
    private final Map<String, Long> smsTime = new HashMap<>();
    private final Map<String, String> captchas = new HashMap<>();
    private final Map<String, byte[]> uploads = new HashMap<>();
    private String lastCaptcha;

    private ApiServer(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        base = "http://127.0.0.1:" + http.getAddress().getPort();
        load();
        http.createContext("/", this::handle);
        http.start();
    }

    /** Starts a server on 127.0.0.1 (port 0: any free port) with a fresh copy of the seed state. */
    public static ApiServer start(int port) {
        try {
            return new ApiServer(port);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public String baseUrl() {
        return base;
    }

    public void stop() {
        http.stop(0);
    }

    /** The last SMS code issued to this number (in real life it goes to the phone), or null. */
    public synchronized String smsCode(String mobile) {
        return sms.get(mobile);
    }

    /** The code of the last captcha image drawn. */
    public synchronized String captcha() {
        return lastCaptcha;
    }

    /** The live state object of an order (internal keys start with "_"), or null. */
    public JsonObject order(String orderId) {
        return orders.get(orderId);
    }

    /** The live state object of a rider, or null. */
    public JsonObject staff(String staffId) {
        return staffs.get(staffId);
    }

    /** The live app version answered by staff/data/version. */
    public JsonObject version() {
        return version;
    }

    // ---- state

    private void load() throws IOException {
        String text;
        try (InputStream in = ApiServer.class.getResourceAsStream("/stubserver/seed.json")) {
            text = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
        JsonObject seed = JsonParser.parseString(text.replace("{base}", base)).getAsJsonObject();
        long now = now();
        for (JsonElement e : seed.getAsJsonArray("staff")) {
            staffs.put(str(e.getAsJsonObject(), "staff_id"), e.getAsJsonObject());
        }
        JsonObject shops = seed.getAsJsonObject("shops");
        JsonObject defaults = seed.getAsJsonObject("order_defaults");
        for (JsonElement e : seed.getAsJsonArray("orders")) {
            JsonObject o = e.getAsJsonObject();
            defaults.entrySet().forEach(d -> {
                if (!o.has(d.getKey())) {
                    o.add(d.getKey(), d.getValue().deepCopy());
                }
            });
            times(o, now);
            JsonObject shop = shops.getAsJsonObject(str(o, "shop_id"));
            if (shop != null) {
                o.add("shop", shop.deepCopy());
                o.addProperty("shop_name", str(shop, "title"));
                o.addProperty("phone", str(shop, "phone"));
                o.addProperty("o_addr", str(shop, "addr"));
                o.add("o_lat", shop.get("lat"));
                o.add("o_lng", shop.get("lng"));
            }
            o.addProperty("juli_zhongdian", Wire.distanceLabel(Wire.metres(dbl(o, "o_lat"), dbl(o, "o_lng"), dbl(o, "lat"), dbl(o, "lng"))));
            o.addProperty("day_num_label", "#" + str(o, "day_num"));
            o.addProperty("log_link", base + "/files/log/" + str(o, "order_id") + ".html");
            orders.put(str(o, "order_id"), o);
        }
        for (JsonElement e : seed.getAsJsonArray("messages")) {
            times(e.getAsJsonObject(), now);
            messages.put(str(e.getAsJsonObject(), "msg_id"), e.getAsJsonObject());
        }
        for (JsonElement e : seed.getAsJsonArray("comments")) {
            times(e.getAsJsonObject(), now);
            comments.put(str(e.getAsJsonObject(), "comment_id"), e.getAsJsonObject());
        }
        cities = seed.getAsJsonArray("cities");
        version = seed.getAsJsonObject("version");
        privacy = seed.getAsJsonObject("privacy");
    }

    /** Seed times are relative to the start: _ago, _done_ago seconds before, _due_in minutes and paidan_in seconds after. */
    private static void times(JsonObject o, long now) {
        String[][] rules = {{"_ago", "dateline", "-1"}, {"_done_ago", "_done", "-1"}, {"_due_in", "_due", "60"}, {"paidan_in", "paidan_ltime", "1"}};
        for (String[] t : rules) {
            if (o.has(t[0])) {
                o.addProperty(t[1], String.valueOf(now + Long.parseLong(t[2]) * o.remove(t[0]).getAsLong()));
            }
        }
    }

    // ---- transport

    private synchronized void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            if ("POST".equals(ex.getRequestMethod()) && path.endsWith("/api.php")) {
                api(ex);
            } else {
                get(ex, path);
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(ex, 500, "text/plain; charset=utf-8", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        } finally {
            ex.close();
        }
    }

    private void api(HttpExchange ex) throws IOException {
        byte[] body = ex.getRequestBody().readAllBytes();
        Map<String, String> f = new HashMap<>();
        Map<String, byte[]> files = new HashMap<>();
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        if (type != null && type.startsWith("multipart/")) {
            Wire.multipart(body, type, f, files);
        } else {
            Wire.form(new String(body, StandardCharsets.UTF_8), f);
        }
        String session = session(ex);
        String api = f.getOrDefault("API", "");
        if (api.equals("magic/verify")) {
            lastCaptcha = "";
            for (int i = 0; i < 4; i++) {
                lastCaptcha += CAPTCHA_CHARS.charAt(rnd.nextInt(CAPTCHA_CHARS.length()));
            }
            captchas.put(session, lastCaptcha);
            send(ex, 200, "image/png", Wire.captcha(lastCaptcha, rnd));
            return;
        }
        Req r = new Req(f, files, session);
        JsonObject reply = new JsonObject();
        JsonElement data;
        try {
            data = call(api, r);
            reply.addProperty("error", "0");
            reply.addProperty("message", r.msg);
        } catch (Fail e) {
            reply.addProperty("error", e.code);
            reply.addProperty("message", e.getMessage());
            data = new JsonObject();
        }
        reply.add("data", data);
        send(ex, 200, "application/json; charset=utf-8", GSON.toJson(reply).getBytes(StandardCharsets.UTF_8));
    }

    private String session(HttpExchange ex) {
        String cookie = ex.getRequestHeaders().getFirst("Cookie");
        Matcher m = SESSION.matcher(cookie == null ? "" : cookie);
        if (m.find()) {
            return m.group(1);
        }
        String id = Long.toHexString(rnd.nextLong()) + Long.toHexString(rnd.nextLong());
        ex.getResponseHeaders().add("Set-Cookie", "PHPSESSID=" + id + "; path=/");
        return id;
    }

    private void get(HttpExchange ex, String path) throws IOException {
        byte[] upload = uploads.get(path);
        // Only origin and destination are read, as decimal lat,lng pairs, and the reply holds just
        // status and one route's overview_polyline. The Google Directions API also accepts
        // addresses or place IDs there, requires an API key and returns legs, bounds and other
        // route fields.
        if (path.equals("/maps/api/directions/json")) {
            Map<String, String> q = new HashMap<>();
            Wire.form(ex.getRequestURI().getRawQuery() == null ? "" : ex.getRequestURI().getRawQuery(), q);
            JsonObject reply = new JsonObject();
            try {
                String[] a = q.getOrDefault("origin", "").split(",");
                String[] b = q.getOrDefault("destination", "").split(",");
                String points = Wire.polyline(Double.parseDouble(a[0]), Double.parseDouble(a[1]),
                        Double.parseDouble(b[0]), Double.parseDouble(b[1]));
                reply.addProperty("status", "OK");
                reply.add("routes", new JsonArray());
                reply.getAsJsonArray("routes").add(obj("overview_polyline", obj("points", points)));
            } catch (RuntimeException e) {
                reply.addProperty("status", "INVALID_REQUEST");
                reply.add("routes", new JsonArray());
            }
            send(ex, 200, "application/json; charset=utf-8", GSON.toJson(reply).getBytes(StandardCharsets.UTF_8));
        } else if (upload != null) {
            send(ex, 200, path.endsWith(".png") ? "image/png" : "image/jpeg", upload);
        } else if (path.startsWith("/files/img/")) {
            send(ex, 200, "image/png", Wire.placeholder(path.substring(11).replaceAll("\\.\\w+$", "")));
        } else if (path.endsWith(".html")) {
            String name = path.substring(path.lastIndexOf('/') + 1).replace(".html", "");
            JsonObject o = orders.get(name);
            String text = o == null ? str(privacy, "privacy_protocol_content") : "订单" + name + "：" + str(orderView(o), "order_status_label");
            String page = "<html><head><meta charset=\"utf-8\"><title>" + name + "</title></head><body><p>" + text + "</p></body></html>";
            send(ex, 200, "text/html; charset=utf-8", page.getBytes(StandardCharsets.UTF_8));
        } else {
            byte[] blob = new byte[1024];
            for (int i = 0; i < blob.length; i++) {
                blob[i] = (byte) (i * 31 + path.length());
            }
            send(ex, 200, "application/octet-stream", blob);
        }
    }

    private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    // ---- the APIs

    private JsonElement call(String api, Req r) {
        switch (api) {
            case "magic/privacy":
                return privacy;
            case "magic/sendsms":
                return sendSms(r);
            case "staff/entry/smslogin":
            case "staff/entry/login":
                return login(r);
            case "staff/entry/combine":
                return register(r);
            case "staff/entry/forgot":
                return forgot(r);
            case "staff/data/city":
                return cities;
            case "staff/data/version":
                return version;
            default:
        }
        JsonObject me = r.me();
        String my = str(me, "staff_id");
        if (api.startsWith("staff/account/") || api.startsWith("client/") || api.equals("staff/entry/logout")) {
            return account(api, r, me);
        }
        switch (api) {
            case "staff/paotui/order/index":
            case "staff/paotui/order":
                return list(r, my, "waimai", "paotui");
            case "staff/house/order":
                return list(r, my, "house");
            case "staff/weixiu/order":
                return list(r, my, "weixiu");
            case "staff/waimai/order/detail":
            case "staff/paotui/order/detail":
                return orderView(find(r));
            case "staff/waimai/order/rider":
                return riders(r, me);
            case "staff/waimai/order/is_transfer":
                return obj("has_total", String.valueOf(num(me, "_transfers")));
            case "staff/waimai/order/allroute": {
                JsonArray items = new JsonArray();
                orders.values().stream().filter(o -> str(o, "order_id").equals(r.s("order_id")) || tab(o, my) == 2 || tab(o, my) == 3)
                        .forEach(o -> items.add(orderView(o)));
                return obj("items", items);
            }
            case "staff/tongji/order":
                return tongji(my, false);
            case "staff/tongji/amount":
                return tongji(my, true);
            case "staff/mesg/items": {
                List<JsonObject> rows = new ArrayList<>();
                messages.values().stream().filter(m -> my.equals(str(m, "staff_id"))).forEach(rows::add);
                rows.sort(Comparator.comparingLong((JsonObject m) -> num(m, "dateline")).reversed());
                return obj("items", page(rows, r.i("page"), PAGE, ApiServer::view), "total_count", String.valueOf(rows.size()));
            }
            case "staff/mesg/read":
                for (String id : r.s("msg_id").split(",")) {
                    JsonObject m = messages.get(id.trim());
                    if (m != null && my.equals(str(m, "staff_id"))) {
                        m.addProperty("is_read", "1");
                    }
                }
                return new JsonObject();
            case "staff/comment/detail":
                return view(comment(r, my));
            case "staff/comment/reply": {
                JsonObject c = comment(r, my);
                c.addProperty("reply", r.need("reply", "回复内容"));
                c.addProperty("reply_time", String.valueOf(now()));
                r.msg = "回复成功";
                return view(c);
            }
            default:
                return orderAction(api, r, me, find(r));
        }
    }

    private JsonObject sendSms(Req r) {
        String mobile = r.need("mobile", "手机号");
        failIf(!mobile.matches("1\\d{10}"), "手机号格式不正确");
        String img = r.s("img_code").trim();
        long now = System.currentTimeMillis();
        if (!img.isEmpty()) {
            // The image code stays good until the session asks for a new image.
            failIf(!img.equalsIgnoreCase(captchas.get(r.session)), "图形验证码不正确");
        } else if (now - smsTime.getOrDefault(mobile, 0L) < 60_000) {
            r.msg = "请输入图形验证码";
            return obj("sms_code", "1");
        }
        String code = String.format("%06d", rnd.nextInt(1_000_000));
        sms.put(mobile, code);
        smsTime.put(mobile, now);
        System.out.println("[stubserver] SMS code for " + mobile + ": " + code);
        r.msg = "验证码已发送";
        return obj("sms_code", "0");
    }

    private JsonObject login(Req r) {
        String mobile = r.need("mobile", "手机号");
        String pw = r.need("passwd", "密码");
        JsonObject st = byMobile(mobile);
        failIf(st == null, "该手机号未注册");
        failIf(!pw.equals(str(st, "passwd")) && !pw.equals(sms.get(mobile)), "手机号或密码错误");
        String token = str(st, "staff_id") + "-" + Long.toHexString(rnd.nextLong() & Long.MAX_VALUE);
        tokens.put(token, str(st, "staff_id"));
        st.addProperty("_register_id", r.s("register_id"));
        JsonObject v = view(st);
        v.addProperty("token", token);
        r.msg = "登录成功";
        return v;
    }

    private JsonObject register(Req r) {
        String name = r.need("uname", "姓名");
        String mobile = r.need("mobile", "手机号");
        String code = r.need("sms_code", "验证码");
        String pw = r.need("passwd", "密码");
        failIf(byMobile(mobile) != null, "该手机号已注册");
        failIf(!code.equals(sms.get(mobile)), "验证码不正确");
        String id = String.valueOf(staffs.keySet().stream().mapToInt(Integer::parseInt).max().orElse(1000) + 1);
        String city = r.s("city_id").isEmpty() ? r.f.getOrDefault("CITY_ID", "0551") : r.s("city_id");
        JsonObject st = obj("staff_id", id, "mobile", mobile, "passwd", pw, "name", name,
                "face", base + "/files/img/face" + id + ".png", "sex", "1", "intro", "",
                "from", r.s("from").isEmpty() ? "paotui" : r.s("from"), "group_id", "0",
                "group", obj("group_name", "未分组", "mobile", "", "contact", "", "addr", ""),
                "verify", obj("verify", "2", "id_name", "", "id_number", "", "id_photo", ""),
                "account_info", obj("account_name", "", "account_number", "", "account_title", "", "account_value", ""),
                "status", "0", "jpush", "1", "city_id", city, "_transfers", 3);
        staffs.put(id, st);
        sms.remove(mobile);
        r.msg = "申请已提交，请等待审核";
        return obj("staff_id", id, "mobile", mobile);
    }

    private JsonObject forgot(Req r) {
        String mobile = r.need("mobile", "手机号");
        String pw = r.need("passwd", "新密码");
        String code = r.need("sms_code", "验证码");
        JsonObject st = byMobile(mobile);
        failIf(st == null, "该手机号未注册");
        failIf(!code.equals(sms.get(mobile)), "验证码不正确");
        st.addProperty("passwd", pw);
        sms.remove(mobile);
        tokens.values().removeIf(str(st, "staff_id")::equals);
        r.msg = "密码修改成功，请重新登录";
        return new JsonObject();
    }

    /** Log-out, account removal and the profile's setters; these answer the updated profile. */
    private JsonElement account(String api, Req r, JsonObject me) {
        String my = str(me, "staff_id");
        String on = "1".equals(r.s("status")) ? "1" : "0";
        switch (api) {
            case "staff/entry/logout":
                tokens.remove(r.f.get("TOKEN"));
                return new JsonObject();
            case "client/staff/staff/accountCancel":
                failIf(!r.s("staff_id").isEmpty() && !r.s("staff_id").equals(my), "账号信息不一致");
                staffs.remove(my);
                tokens.values().removeIf(my::equals);
                r.msg = "账号已注销";
                return new JsonObject();
            case "client/jpush/onOff":
                me.addProperty("jpush", on);
                me.addProperty("_register_id", r.s("register_id"));
                break;
            case "staff/account/set_status":
                me.addProperty("status", on);
                break;
            case "staff/account/sex":
                me.addProperty("sex", "2".equals(r.s("sex")) ? "2" : "1");
                break;
            case "staff/account/update_name":
                me.addProperty("name", r.need("name", "姓名"));
                break;
            case "staff/account/update_intro":
                me.addProperty("intro", r.s("intro").trim());
                break;
            case "staff/account/update_mobile":
                String mobile = r.need("mobile", "新手机号");
                failIf(byMobile(mobile) != null, "该手机号已被使用");
                failIf(!r.need("sms_code", "验证码").equals(sms.get(mobile)), "验证码不正确");
                me.addProperty("mobile", mobile);
                break;
            case "staff/account/update_face":
                me.addProperty("face", store(r, "face", my));
                break;
            case "staff/account/verify":
                String name = r.s("id_name").isEmpty() ? r.need("name", "真实姓名") : r.s("id_name");
                me.add("verify", obj("verify", "0", "id_name", name, "id_number", r.need("id_number", "身份证号"),
                        "id_photo", store(r, "photo", my)));
                r.msg = "已提交，等待审核";
                break;
            case "staff/account/update_bank":
                me.add("account_info", obj("account_name", r.need("account_name", "开户人"), "account_number",
                        r.need("account_number", "银行卡号"), "account_title", r.s("account_title"), "account_value", r.s("account_value")));
                break;
            case "staff/account/index":
                break;
            default:
                throw new Fail("接口不存在: " + api);
        }
        return view(me);
    }

    /** Keeps an uploaded file part and answers the URL this server serves it at. */
    private String store(Req r, String part, String my) {
        byte[] bytes = r.files.get(part);
        failIf(bytes == null || bytes.length == 0, "请选择图片");
        String name = r.f.getOrDefault(part + ".filename", "");
        String path = "/files/upload/" + part + my + "_" + (uploads.size() + 1) + (name.toLowerCase().endsWith(".png") ? ".png" : ".jpg");
        uploads.put(path, bytes);
        return base + path;
    }

    private JsonObject riders(Req r, JsonObject me) {
        String kw = r.s("keywords").trim();
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject st : staffs.values()) {
            if (st != me && (str(st, "name").contains(kw) || str(st, "mobile").contains(kw))) {
                rows.add(obj("staff_id", str(st, "staff_id"), "name", str(st, "name"), "mobile", str(st, "mobile"), "face", str(st, "face")));
            }
        }
        int limit = r.i("limit") > 0 ? r.i("limit") : PAGE;
        return obj("items", page(rows, r.i("page"), limit, ApiServer::view), "count", String.valueOf(rows.size()),
                "has_total", String.valueOf(num(me, "_transfers")));
    }

    // ---- orders

    /**
     * The list (1 new, 2 to pick up, 3 to deliver, 4 completed, 5 abnormal) an order shows in for
     * this rider, 0 for none. order_status: waimai 1 new, 2 taken (aide 0, 1 at the shop), 3 on the
     * way, 4 delivered; paotui 0 new, 1 taken, 3 on the way, 8 done; 9 cancelled (both). aide
     * 2 = transfer pending (_transfer_to: the rider it is offered to).
     */
    private static int tab(JsonObject o, String my) {
        String staff = str(o, "staff_id");
        String os = str(o, "order_status");
        if ("2".equals(str(o, "aide_order_status")) && my.equals(str(o, "_transfer_to"))) {
            return 1;
        }
        if ("0".equals(staff)) {
            String to = str(o, "_paidan_to");
            boolean offered = to.isEmpty() || to.equals(my);
            return !"9".equals(os) && offered && !str(o, "_gave_up").contains("," + my + ",") ? 1 : 0;
        }
        if (!staff.equals(my)) {
            return 0;
        }
        switch (os) {
            case "3":
                return 3;
            case "4":
            case "8":
                return 4;
            case "9":
                return 5;
            default:
                return 2;
        }
    }

    private JsonObject list(Req r, String my, String... froms) {
        int status = r.i("status");
        int[] counts = new int[6];
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject o : orders.values()) {
            if (!Arrays.asList(froms).contains(str(o, "from"))) {
                continue;
            }
            int t = tab(o, my);
            counts[t]++;
            if (t == status && matches(r, o)) {
                rows.add(o);
            }
        }
        rows.sort(Comparator.comparingLong(ApiServer::when).reversed());
        JsonArray items = page(rows, r.i("page"), PAGE, this::orderView);
        JsonObject count = obj("wait_qiang", "" + counts[1], "wait_pei", "" + counts[2], "wait_complete", "" + counts[3]);
        return obj("items", items, "total_count", String.valueOf(rows.size()), "count_obj", count);
    }

    /** The history filters: so (order number), pay_time / time (a day or month), bg_time..end_time (days). */
    private static boolean matches(Req r, JsonObject o) {
        String day = day(when(o));
        String pay = r.s("pay_time").trim();
        String time = r.s("time").trim();
        String bg = r.s("bg_time").trim();
        String end = r.s("end_time").trim();
        return str(o, "order_id").contains(r.s("so").trim())
                && (pay.isEmpty() || day.startsWith(pay) || pay.startsWith(day))
                && (!time.matches("\\d{4}-\\d\\d.*") || day.startsWith(time) || time.startsWith(day))
                && (bg.isEmpty() || day.compareTo(bg.substring(0, Math.min(10, bg.length()))) >= 0)
                && (end.isEmpty() || day.compareTo(end.substring(0, Math.min(10, end.length()))) <= 0);
    }

    /** Finish time for completed orders, else the order time (epoch seconds). */
    private static long when(JsonObject o) {
        return o.has("_done") ? num(o, "_done") : num(o, "dateline");
    }

    private JsonObject orderView(JsonObject o) {
        JsonObject v = view(o);
        boolean waimai = "waimai".equals(str(o, "from"));
        String os = str(o, "order_status");
        String label = "9".equals(os) ? "已取消" : "4".equals(os) || "8".equals(os) ? "已完成" : "3".equals(os) ? "配送中"
                : "0".equals(str(o, "staff_id")) ? "待抢单" : "2".equals(str(o, "aide_order_status")) ? "转派中"
                : waimai && "1".equals(str(o, "aide_order_status")) ? "已到店" : "待取货";
        v.addProperty("order_status_label", label);
        int over = 0;
        if (o.has("_due") && !"0".equals(str(o, "staff_id")) && Arrays.asList("1", "2", "3").contains(os)) {
            long left = num(o, "_due") - now();
            over = (left >= 0 ? 1 : -1) * (int) Math.max(1, (Math.abs(left) + 59) / 60);
        }
        v.addProperty("overtime", over);
        v.addProperty("overtime_label", over > 0 ? "距超时还剩" + over + "分钟" : over < 0 ? "已超时" + -over + "分钟" : "");
        return v;
    }

    private JsonObject find(Req r) {
        JsonObject o = orders.get(r.s("order_id"));
        failIf(o == null, "订单不存在");
        return o;
    }

    /** The order must be this rider's and still open. */
    private static void mine(JsonObject o, String my, boolean notInTransfer) {
        failIf(!my.equals(str(o, "staff_id")), "这不是您的订单");
        failIf(!Arrays.asList("0", "1", "2", "3").contains(str(o, "order_status")), "订单已结束");
        failIf(notInTransfer && "2".equals(str(o, "aide_order_status")), "订单转派中，暂不能操作");
    }

    private JsonElement orderAction(String api, Req r, JsonObject me, JsonObject o) {
        String my = str(me, "staff_id");
        String name = str(me, "name");
        boolean waimai = "waimai".equals(str(o, "from"));
        boolean handOver = "2".equals(str(o, "aide_order_status")) && my.equals(str(o, "_transfer_to"));
        String os = str(o, "order_status");
        switch (api) {
            case "staff/waimai/order/qiang":
                if (handOver) {
                    JsonObject old = staffs.get(str(o, "staff_id"));
                    o.addProperty("old_staff_info", "由" + (old == null ? "其他骑手" : str(old, "name")) + "转派");
                    o.addProperty("aide_order_status", "0");
                    o.remove("_transfer_to");
                } else if (tab(o, my) != 1) {
                    throw new Fail(my.equals(str(o, "staff_id")) ? "您已接过该订单" : "该订单已被其他骑手抢走");
                } else {
                    o.addProperty("order_status", waimai ? "2" : "1");
                    o.addProperty("aide_order_status", "0");
                    o.addProperty("is_paidan", "0");
                    o.addProperty("jd_time", String.valueOf(now()));
                    if (!o.has("_due")) {
                        o.addProperty("_due", now() + 40 * 60);
                    }
                }
                o.addProperty("staff_id", my);
                r.msg = "抢单成功";
                break;
            case "staff/waimai/order/cancel":
                if (handOver) {
                    o.addProperty("aide_order_status", str(o, "_aide_prev"));
                    o.remove("_transfer_to");
                } else if ("0".equals(str(o, "staff_id")) && tab(o, my) == 1) {
                    o.addProperty("_gave_up", (str(o, "_gave_up").isEmpty() ? "," : str(o, "_gave_up")) + my + ",");
                    if (my.equals(str(o, "_paidan_to"))) {
                        o.addProperty("is_paidan", "0");
                        o.remove("_paidan_to");
                    }
                } else {
                    throw new Fail("该订单不能放弃");
                }
                r.msg = "操作成功";
                break;
            case "staff/waimai/order/transfer_new": {
                mine(o, my, true);
                failIf(tab(o, my) != 2, "当前状态不能转派");
                failIf(num(me, "_transfers") <= 0, "今日转派次数已用完");
                String to = "";
                if ("2".equals(r.s("type"))) {
                    to = r.s("people");
                    failIf(to.equals(my) || !staffs.containsKey(to), "请选择要转派的骑手");
                } else {
                    o.addProperty("_reason", r.need("reason", "转派原因"));
                }
                o.addProperty("_aide_prev", str(o, "aide_order_status"));
                o.addProperty("aide_order_status", "2");
                o.addProperty("_transfer_to", to);
                me.addProperty("_transfers", num(me, "_transfers") - 1);
                r.msg = "转派申请已提交";
                break;
            }
            case "staff/waimai/order/cancel_transfer":
                failIf(!my.equals(str(o, "staff_id")) || !"2".equals(str(o, "aide_order_status")), "该订单没有转派申请");
                o.addProperty("aide_order_status", str(o, "_aide_prev"));
                o.remove("_transfer_to");
                r.msg = "已取消转派";
                break;
            case "staff/waimai/order/toshop":
                mine(o, my, true);
                failIf(!waimai || !"2".equals(os) || !"0".equals(str(o, "aide_order_status")), "当前状态不能确认到店");
                o.addProperty("aide_order_status", "1");
                r.msg = "已确认到店";
                break;
            case "staff/waimai/order/pei":
            case "staff/paotui/order/pei":
            case "staff/paotui/order/startwork":
                mine(o, my, true);
                failIf(!"1".equals(os) && !"2".equals(os), "当前状态不能开始配送");
                o.addProperty("order_status", "3");
                o.addProperty("pei_time", String.valueOf(now()));
                r.msg = api.endsWith("startwork") ? "已开始服务" : "已开始配送";
                break;
            case "staff/waimai/order/finshed":
            case "staff/paotui/order/finished":
            case "staff/paotui/order/finshed":
                mine(o, my, true);
                failIf(!"3".equals(os), "请先开始配送");
                if (api.startsWith("staff/waimai") && "0".equals(r.s("is_forced")) && far(r, o)) {
                    r.msg = "当前距顾客较远";
                    return obj("is_forced", "1", "order_id", str(o, "order_id"));
                }
                o.addProperty("order_status", waimai ? "4" : "8");
                o.addProperty("_done", now());
                r.msg = "已完成配送";
                return obj("is_forced", "0", "order_id", str(o, "order_id"));
            case "staff/paotui/order/setprice":
                mine(o, my, false);
                o.addProperty("jiesuan_price", r.need("jiesuan_price", "结算价格"));
                break;
            default:
                throw new Fail("接口不存在: " + api);
        }
        return orderView(o);
    }

    /** Whether the posted point is more than 1 km from the customer (or not given). */
    private static boolean far(Req r, JsonObject o) {
        try {
            return Wire.metres(Double.parseDouble(r.s("lat")), Double.parseDouble(r.s("lng")), dbl(o, "lat"), dbl(o, "lng")) > 1000;
        } catch (NumberFormatException e) {
            return true;
        }
    }

    /** Statistics of this rider's completed orders (count, or staff_amount) by finish day. */
    private JsonObject tongji(String my, boolean money) {
        Map<String, double[]> days = new HashMap<>();
        double total = 0;
        for (JsonObject o : orders.values()) {
            if (my.equals(str(o, "staff_id")) && tab(o, my) == 4) {
                double v = money ? Double.parseDouble("0" + str(o, "staff_amount")) : 1;
                days.computeIfAbsent(day(when(o)), k -> new double[1])[0] += v;
                total += v;
            }
        }
        LocalDate today = LocalDate.now(ZONE);
        JsonObject week = series(days, today.with(DayOfWeek.MONDAY), 7, money);
        JsonObject month = series(days, today.withDayOfMonth(1), today.lengthOfMonth(), money);
        String todayV = fmt(days.getOrDefault(today.toString(), new double[1])[0], money);
        String weekV = fmt(sum(week), money);
        String monthV = fmt(sum(month), money);
        return money
                ? obj("today_save", todayV, "week_save", weekV, "month_save", monthV, "total_save", fmt(total, true), "week_detail", week, "month_detail", month)
                : obj("today_orders", todayV, "week_orders", weekV, "month_orders", monthV, "total_orders", fmt(total, false), "week_arr", week, "month_arr", month);
    }

    private static JsonObject series(Map<String, double[]> days, LocalDate from, int n, boolean money) {
        JsonArray key = new JsonArray();
        JsonArray value = new JsonArray();
        for (int i = 0; i < n; i++) {
            String d = from.plusDays(i).toString();
            key.add(d);
            value.add(fmt(days.getOrDefault(d, new double[1])[0], money));
        }
        return obj("key", key, "value", value);
    }

    private static double sum(JsonObject series) {
        double s = 0;
        for (JsonElement e : series.getAsJsonArray("value")) {
            s += e.getAsDouble();
        }
        return s;
    }

    private static String fmt(double v, boolean money) {
        return money ? String.format("%.2f", v) : String.valueOf(Math.round(v));
    }

    private JsonObject comment(Req r, String my) {
        JsonObject c = comments.get(r.s("comment_id"));
        failIf(c == null || !my.equals(str(c, "staff_id")), "评论不存在");
        return c;
    }

    /** The live state object of a message (is_read), or null. */
    public JsonObject message(String msgId) {
        return messages.get(msgId);
    }

    /** The live state object of a comment (reply, reply_time), or null. */
    public JsonObject comment(String commentId) {
        return comments.get(commentId);
    }

    // ---- helpers

    private JsonObject byMobile(String mobile) {
        return staffs.values().stream().filter(s -> mobile.equals(str(s, "mobile"))).findFirst().orElse(null);
    }

    /** A copy for a reply: without the password and the internal "_" keys. */
    private static JsonObject view(JsonObject o) {
        JsonObject v = new JsonObject();
        o.entrySet().stream().filter(e -> !e.getKey().startsWith("_") && !e.getKey().equals("passwd"))
                .forEach(e -> v.add(e.getKey(), e.getValue().deepCopy()));
        return v;
    }

    /** One page of rows (page from 1), each turned into its reply form. */
    private static JsonArray page(List<JsonObject> rows, int page, int size, Function<JsonObject, JsonElement> form) {
        JsonArray a = new JsonArray();
        int from = (Math.max(page, 1) - 1) * size;
        rows.stream().skip(from).limit(size).map(form).forEach(a::add);
        return a;
    }

    private static JsonObject obj(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i + 1 < kv.length; i += 2) {
            Object v = kv[i + 1];
            if (v instanceof JsonElement) {
                o.add((String) kv[i], (JsonElement) v);
            } else if (v instanceof Number) {
                o.addProperty((String) kv[i], (Number) v);
            } else {
                o.addProperty((String) kv[i], String.valueOf(v));
            }
        }
        return o;
    }

    static String str(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        return e == null || e.isJsonNull() ? "" : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    private static long num(JsonObject o, String key) {
        return (long) dbl(o, key);
    }

    private static double dbl(JsonObject o, String key) {
        try {
            return Double.parseDouble(str(o, key));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static long now() {
        return System.currentTimeMillis() / 1000;
    }

    private static String day(long epochSeconds) {
        return Instant.ofEpochSecond(epochSeconds).atZone(ZONE).toLocalDate().toString();
    }

    /** One api.php call: the posted fields and files, the parsed data JSON, the session. */
    private final class Req {
        final Map<String, String> f;
        final Map<String, byte[]> files;
        final String session;
        final JsonObject d;
        String msg = "操作成功";

        Req(Map<String, String> f, Map<String, byte[]> files, String session) {
            this.f = f;
            this.files = files;
            this.session = session;
            JsonElement e;
            try {
                e = JsonParser.parseString(f.getOrDefault("data", ""));
            } catch (JsonParseException notJson) {
                e = null;
            }
            d = e != null && e.isJsonObject() ? e.getAsJsonObject() : new JsonObject();
        }

        String s(String key) {
            return str(d, key);
        }

        int i(String key) {
            return (int) dbl(d, key);
        }

        String need(String key, String what) {
            String v = s(key).trim();
            if (v.isEmpty()) {
                throw new Fail("请输入" + what);
            }
            return v;
        }

        /** The rider of the TOKEN, or error 101. */
        JsonObject me() {
            String id = tokens.get(f.getOrDefault("TOKEN", ""));
            JsonObject st = id == null ? null : staffs.get(id);
            if (st == null) {
                throw new Fail("101", "登录已失效，请重新登录");
            }
            return st;
        }
    }

    private static void failIf(boolean bad, String message) {
        if (bad) {
            throw new Fail(message);
        }
    }

    /** A business error answered as {error: code, message}. */
    private static final class Fail extends RuntimeException {
        final String code;

        Fail(String code, String message) {
            super(message);
            this.code = code;
        }

        Fail(String message) {
            this("1", message);
        }
    }
}
