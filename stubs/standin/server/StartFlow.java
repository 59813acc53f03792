// Stand-in for the app's backend server, which cannot be had: used only for local runs and tests.
// Endpoints the app calls from its start: password login (601 announces new coupons), user info,
// forced-reset check, version, home / mine modules, open cities, today's oil price, coupon and
// unread-message badges, logs.
package standin.server;

import static standin.server.StandInServer.BASE;
import static standin.server.StandInServer.empty;
import static standin.server.StandInServer.fail;
import static standin.server.StandInServer.ok;
import static standin.server.StandInServer.str;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * Routes start-of-app requests to handlers that read the request's parameter map. The handlers
 * answer from the server's shared user, coupon, message, province and version data, plus two JSON
 * files loaded once per instance. Login changes the matched user: it counts wrong passwords in a
 * row on that user, refusing with 333 from the fifth, and zeroes the count on a correct password
 * before the forced-reset (308) check. Announced coupon ids are kept in this instance, so 601 goes
 * only with the first successful log-in that finds a given unused coupon. Module and price replies
 * are built on deep copies.
 */
final class StartFlow {
    private static final int MAX_WRONG_PASSWORDS = 5;

    private final StandInServer s;
    private final JsonObject modules = StandInServer.load("modules.json").getAsJsonObject();
    private final JsonObject prices = StandInServer.load("oilprices.json").getAsJsonObject();
    /** The ids of the coupons that a log-in has announced (601). */
    private final Set<String> announced = new HashSet<>();

    private StartFlow(StandInServer s) {
        this.s = s;
    }

    static void register(final StandInServer s) {
        StartFlow f = new StartFlow(s);
        s.route("/webapi/home/login", true, f::login);
        s.route("/webapi/user/getUserByUserID", true, f::userInfo);
        s.route("/webapi/home/isNeedEnforcePwd", true, f::needEnforcePwd);
        s.route("/webapi/home/updateVersion", false, f::version);
        s.route("/webapi/sys/getAppDynamicModuleNew", false, f::modules);
        s.route("/webapi/sys/getOpenCitys", false, f::openCities);
        s.route("/webapi/gas/getCurrentOilPrice", false, f::oilPrice);
        s.route("/webapi/home/getCouponCount", false, f::couponCount);
        s.route("/message/msgInit", false, f::unreadMessages);
        s.route("/webapi/log/applog", false, p -> s.keepLog("applog", p));
        s.route("/webapi/log/record", false, p -> s.keepLog("record", p));
    }

    /** logintype "1": loginid (login name or phone) + password; 5 wrong in a row locks (333). */
    private JsonObject login(Map<String, String> p) {
        if (!"1".equals(p.get("logintype"))) return fail(400, "暂不支持该登录方式");
        if (empty(p.get("loginid")) || empty(p.get("password"))) return fail(200, "请输入账号和密码");
        JsonObject u = s.user("loginname", p.get("loginid"));
        if (u == null) u = s.user("phone", p.get("loginid"));
        if (u == null) return fail(200, "账号或密码错误");
        int wrong = u.has("wrong") ? u.get("wrong").getAsInt() : 0;
        if (wrong >= MAX_WRONG_PASSWORDS) return fail(333, "密码连续错误" + MAX_WRONG_PASSWORDS + "次，请修改密码后登录");
        if (!p.get("password").equals(str(u, "password"))) {
            u.addProperty("wrong", ++wrong);
            if (wrong >= MAX_WRONG_PASSWORDS) return fail(333, "密码连续错误" + MAX_WRONG_PASSWORDS + "次，请修改密码后登录");
            return fail(200, "账号或密码错误，还可尝试" + (MAX_WRONG_PASSWORDS - wrong) + "次");
        }
        u.addProperty("wrong", 0);
        JsonObject info = u.getAsJsonObject("info");
        if (u.get("forcereset").getAsBoolean()) {
            JsonObject r = fail(308, "您的密码需要重置，请修改密码后登录");
            r.add("data", info.deepCopy());
            return r;
        }
        info.addProperty("token", Crypto.randomKey(32));
        JsonObject r = u.has("check") ? AccountFlow.phoneCheck(u) : ok(info.deepCopy());
        if (announceCoupons(str(info, "phone"))) r.addProperty("cou_state_code", 601);
        return r;
    }

    /** Whether the user has unused coupons that no earlier log-in announced; from now on they are announced. */
    private boolean announceCoupons(String phone) {
        boolean any = false;
        for (JsonElement e : s.coupons) {
            JsonObject c = e.getAsJsonObject();
            if (phone.equals(str(c, "phone")) && "unused".equals(str(c, "state"))) any |= announced.add(str(c, "id"));
        }
        return any;
    }

    private JsonObject userInfo(Map<String, String> p) {
        JsonObject u = s.user("uniqueid", p.get("uniqueid"));
        return u == null ? fail(400, "用户不存在") : ok(u.getAsJsonObject("info").deepCopy());
    }

    private JsonObject needEnforcePwd(Map<String, String> p) {
        JsonObject u = s.user("uniqueid", p.get("uniqueid"));
        if (u == null) return fail(400, "用户不存在");
        return u.get("forcereset").getAsBoolean() ? fail(308, "您的密码需要重置，请重新登录") : ok(null);
    }

    /** type "1" = Android: the offered version (seeded from the data file: not newer than the app, no update). */
    private JsonObject version(Map<String, String> p) {
        if (!"1".equals(p.get("type"))) return fail(400, "未知的客户端类型");
        JsonObject v = s.version.deepCopy();
        v.addProperty("android_download", absolute(str(v, "android_download"), p));
        return ok(v);
    }

    /** alias "HomePage" or "MinePage": the module rows of that page, relative URLs made absolute. */
    private JsonObject modules(Map<String, String> p) {
        JsonElement page = empty(p.get("alias")) ? null : modules.get(p.get("alias"));
        if (page == null) return fail(400, "没有该页面的模块配置");
        JsonArray rows = page.getAsJsonArray().deepCopy();
        for (JsonElement m : rows) {
            JsonObject mod = m.getAsJsonObject();
            defaults(mod, "imageurl", "title", "bgcolor", "aspectratio", "moduledataurl", "pleaseurl");
            if (!mod.has("list")) mod.add("list", new JsonArray());
            for (JsonElement it : mod.getAsJsonArray("list")) item(it.getAsJsonObject(), p);
            if (mod.has("moreurl")) item(mod.getAsJsonObject("moreurl"), p);
        }
        return StandInServer.rows(rows);
    }

    private void item(JsonObject it, Map<String, String> p) {
        defaults(it, "imageurl", "tagurl", "code", "weburl", "aspectratio", "remark", "time");
        it.addProperty("weburl", absolute(str(it, "weburl"), p));
        for (String k : new String[] {"title", "subtitle", "promotion"}) {
            if (!it.has(k)) it.add(k, new JsonObject());
            JsonObject t = it.getAsJsonObject(k);
            defaults(t, "text", "bgcolor", "bgtype", "imageurl");
            if (!t.has("textcolor")) t.addProperty("textcolor", "#333333");
            if (!t.has("font")) t.addProperty("font", 0);
        }
    }

    private static void defaults(JsonObject o, String... keys) {
        for (String k : keys) if (!o.has(k)) o.addProperty(k, "");
    }

    /** A URL starting with "/" on the server the request was sent to; any other URL as it is. */
    static String absolute(String url, Map<String, String> p) {
        return url.startsWith("/") ? p.get(BASE) + url : url;
    }

    private JsonObject openCities(Map<String, String> p) {
        JsonArray rows = new JsonArray();
        for (JsonElement pe : s.provinces) {
            JsonObject pr = pe.getAsJsonObject();
            for (JsonElement ce : pr.getAsJsonArray("cities")) {
                JsonObject c = ce.getAsJsonObject().deepCopy();
                c.addProperty("provincecode", str(pr, "provincecode"));
                c.addProperty("provincename", str(pr, "provincename"));
                rows.add(c);
            }
        }
        return StandInServer.rows(rows);
    }

    /** Prices are set per province: found by the province name, or (no province given) by the city. */
    private JsonObject oilPrice(Map<String, String> p) {
        String province = bare(p.get("provincename")), city = bare(p.get("cityname"));
        if (province.isEmpty() && city.isEmpty()) return fail(400, "缺少省份或城市");
        for (JsonElement pe : s.provinces) {
            JsonObject pr = pe.getAsJsonObject();
            boolean match = province.equals(bare(str(pr, "provincename")));
            for (JsonElement ce : pr.getAsJsonArray("cities")) {
                match |= province.isEmpty() && city.equals(bare(str(ce.getAsJsonObject(), "cityname")));
            }
            String code = str(pr, "provincecode");
            if (!match || !prices.has(code)) continue;
            JsonArray rows = prices.getAsJsonArray(code).deepCopy();
            for (JsonElement r : rows) r.getAsJsonObject().addProperty("oucode", code);
            return StandInServer.rows(rows);
        }
        return fail(400, "暂无该地区的油价");
    }

    /** A place name without its trailing 省, 市, 自治区 or 特别行政区. */
    static String bare(String name) {
        return name == null ? "" : name.trim().replaceAll("(省|市|自治区|特别行政区)$", "");
    }

    private JsonObject couponCount(Map<String, String> p) {
        return countFor(p.get("phone"), s.coupons, "state", "unused");
    }

    private JsonObject unreadMessages(Map<String, String> p) {
        return countFor(p.get("phone"), s.messages, "isread", "0");
    }

    private JsonObject countFor(String phone, JsonArray list, String field, String value) {
        if (s.user("phone", phone) == null) return fail(400, "用户不存在");
        int n = 0;
        for (JsonElement e : list) {
            JsonObject o = e.getAsJsonObject();
            if (phone.equals(str(o, "phone")) && value.equals(str(o, field))) n++;
        }
        return ok(n);
    }
}
