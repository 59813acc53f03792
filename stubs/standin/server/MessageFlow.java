// Stand-in for the app's backend server, which cannot be had: used only for local runs and tests.
// Messages (a user's own and the system ones, 10 a page; a message is marked read when the page it
// links to is fetched with ?id=&isread=) and the H5 pages the app loads, computed from the state:
// the user's coupons, a message, the coupon rules, the shop with its orders and payment links.
// Pages talk back with the app's links app://type=newpage|turnback|login|index|cardlist|goshopping|
// stationlist|personalcenter|share|payViaAlipay|payViaWeChat.
package standin.server;

import static standin.server.StandInServer.BASE;
import static standin.server.StandInServer.esc;
import static standin.server.StandInServer.fail;
import static standin.server.StandInServer.str;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

final class MessageFlow {
    static final int PAGE = 10;

    private final StandInServer s;
    private final JsonArray goods = StandInServer.load("message_shop.json").getAsJsonArray();
    private final JsonArray orders = new JsonArray();

    private MessageFlow(StandInServer s) {
        this.s = s;
    }

    static void register(StandInServer s) {
        MessageFlow f = new MessageFlow(s);
        s.route("/message/userMsgList", false, p -> f.list(p, false));
        s.route("/message/sysMsgList", false, p -> f.list(p, true));
        s.page("/h5/coupon/toTicketList", f::coupons);
        s.page("/h5/coupon/rule", q -> new String[] {"优惠券使用规则", "<p>每单限用一张，不找零，过期作废。</p>" + link("app://type=turnback", "返回")});
        s.page("/h5/message/detail", f::detail);
        s.page("/h5/shop/api", f::shop);
        s.page("/h5/shop/api/order", f::order);
    }

    /** pageSize carries the page number (1, 2, ...); system = type 1 messages, the user's own otherwise. */
    private JsonObject list(Map<String, String> p, boolean system) {
        String phone = p.get("phone");
        if (s.user("phone", phone) == null) return fail(400, "用户不存在");
        int page;
        try {
            page = Integer.parseInt(p.get("pageSize"));
        } catch (NumberFormatException e) {
            return fail(400, "页码有误");
        }
        if (page < 1) return fail(400, "页码有误");
        List<JsonObject> mine = new ArrayList<JsonObject>();
        for (JsonElement e : s.messages) {
            JsonObject m = e.getAsJsonObject();
            if (phone.equals(str(m, "phone")) && (m.get("type").getAsInt() == 1) == system) mine.add(m);
        }
        mine.sort((a, b) -> str(b, "time").compareTo(str(a, "time")));
        JsonArray rows = new JsonArray();
        for (JsonObject found : StandInServer.pageOf(mine, page, PAGE)) {
            JsonObject m = found.deepCopy();
            m.remove("phone");
            m.addProperty("linkurl", StartFlow.absolute(str(m, "linkurl"), p));
            rows.add(m);
        }
        JsonObject r = StandInServer.rows(rows);
        r.addProperty("total", mine.size());
        return r;
    }

    /** The message a page was opened from (?id=), marked read when the app says it was unread. */
    private JsonObject read(Map<String, String> q) {
        for (JsonElement e : s.messages) {
            JsonObject m = e.getAsJsonObject();
            if (!str(m, "id").isEmpty() && str(m, "id").equals(q.get("id"))) {
                if ("0".equals(q.get("isread"))) m.addProperty("isread", "1");
                return m;
            }
        }
        return null;
    }

    /** The page's user: by ?uniqueid=, else the owner of the message it was opened from. */
    private JsonObject who(Map<String, String> q, JsonObject message) {
        JsonObject u = s.user("uniqueid", q.get("uniqueid"));
        return u != null || message == null ? u : s.user("phone", str(message, "phone"));
    }

    private String[] coupons(Map<String, String> q) throws Exception {
        JsonObject u = who(q, read(q));
        if (u == null) return new String[] {"请先登录", "<p>登录后查看您的优惠券</p>" + link("app://type=login", "登录")};
        JsonObject info = u.getAsJsonObject("info");
        StringBuilder b = new StringBuilder("<ul>");
        for (JsonElement e : s.coupons) {
            JsonObject c = e.getAsJsonObject();
            if (!str(info, "phone").equals(str(c, "phone"))) continue;
            boolean unused = "unused".equals(str(c, "state"));
            b.append("<li>").append(esc(str(c, "name"))).append(" ").append(unused ? "未使用" : "已使用");
            if (unused) {
                JsonObject share = new JsonObject();
                share.addProperty("imageurl", q.get(BASE) + "/h5/coupon/share.png");
                share.addProperty("title", str(c, "name"));
                share.addProperty("sharetext", "送你一张" + str(c, "name") + "优惠券");
                share.addProperty("linkurl", q.get(BASE) + "/h5/coupon/toTicketList");
                share.addProperty("couCode", str(c, "id"));
                share.addProperty("phone", str(info, "phone"));
                b.append(link("app://type=stationlist", "去加油")).append(link("app://type=share?para=" + enc(share), "分享"));
            }
            b.append("</li>");
        }
        JsonObject rule = new JsonObject();
        rule.addProperty("url", "/h5/coupon/rule");
        rule.addProperty("isnativetop", true);
        return new String[] {"我的优惠券", b.append("</ul>")
                .append(link("app://type=newpage?para=" + enc(rule), "使用规则"))
                .append(link(q.get(BASE) + "/h5/shop/api?uniqueid=" + enc(str(info, "uniqueid")), "购买加油券"))
                .append(link("app://type=cardlist", "我的加油卡")).append(link("app://type=personalcenter", "个人中心"))
                .append(link("app://type=index", "返回首页")).toString()};
    }

    private String[] detail(Map<String, String> q) {
        JsonObject m = read(q);
        if (m == null) return new String[] {"消息不存在", link("app://type=turnback", "返回")};
        return new String[] {"系统通知", "<p>" + esc(str(m, "sketch")) + "</p><p>" + esc(str(m, "time")) + "</p>"
                + link("app://type=turnback", "返回")};
    }

    /** The shop: its goods (each opens an order) and the user's orders. */
    private String[] shop(Map<String, String> q) throws Exception {
        JsonObject u = s.user("uniqueid", q.get("uniqueid"));
        if (u == null) return new String[] {"请先登录", link("app://type=login", "登录")};
        StringBuilder b = new StringBuilder("<ul>");
        for (JsonElement e : goods) {
            JsonObject g = e.getAsJsonObject();
            b.append("<li>").append(link(q.get(BASE) + "/h5/shop/api/order?uniqueid=" + enc(q.get("uniqueid"))
                    + "&goods=" + enc(str(g, "goods")), str(g, "name") + " ¥" + str(g, "price"))).append("</li>");
        }
        b.append("</ul><h2>我的订单</h2><ul>");
        for (JsonElement e : orders) {
            JsonObject o = e.getAsJsonObject();
            if (q.get("uniqueid").equals(str(o, "uniqueid"))) {
                b.append("<li>").append(str(o, "orderno")).append(" ").append(esc(str(o, "name"))).append(" 未支付</li>");
            }
        }
        return new String[] {"加油券商城", b.append("</ul>").append(link("app://type=index", "返回首页")).toString()};
    }

    /** A new unpaid order for one of the goods, with the two ways to pay it. */
    private String[] order(Map<String, String> q) throws Exception {
        JsonObject u = s.user("uniqueid", q.get("uniqueid")), g = null;
        for (JsonElement e : goods) if (str(e.getAsJsonObject(), "goods").equals(q.get("goods"))) g = e.getAsJsonObject();
        if (u == null || g == null) return new String[] {"订单无效", link("app://type=turnback", "返回")};
        String no = "SO" + System.currentTimeMillis() + Crypto.randomDigits(4);
        JsonObject o = new JsonObject();
        o.addProperty("orderno", no);
        o.addProperty("uniqueid", q.get("uniqueid"));
        o.addProperty("name", str(g, "name"));
        orders.add(o);
        String alipay = "out_trade_no=\"" + no + "\"&subject=\"" + str(g, "name") + "\"&total_fee=\"" + str(g, "price") + "\"";
        JsonObject wx = new JsonObject();
        wx.addProperty("appid", "wx0000000000000000");
        wx.addProperty("partnerid", "1900000000");
        wx.addProperty("prepayid", "wx" + no);
        wx.addProperty("package", "Sign=WXPay");
        wx.addProperty("noncestr", Crypto.randomKey(16));
        wx.addProperty("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
        wx.addProperty("sign", Crypto.md5Hex(no + str(g, "price")));
        wx.addProperty("backurl", q.get(BASE) + "/h5/shop/api?uniqueid=" + enc(q.get("uniqueid")));
        return new String[] {"确认订单", "<p>订单号 " + no + "</p><p>" + esc(str(g, "name")) + " ¥" + str(g, "price") + "</p>"
                + link("app://type=payViaAlipay?para=" + enc(alipay), "支付宝支付")
                + link("app://type=payViaWeChat?para=" + enc(wx), "微信支付")
                + link("app://type=goshopping", "继续购物")};
    }

    private static String link(String href, String text) {
        return "<a href=\"" + esc(href) + "\">" + esc(text) + "</a> ";
    }

    /** Percent-encoded so that both the app's Uri.decode and URLDecoder give the text back. */
    private static String enc(Object o) throws Exception {
        return URLEncoder.encode(o.toString(), "UTF-8").replace("+", "%20");
    }
}
