// Stand-in for the app's backend server, which cannot be had: used only for local runs and tests.
// Paying at the pump: each gun's open pump transactions (seeded from data/pump_trades.json, more made
// by newTrade), orders made from them (seeded history in data/pump_orders.json), their state and the
// user's refuel records. No payment provider reaches this machine: an order becomes paid only through
// confirmPayment, which stands for the provider's notification and which only a test calls.
package standin.server;

import static standin.server.StandInServer.empty;
import static standin.server.StandInServer.fail;
import static standin.server.StandInServer.ok;
import static standin.server.StandInServer.reply;
import static standin.server.StandInServer.rows;
import static standin.server.StandInServer.str;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public final class PumpFlow {
    private static final int PAID = 315;

    private final StandInServer s;
    /** stationcode -> {paylayout (0: no mobile payment, 1 WeChat, 2 Alipay, 3-6 both), closedguns, trades}. */
    private final Map<String, JsonObject> pumps = new HashMap<String, JsonObject>();
    /** Orders in the shape of the app's refuel record, plus uniqueid, tradeno and state ("00" unpaid, "01" paid). */
    private final List<JsonObject> orders = new ArrayList<JsonObject>();
    /** The opaque "data" handed out with a trade list: token -> "stationcode|gun". */
    private final Map<String, String> tokens = new HashMap<String, String>();
    private int seq;

    private PumpFlow(StandInServer s) {
        this.s = s;
        for (JsonElement e : StandInServer.load("pump_trades.json").getAsJsonArray()) {
            pumps.put(str(e.getAsJsonObject(), "stationcode"), e.getAsJsonObject());
        }
        for (JsonElement e : StandInServer.load("pump_orders.json").getAsJsonArray()) {
            JsonObject o = e.getAsJsonObject();
            JsonObject trade = trade(str(o, "gun"), str(o, "litres"), "T" + (++seq), str(o, "createtime"));
            JsonObject order = order(str(o, "stationcode"), trade, "GO" + (++seq), str(o, "paymode"), str(o, "uniqueid"),
                    str(o, "createtime"));
            if (o.get("paid").getAsBoolean()) markPaid(order, str(o, "createtime"), "seed");
        }
    }

    static PumpFlow register(StandInServer s) {
        PumpFlow f = new PumpFlow(s);
        s.route("/webapi/gas/getTradeList", true, f::tradeList);
        s.route("/webapi/gas/createOrder", false, f::createOrder);
        s.route("/webapi/gas/getGasOrderState", false, f::orderState);
        s.route("/webapi/gas/delGasOrder", false, f::deleteOrder);
        s.route("/webapi/gas/getRefuelRecord", true, f::records);
        return f;
    }

    // ---------------------------------------------------------------- what the pump and the payment provider do

    /** A new open transaction on a gun of a station with mobile payment (as the pump reports it): its trade row. */
    public JsonObject newTrade(String stationcode, String gun, String litres) {
        synchronized (s) {
            JsonObject t = trade(gun, litres, "T" + now("yyyyMMddHHmmss") + (++seq), now("yyyy-MM-dd HH:mm:ss"));
            pumps.get(stationcode).getAsJsonArray("trades").add(t);
            return row(stationcode, t);
        }
    }

    /** The provider's notification that an order was paid: the order becomes paid and its pump transaction closes. */
    public boolean confirmPayment(String orderno, String payAccount) {
        synchronized (s) {
            JsonObject o = find(orderno);
            if (o == null || "01".equals(str(o, "state"))) return false;
            markPaid(o, now("yyyy-MM-dd HH:mm:ss"), payAccount);
            return true;
        }
    }

    /** The newest order made from this pump transaction (a copy), or null. */
    public JsonObject orderOfTrade(String tradeno) {
        synchronized (s) {
            for (int i = orders.size() - 1; i >= 0; i--) {
                if (str(orders.get(i), "tradeno").equals(tradeno)) return orders.get(i).deepCopy();
            }
            return null;
        }
    }

    // ---------------------------------------------------------------- endpoints

    /** gasstationid, oilgun: the gun's open transactions; 306 station without mobile payment, 307 gun without it. */
    private JsonObject tradeList(Map<String, String> p) {
        String code = p.get("gasstationid"), gun = p.get("oilgun");
        JsonObject station = s.stations.station(code), pump = pumps.get(code);
        if (station == null) return fail(200, "加油站不存在");
        if (pump == null || pump.get("paylayout").getAsInt() == 0) return fail(306, "该加油站暂未开通手机支付，请到收银台付款");
        if (!station.getAsJsonObject("guns").has(gun)) return fail(200, "该加油站没有" + gun + "号油枪");
        if (pump.has("closedguns") && pump.getAsJsonArray("closedguns").toString().contains("\"" + gun + "\"")) {
            return fail(307, gun + "号油枪暂未开通手机支付，请到收银台付款");
        }
        JsonArray rows = new JsonArray();
        for (JsonElement e : pump.getAsJsonArray("trades")) {
            if (str(e.getAsJsonObject(), "gun").equals(gun)) rows.add(row(code, e.getAsJsonObject()));
        }
        String token = Crypto.randomKey(16);
        tokens.put(token, code + "|" + gun);
        JsonObject data = new JsonObject();
        data.addProperty("data", token);
        data.addProperty("paylayout", pump.get("paylayout").getAsInt());
        JsonObject r = rows(rows);
        r.add("data", data);
        return r;
    }

    /**
     * From the trade list: tradeno, gasstationno, oilgunno, amount, paymode ("01" WeChat, "02" Alipay), uniqueid,
     * data (the list's token). From a scanned QR: orderno (the transaction's number), gasstationno, oilgunno, amount,
     * paymode. Reply: the order and what the payment SDK needs (WeChat fields, or Alipay's order string).
     */
    private JsonObject createOrder(Map<String, String> p) throws Exception {
        String code = p.get("gasstationno"), gun = p.get("oilgunno"), mode = p.get("paymode");
        boolean scanned = !p.containsKey("tradeno");
        if (!scanned && !(code + "|" + gun).equals(tokens.get(p.get("data")))) return fail(200, "交易信息已失效，请重新选择");
        JsonObject pump = pumps.get(code), trade = null;
        String tradeno = scanned ? p.get("orderno") : p.get("tradeno");
        for (JsonElement e : pump == null ? new JsonArray() : pump.getAsJsonArray("trades")) {
            JsonObject t = e.getAsJsonObject();
            if (str(t, "tradeno").equals(tradeno) && str(t, "gun").equals(gun)) trade = t;
        }
        if (trade == null) return fail(200, "该笔交易不存在或已支付");
        JsonObject row = row(code, trade);
        if (!str(row, "totalprice").equals(p.get("amount"))) return fail(200, "支付金额与交易不符");
        int layout = pump.get("paylayout").getAsInt();
        if (!("01".equals(mode) && layout != 2 || "02".equals(mode) && layout != 1)) return fail(200, "该加油站未开通此支付方式");
        if (scanned) orders.remove(find(tradeno)); // scanned again: the earlier unpaid order gives way
        JsonObject o = order(code, trade, scanned ? tradeno : "GO" + now("yyyyMMddHHmmss") + (++seq), mode,
                scanned ? "" : p.get("uniqueid"), now("yyyy-MM-dd HH:mm:ss"));
        JsonObject ref = new JsonObject();
        ref.addProperty("orderno", str(o, "orderno"));
        ref.addProperty("stationcode", code);
        JsonObject data = new JsonObject();
        data.add("order", ref);
        if ("01".equals(mode)) {
            JsonObject wx = new JsonObject();
            wx.addProperty("appid", "wxstandin0000000");
            wx.addProperty("partnerid", "1900000109");
            wx.addProperty("prepayid", "wx" + str(o, "orderno"));
            wx.addProperty("package", "Sign=WXPay");
            wx.addProperty("noncestr", Crypto.randomKey(16));
            wx.addProperty("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
            wx.addProperty("sign", Crypto.md5Hex(wx.toString()).toUpperCase(Locale.ROOT));
            data.add("prepayinfo", wx);
        } else {
            data.addProperty("prepayinfo", "app_id=2016000000000000&method=alipay.trade.app.pay&out_trade_no="
                    + str(o, "orderno") + "&total_amount=" + str(row, "totalprice") + "&subject=" + str(o, "gasStationName"));
        }
        return ok(data);
    }

    /** orderno, stationcode: result true with 315 when paid; any other answer means not paid. */
    private JsonObject orderState(Map<String, String> p) {
        JsonObject o = find(p.get("orderno"));
        if (o == null || !str(o, "stationCode").equals(p.get("stationcode"))) return fail(200, "订单不存在");
        return "01".equals(str(o, "state")) ? reply(true, PAID, "订单已支付") : reply(true, 200, "订单未支付");
    }

    /** orderno: an unpaid order is deleted; its pump transaction stays open. */
    private JsonObject deleteOrder(Map<String, String> p) {
        JsonObject o = find(p.get("orderno"));
        if (o == null) return fail(200, "订单不存在");
        if ("01".equals(str(o, "state"))) return fail(200, "订单已支付，不能删除");
        orders.remove(o);
        return ok(null);
    }

    /** uniqueid, orderstate ("01" paid, "00" unpaid), pagenum (from 1), pagesize: newest first. */
    private JsonObject records(Map<String, String> p) {
        if (empty(p.get("uniqueid"))) return fail(200, "请先登录");
        List<JsonObject> mine = new ArrayList<JsonObject>();
        for (JsonObject o : orders) {
            if (str(o, "uniqueid").equals(p.get("uniqueid")) && str(o, "state").equals(p.get("orderstate"))) mine.add(o);
        }
        mine.sort((a, b) -> str(b, "createtime").compareTo(str(a, "createtime")));
        int page = Integer.parseInt(p.get("pagenum")), size = Integer.parseInt(p.get("pagesize"));
        JsonArray rows = new JsonArray();
        for (JsonObject o : StandInServer.pageOf(mine, page, size)) rows.add(o);
        return rows(rows);
    }

    // ---------------------------------------------------------------- state

    private static JsonObject trade(String gun, String litres, String tradeno, String createtime) {
        JsonObject t = new JsonObject();
        t.addProperty("tradeno", tradeno);
        t.addProperty("gun", gun);
        t.addProperty("litres", litres);
        t.addProperty("createtime", createtime);
        return t;
    }

    /** The app's PayOrderInfo row of a transaction: the oil and its price come from the station's gun. */
    private JsonObject row(String stationcode, JsonObject trade) {
        JsonObject station = s.stations.station(stationcode), oil = null;
        String oilid = str(station.getAsJsonObject("guns"), str(trade, "gun"));
        for (JsonElement e : station.getAsJsonArray("oilcatas")) {
            if (str(e.getAsJsonObject(), "oilid").equals(oilid)) oil = e.getAsJsonObject();
        }
        double price = oil.get("price").getAsDouble();
        JsonObject r = new JsonObject();
        r.addProperty("tradeno", str(trade, "tradeno"));
        r.addProperty("totalprice", String.format(Locale.ROOT, "%.2f", price * Double.parseDouble(str(trade, "litres"))));
        r.addProperty("totall", str(trade, "litres"));
        r.addProperty("gunid", str(trade, "gun"));
        r.addProperty("oilname", str(oil, "oilname"));
        r.addProperty("createtime", str(trade, "createtime"));
        r.addProperty("price", String.format(Locale.ROOT, "%.2f", price));
        r.addProperty("oilcode", oilid);
        return r;
    }

    private JsonObject order(String stationcode, JsonObject trade, String orderno, String paymode, String uniqueid,
            String time) {
        JsonObject row = row(stationcode, trade), o = new JsonObject();
        o.addProperty("id", String.valueOf(++seq));
        o.addProperty("orderno", orderno);
        o.addProperty("stationCode", stationcode);
        o.addProperty("gunNo", str(trade, "gun"));
        o.addProperty("gasStationName", str(s.stations.station(stationcode), "stationname"));
        o.addProperty("oilName", str(row, "oilname"));
        o.addProperty("oilAmount", str(row, "totall"));
        o.addProperty("oilPrice", Double.parseDouble(str(row, "price")));
        o.addProperty("payAmout", Double.parseDouble(str(row, "totalprice")));
        o.addProperty("createtime", time);
        o.addProperty("modifier", "");
        o.addProperty("modifytime", time);
        o.addProperty("payTime", "");
        o.addProperty("payAccount", "");
        o.addProperty("payMode", paymode);
        o.addProperty("uniqueid", uniqueid);
        o.addProperty("tradeno", str(trade, "tradeno"));
        o.addProperty("state", "00");
        orders.add(o);
        return o;
    }

    private void markPaid(JsonObject o, String time, String payAccount) {
        o.addProperty("state", "01");
        o.addProperty("payTime", time);
        o.addProperty("modifytime", time);
        o.addProperty("payAccount", payAccount);
        JsonObject pump = pumps.get(str(o, "stationCode"));
        if (pump == null) return;
        JsonArray trades = pump.getAsJsonArray("trades");
        for (int i = trades.size() - 1; i >= 0; i--) {
            if (str(trades.get(i).getAsJsonObject(), "tradeno").equals(str(o, "tradeno"))) trades.remove(i);
        }
    }

    private JsonObject find(String orderno) {
        for (JsonObject o : orders) {
            if (str(o, "orderno").equals(orderno)) return o;
        }
        return null;
    }

    private static String now(String pattern) {
        return new SimpleDateFormat(pattern, Locale.ROOT).format(new Date());
    }
}
