// Stands in for the service's backend (not rebuilt here): the state and the actions behind
// POST /api/data.php, dispatched on the form field `type`. State lives in memory, seeded from
// stubs/server/seed.json. Replies carry `code` and `error`; times are epoch seconds.
package stubserver;

import static stubserver.Json.list;
import static stubserver.Json.obj;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class Backend {
    public static final int OK = 200, NOT_REGISTERED = 8001, NOT_FOUND = 8002, UNKNOWN_TYPE = 8003,
            INVALID_USER = 8009, GRAB_FAILED = 8011;
    private static final Set<String> COMMON = Set.of("type", "uid", "orderid", "action", "client_agent",
            "market", "client_app", "client_version", "uuid", "client_ua");
    private static final Set<String> NO_SESSION = Set.of("get_code", "user_verify", "partner_login",
            "partner_password", "config", "get_rule", "client_log");
    private static final ZoneId ZONE = ZoneId.systemDefault();

    private final SecureRandom random = new SecureRandom();
    private Map<String, Object> seed;
    private final List<Map<String, Object>> drivers = new ArrayList<>();
    private final Map<Long, Map<String, Object>> customers = new HashMap<>();
    private final Map<Long, Map<String, Object>> orders = new LinkedHashMap<>();
    private final Map<String, Map<String, Object>> templates = new LinkedHashMap<>();
    private final Map<String, String> smsCodes = new HashMap<>();
    private final Map<String, Map<String, String>> lastParams = new HashMap<>();
    private final List<Map<String, Object>> uploads = new ArrayList<>();
    private final Map<String, byte[]> images = new HashMap<>();
    private final Map<String, byte[]> releases = new HashMap<>();
    private final List<Map<String, Object>> logs = new ArrayList<>();
    private final List<Map<String, Object>> payments = new ArrayList<>();
    private final Set<String> usedCoupons = new HashSet<>();
    private long nextOrderId = 3001, nextTemplateId = 100;

    public Backend(Path seedFile) {
        clockOffset = 0;
        try {
            load(Files.readString(seedFile, StandardCharsets.UTF_8));
        } catch (java.io.IOException e) {
            throw new IllegalStateException("seed file " + seedFile, e);
        }
    }

    // ---------------------------------------------------------------- state for tests

    /** The SMS code get_code last issued for this mobile (null if none is pending). */
    public synchronized String lastCode(String mobile) { return smsCodes.get(mobile); }

    /** A copy of the order as stored (internal keys start with "_": _driver, _tracks, ...). */
    public synchronized Map<String, Object> order(long id) {
        Map<String, Object> o = orders.get(id);
        return o == null ? null : new LinkedHashMap<>(o);
    }

    public synchronized List<Long> orderIds(String type, String status) {
        List<Long> ids = new ArrayList<>();
        for (Map<String, Object> o : orders.values())
            if ((type == null || type.equals(o.get("type"))) && (status == null || status.equals(o.get("status"))))
                ids.add((Long) o.get("id"));
        return ids;
    }

    /** A copy of the driver record (with "uid" = the session token once logged in). */
    public synchronized Map<String, Object> driver(String mobile) {
        Map<String, Object> d = driverByMobile(mobile);
        return d == null ? null : new LinkedHashMap<>(d);
    }

    public synchronized Map<String, Object> template(String id) {
        Map<String, Object> t = templates.get(id);
        return t == null ? null : new LinkedHashMap<>(t);
    }

    /** Test seeding: a session for a known driver, as partner_login would give it. */
    public synchronized String issueSession(String mobile) {
        Map<String, Object> d = driverByMobile(mobile);
        if (d == null) throw new IllegalArgumentException("unknown driver " + mobile);
        String token = hex(16);
        d.put("uid", token);
        return token;
    }

    /** The parameters the last request of this type carried (common fields included). */
    public synchronized Map<String, String> lastParams(String type) { return lastParams.get(type); }

    /** Multipart uploads received (upload_imgs, upload_zd_img, client_log): params plus file part sizes. */
    public synchronized List<Map<String, Object>> uploads() { return new ArrayList<>(uploads); }

    /** An uploaded image by its URL path (/img/...), null if none was uploaded there. */
    public synchronized byte[] image(String path) { return images.get(path); }

    /** Test seeding: publishes a file (an app package) that a GET on this URL path then serves. */
    public synchronized void publish(String path, byte[] data) { releases.put(path, data); }

    /** A published file by its URL path, null if none was published there. */
    public synchronized byte[] published(String path) { return releases.get(path); }

    // ---------------------------------------------------------------- seed

    @SuppressWarnings("unchecked")
    private void load(String text) {
        seed = (Map<String, Object>) Json.parse(text);
        long now = now();
        for (Object o : (List<Object>) seed.get("drivers")) {
            Map<String, Object> d = new LinkedHashMap<>((Map<String, Object>) o);
            d.put("family", new ArrayList<>((List<Object>) d.get("family")));
            d.put("audit", new LinkedHashMap<>((Map<String, Object>) d.get("audit")));
            audit(d).put("imgs", new ArrayList<>((List<Object>) audit(d).get("imgs")));
            drivers.add(d);
        }
        for (Object o : (List<Object>) seed.get("customers")) {
            Map<String, Object> c = (Map<String, Object>) o;
            customers.put((Long) c.get("id"), c);
        }
        for (Object o : (List<Object>) seed.get("templates")) {
            Map<String, Object> t = new LinkedHashMap<>((Map<String, Object>) o);
            templates.put((String) t.get("id"), t);
        }
        for (Object o : (List<Object>) seed.get("orders")) {
            Map<String, Object> s = new LinkedHashMap<>((Map<String, Object>) o);
            long in = (Long) s.remove("in_minutes");
            Map<String, Object> c = customers.get((Long) s.get("userid"));
            Map<String, Object> ord = newOrder((String) s.get("type"), "APP", c, now + in * 60, now);
            ord.putAll(s);
            ord.put("position", s.get("startloc"));
            if (s.containsKey("parking_id")) {
                // A parking order leads to its parking lot: the order reader takes it as topos.
                Map<String, Object> pk = parking((String) s.get("parking_id"));
                ord.put("topos", pk.get("name"));
                ord.put("topos_lat", pk.get("lat"));
                ord.put("topos_lng", pk.get("lng"));
            }
        }
    }

    private Map<String, Object> newOrder(String type, String from, Map<String, Object> customer, long orderTime, long callTime) {
        long id = nextOrderId++;
        Map<String, Object> o = new LinkedHashMap<>();
        o.put("id", id);
        o.put("order_id", String.valueOf(id));
        o.put("order_no", LocalDate.now(ZONE).toString().replace("-", "") + id); // digits only: the manual report takes a numeric code
        o.put("type", type);
        o.put("status", "WAITING");
        o.put("create_from", from);
        if (customer != null) {
            o.put("userid", customer.get("id"));
            o.put("name", customer.get("name"));
            o.put("mobile", customer.get("mobile"));
        }
        o.put("order_time", orderTime);
        o.put("calltime", callTime);
        o.put("can_cancel", Boolean.TRUE);
        o.put("taxi_num", 1L);
        o.put("coupon", 0L);
        o.put("use_coupon", 1L); // 1: a coupon may still be bound (the app then shows its bind button)
        o.put("_driver", null);
        o.put("_tracks", new ArrayList<Object>());
        o.put("_real_tracks", new ArrayList<Object>());
        orders.put(id, o);
        return o;
    }

    // ---------------------------------------------------------------- dispatch

    /** One request: the form fields (and multipart file parts) in, the JSON reply text out. */
    public synchronized String handle(Map<String, String> p, Map<String, byte[]> files) {
        String type = p.getOrDefault("type", "");
        lastParams.put(type, new LinkedHashMap<>(p));
        Map<String, Object> me = driverByUid(p.get("uid"));
        if (!NO_SESSION.contains(type) && me == null)
            return Json.write(reply(INVALID_USER, "用户无效，请重新登录", "partner_status", "OFFLINE"));
        Map<String, Object> r;
        switch (type) {
            case "get_code": r = getCode(p); break;
            case "user_verify": r = userVerify(p); break;
            case "partner_login": r = login(p); break;
            case "partner_password": r = password(p); break;
            case "logout": me.remove("uid"); me.put("status", "OFFLINE"); r = ok(); break;
            case "partner_status": r = status(me, p); break;
            case "time": r = ok("time", now()); break;
            case "partner_config": r = partnerConfig(me); break;
            case "partner_info": r = partnerInfo(me); break;
            case "config": r = config(); break;
            case "checkin": r = checkin(me); break;
            case "get_text": r = text(p); break;
            case "get_rule": r = rule(p); break;
            case "get_family": r = ok("family", me.get("family")); break;
            case "sync_family": r = syncFamily(me, p); break;
            case "zd_partner": r = zdPartner(me, p); break;
            case "recommend_partner": case "recommend_user": r = recommend(me, type, p); break;
            case "comments": r = comments(me, p); break;
            case "im_user": r = imUsers(p); break;
            case "chat_group": r = ok("groups", seed.get("chat_groups")); break;
            case "wxpay_app": r = wxpay(me, p); break;
            case "client_log": case "crash_log": r = log(type, p, files); break;
            case "partner_view": r = partnerView(me, p); break;
            case "grab_order": r = grab(me, p); break;
            case "cancel_order": r = cancel(me, p); break;
            case "throw_order": r = throwOrder(me, p); break;
            case "add_order": r = addOrder(me, p); break;
            case "copy_order": r = copyOrder(me, p); break;
            case "check_order": r = ok("orders", flat(mine(me, false))); break;
            case "verify_order": r = verifyOrder(p); break;
            case "nearby_taxi": case "nearby_pickup": r = nearby(me, p); break;
            case "push_receive": case "push_cancel": r = push(me, type, p); break;
            case "ready_go": r = readyGo(me, p); break;
            case "station_spaces": r = stationSpaces(me, p); break;
            case "parking_station": r = parkingStation(me, p); break;
            case "edit_order": r = editOrder(me, p); break;
            case "update_order": r = updateOrder(me, p); break;
            case "real_track": case "order_track": r = track(me, type, p); break;
            case "prices": r = prices(me, p); break;
            case "count_prices": r = countPrices(me, p); break;
            case "order_coupon": r = coupon(me, p); break;
            case "upload_imgs": r = uploadImgs(me, p, files); break;
            case "upload_zd_img": r = uploadZdImg(me, p, files); break;
            case "template_view": r = templateView(me); break;
            case "default_template": r = defaultTemplate(me, p); break;
            case "price_template": r = priceTemplate(me, p); break;
            case "keep_template": r = keepTemplate(me, p); break;
            case "update_template": r = updateTemplate(me, p); break;
            default: r = reply(UNKNOWN_TYPE, "未知的请求类型: " + type);
        }
        return Json.write(r);
    }

    // ---------------------------------------------------------------- login, session, config

    private Map<String, Object> getCode(Map<String, String> p) {
        String mobile = p.get("mobile");
        if (mobile == null || !mobile.matches("1\\d{10}")) return reply(NOT_FOUND, "手机号码不正确");
        smsCodes.put(mobile, String.format("%04d", random.nextInt(10000)));
        return reply(OK, "验证码已发送");
    }

    private Map<String, Object> userVerify(Map<String, String> p) {
        Map<String, Object> d = driverByMobile(p.get("mobile"));
        if (d == null) return reply(NOT_REGISTERED, "该手机号尚未注册");
        return ok("user_id", String.valueOf(d.get("id")));
    }

    private Map<String, Object> login(Map<String, String> p) {
        String mobile = p.getOrDefault("mobile", "");
        String code = p.getOrDefault("verifycode", p.get("password"));
        Map<String, Object> d = driverByMobile(mobile);
        boolean codeOk = code != null && code.equals(smsCodes.get(mobile));
        boolean pwdOk = d != null && code != null && !str(d, "password").isEmpty() && code.equals(d.get("password"));
        if (!codeOk && !pwdOk) return reply(INVALID_USER, "验证码错误", "mobile", mobile);
        smsCodes.remove(mobile);
        if (d == null) {
            long id = 1000 + drivers.size() + 1;
            d = obj("id", id, "mobile", mobile, "password", "", "name", "", "driver_id", "DJ" + id, "avatar", "",
                    "city", "", "status", "OFFLINE", "latitude", 0.0, "longitude", 0.0, "balance", 0.0, "level", 1L,
                    "level2", 0.0, "score", 0L, "template_id", "1", "family", new ArrayList<Object>(),
                    "invite_code", "D" + id, "im_user", "driver" + id, "im_pwd", hex(4), "promotion_version", "1",
                    "audit", obj("name", "", "id_card", "", "audit_status", "", "imgs", new ArrayList<Object>()));
            if (p.containsKey("promoter")) d.put("promoter", p.get("promoter"));
            drivers.add(d);
        }
        setPosition(d, p.get("lat"), p.get("lng"));
        String token = hex(16);
        d.put("uid", token);
        return ok("partner", partner(d), "uid", token, "mobile", mobile);
    }

    private Map<String, Object> password(Map<String, String> p) {
        Map<String, Object> d = driverByMobile(p.get("mobile"));
        String old = p.getOrDefault("old", "");
        if (d == null) return reply(NOT_REGISTERED, "该手机号尚未注册");
        if (!old.equals(smsCodes.get(d.get("mobile"))) && !(old.equals(d.get("password")) && !old.isEmpty()))
            return reply(INVALID_USER, "原密码或验证码错误");
        String nw = p.getOrDefault("new", "");
        if (nw.isEmpty()) return reply(NOT_FOUND, "新密码不能为空");
        d.put("password", nw);
        String token = d.containsKey("uid") ? (String) d.get("uid") : hex(16);
        d.put("uid", token);
        return reply(OK, "密码修改成功", "partner", partner(d), "uid", token);
    }

    private Map<String, Object> status(Map<String, Object> me, Map<String, String> p) {
        String want = p.getOrDefault("status", str(me, "status")).toUpperCase();
        if (!want.equals("ONLINE") && !want.equals("OFFLINE") && !want.equals("WORKING")) want = str(me, "status");
        setPosition(me, p.get("latitude"), p.get("longitude"));
        if (p.containsKey("pos")) me.put("pos", p.get("pos"));
        if (p.containsKey("clientid")) me.put("clientid", p.get("clientid"));
        if (p.containsKey("now_order")) me.put("now_order", p.get("now_order"));
        me.put("status", want.equals("OFFLINE") ? "OFFLINE" : nextStatus(me));
        return withDriverState(ok(), me);
    }

    /** WORKING while the driver holds an unfinished order, else ONLINE. */
    private String nextStatus(Map<String, Object> me) {
        return mine(me, true).isEmpty() ? "ONLINE" : "WORKING";
    }

    private Map<String, Object> withDriverState(Map<String, Object> r, Map<String, Object> me) {
        r.put("status", me.get("status"));
        r.put("partner_status", me.get("status"));
        r.put("ot", doneToday(me));
        r.put("ungrab_num", (long) orderIds(null, "WAITING").size());
        return r;
    }

    private long doneToday(Map<String, Object> me) {
        long n = 0;
        LocalDate today = LocalDate.now(ZONE);
        for (Map<String, Object> o : mine(me, false))
            if ("SUCCESS".equals(o.get("status")) && day(num(o, "end_time")).equals(today)) n++;
        return n;
    }

    @SuppressWarnings("unchecked")
    private Map<String, Object> partnerConfig(Map<String, Object> me) {
        Map<String, Object> c = (Map<String, Object>) seed.get("config");
        Map<String, Object> t = templateOf(me);
        List<Object> parkings = new ArrayList<>();
        for (Object o : (List<Object>) seed.get("parkings")) {
            Map<String, Object> pk = (Map<String, Object>) o;
            parkings.add(obj("id", pk.get("id"), "name", pk.get("name"), "lat", pk.get("lat"), "lng", pk.get("lng"),
                    "address", pk.get("address"), "code", pk.get("code")));
        }
        Map<String, Object> r = ok("id", String.valueOf(me.get("id")), "name", me.get("name"), "driver_id", me.get("driver_id"),
                "money", me.get("balance"), "score", me.get("score"), "income", income(me, true), "total_income", income(me, false),
                "level", me.get("level"), "orders", (long) done(me).size(), "ot", doneToday(me),
                "im_user", me.get("im_user"), "im_pwd", me.get("im_pwd"), "audit_status", audit(me).get("audit_status"),
                "checkin", checkedInToday(me), "promotion_version", me.get("promotion_version"), "new_promotions", "0",
                "cancel_reasons", seed.get("cancel_reasons"), "parking_cancel_reasons", seed.get("parking_cancel_reasons"),
                "parkings", parkings, "bridge", seed.get("bridge"),
                "price_template", obj("id", t.get("id"), "name", t.get("name")));
        for (Map.Entry<String, Object> e : c.entrySet()) r.putIfAbsent(e.getKey(), e.getValue());
        return r;
    }

    private Map<String, Object> partnerInfo(Map<String, Object> me) {
        List<Map<String, Object>> all = mine(me, false);
        long done = 0, cancelled = 0, onTime = 0, online = 0;
        for (Map<String, Object> o : all) {
            if ("SUCCESS".equals(o.get("status"))) {
                done++;
                if (num(o, "start_time") == 0 || num(o, "start_time") <= num(o, "order_time") + 600) onTime++;
                online += Math.max(0, num(o, "end_time") - num(o, "start_time"));
            }
            if ("CANCEL".equals(o.get("status"))) cancelled++;
        }
        long comments = 0, good = 0;
        for (Map<String, Object> cm : commentsOf(me)) {
            comments++;
            if (Integer.parseInt(String.valueOf(cm.get("action"))) >= 4) good++; // action = the rating, 1..5
        }
        LocalDate today = LocalDate.now(ZONE);
        double month = 0;
        for (Map<String, Object> o : done(me))
            if (day(num(o, "end_time")).withDayOfMonth(1).equals(today.withDayOfMonth(1))) month += dbl(o.get("count_origin"));
        return ok("info", obj("level", me.get("level2"), "speed", "0",
                "today_income", money(income(me, true)), "month_income", money(month), "total_income", money(income(me, false)),
                "total_orders", String.valueOf(done), "ontime_order", done == 0 ? "100%" : pct(onTime, done),
                "cancel_order", pct(cancelled, Math.max(all.size(), 1)), "total_online", (online / 60) + "分钟",
                "total_evalutes", comments, "good_evalute_percent", String.valueOf(Math.round(good * 100.0 / Math.max(comments, 1))) /* the app adds the % */));
    }

    @SuppressWarnings("unchecked")
    private Map<String, Object> config() {
        List<Object> settings = new ArrayList<>();
        for (Map<String, Object> t : templates.values()) if (num(t, "user_id") == 0) settings.add(serviceSettings(t));
        List<Object> parkings = new ArrayList<>();
        for (Object o : (List<Object>) seed.get("parkings")) {
            Map<String, Object> pk = (Map<String, Object>) o;
            parkings.add(obj("id", pk.get("id"), "name", pk.get("name"), "ename", pk.get("ename"),
                    "parkings", list(obj("id", pk.get("id"), "lat", pk.get("lat"), "lng", pk.get("lng"),
                            "name", pk.get("name"), "code", pk.get("code")))));
        }
        return ok("cities", seed.get("cities"), "bridge", seed.get("bridge"), "prices", settings,
                "business_prices", settings, "long_prices", settings, "training_prices", settings,
                "baoche_prices", settings, "parkings", parkings);
    }

    private Map<String, Object> checkin(Map<String, Object> me) {
        if (checkedInToday(me)) return ok("score", String.valueOf(me.get("score")), "success", "false");
        me.put("score", num(me, "score") + num(seed, "checkin_points"));
        me.put("checkin_day", LocalDate.now(ZONE).toString());
        return ok("score", String.valueOf(me.get("score")), "success", "true");
    }

    private boolean checkedInToday(Map<String, Object> me) {
        return LocalDate.now(ZONE).toString().equals(me.get("checkin_day"));
    }

    // ---------------------------------------------------------------- texts, family, identity, IM, pay

    @SuppressWarnings("unchecked")
    private Map<String, Object> text(Map<String, String> p) {
        Map<String, Object> texts = (Map<String, Object>) seed.get("texts");
        Map<String, Object> t = new LinkedHashMap<>((Map<String, Object>) texts.get("share"));
        String id = p.get("textid");
        if (id != null) {
            Object one = texts.containsKey(id) ? texts.get(id) : id.matches("\\d{8}") ? texts.get("daily") : null;
            if (one == null) return reply(NOT_FOUND, "没有该文案");
            t.putAll((Map<String, Object>) one);
            t.put("textid", id); // a date (yyyyMMdd) asks for that day's text
        }
        return ok("text", t);
    }

    @SuppressWarnings("unchecked")
    private Map<String, Object> rule(Map<String, String> p) {
        Object msg = ((Map<String, Object>) seed.get("rules")).get(p.getOrDefault("action", ""));
        if (msg == null) return reply(NOT_FOUND, "没有该规则");
        return ok("rule", obj("msg", msg));
    }

    private Map<String, Object> syncFamily(Map<String, Object> me, Map<String, String> p) {
        List<Object> family = new ArrayList<>();
        for (String n : p.getOrDefault("family", "").split(","))
            if (!n.trim().isEmpty()) family.add(n.trim());
        me.put("family", family);
        return ok("family", family);
    }

    @SuppressWarnings("unchecked")
    private Map<String, Object> zdPartner(Map<String, Object> me, Map<String, String> p) {
        Map<String, Object> a = audit(me);
        switch (p.getOrDefault("action", "")) {
            case "audit":
                if (p.getOrDefault("name", "").isEmpty() || p.getOrDefault("id_card", "").isEmpty())
                    return reply(NOT_FOUND, "请填写姓名和身份证号");
                a.put("name", p.get("name"));
                a.put("id_card", p.get("id_card"));
                a.put("audit_status", "N"); // N under review, Y approved, X rejected (as the app reads them)
                return ok("time", now());
            case "search":
                return ok("partner", obj("id", String.valueOf(me.get("id")), "user_id", String.valueOf(me.get("id")),
                        "name", a.get("name"), "id_card", a.get("id_card"), "audit_status", a.get("audit_status")), "time", now());
            case "img":
                return ok("imgs", a.get("imgs"), "time", now());
            default:
                return reply(NOT_FOUND, "未知操作");
        }
    }

    /** The certification photos (multipart imgs0..n): added to the driver's audit images, under review. */
    @SuppressWarnings("unchecked")
    private Map<String, Object> uploadZdImg(Map<String, Object> me, Map<String, String> p, Map<String, byte[]> files) {
        if (files.isEmpty()) return reply(NOT_FOUND, "没有收到图片");
        uploads.add(obj("type", "upload_zd_img", "params", new LinkedHashMap<>(p), "files", sizes(files), "time", now()));
        List<Object> imgs = (List<Object>) audit(me).get("imgs");
        for (byte[] f : files.values()) {
            String id = String.valueOf(imgs.size() + 1);
            imgs.add(obj("id", id, "name", p.getOrDefault("name", ""), "img", keep("zd" + me.get("id") + "_" + id, f), "audit_status", "N"));
        }
        return ok();
    }

    private Map<String, Object> recommend(Map<String, Object> me, String type, Map<String, String> p) {
        String phones = p.getOrDefault("phonelist", "");
        if (phones.isEmpty()) return reply(NOT_FOUND, "请选择要推荐的号码");
        @SuppressWarnings("unchecked")
        List<Object> l = (List<Object>) me.computeIfAbsent("recommended_" + type, k -> new ArrayList<Object>());
        for (String n : phones.split("[,;]")) if (!n.trim().isEmpty()) l.add(n.trim());
        return reply(OK, "推荐已发送");
    }

    private Map<String, Object> comments(Map<String, Object> me, Map<String, String> p) {
        Map<String, Object> who = me;
        String userid = p.get("userid");
        if (userid != null && !userid.isEmpty() && !"0".equals(userid)) who = driverById(Long.parseLong(userid));
        if (who == null) return reply(NOT_FOUND, "没有该司机");
        List<Object> out = new ArrayList<>();
        for (Map<String, Object> c : commentsOf(who))
            out.add(obj("content", c.get("content"), "action", c.get("action"), "mobile", c.get("mobile"), "time", c.get("time")));
        return ok("comments", out);
    }

    @SuppressWarnings("unchecked")
    private Map<String, Object> imUsers(Map<String, String> p) {
        Map<String, Object> all = (Map<String, Object>) seed.get("im_users");
        Map<String, Object> users = new LinkedHashMap<>();
        for (String id : p.getOrDefault("ids", "").split(","))
            if (all.containsKey(id.trim())) users.put(id.trim(), all.get(id.trim()));
        return ok("users", users);
    }

    @SuppressWarnings("unchecked")
    private Map<String, Object> wxpay(Map<String, Object> me, Map<String, String> p) {
        double amount = dbl(p.get("money"));
        if (!(amount > 0)) return reply(NOT_FOUND, "充值金额不正确");
        Map<String, Object> w = (Map<String, Object>) seed.get("wxpay");
        String nonce = hex(8), prepay = "wx" + hex(12), ts = String.valueOf(now());
        // The sign is the uppercase MD5 of the pay fields joined in key order, with nothing
        // appended, unlike WeChat Pay, which appends "&key=" and the merchant's API key to that
        // string before hashing.
        String sign = md5("appid=" + w.get("appid") + "&noncestr=" + nonce + "&package=Sign=WXPay&partnerid="
                + w.get("partnerid") + "&prepayid=" + prepay + "&timestamp=" + ts).toUpperCase();
        // The payment stays unpaid: nothing here confirms it, so the balance is not credited.
        payments.add(obj("driver", me.get("id"), "money", amount, "prepayid", prepay, "paid", Boolean.FALSE));
        return ok("pay", obj("appid", w.get("appid"), "partnerid", w.get("partnerid"), "noncestr", nonce,
                "package", "Sign=WXPay", "timestamp", ts, "prepayid", prepay, "sign", sign));
    }

    private Map<String, Object> log(String type, Map<String, String> p, Map<String, byte[]> files) {
        Map<String, Object> entry = obj("type", type, "params", new LinkedHashMap<>(p), "time", now());
        if (!files.isEmpty()) {
            entry.put("files", sizes(files));
            uploads.add(entry);
        }
        logs.add(entry);
        // crash_log's reader requires a "prices" object.
        return "crash_log".equals(type) ? ok("prices", obj()) : ok();
    }

    // ---------------------------------------------------------------- orders: list, take, give back

    private Map<String, Object> partnerView(Map<String, Object> me, Map<String, String> p) {
        String action = p.getOrDefault("action", "view_order");
        int page = (int) Math.max(1, dbl(p.get("page"))), size = (int) Math.max(1, dbl(p.getOrDefault("page_size", "5")));
        List<Map<String, Object>> list;
        double money = 0;
        if (action.equals("pending_order")) {
            list = mine(me, true);
        } else if (action.equals("parking_waiting")) {
            list = waiting();
        } else {
            list = new ArrayList<>();
            for (Map<String, Object> o : mine(me, false))
                if (!isOpen(o)) list.add(o);
            Collections.reverse(list);
            for (Map<String, Object> o : done(me)) money += dbl(o.get("count_origin"));
        }
        int total = list.size(), pages = Math.max(1, (total + size - 1) / size);
        List<Map<String, Object>> pageList = list.subList(Math.min(total, (page - 1) * size), Math.min(total, page * size));
        return ok("action", action, "page", (long) page, "total", (long) total, "total_page", (long) pages,
                "money", money, "orders", flat(pageList), "user", partner(me));
    }

    private Map<String, Object> grab(Map<String, Object> me, Map<String, String> p) {
        Map<String, Object> o = orders.get(lng(p.get("orderid")));
        if (o == null) return reply(NOT_FOUND, "订单不存在");
        if (!"WAITING".equals(o.get("status")) || o.get("_driver") != null)
            return reply(GRAB_FAILED, "抢单失败，订单已被抢");
        assign(o, me);
        setPosition(me, p.get("latitude"), p.get("longitude"));
        me.put("status", "WORKING");
        return withDriverState(withOrder(reply(OK, "抢单成功"), o, me), me);
    }

    private Map<String, Object> cancel(Map<String, Object> me, Map<String, String> p) {
        Map<String, Object> o = myOrder(me, p.get("orderid"));
        if (o == null || !isOpen(o)) return reply(NOT_FOUND, "订单不存在或已结束");
        o.put("status", "CANCEL");
        String reason = p.getOrDefault("comment", "");
        if (!reason.isEmpty()) o.put("cancel_comment", reason);
        o.put("end_time", now());
        me.put("status", nextStatus(me));
        return withDriverState(ok(), me);
    }

    private Map<String, Object> throwOrder(Map<String, Object> me, Map<String, String> p) {
        Map<String, Object> o = myOrder(me, p.get("orderid"));
        if (o == null || !isOpen(o)) return reply(NOT_FOUND, "订单不存在或已结束");
        if ("edit_order".equals(p.get("action"))) {
            for (String k : new String[] {"order_time", "latitude", "longitude", "position", "flight_no", "flight_date"})
                if (p.containsKey(k)) o.put(k, k.equals("order_time") ? (Object) lng(p.get(k)) : p.get(k));
            if (p.containsKey("position")) o.put("startloc", p.get("position"));
            return ok();
        }
        String reason = p.getOrDefault("comment", "");
        if (!reason.isEmpty()) o.put("throw_reason", reason);
        o.put("_driver", null);
        o.put("status", "WAITING");
        me.put("status", nextStatus(me));
        return ok();
    }

    private Map<String, Object> addOrder(Map<String, Object> me, Map<String, String> p) {
        String type = p.getOrDefault("order_type", "drunk");
        String mobile = p.getOrDefault("mobile", "");
        if (p.getOrDefault("position", "").isEmpty()) return reply(NOT_FOUND, "请填写出发地");
        if (mobile.isEmpty()) return reply(NOT_FOUND, "请填写客户电话");
        Map<String, Object> customer = null;
        for (Map<String, Object> c : customers.values()) if (mobile.equals(c.get("mobile"))) customer = c;
        if (customer == null && !mobile.isEmpty()) {
            long id = 5000 + customers.size() + 1;
            customer = obj("id", id, "name", "", "mobile", mobile);
            customers.put(id, customer);
        }
        long orderTime = lng(p.get("ordertime"));
        Map<String, Object> o = newOrder(type, p.getOrDefault("from", "PARTNER"), customer,
                orderTime > 0 ? orderTime : now(), p.containsKey("calltime") ? lng(p.get("calltime")) : now());
        o.put("position", p.get("position"));
        o.put("startloc", p.get("position"));
        if (p.containsKey("lat")) o.put("latitude", p.get("lat"));
        if (p.containsKey("lng")) o.put("longitude", p.get("lng"));
        for (String k : new String[] {"order_agent", "phone2", "template_id"}) if (p.containsKey(k)) o.put(k, p.get(k));
        assign(o, me);
        me.put("status", "WORKING");
        return withOrder(reply(OK, "订单已添加"), o, me);
    }

    private Map<String, Object> copyOrder(Map<String, Object> me, Map<String, String> p) {
        Map<String, Object> src = myOrder(me, p.get("orderid"));
        if (src == null) return reply(NOT_FOUND, "订单不存在");
        long n = lng(p.get("taxi_num"));
        if (n < 1 || n > 10) return reply(NOT_FOUND, "人数不正确");
        for (long k = 0; k < n; k++) {
            Map<String, Object> c = newOrder((String) src.get("type"), "COPY", customers.get(src.get("userid")),
                    num(src, "order_time"), now());
            for (String key : new String[] {"type_name", "startloc", "position", "endloc", "latitude", "longitude"})
                if (src.containsKey(key)) c.put(key, src.get(key));
            c.put("copy_of", src.get("id"));
        }
        src.put("taxi_num", num(src, "taxi_num") + n);
        return ok();
    }

    private Map<String, Object> verifyOrder(Map<String, String> p) {
        List<Map<String, Object>> found = new ArrayList<>();
        for (String id : p.getOrDefault("order_ids", "").split(","))
            if (!id.trim().isEmpty() && orders.containsKey(lng(id.trim()))) found.add(orders.get(lng(id.trim())));
        if (found.isEmpty()) return reply(OK, "没有订单");
        Map<String, Object> r = reply(NOT_REGISTERED, "有订单");
        for (int k = 0; k < found.size(); k++) r.put(String.valueOf(k), pub(found.get(k)));
        return r;
    }

    private Map<String, Object> nearby(Map<String, Object> me, Map<String, String> p) {
        double lat = p.containsKey("latitude") ? dbl(p.get("latitude")) : dbl(me.get("latitude"));
        double lon = p.containsKey("longitude") ? dbl(p.get("longitude")) : dbl(me.get("longitude"));
        List<Map<String, Object>> list = new ArrayList<>();
        for (Map<String, Object> d : drivers) {
            if (d == me || "OFFLINE".equals(d.get("status"))) continue;
            Map<String, Object> x = partner(d);
            x.put("distance", (double) Math.round(km(lat, lon, dbl(d.get("latitude")), dbl(d.get("longitude"))) * 1000)); // metres
            list.add(x);
        }
        list.sort(Comparator.comparingDouble(x -> (Double) x.get("distance")));
        return ok("partner", list);
    }

    private Map<String, Object> push(Map<String, Object> me, String type, Map<String, String> p) {
        Map<String, Object> o = orders.get(lng(p.get("orderid")));
        if (o != null) {
            @SuppressWarnings("unchecked")
            List<Object> seen = (List<Object>) o.computeIfAbsent("_" + type, k -> new ArrayList<Object>());
            seen.add(me.get("id"));
        }
        return ok();
    }

    private Map<String, Object> readyGo(Map<String, Object> me, Map<String, String> p) {
        Map<String, Object> o = myOrder(me, p.get("orderid"));
        if (o == null) return reply(NOT_FOUND, "订单不存在");
        o.put("ready_lat", p.get("lat"));
        o.put("ready_lng", p.get("lng"));
        o.put("readypos", p.get("pos"));
        o.put("readytime", now());
        if ("DEAL".equals(o.get("status"))) o.put("status", "COMING");
        return ok();
    }

    @SuppressWarnings("unchecked")
    private Map<String, Object> stationSpaces(Map<String, Object> me, Map<String, String> p) {
        Map<String, Object> o = orders.get(lng(p.get("orderid")));
        if (o == null) return reply(NOT_FOUND, "订单不存在");
        Map<String, Object> pk = parking(str(o, "parking_id"));
        Map<String, Object> spaces = new LinkedHashMap<>();
        Set<Object> taken = new HashSet<>();
        for (Map<String, Object> x : orders.values())
            if (x != o && isOpen(x) && x.get("park_space") != null) taken.add(x.get("park_space"));
        for (Map.Entry<String, Object> e : ((Map<String, Object>) pk.get("spaces")).entrySet()) {
            List<Object> free = new ArrayList<>((List<Object>) e.getValue());
            free.removeAll(taken);
            spaces.put(e.getKey(), free);
        }
        return ok("spaces", spaces);
    }

    private Map<String, Object> parkingStation(Map<String, Object> me, Map<String, String> p) {
        String id = p.getOrDefault("orderid", p.get("id"));
        if (id != null && !orders.containsKey(lng(id))) return reply(NOT_FOUND, "订单不存在");
        return ok();
    }

    // ---------------------------------------------------------------- while driving and reporting

    private Map<String, Object> editOrder(Map<String, Object> me, Map<String, String> p) {
        Map<String, Object> o = myOrder(me, p.get("orderid"));
        if (o == null) return reply(NOT_FOUND, "订单不存在");
        merge(o, p);
        if ("DEAL".equals(o.get("status")) && p.containsKey("starttime")) o.put("status", "COMING");
        // push_msg: what the app speaks to the driver; an arrival (endtime) or a start (starttime) is announced, else nothing.
        String push = p.containsKey("endtime") ? "已到达目的地，本次里程" + p.getOrDefault("distance", "0") + "公里"
                : p.containsKey("starttime") ? "代驾已开始，请安全驾驶" : "";
        return ok("time", now(), "push_msg", push);
    }

    private Map<String, Object> updateOrder(Map<String, Object> me, Map<String, String> p) {
        Map<String, Object> o = myOrder(me, p.get("orderid"));
        if (o == null || !isOpen(o)) return reply(NOT_FOUND, "订单不存在或已结束");
        merge(o, p);
        if (p.containsKey("order_tonum")) o.put("order_tonum", p.get("order_tonum"));
        Map<String, Object> cost = cost(templateFor(o, me), dbl(o.get("distance")), lng(str(o, "timeplus")),
                firstPositive(num(o, "start_time"), num(o, "order_time")), num(o, "coupon"));
        o.put("count_origin", cost.get("total"));
        o.put("status", "SUCCESS");
        if (num(o, "end_time") == 0) o.put("end_time", now());
        me.put("balance", dbl(me.get("balance")) - (double) cost.get("commission"));
        me.put("status", nextStatus(me));
        return withDriverState(ok(), me);
    }

    private Map<String, Object> track(Map<String, Object> me, String type, Map<String, String> p) {
        Map<String, Object> o = myOrder(me, p.get("orderid"));
        if (o == null) return reply(NOT_FOUND, "订单不存在");
        @SuppressWarnings("unchecked")
        List<Object> l = (List<Object>) o.get(type.equals("real_track") ? "_real_tracks" : "_tracks");
        String kind = p.getOrDefault("track_type", "");
        for (String pt : p.getOrDefault("tracks", "").split(";")) {
            String[] f = pt.split("-", 3);
            if (f.length == 3) l.add(obj("time", lng(f[0]), "lat", dbl(f[1]), "lng", dbl(f[2]), "track_type", kind));
        }
        return ok();
    }

    private Map<String, Object> prices(Map<String, Object> me, Map<String, String> p) {
        Map<String, Object> o = myOrder(me, p.get("orderid"));
        if (o == null) return reply(NOT_FOUND, "订单不存在");
        Map<String, Object> t = templateFor(o, me);
        long start = firstPositive(num(o, "start_time"), num(o, "order_time"));
        Map<String, Object> c = cost(t, dbl(o.get("distance")), lng(str(o, "timeplus")), start, num(o, "coupon"));
        Map<String, Object> fare = serviceSettings(t);
        fare.remove("qb");
        fare.remove("notice");
        fare.putAll(obj("qb", c.get("qb_price"), "start_time", start, "count_prices", Math.round((double) c.get("total")),
                "coupon", num(o, "coupon"), "discount", 0L, "vip", 0L, "yongjin", c.get("commission_pct"), "one_origin", 0L,
                "pay_money", Math.max(0, (double) c.get("total") - num(o, "coupon")), "is_round", Boolean.FALSE));
        return ok("prices", fare);
    }

    private Map<String, Object> countPrices(Map<String, Object> me, Map<String, String> p) {
        Map<String, Object> o = myOrder(me, p.get("orderid"));
        if (o == null) return reply(NOT_FOUND, "订单不存在");
        long start = firstPositive(lng(p.get("startTime")), lng(p.get("ordertime")), num(o, "order_time"));
        long waitSec = lng(p.get("timeplus"));
        double km = dbl(p.get("distance"));
        Map<String, Object> c = cost(templateFor(o, me), km, waitSec, start, num(o, "coupon"));
        double total = (double) c.get("total");
        long coupon = Math.min(num(o, "coupon"), Math.round(total));
        return ok("prices", obj("total", total, "total_n", Math.round(total) - coupon,
                "qb", c.get("qb_price"), "qb_value", String.valueOf(c.get("qb_price")), "qb_distance", String.valueOf(c.get("qb_distance")),
                // distance / wait: the fees; distance_value: the km over the included ones; wait_value: the minutes waited
                "distance", c.get("distance_value"), "distance_value", Math.max(0, Math.round((km - dbl(c.get("qb_distance"))) * 100) / 100.0),
                "wait", c.get("wait_value"), "wait_value", c.get("wait_minutes"),
                "dj", Math.round(total), "djx", 0L, "origin", Math.round(total), "one_origin", "0",
                "coupon", coupon, "use_coupon", num(o, "use_coupon"), "discount", "0", "fanli", "0",
                "nvs", list(obj("name", "起步价", "value", yuan(c.get("qb_price"))),
                        obj("name", "里程费", "value", yuan(c.get("distance_value"))),
                        obj("name", "等候费", "value", yuan(c.get("wait_value")))),
                "cost_time_desc", (Math.max(0, now() - start) / 60) + "分钟", "end_time", now()));
    }

    @SuppressWarnings("unchecked")
    private Map<String, Object> coupon(Map<String, Object> me, Map<String, String> p) {
        Map<String, Object> o = myOrder(me, p.get("orderid"));
        if (o == null) return reply(NOT_FOUND, "订单不存在");
        String code = p.getOrDefault("coupon_code", "");
        Object value = ((Map<String, Object>) seed.get("coupons")).get(code);
        if (value == null || usedCoupons.contains(code)) return reply(NOT_FOUND, "优惠券无效或已使用");
        usedCoupons.add(code);
        o.put("coupon", value);
        o.put("use_coupon", 0L);
        return ok();
    }

    /** Photos (multipart imgs0..n or sign_img) or, for imgtype=jieche, only a comment on the order. */
    private Map<String, Object> uploadImgs(Map<String, Object> me, Map<String, String> p, Map<String, byte[]> files) {
        Map<String, Object> o = orders.get(lng(p.get("orderid")));
        String imgtype = p.getOrDefault("imgtype", "img"), comment = p.getOrDefault("comment", "");
        if (files.isEmpty() && comment.isEmpty()) return reply(NOT_FOUND, "没有收到图片");
        if (!files.isEmpty()) uploads.add(obj("type", "upload_imgs", "params", new LinkedHashMap<>(p), "files", sizes(files), "time", now()));
        if (o == null) return ok();
        @SuppressWarnings("unchecked")
        List<Object> imgs = (List<Object>) o.computeIfAbsent("imgs", k -> new ArrayList<Object>());
        for (byte[] f : files.values()) imgs.add(keep("order" + o.get("id") + "_" + imgtype + "_" + (imgs.size() + 1), f));
        if (!comment.isEmpty()) o.put("_" + imgtype + "_comment", comment);
        return withOrder(ok(), o, me);
    }

    /** Keeps an uploaded image; its URL is then served by BackendServer. */
    private String keep(String name, byte[] content) {
        String path = "/img/" + name + ".jpg";
        images.put(path, content);
        return "http://m.service.example" + path;
    }

    // ---------------------------------------------------------------- fee templates

    private Map<String, Object> templateView(Map<String, Object> me) {
        List<Object> l = new ArrayList<>();
        for (Map<String, Object> t : templates.values())
            if (num(t, "user_id") == 0 || num(t, "user_id") == num(me, "id")) l.add(serviceSettings(t));
        return ok("prices_config", l, "djx", seed.get("template_djx"));
    }

    private Map<String, Object> defaultTemplate(Map<String, Object> me, Map<String, String> p) {
        Map<String, Object> t = p.containsKey("template_id") ? visibleTemplate(me, p.get("template_id")) : templateOf(me);
        if (t == null) return reply(NOT_FOUND, "模板不存在");
        return ok("prices_config", serviceSettings(t), "modeType", seed.get("mode_types"), "default_modetype", t.get("modeType"));
    }

    /**
     * Saves a template. With template_id it is an edit, saved as a new template copied from that
     * one: the app then deletes the old id with update_template (PriceSettingFragment).
     */
    private Map<String, Object> priceTemplate(Map<String, Object> me, Map<String, String> p) {
        Map<String, Object> old = p.containsKey("template_id") ? visibleTemplate(me, p.get("template_id")) : null;
        if (p.containsKey("template_id") && old == null) return reply(NOT_FOUND, "模板不存在");
        Map<String, Object> t = old == null ? obj("name", "") : new LinkedHashMap<>(old);
        List<Object> qb = parseQb(p.get("qb"));
        if (qb == null) return reply(NOT_FOUND, "起步价格式不正确");
        if (!qb.isEmpty()) t.put("qb", qb);
        else if (!t.containsKey("qb")) return reply(NOT_FOUND, "请填写起步价");
        for (String k : new String[] {"name", "plus", "qb_distance", "distance_plus", "wait", "wait_minute", "taxi_income", "modeType"})
            if (p.containsKey(k)) t.put(k, p.get(k));
        String id = String.valueOf(nextTemplateId++);
        t.put("id", id);
        t.put("user_id", me.get("id"));
        templates.put(id, t);
        return ok("template_id", id);
    }

    private Map<String, Object> keepTemplate(Map<String, Object> me, Map<String, String> p) {
        String id = p.getOrDefault("template_id", "");
        if (!id.isEmpty()) {
            if (visibleTemplate(me, id) == null) return reply(NOT_FOUND, "模板不存在");
            me.put("template_id", id);
        }
        Map<String, Object> t = templateOf(me);
        return ok("user", obj("id", String.valueOf(me.get("id")), "user_id", String.valueOf(me.get("id")), "uid", me.get("uid"),
                "mobile", me.get("mobile"), "name", me.get("name"), "money", String.valueOf(me.get("balance")),
                "score", String.valueOf(me.get("score")), "template_id", t.get("id"), "im_user", me.get("im_user"),
                "im_pwd", me.get("im_pwd"), "audit_status", audit(me).get("audit_status"), "avatar", me.get("avatar")),
                "url", seed.get("template_url") + "?id=" + t.get("id"), "template_id", t.get("id"), "template_name", t.get("name"));
    }

    /** action=check answers whether the template may be changed; without an action the template is deleted. */
    private Map<String, Object> updateTemplate(Map<String, Object> me, Map<String, String> p) {
        String id = p.getOrDefault("template_id", "");
        Map<String, Object> t = visibleTemplate(me, id);
        if (t == null) return reply(NOT_FOUND, "模板不存在");
        if ("check".equals(p.get("action"))) return ok();
        if (num(t, "user_id") != num(me, "id")) return reply(NOT_FOUND, "只能删除自己的模板");
        templates.remove(id);
        for (Map<String, Object> d : drivers) if (id.equals(d.get("template_id"))) d.put("template_id", "1");
        return ok();
    }

    /** qb = "HH:MM-HH:MM,price|..." (a band's start and end clock); null when malformed, empty when absent. */
    private static List<Object> parseQb(String qb) {
        List<Object> l = new ArrayList<>();
        if (qb == null || qb.isEmpty()) return l;
        for (String part : qb.split("\\|")) {
            String[] f = part.split(",");
            if (f.length != 2 || !f[0].trim().matches("\\d{1,2}:\\d{2}-\\d{1,2}:\\d{2}") || !f[1].trim().matches("\\d+(\\.\\d+)?")) return null;
            l.add(obj("time", f[0].trim(), "price", f[1].trim()));
        }
        return l;
    }

    /** The template as ServiceSettings + FareDetail keys read it. */
    @SuppressWarnings("unchecked")
    private Map<String, Object> serviceSettings(Map<String, Object> t) {
        List<Object> qb = new ArrayList<>();
        for (Object o : (List<Object>) t.get("qb")) {
            Map<String, Object> e = (Map<String, Object>) o;
            qb.add(obj("time", e.get("time"), "price", e.get("price"), "qbstep", t.get("qb_distance"), "qbcost", e.get("price")));
        }
        return obj("id", t.get("id"), "template_id", t.get("id"), "name", t.get("name"), "qb", qb,
                "notice", seed.get("template_notice"), "hxstep", t.get("distance_plus"), "hxcost", t.get("plus"),
                "plus", t.get("plus"), "qb_distance", lng(str(t, "qb_distance")), "qb_time", "",
                "distance_plus", lng(str(t, "distance_plus")), "distance_price", lng(str(t, "plus")),
                "wait", t.get("wait"), "wait_minute", t.get("wait_minute"), "wait_plus", lng(str(t, "wait_minute")),
                "wait_price", lng(str(t, "wait")), "yongjin", lng(str(t, "taxi_income")), "modeType", t.get("modeType"));
    }

    /**
     * The fare: the start price of the template's time band holding the start time (qb_distance km
     * included), then `plus` per started `distance_plus` km beyond that, then `wait` per full
     * `wait_minute` minutes of waiting. The platform's commission is taxi_income percent.
     */
    @SuppressWarnings("unchecked")
    static Map<String, Object> cost(Map<String, Object> t, double km, long waitSeconds, long startEpoch, long coupon) {
        java.time.LocalTime at = Instant.ofEpochSecond(startEpoch > 0 ? startEpoch : now()).atZone(ZONE).toLocalTime();
        int minute = at.getHour() * 60 + at.getMinute();
        long qbPrice = 0, bestStart = -1, lastStart = -1, lastPrice = 0;
        for (Object o : (List<Object>) t.get("qb")) {
            Map<String, Object> e = (Map<String, Object>) o;
            long h = minuteOfDay(str(e, "time").split("-")[0]), price = Math.round(dbl(e.get("price")));
            if (h <= minute && h > bestStart) { bestStart = h; qbPrice = price; }
            if (h > lastStart) { lastStart = h; lastPrice = price; }
        }
        if (bestStart < 0) qbPrice = lastPrice; // before the first band: the previous day's last band
        double included = dbl(t.get("qb_distance")), step = Math.max(0.001, dbl(t.get("distance_plus")));
        long steps = km > included ? (long) Math.ceil((km - included) / step - 1e-9) : 0;
        double distanceValue = steps * dbl(t.get("plus"));
        long waitMinutes = Math.max(0, waitSeconds) / 60, waitStep = Math.max(1, lng(str(t, "wait_minute")));
        long waitValue = (waitMinutes / waitStep) * Math.round(dbl(t.get("wait")));
        double total = qbPrice + distanceValue + waitValue;
        long pct = lng(str(t, "taxi_income"));
        return obj("qb_price", qbPrice, "qb_distance", Math.round(included), "distance_value", distanceValue,
                "wait_minutes", waitMinutes, "wait_value", waitValue, "total", total,
                "commission_pct", pct, "commission", total * pct / 100.0, "coupon", coupon);
    }

    // ---------------------------------------------------------------- helpers

    /** "HH:MM" as minutes after midnight. */
    private static long minuteOfDay(String clock) {
        String[] f = clock.trim().split(":");
        return Long.parseLong(f[0]) * 60 + (f.length > 1 ? Long.parseLong(f[1]) : 0);
    }

    private Map<String, Object> driverByUid(String uid) {
        if (uid == null || uid.isEmpty()) return null;
        for (Map<String, Object> d : drivers) if (uid.equals(d.get("uid"))) return d;
        return null;
    }

    private Map<String, Object> driverByMobile(String mobile) {
        for (Map<String, Object> d : drivers) if (d.get("mobile").equals(mobile)) return d;
        return null;
    }

    private Map<String, Object> driverById(long id) {
        for (Map<String, Object> d : drivers) if (num(d, "id") == id) return d;
        return null;
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Object> audit(Map<String, Object> d) { return (Map<String, Object>) d.get("audit"); }

    /** The driver as UserProfile2 reads it ("partner"). */
    private Map<String, Object> partner(Map<String, Object> d) {
        return obj("id", String.valueOf(d.get("id")), "user_id", String.valueOf(d.get("id")), "name", d.get("name"),
                "mobile", d.get("mobile"), "password", d.get("password"), "driver_id", d.get("driver_id"), "avatar", d.get("avatar"), "city", d.get("city"),
                "status", d.get("status"), "level", d.get("level"), "level2", d.get("level2"),
                "latitude", d.get("latitude"), "longitude", d.get("longitude"), "balance", d.get("balance"),
                "invite_code", d.get("invite_code"), "im_user", d.get("im_user"), "im_pwd", d.get("im_pwd"),
                "family", d.get("family"), "order_count", (long) done(d).size(), "comment_count", (long) commentsOf(d).size());
    }

    /** An order reply: order, info (TaxiLocation), partner (driver), user (customer). */
    private Map<String, Object> withOrder(Map<String, Object> r, Map<String, Object> o, Map<String, Object> me) {
        r.put("order", pub(o));
        double olat = dbl(o.get("latitude")), olng = dbl(o.get("longitude"));
        r.put("info", obj("latitude", o.get("latitude"), "longitude", o.get("longitude"),
                "taxi_lat", me.get("latitude"), "taxi_lng", me.get("longitude"), "taxi_pos", me.getOrDefault("pos", ""),
                "taxi_distance", Math.round(km(olat, olng, dbl(me.get("latitude")), dbl(me.get("longitude"))) * 100) / 100.0,
                "user_lat", o.get("latitude"), "user_lng", o.get("longitude"), "user_pos", o.getOrDefault("startloc", ""),
                "user_distance", 0.0, "msg", ""));
        r.put("partner", partner(me));
        Map<String, Object> c = customers.get(o.get("userid"));
        r.put("user", c == null ? obj("id", "0", "mobile", "", "name", "")
                : obj("id", String.valueOf(c.get("id")), "user_id", String.valueOf(c.get("id")), "mobile", c.get("mobile"), "name", c.get("name")));
        return r;
    }

    private void assign(Map<String, Object> o, Map<String, Object> me) {
        o.put("_driver", me.get("id"));
        o.put("status", "DEAL");
        o.put("dj_mobile", me.get("mobile"));
        o.put("taxitime", now());
    }

    private List<Map<String, Object>> mine(Map<String, Object> me, boolean openOnly) {
        List<Map<String, Object>> l = new ArrayList<>();
        for (Map<String, Object> o : orders.values())
            if (me.get("id").equals(o.get("_driver")) && (!openOnly || isOpen(o))) l.add(o);
        return l;
    }

    private List<Map<String, Object>> done(Map<String, Object> me) {
        List<Map<String, Object>> l = new ArrayList<>();
        for (Map<String, Object> o : mine(me, false)) if ("SUCCESS".equals(o.get("status"))) l.add(o);
        return l;
    }

    private List<Map<String, Object>> waiting() {
        List<Map<String, Object>> l = new ArrayList<>();
        for (Map<String, Object> o : orders.values()) if ("WAITING".equals(o.get("status")) && o.get("_driver") == null) l.add(o);
        l.sort(Comparator.comparingLong(o -> num(o, "order_time")));
        return l;
    }

    private static boolean isOpen(Map<String, Object> o) {
        return "DEAL".equals(o.get("status")) || "COMING".equals(o.get("status"));
    }

    private Map<String, Object> myOrder(Map<String, Object> me, String id) {
        Map<String, Object> o = id == null ? null : orders.get(lng(id));
        return o != null && me.get("id").equals(o.get("_driver")) ? o : null;
    }

    private double income(Map<String, Object> me, boolean todayOnly) {
        double sum = 0;
        for (Map<String, Object> o : done(me))
            if (!todayOnly || day(num(o, "end_time")).equals(LocalDate.now(ZONE))) sum += dbl(o.get("count_origin"));
        return sum;
    }

    @SuppressWarnings("unchecked")
    private List<Map<String, Object>> commentsOf(Map<String, Object> d) {
        List<Map<String, Object>> l = new ArrayList<>();
        for (Object o : (List<Object>) seed.get("comments"))
            if (d.get("id").equals(((Map<String, Object>) o).get("driver"))) l.add((Map<String, Object>) o);
        return l;
    }

    @SuppressWarnings("unchecked")
    private Map<String, Object> parking(String id) {
        List<Object> all = (List<Object>) seed.get("parkings");
        for (Object o : all) if (((Map<String, Object>) o).get("id").equals(id)) return (Map<String, Object>) o;
        return (Map<String, Object>) all.get(0);
    }

    private Map<String, Object> templateOf(Map<String, Object> me) {
        Map<String, Object> t = templates.get(str(me, "template_id"));
        return t != null ? t : templates.values().iterator().next();
    }

    private Map<String, Object> templateFor(Map<String, Object> o, Map<String, Object> me) {
        Map<String, Object> t = templates.get(str(o, "template_id"));
        return t != null ? t : templateOf(me);
    }

    private Map<String, Object> visibleTemplate(Map<String, Object> me, String id) {
        Map<String, Object> t = templates.get(id);
        return t != null && (num(t, "user_id") == 0 || num(t, "user_id") == num(me, "id")) ? t : null;
    }

    /** Merges reported fields; starttime/endtime also fill start_time/end_time as the order reader names them. */
    private static void merge(Map<String, Object> o, Map<String, String> p) {
        for (Map.Entry<String, String> e : p.entrySet()) {
            if (COMMON.contains(e.getKey())) continue;
            o.put(e.getKey(), e.getValue());
        }
        if (lng(p.get("starttime")) > 0) o.put("start_time", lng(p.get("starttime")));
        if (lng(p.get("endtime")) > 0) o.put("end_time", lng(p.get("endtime")));
    }

    private static void setPosition(Map<String, Object> d, String lat, String lng) {
        if (lat != null && !lat.isEmpty() && dbl(lat) != 0) d.put("latitude", dbl(lat));
        if (lng != null && !lng.isEmpty() && dbl(lng) != 0) d.put("longitude", dbl(lng));
    }

    /** The order without internal ("_") keys, as the order readers take it. */
    private static Map<String, Object> pub(Map<String, Object> o) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (Map.Entry<String, Object> e : o.entrySet()) if (!e.getKey().startsWith("_")) m.put(e.getKey(), e.getValue());
        return m;
    }

    private static List<Object> flat(List<Map<String, Object>> l) {
        List<Object> out = new ArrayList<>();
        for (Map<String, Object> o : l) out.add(pub(o));
        return out;
    }

    private static Map<String, Object> sizes(Map<String, byte[]> files) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (Map.Entry<String, byte[]> e : files.entrySet()) m.put(e.getKey(), (long) e.getValue().length);
        return m;
    }

    static Map<String, Object> reply(int code, String error, Object... kv) {
        Map<String, Object> r = obj("code", (long) code, "error", error);
        r.putAll(obj(kv));
        return r;
    }

    static Map<String, Object> ok(Object... kv) { return reply(OK, "", kv); }

    /** How far the backend's clock runs ahead of this machine's, in seconds (0 after a reset). */
    private static volatile long clockOffset;

    public synchronized void setClockOffset(long seconds) { clockOffset = seconds; }

    static long now() { return System.currentTimeMillis() / 1000 + clockOffset; }

    private static LocalDate day(long epoch) { return Instant.ofEpochSecond(epoch).atZone(ZONE).toLocalDate(); }

    private static String str(Map<String, Object> m, String k) { return m.get(k) == null ? "" : String.valueOf(m.get(k)); }

    private static long num(Map<String, Object> m, String k) { return lng(str(m, k)); }

    static long lng(String s) {
        try {
            return s == null || s.isEmpty() ? 0 : Math.round(Double.parseDouble(s.trim()));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    static double dbl(Object v) {
        if (v instanceof Number) return ((Number) v).doubleValue();
        try {
            return v == null || v.toString().isEmpty() ? 0 : Double.parseDouble(v.toString().trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static long firstPositive(long... v) {
        for (long x : v) if (x > 0) return x > 100000000000L ? x / 1000 : x;
        return now();
    }

    private static String yuan(Object v) {
        double d = dbl(v);
        return (d == Math.rint(d) ? String.valueOf((long) d) : money(d)) + "元";
    }

    private static String money(double v) { return String.format("%.2f", v); }

    private static String pct(long part, long whole) { return Math.round(part * 100.0 / whole) + "%"; }

    private static double km(double lat1, double lng1, double lat2, double lng2) {
        double r = Math.toRadians(lat2 - lat1), q = Math.toRadians(lng2 - lng1);
        double a = Math.sin(r / 2) * Math.sin(r / 2) + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2))
                * Math.sin(q / 2) * Math.sin(q / 2);
        return 6371 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }

    private String hex(int bytes) {
        byte[] b = new byte[bytes];
        random.nextBytes(b);
        StringBuilder s = new StringBuilder();
        for (byte x : b) s.append(String.format("%02x", x));
        return s.toString();
    }

    private static String md5(String s) {
        try {
            StringBuilder out = new StringBuilder();
            for (byte x : MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8))) out.append(String.format("%02x", x));
            return out.toString();
        } catch (java.security.NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
