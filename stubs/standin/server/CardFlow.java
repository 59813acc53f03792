// Stand-in for the app's backend server, which cannot be had: used only for local runs and tests.
// Fuel-card endpoints: the cards bound to each user and the check of a card's reserved phone (305),
// binding (SMS to the card's reserved phone) and unbinding, fleet-card look-up, recharge and
// consumption logs, online recharge orders (the payment services are stand-ins, so an order is never
// paid here and credits nothing), recharge with a prepaid recharge-card password, the coupon share
// offered after a recharge, and the ID types of the bind form. Seeds: data/card_*.json.
package standin.server;

import static standin.server.StandInServer.BASE;
import static standin.server.StandInServer.empty;
import static standin.server.StandInServer.fail;
import static standin.server.StandInServer.ok;
import static standin.server.StandInServer.reply;
import static standin.server.StandInServer.str;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

final class CardFlow {
    private static final String[] BEAN = {"gascardnumber", "ownerid", "cardtype", "cityName", "account", "balance",
            "point", "eablebalance", "loyaltybalance"};
    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    private static final double MAX_RECHARGE = 5000;

    private final StandInServer s;
    private final JsonArray cards = StandInServer.load("card_cards.json").getAsJsonArray();
    private final JsonArray records = StandInServer.load("card_records.json").getAsJsonArray();
    private final JsonArray rechargeCards = StandInServer.load("card_rechargecards.json").getAsJsonArray();
    private final JsonObject share = StandInServer.load("card_share.json").getAsJsonObject();
    /** Online recharge orders by order number (Alipay out_trade_no = WeChat prepayid). */
    private final Map<String, JsonObject> orders = new HashMap<String, JsonObject>();
    /** Share links handed out after a recharge, and how often each has been shared. */
    private final Map<String, Integer> shared = new HashMap<String, Integer>();

    /** A request the server turns down: its reply. */
    private static final class Refused extends Exception {
        final JsonObject reply;

        Refused(JsonObject reply) {
            super(null, null, false, false);
            this.reply = reply;
        }
    }

    private interface Step {
        JsonObject handle(Map<String, String> p) throws Exception;
    }

    private CardFlow(StandInServer s) {
        this.s = s;
        // Seeded records are dated relative to today ("daysago"), so they fall in the app's default ranges.
        for (JsonElement e : records) {
            JsonObject r = e.getAsJsonObject();
            LocalDate day = LocalDate.now().minusDays(r.get("daysago").getAsLong());
            r.addProperty("operatetime", day + " " + str(r, "time"));
        }
        // A user's "bind" flag follows the cards bound to them.
        for (JsonElement e : s.users) {
            JsonObject info = e.getAsJsonObject().getAsJsonObject("info");
            info.addProperty("bind", !cardsOf(str(info, "uniqueid")).isEmpty());
        }
    }

    static void register(StandInServer s) {
        CardFlow f = new CardFlow(s);
        route(s, "/webapi/card/getCardListByUniqueid", true, f::cardList);
        route(s, "/webapi/card/checkHasCardUser", false, f::sendReservedPhoneCode);
        route(s, "/webapi/card/checkHasCardUserCheckVerCode", true, f::checkReservedPhoneCode);
        route(s, "/webapi/card/sendBindCardPhoneCode", true, f::sendBindCode);
        route(s, "/webapi/card/checkVerCodeBindCard", true, f::bind);
        route(s, "/webapi/card/unbindCard", true, f::unbind);
        route(s, "/webapi/card/getFleetCardInfo", true, f::fleetCard);
        route(s, "/webapi/card/searchRechargeLog", true, p -> f.log(p, "recharge"));
        route(s, "/webapi/card/searchConsLog", true, p -> f.log(p, "consume"));
        route(s, "/webapi/card/recharge", false, f::recharge);
        route(s, "/webapi/card/rechargeByCard", true, f::rechargeByCard);
        route(s, "/coupon/share/couponShareQueryJYK", false, f::shareQuery);
        route(s, "/coupon/share/couponShareCallBack", false, f::shareCallBack);
    }

    private static void route(StandInServer s, String path, boolean rekey300, Step step) {
        s.route(path, rekey300, p -> {
            try {
                return step.handle(p);
            } catch (Refused r) {
                return r.reply;
            }
        });
    }

    private static <T> T need(T o, String msg) throws Refused {
        if (o == null || Boolean.FALSE.equals(o)) throw new Refused(fail(400, msg));
        return o;
    }

    // ---------------------------------------------------------------- cards of a user

    private JsonObject user(Map<String, String> p) throws Refused {
        return need(s.user("uniqueid", p.get("uniqueid")), "用户不存在");
    }

    private JsonObject card(String number) {
        String n = number == null ? "" : number.replace(" ", "");
        for (JsonElement e : cards) {
            if (n.equals(str(e.getAsJsonObject(), "gascardnumber"))) return e.getAsJsonObject();
        }
        return null;
    }

    private List<JsonObject> cardsOf(String uniqueid) {
        List<JsonObject> l = new ArrayList<JsonObject>();
        for (JsonElement e : cards) {
            if (uniqueid.equals(str(e.getAsJsonObject(), "boundby"))) l.add(e.getAsJsonObject());
        }
        return l;
    }

    /** The card as the app's GasCardListBean: no holder, ID number or reserved phone. */
    private static JsonObject bean(JsonObject card) {
        JsonObject b = new JsonObject();
        for (String k : BEAN) b.add(k, card.get(k));
        return b;
    }

    private JsonObject beans(String uniqueid) {
        JsonArray a = new JsonArray();
        for (JsonObject c : cardsOf(uniqueid)) a.add(bean(c));
        return StandInServer.rows(a);
    }

    /** A card of the user's whose reserved phone must be checked first, or null. */
    private JsonObject unchecked(String uniqueid) {
        for (JsonObject c : cardsOf(uniqueid)) if (!c.get("phonechecked").getAsBoolean()) return c;
        return null;
    }

    private static String masked(String phone) {
        return phone.length() < 11 ? phone : phone.substring(0, 3) + "****" + phone.substring(7);
    }

    private JsonObject cardList(Map<String, String> p) throws Refused {
        user(p);
        String id = p.get("uniqueid");
        if (unchecked(id) != null) return fail(305, "请先验证加油卡预留手机号");
        return beans(id);
    }

    /** Sends a code to the reserved phone of the card to check (of the first card when none waits): 304 says where; 303 when the user has no card. */
    private JsonObject sendReservedPhoneCode(Map<String, String> p) throws Refused {
        user(p);
        String id = p.get("uniqueid");
        List<JsonObject> mine = cardsOf(id);
        if (mine.isEmpty()) return reply(true, 303, "您的账号下没有绑定加油卡，无需验证预留手机号");
        JsonObject c = unchecked(id);
        if (c == null) c = mine.get(0);
        s.sendSms(str(c, "phone"));
        return reply(true, 304, "验证码已发送至加油卡预留手机号" + masked(str(c, "phone")));
    }

    /** type "1" (after login) or "2" (card screens): a right code marks the cards of that phone checked and returns the cards. */
    private JsonObject checkReservedPhoneCode(Map<String, String> p) throws Refused {
        JsonObject u = user(p);
        String id = p.get("uniqueid");
        String code = need(p.get("validcode"), "请输入验证码");
        List<JsonObject> mine = cardsOf(id);
        for (JsonObject c : mine) {
            if (!code.equals(s.lastSmsCode(str(c, "phone")))) continue;
            for (JsonObject same : mine) {
                if (str(same, "phone").equals(str(c, "phone"))) same.addProperty("phonechecked", true);
            }
            u.remove("check"); // the log-in's 309 answer is settled too
            return beans(id);
        }
        return fail(400, "验证码错误");
    }

    // ---------------------------------------------------------------- bind and unbind

    /** The card a bind request names, if this user may bind it; 303 when it is already theirs. */
    private JsonObject bindable(Map<String, String> p, JsonObject u) throws Refused {
        JsonObject info = u.getAsJsonObject("info");
        JsonObject c = need(card(p.get("gascardnumber")), "加油卡号不存在，请核对后重新输入");
        need(!c.get("fleet").getAsBoolean(), "车队卡不能绑定，请使用车队卡查询");
        if (str(info, "uniqueid").equals(str(c, "boundby"))) throw new Refused(reply(true, 303, "该加油卡已绑定到您的账号"));
        need(empty(str(c, "boundby")), "该加油卡已被其他账号绑定");
        // The first card proves who the user is; after that the holder fields are locked in the app.
        if (!info.get("bind").getAsBoolean()) {
            need(str(c, "holder").equals(p.get("username")) && str(c, "idcardtype").equals(p.get("idcardtype"))
                    && str(c, "idcardnumber").equalsIgnoreCase(p.get("idcardnumber")), "持卡人信息与加油卡不符");
        }
        return c;
    }

    private JsonObject sendBindCode(Map<String, String> p) throws Refused {
        JsonObject u = user(p);
        String phone = str(bindable(p, u), "phone");
        s.sendSms(phone);
        if (phone.equals(str(u.getAsJsonObject("info"), "phone"))) return ok(null);
        return reply(true, 304, "验证码已发送至加油卡预留手机号" + masked(phone));
    }

    private JsonObject bind(Map<String, String> p) throws Refused {
        JsonObject u = user(p);
        JsonObject c = bindable(p, u);
        need(!empty(p.get("validcode")) && p.get("validcode").equals(s.lastSmsCode(str(c, "phone"))), "验证码错误");
        c.addProperty("boundby", str(u.getAsJsonObject("info"), "uniqueid"));
        c.addProperty("phonechecked", true);
        u.getAsJsonObject("info").addProperty("bind", true);
        return done("绑定成功");
    }

    private JsonObject unbind(Map<String, String> p) throws Refused {
        JsonObject u = user(p);
        String id = p.get("uniqueid");
        JsonObject c = card(p.get("gascardnumber"));
        need(c != null && id.equals(str(c, "boundby")), "该加油卡未绑定到您的账号");
        c.addProperty("boundby", "");
        if (cardsOf(id).isEmpty()) u.getAsJsonObject("info").addProperty("bind", false);
        return done("解绑成功");
    }

    private static JsonObject done(String msg) {
        JsonObject r = ok(msg);
        r.addProperty("msg", msg);
        return r;
    }

    // ---------------------------------------------------------------- fleet card and logs

    private JsonObject fleetCard(Map<String, String> p) throws Refused {
        user(p);
        JsonObject c = card(p.get("cardno"));
        need("1".equals(p.get("cardtype")) && c != null && c.get("fleet").getAsBoolean(), "未查询到该车队卡");
        return ok(bean(c));
    }

    /** uniqueid is the card's owner id here; the dates are "yyyy-M-d", both days included. */
    private JsonObject log(Map<String, String> p, String kind) throws Refused {
        JsonObject c = need(card(p.get("cardno")), "卡号不存在");
        need(str(c, "ownerid").equals(p.get("uniqueid")), "卡号与持卡人不符");
        need(!"1".equals(p.get("cardtype")) || c.get("fleet").getAsBoolean(), "该卡不是车队卡");
        LocalDate from, to;
        try {
            from = day(p.get("startdate"));
            to = day(p.get("enddate"));
        } catch (Exception e) {
            return fail(400, "日期格式错误");
        }
        need(!to.isBefore(from), "起始日期不能晚于截止日期");
        List<JsonObject> found = new ArrayList<JsonObject>();
        for (JsonElement e : records) {
            JsonObject r = e.getAsJsonObject();
            LocalDate day = LocalDate.parse(str(r, "operatetime").substring(0, 10));
            if (str(c, "gascardnumber").equals(str(r, "cardno")) && kind.equals(str(r, "kind")) && !day.isBefore(from)
                    && !day.isAfter(to)) found.add(r);
        }
        found.sort((a, b) -> str(b, "operatetime").compareTo(str(a, "operatetime")));
        JsonArray rows = new JsonArray();
        for (JsonObject r : found) {
            JsonObject row = new JsonObject();
            row.addProperty("xuhao", String.valueOf(rows.size() + 1));
            row.addProperty("oilcardno", str(r, "cardno"));
            row.add("amount", r.get("amount"));
            row.addProperty("operatetime", str(r, "operatetime"));
            rows.add(row);
        }
        return StandInServer.rows(rows);
    }

    /** "yyyy-M-d" read leniently, as the app's own check reads it ("2025-2-31" is March 3rd). */
    private static LocalDate day(String text) {
        String[] f = text.split("-");
        return LocalDate.of(Integer.parseInt(f[0]), 1, 1).plusMonths(Integer.parseInt(f[1]) - 1).plusDays(Integer.parseInt(f[2]) - 1);
    }

    // ---------------------------------------------------------------- recharge

    private JsonObject myCard(Map<String, String> p) throws Refused {
        user(p);
        String id = p.get("uniqueid");
        JsonObject c = card(p.get("cardno"));
        return need(c != null && id.equals(str(c, "boundby")) ? c : null, "请先绑定该加油卡");
    }

    /** An order to pay with Alipay ("2": the order string) or WeChat ("1": the pay request fields). */
    private JsonObject recharge(Map<String, String> p) throws Exception {
        JsonObject c = myCard(p);
        double amount;
        try {
            amount = Double.parseDouble(p.get("amount"));
        } catch (Exception e) {
            amount = 0;
        }
        need(amount > 0 && amount <= MAX_RECHARGE && Math.round(amount * 100) == amount * 100, "充值金额无效");
        String mode = need("1".equals(p.get("rechargemode")) || "2".equals(p.get("rechargemode")) ? p.get("rechargemode") : null,
                "不支持的支付方式");
        String no = "R" + LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyyMMddHHmmss")) + Crypto.randomDigits(4);
        JsonObject order = new JsonObject();
        order.addProperty("cardno", str(c, "gascardnumber"));
        orders.put(no, order);
        String fee = String.format(Locale.ROOT, "%.2f", amount);
        if (mode.equals("2")) {
            String info = "partner=2088000000000000&seller_id=pay@fuelcard.example&out_trade_no=" + no
                    + "&subject=加油卡充值&body=加油卡" + str(c, "gascardnumber") + "充值&total_fee=" + fee + "&notify_url="
                    + p.get(BASE) + "/webapi/card/alipayNotify&service=mobile.securitypay.pay&payment_type=1&_input_charset=utf-8";
            return ok(info + "&sign=" + Crypto.md5Hex(info) + "&sign_type=MD5");
        }
        JsonObject wx = new JsonObject();
        wx.addProperty("appid", "wx0000000000000000");
        wx.addProperty("partnerid", "1900000000");
        wx.addProperty("prepayid", no);
        wx.addProperty("package", "Sign=WXPay");
        wx.addProperty("noncestr", Crypto.randomKey(16));
        wx.addProperty("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
        wx.addProperty("sign", Crypto.md5Hex(no + fee));
        return ok(wx);
    }

    private JsonObject rechargeByCard(Map<String, String> p) throws Refused {
        JsonObject c = myCard(p);
        String code = p.get("rechargeablecard") == null ? "" : p.get("rechargeablecard").replace(" ", "");
        need(code.matches("\\d{19}"), "请输入19位充值卡密码");
        JsonObject rc = null;
        for (JsonElement e : rechargeCards) if (code.equals(str(e.getAsJsonObject(), "password"))) rc = e.getAsJsonObject();
        need(rc, "充值卡密码错误");
        need(!rc.get("used").getAsBoolean(), "该充值卡已使用");
        double value = rc.get("value").getAsDouble();
        rc.addProperty("used", true);
        c.addProperty("account", c.get("account").getAsDouble() + value);
        c.addProperty("eablebalance", c.get("eablebalance").getAsDouble() + value);
        JsonObject r = new JsonObject();
        r.addProperty("cardno", str(c, "gascardnumber"));
        r.addProperty("kind", "recharge");
        r.addProperty("amount", value);
        r.addProperty("operatetime", LocalDateTime.now().format(TIME));
        records.add(r);
        JsonObject data = new JsonObject();
        data.addProperty("amount", String.format(Locale.ROOT, "%.2f", value));
        data.addProperty("cardno", str(c, "gascardnumber"));
        data.addProperty("phone", p.get("phone"));
        return ok(data);
    }

    // ---------------------------------------------------------------- coupon share after a recharge

    /** limitorg = the card recharged, payorderno = its order: the coupon offer and a share link for it. */
    private JsonObject shareQuery(Map<String, String> p) throws Refused {
        JsonObject order = orders.get(p.get("payorderno"));
        need(order != null && str(order, "cardno").equals(p.get("limitorg")), "暂无可分享的优惠券");
        JsonObject d = share.deepCopy();
        String link = p.get(BASE) + str(share, "link") + "?order=" + p.get("payorderno");
        d.addProperty("link", link);
        d.addProperty("imgurl", p.get(BASE) + str(share, "imgurl"));
        if (!shared.containsKey(link)) shared.put(link, 0);
        return ok(d);
    }

    /** phone = the sharing user's; data = how many shares of the link are left. */
    private JsonObject shareCallBack(Map<String, String> p) throws Refused {
        need(s.user("phone", p.get("phone")), "用户不存在");
        Integer n = need(shared.get(p.get("link")), "分享链接无效");
        int left = Integer.parseInt(str(share, "linkMaxNum")) - n - 1;
        need(left >= 0, "该优惠券分享次数已用完");
        shared.put(p.get("link"), n + 1);
        return ok(String.valueOf(left));
    }
}
