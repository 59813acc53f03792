// Stand-in for the older version's servers (com.prinoro.recharge), which cannot be had: used only for
// local runs and tests. One JDK HTTP server answers what that version calls, in the XML and JSON its
// parsers read: the card portal (ICCard/*.aspx: login, balances, transactions, statistics, restriction
// numbers, notices, nearby stations with prices and discounts), the discounts (ICDPXMl/Integrated/
// GetData.aspx), the update check (ICDPMGT/checkupdate.aspx), the weather (weather.com.cn
// /data/cityinfo/<code>.html) and reverse-geocoding (api.map.baidu.com /geocoder/v2/) services, and
// the two SOAP services (MobileRechargeService.svc GetRechargeList, GisWebService.asmx GetGisPoints).
// Replies are computed from the request and in-memory state seeded from data/prinoro_*.json.
package standin.server;

import static standin.server.StandInServer.empty;
import static standin.server.StandInServer.esc;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.YearMonth;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;

/**
 * Serves every path on the loopback address through serve, which merges the query fields with the
 * form fields of a non-SOAP POST and sends paths ending in .svc or .asmx to soap; all other paths
 * go to answer, which dispatches on the path. A null reply becomes 404, a thrown exception becomes
 * 500, and any reply that starts with "<" is sent as text/xml. The constructor builds the shared
 * trades list from the seeded trades plus the fleet owner's cards: each card gets a money trade
 * every everyDays days below days, paired with a type 160 points trade of the whole amount divided
 * by ten with integer division, so "205.5" gives 20. Every date is stored as days before today in
 * Asia/Shanghai, so replies shift from day to day. Replies are built with the Xml writer, whose
 * done() closes the root element.
 */
public final class OlderServer {
    private static final ZoneId CHINA = ZoneId.of("Asia/Shanghai");
    private final JsonArray cities = StandInServer.load("prinoro_cities.json").getAsJsonArray();
    private final JsonObject news = StandInServer.load("prinoro_news.json").getAsJsonObject();
    /** Programs with their newest version; tests may change an entry (e.g. its "forced" flag). */
    public final JsonArray updates = StandInServer.load("prinoro_update.json").getAsJsonArray();
    private final JsonObject accounts = StandInServer.load("prinoro_accounts.json").getAsJsonObject();
    private final JsonArray stations = StandInServer.load("prinoro_stations.json").getAsJsonArray();
    private final JsonArray discounts = StandInServer.load("prinoro_discounts.json").getAsJsonArray();
    private final JsonArray recharges = StandInServer.load("prinoro_recharges.json").getAsJsonArray();
    private final List<String[]> trades = new ArrayList<String[]>(); // card, type, amount, day, station, oil, litres
    private HttpServer http;

    private OlderServer() {
        for (JsonElement e : accounts.getAsJsonArray("trades")) {
            JsonArray a = e.getAsJsonArray();
            String[] t = new String[7];
            for (int i = 0; i < a.size(); i++) t[i] = a.get(i).getAsString();
            trades.add(t);
        }
        JsonObject f = accounts.getAsJsonObject("fleet");
        for (JsonObject c : cardsOf(f.get("owner").getAsString())) {
            for (int d = 0; d < f.get("days").getAsInt(); d += f.get("everyDays").getAsInt()) {
                String amount = f.get("amount").getAsString();
                trades.add(new String[] { c.get("id").getAsString(), f.get("type").getAsString(), amount, "" + d,
                        f.get("station").getAsString(), f.get("oil").getAsString(), f.get("litres").getAsString() });
                trades.add(new String[] { c.get("id").getAsString(), "160", "" + (int) Double.parseDouble(amount) / 10,
                        "" + d, f.get("station").getAsString(), null, null });
            }
        }
    }

    /** Starts on 127.0.0.1:port (0 = any free port). */
    public static OlderServer start(int port) {
        try {
            OlderServer s = new OlderServer();
            s.http = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
            s.http.setExecutor(Executors.newCachedThreadPool());
            s.http.createContext("/", s::serve);
            s.http.start();
            return s;
        } catch (IOException e) {
            throw new IllegalStateException("older stand-in server failed to start on port " + port, e);
        }
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public static void main(String[] args) {
        OlderServer s = start(Integer.getInteger("standin.older.port", 8090));
        System.out.println("Older stand-in server listening on http://127.0.0.1:" + s.port()
                + "  (start the older version with -Dprinoro.host=http://127.0.0.1:" + s.port() + ")");
    }

    private void serve(HttpExchange ex) throws IOException {
        String reply;
        int status = 200;
        try {
            String path = ex.getRequestURI().getPath().replaceAll("/+", "/");
            Map<String, String> p = StandInServer.fields(ex.getRequestURI().getRawQuery());
            String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            boolean soap = path.endsWith(".svc") || path.endsWith(".asmx");
            if ("POST".equalsIgnoreCase(ex.getRequestMethod()) && !soap) p.putAll(StandInServer.fields(body));
            String base = "http://" + ex.getRequestHeaders().getFirst("Host");
            if (soap) {
                String[] r = soap(path, body);
                status = Integer.parseInt(r[0]);
                reply = r[1];
            } else {
                reply = answer(path, p, base);
            }
            if (reply == null) {
                status = 404;
                reply = "no such page: " + path;
            }
        } catch (Exception e) {
            e.printStackTrace();
            status = 500;
            reply = "stand-in error: " + e;
        }
        StandInServer.send(ex, status, (reply.startsWith("<") ? "text/xml" : "text/plain") + "; charset=utf-8", reply);
    }

    private String answer(String path, Map<String, String> p, String base) {
        if (path.startsWith("/data/cityinfo/")) return weather(path.substring(15).replace(".html", ""));
        switch (path) {
        case "/geocoder/v2/": return geocode(p.get("location"));
        case "/ICDPMGT/checkupdate.aspx": return update(p.get("ProgID"), base);
        case "/ICCard/GetLimitNumber.aspx": return limit(p.get("Pro"));
        case "/ICCard/GetCategory.aspx": return categories();
        case "/ICCard/GetIntroduceBusiness.aspx": return newsList(p);
        case "/ICCard/GetIntroduceBusinessDetails.aspx": return newsDetail(p.get("id"));
        case "/ICCard/GetLoginInfo.aspx": return login(p);
        case "/ICCard/GetCardUsers.aspx": return keyed(p.get("Key"), cardUsers(p.get("UserId")));
        case "/ICCard/GetCardUserInfo.aspx": return keyed(p.get("Key"), cardUserInfo(p.get("UserId")));
        case "/ICCard/getDriverInfo.aspx": return driverCards(p.get("orgUserId"), p.get("cardAsn"));
        case "/ICCard/getTradeList_Acc.aspx":
        case "/ICCard/getTradeList_Consume_Point.aspx": return keyed(p.get("key"), tradeList(p));
        case "/ICCard/getTradeStatTable.aspx": return statistics(p);
        case "/ICCard/GetGasStationData.aspx": return nearbyStations(p);
        case "/ICDPXMl/Integrated/GetData.aspx": return "31".equals(p.get("pageId")) ? discountList(base) : discountDetail(p.get("id"));
        default: return null;
        }
    }

    // ---------------------------------------------------------------- home: weather, place, restriction

    private JsonObject city(String field, String value) {
        for (JsonElement e : cities) {
            if (e.getAsJsonObject().get(field).getAsString().equals(value)) return e.getAsJsonObject();
        }
        return null;
    }

    /** weather.com.cn's city-info JSON; unknown codes get 404 like an unknown page. */
    private String weather(String code) {
        JsonObject c = city("code", code);
        if (c == null) return null;
        JsonObject w = new JsonObject();
        w.addProperty("city", c.get("name").getAsString());
        w.addProperty("cityid", code);
        w.addProperty("temp1", c.get("temp1").getAsString());
        w.addProperty("temp2", c.get("temp2").getAsString());
        w.addProperty("weather", c.get("weather").getAsString());
        w.addProperty("img1", "d1.gif");
        w.addProperty("img2", "n1.gif");
        w.addProperty("ptime", "08:00");
        JsonObject r = new JsonObject();
        r.add("weatherinfo", w);
        return r.toString();
    }

    /** Baidu's reverse geocoder (output=xml): the nearest known city within 100 km. */
    private String geocode(String location) {
        String[] ll = location == null ? new String[0] : location.split(",");
        JsonObject best = null;
        double bestKm = 100;
        for (int i = 0; ll.length == 2 && i < cities.size(); i++) {
            JsonObject c = cities.get(i).getAsJsonObject();
            double km = km(Double.parseDouble(ll[0]), Double.parseDouble(ll[1]), c.get("lat").getAsDouble(), c.get("lng").getAsDouble());
            if (km < bestKm) {
                bestKm = km;
                best = c;
            }
        }
        Xml x = new Xml("GeocoderSearchResponse").el("status", best == null ? "1" : "0");
        if (best != null) {
            String name = best.get("name").getAsString() + "市";
            x.open("result").el("formatted_address", name).open("addressComponent").el("city", name).close("addressComponent").close("result");
        }
        return x.done();
    }

    private static double km(double lat1, double lng1, double lat2, double lng2) {
        return StationFlow.distance(lat1, lng1, lat2, lng2) / 1000;
    }

    /** Today's tail-number restriction: weekdays by the city's table, none at weekends. */
    private String limit(String cityName) {
        JsonObject c = city("name", cityName == null ? "" : cityName.replace("市", ""));
        Xml x = new Xml("root").el("result", "1");
        if (c == null || !c.has("limit")) return x.el("isfind", "0").el("islimit", "0").el("info", "").done();
        int day = LocalDate.now(CHINA).getDayOfWeek().getValue(); // 1 = Monday
        x.el("isfind", "1");
        if (day > 5) return x.el("islimit", "0").el("info", "不限行").done();
        return x.el("islimit", "1").el("info", c.getAsJsonArray("limit").get(day - 1).getAsString()).done();
    }

    // ---------------------------------------------------------------- update check

    private String update(String progId, String base) {
        Xml x = new Xml("update").open("Android");
        for (JsonElement e : updates) {
            JsonObject u = e.getAsJsonObject();
            if (!u.get("progID").getAsString().equals(progId)) continue;
            x.b.append("<Software ProgID=\"").append(esc(progId)).append("\" Version=\"").append(esc(u.get("version").getAsString()))
                    .append("\" DownloadUrl=\"").append(esc(base + "/ICDPMGT/download/" + u.get("apk").getAsString()))
                    .append("\" Forced=\"").append(esc(u.get("forced").getAsString())).append("\" />");
            x.el("UpdateLog", u.get("updateLog").getAsString());
        }
        return x.close("Android").done();
    }

    // ---------------------------------------------------------------- notices

    private String categories() {
        Xml x = new Xml("root").el("result", "1");
        for (JsonElement e : news.getAsJsonArray("categories")) {
            JsonObject c = e.getAsJsonObject();
            x.b.append("<item name=\"").append(esc(c.get("name").getAsString())).append("\" listid=\"")
                    .append(c.get("listid").getAsString()).append("\" detailid=\"").append(c.get("detailid").getAsString()).append("\" />");
        }
        return x.done();
    }

    /** One page of a category, newest first; currentPage counts from 1. */
    private String newsList(Map<String, String> p) {
        List<JsonObject> items = new ArrayList<JsonObject>();
        for (JsonElement e : news.getAsJsonArray("items")) {
            if (e.getAsJsonObject().get("category").getAsString().equals(p.get("CategoryId"))) items.add(e.getAsJsonObject());
        }
        items.sort((a, b) -> a.get("daysAgo").getAsInt() - b.get("daysAgo").getAsInt());
        int size = number(p.get("PageSize"), 10), page = Math.max(1, number(p.get("currentPage"), 1));
        Xml x = new Xml("root").el("result", "1");
        for (JsonObject n : page(items, (page - 1) * size, size)) {
            x.open("ListItem").el("ItemID", n.get("id").getAsString()).el("Title", n.get("title").getAsString())
                    .el("Date", day(n.get("daysAgo").getAsInt())).el("IMAGEADDRESS", "").el("Summary", n.get("summary").getAsString())
                    .close("ListItem");
        }
        return x.done();
    }

    private String newsDetail(String id) {
        for (JsonElement e : news.getAsJsonArray("items")) {
            JsonObject n = e.getAsJsonObject();
            if (!n.get("id").getAsString().equals(id)) continue;
            return new Xml("root").el("result", "1").el("Title", n.get("title").getAsString())
                    .el("PublishDate", day(n.get("daysAgo").getAsInt())).el("Content", n.get("content").getAsString()).done();
        }
        return new Xml("root").el("result", "0").done();
    }

    // ---------------------------------------------------------------- card portal

    private String login(Map<String, String> p) {
        String field = "1".equals(p.get("isemail")) ? "email" : "loginid";
        for (JsonElement e : accounts.getAsJsonArray("users")) {
            JsonObject u = e.getAsJsonObject();
            if (!u.get(field).getAsString().equals(p.get("loginid"))) continue;
            if (!u.get("pwd").getAsString().equals(p.get("pwd"))) break;
            Xml x = new Xml("root").el("result", "1");
            for (String k : Arrays.asList("userid", "name", "ownerid", "nickname", "email", "idtype", "idno", "usertype")) {
                x.el(k, u.get(k).getAsString());
            }
            return x.el("cardnum", "" + cardsOf(u.get("ownerid").getAsString()).size()).done();
        }
        return new Xml("root").el("result", "0").el("error", "用户名或密码错误").done();
    }

    private String keyed(String key, String reply) {
        return accounts.get("key").getAsString().equals(key) ? reply : new Xml("root").el("result", "0").el("error", "无效的访问密钥").done();
    }

    private List<JsonObject> cardsOf(String owner) {
        List<JsonObject> l = new ArrayList<JsonObject>();
        for (JsonElement e : accounts.getAsJsonArray("cards")) {
            if (e.getAsJsonObject().get("owner").getAsString().equals(owner)) l.add(e.getAsJsonObject());
        }
        return l;
    }

    private JsonObject card(String field, String value) {
        for (JsonElement e : accounts.getAsJsonArray("cards")) {
            if (e.getAsJsonObject().get(field).getAsString().equals(value)) return e.getAsJsonObject();
        }
        return null;
    }

    /** A user's cards: number and the card user id that its balance is asked by. */
    private String cardUsers(String userId) {
        Xml x = new Xml("root").el("result", "1");
        for (JsonObject c : cardsOf(userId)) x.open("card").el("cardnum", c.get("asn").getAsString()).el("ownerid", c.get("id").getAsString()).close("card");
        return x.done();
    }

    /** Balance of one card (by card user id) or of a company's account (by its owner id). */
    private String cardUserInfo(String id) {
        Xml x = new Xml("root").el("result", "1");
        JsonObject c = card("id", id);
        if (c != null) {
            return x.item("cardUserId", id).item("asn", c.get("asn").getAsString()).item("balance", c.get("balance").getAsString())
                    .item("cardBalance", c.get("cardBalance").getAsString()).item("loyaltyBalance", c.get("loyaltyBalance").getAsString())
                    .item("cardLoyaltyBalance", c.get("cardLoyaltyBalance").getAsString())
                    .item("lastCardTime", day(c.get("lastDaysAgo").getAsInt())).done();
        }
        for (JsonElement e : accounts.getAsJsonArray("users")) {
            JsonObject a = e.getAsJsonObject().getAsJsonObject("account");
            if (a == null || !e.getAsJsonObject().get("ownerid").getAsString().equals(id)) continue;
            for (Map.Entry<String, JsonElement> f : a.entrySet()) x.item(f.getKey(), f.getValue().getAsString());
            return x.done();
        }
        return new Xml("root").el("result", "0").el("error", "无此用户").done();
    }

    private String driverCards(String org, String asn) {
        List<JsonObject> cards = new ArrayList<JsonObject>();
        for (JsonObject c : cardsOf(org)) {
            if (asn == null || asn.isEmpty() || c.get("asn").getAsString().equals(asn)) cards.add(c);
        }
        Xml x = new Xml("root").el("result", "1").item("totalCount", "" + cards.size());
        for (JsonObject c : cards) {
            x.open("multiItem");
            for (String k : Arrays.asList("asn", "balance", "cardBalance", "loyaltyBalance", "cardLoyaltyBalance")) x.item(k, c.get(k).getAsString());
            x.close("multiItem");
        }
        return x.done();
    }

    /**
     * Trades of the selected card user (userId), else of the typed card (cardAsn, "0" = all), else of
     * every card whose owner has the given userType; in the account (1 money, 2 points), of the trade
     * types, in the months begin..end ("yyyy-M"); newest first, from offset start, maxResult of them.
     */
    private List<String[]> trades(Map<String, String> p, String userId, String asn, String owner) {
        String acct = p.containsKey("accountType") ? p.get("accountType") : p.get("AccountType");
        String types = "," + (p.containsKey("tradeTypes") ? p.get("tradeTypes") : p.get("TradeTypes")) + ",";
        YearMonth from = month(p.get("beginDate")), to = month(p.get("endDate"));
        List<String> points = Arrays.asList("160", "170");
        List<String[]> l = new ArrayList<String[]>();
        for (String[] t : trades) {
            JsonObject c = card("id", t[0]);
            String cardOwner = c.get("owner").getAsString();
            boolean mine = !empty(userId) ? t[0].equals(userId) || cardOwner.equals(userId)
                    : owner != null ? cardOwner.equals(owner) : ownerType(cardOwner).equals(p.get("userType"));
            YearMonth m = YearMonth.from(date(Integer.parseInt(t[3])));
            if (mine && (empty(asn) || "0".equals(asn) || c.get("asn").getAsString().equals(asn))
                    && (points.contains(t[1]) ? "2" : "1").equals(acct) && types.contains("," + t[1] + ",")
                    && (from == null || !m.isBefore(from)) && (to == null || !m.isAfter(to))) {
                l.add(t);
            }
        }
        l.sort((a, b) -> Integer.parseInt(a[3]) - Integer.parseInt(b[3]));
        return l;
    }

    private String tradeList(Map<String, String> p) {
        List<String[]> all = trades(p, p.get("userId"), p.get("cardAsn"), null);
        int start = number(p.get("start"), 0), max = number(p.get("maxResult"), 20);
        Xml x = new Xml("root").el("result", "1").item("totalCount", "" + all.size());
        JsonObject names = accounts.getAsJsonObject("tradeTypes");
        JsonArray stations = accounts.getAsJsonArray("stations"), oils = accounts.getAsJsonArray("oils");
        for (String[] t : page(all, start, max)) {
            JsonObject c = card("id", t[0]);
            boolean pts = "160".equals(t[1]) || "170".equals(t[1]);
            x.open("multiItem").item("tradeId", t[0].replace("-", "") + t[1] + t[3]).item("cardAsn", c.get("asn").getAsString())
                    .item("accountType", pts ? "积分账户" : "资金账户").item("uniqueId", "T" + Math.abs((t[0] + t[1] + t[3]).hashCode()))
                    .item("tradeType", names.get(t[1]).getAsString()).item("amount", t[2]).item("unit", pts ? "分" : "元")
                    .item("balance", c.get(pts ? "cardLoyaltyBalance" : "cardBalance").getAsString()).item("status", "成功")
                    .item("occurTime", day(Integer.parseInt(t[3])) + " 10:30:00")
                    .item("orgName", t[4] == null ? "" : stations.get(Integer.parseInt(t[4])).getAsString())
                    .item("catName", t[5] == null ? "" : oils.get(Integer.parseInt(t[5])).getAsString())
                    .item("giftName", "170".equals(t[1]) ? "洗车券" : "").item("volumn", t[6] == null ? "" : t[6]).close("multiItem");
        }
        return x.done();
    }

    /** A company's trades summed per card. */
    private String statistics(Map<String, String> p) {
        Map<String, double[]> sums = new LinkedHashMap<String, double[]>(); // amount, count, litres
        for (String[] t : trades(p, null, p.get("cardAsn"), p.get("companyUserId"))) {
            double[] s = sums.computeIfAbsent(card("id", t[0]).get("asn").getAsString(), k -> new double[3]);
            s[0] += Double.parseDouble(t[2]);
            s[1]++;
            s[2] += t[6] == null ? 0 : Double.parseDouble(t[6]);
        }
        boolean pts = "2".equals(p.get("AccountType"));
        Xml x = new Xml("root").el("result", "1").item("maxResult", "" + sums.size());
        for (Map.Entry<String, double[]> e : sums.entrySet()) {
            double[] s = e.getValue();
            x.open("multiItem").item("加油卡号", e.getKey()).item("交易金额", pts ? "" : money(s[0]))
                    .item("交易额(分)", pts ? "" + (long) s[0] : "" + Math.round(s[0] * 100)).item("交易数", "" + (long) s[1])
                    .item("实际金额(元)", pts ? "" : money(s[0])).item("油量(升)", money(s[2])).close("multiItem");
        }
        return x.done();
    }

    private String ownerType(String owner) {
        for (JsonElement e : accounts.getAsJsonArray("users")) {
            JsonObject u = e.getAsJsonObject();
            if (u.get("ownerid").getAsString().equals(owner)) return u.get("usertype").getAsString();
        }
        return "";
    }

    // ---------------------------------------------------------------- stations and discounts

    private static double km(JsonObject station, double lat, double lng) {
        return km(lat, lng, station.get("Posy").getAsDouble(), station.get("Posx").getAsDouble());
    }

    /** Stations within d km of (y, x): their fields, then each one's prices and discount. */
    private String nearbyStations(Map<String, String> p) {
        double x = Double.parseDouble(p.get("x")), y = Double.parseDouble(p.get("y")), d = Double.parseDouble(p.get("d"));
        List<JsonObject> near = new ArrayList<JsonObject>();
        for (JsonElement e : stations) {
            if (km(e.getAsJsonObject(), y, x) <= d) near.add(e.getAsJsonObject());
        }
        Xml xml = new Xml("root").el("result", "1");
        for (JsonObject st : near) {
            xml.open("multiItem");
            for (Map.Entry<String, JsonElement> f : st.entrySet()) {
                if (f.getValue().isJsonPrimitive() && !"sale".equals(f.getKey())) xml.item(f.getKey(), f.getValue().getAsString());
            }
            xml.close("multiItem");
        }
        String today = LocalDate.now(CHINA).toString(), end = LocalDate.now(CHINA).plusMonths(1).toString();
        for (JsonObject st : near) {
            String code = st.get("OilStationCode").getAsString();
            xml.b.append("<OilStationCode name=\"").append(esc(code)).append("\"><OilPr>");
            for (JsonElement e : st.getAsJsonArray("prices")) {
                JsonArray pr = e.getAsJsonArray();
                xml.b.append("<OilsPrice name=\"").append(esc(pr.get(0).getAsString())).append("\" Date=\"").append(today)
                        .append("\" ZJJ=\"").append(pr.get(1).getAsString()).append("\" LLJ=\"").append(pr.get(2).getAsString()).append("\" />");
            }
            xml.b.append("</OilPr><SaleMessage BIANMA=\"").append(esc(code)).append("\" Contains=\"").append(esc(st.get("sale").getAsString()))
                    .append("\" SDATE=\"").append(today).append("\" EDATE=\"").append(end).append("\" /></OilStationCode>");
        }
        return xml.done();
    }

    /** Discount groups, each item with the absolute address of its detail. */
    private String discountList(String base) {
        Xml x = new Xml("root");
        for (JsonElement g : discounts) {
            x.b.append("<item name=\"").append(esc(g.getAsJsonObject().get("name").getAsString())).append("\">");
            for (JsonElement e : g.getAsJsonObject().getAsJsonArray("items")) {
                JsonObject d = e.getAsJsonObject();
                x.open("element").el("id", d.get("id").getAsString())
                        .el("nextUrl", base + "/ICDPXMl/Integrated/GetData.aspx?pageId=32&id=" + d.get("id").getAsString())
                        .el("Title", d.get("title").getAsString()).el("date", day(d.get("daysAgo").getAsInt())).close("element");
            }
            x.close("item");
        }
        return x.done();
    }

    private String discountDetail(String id) {
        for (JsonElement g : discounts) {
            for (JsonElement e : g.getAsJsonObject().getAsJsonArray("items")) {
                JsonObject d = e.getAsJsonObject();
                if (!d.get("id").getAsString().equals(id)) continue;
                return new Xml("root").el("title", d.get("title").getAsString()).el("subName", d.get("subName").getAsString())
                        .el("from", d.get("from").getAsString()).el("date", day(d.get("daysAgo").getAsInt()))
                        .el("contentDetail", d.get("content").getAsString()).done();
            }
        }
        return null;
    }

    // ---------------------------------------------------------------- SOAP services

    private static org.w3c.dom.Document dom(String xml) throws Exception {
        javax.xml.parsers.DocumentBuilderFactory f = javax.xml.parsers.DocumentBuilderFactory.newInstance();
        f.setNamespaceAware(true);
        return f.newDocumentBuilder().parse(new java.io.ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8)));
    }

    private static String text(org.w3c.dom.Document d, String name) {
        org.w3c.dom.NodeList l = d.getElementsByTagNameNS("*", name);
        return l.getLength() == 0 ? "" : l.item(0).getTextContent().trim();
    }

    /** A SOAP call: {status, envelope}. The method is the Body's first element, its parameters its children. */
    private String[] soap(String path, String body) throws Exception {
        org.w3c.dom.Document env = dom(body);
        String ns = env.getDocumentElement().getNamespaceURI();
        org.w3c.dom.Element call = null;
        org.w3c.dom.Node n = env.getElementsByTagNameNS(ns, "Body").item(0).getFirstChild();
        for (; n != null && call == null; n = n.getNextSibling()) {
            if (n instanceof org.w3c.dom.Element) call = (org.w3c.dom.Element) n;
        }
        String method = call == null ? "" : call.getLocalName(), result;
        if (path.endsWith("/MobileRechargeService.svc") && "GetRechargeList".equals(method)) {
            result = rechargeList(dom(text(env, "requestXML")));
        } else if (path.endsWith("/GisWebService.asmx") && "GetGisPoints".equals(method)) {
            result = gisPoints(dom(text(env, "xmlPoint")));
        } else {
            boolean v12 = !"http://schemas.xmlsoap.org/soap/envelope/".equals(ns);
            String fault = v12 ? "<s:Code><s:Value>s:Sender</s:Value></s:Code><s:Reason><s:Text>no such method: " + esc(method) + "</s:Text></s:Reason>"
                    : "<faultcode>s:Client</faultcode><faultstring>no such method: " + esc(method) + "</faultstring>";
            return new String[] { "500", envelope(ns, "<s:Fault>" + fault + "</s:Fault>") };
        }
        return new String[] { "200", envelope(ns, "<" + method + "Response xmlns=\"http://tempuri.org/\"><" + method + "Result>" + esc(result)
                + "</" + method + "Result></" + method + "Response>") };
    }

    private static String envelope(String ns, String body) {
        return "<?xml version=\"1.0\" encoding=\"utf-8\"?><s:Envelope xmlns:s=\"" + ns + "\"><s:Body>" + body + "</s:Body></s:Envelope>";
    }

    /** Recharge records of the card and ID number asked for (empty = any), newest first. */
    private String rechargeList(org.w3c.dom.Document req) {
        String card = text(req, "CardNo"), id = text(req, "IDNo");
        JsonArray rows = new JsonArray();
        for (JsonElement e : recharges) {
            JsonObject r = e.getAsJsonObject();
            if ((card.isEmpty() || card.equals(r.get("CardNo").getAsString())) && (id.isEmpty() || id.equals(r.get("IDNo").getAsString()))) {
                JsonObject row = r.deepCopy();
                row.addProperty("TradeTime", day(row.remove("daysAgo").getAsInt()) + " 09:15:00");
                rows.add(row);
            }
        }
        Xml x = new Xml("res").el("FlowNo", text(req, "FlowNo"));
        if (rows.size() == 0) return x.el("RetCode", "01").el("RetMsg", "未查到充值记录").done();
        return x.el("RetCode", "00").el("RetMsg", "成功").el("RechargeRecord", rows.toString()).done();
    }

    /** Stations within 10 km of the point, nearest first. */
    private String gisPoints(org.w3c.dom.Document point) {
        double lng = Double.parseDouble(text(point, "Longitude")), lat = Double.parseDouble(text(point, "Latitude"));
        List<JsonObject> near = new ArrayList<JsonObject>();
        for (JsonElement e : stations) {
            if (km(e.getAsJsonObject(), lat, lng) <= 10) near.add(e.getAsJsonObject());
        }
        near.sort((a, b) -> Double.compare(km(a, lat, lng), km(b, lat, lng)));
        Xml x = new Xml("Points");
        for (JsonObject st : near) {
            x.open("Point").el("Longitude", st.get("Posx").getAsString()).el("Latitude", st.get("Posy").getAsString())
                    .el("StationName", st.get("StationName").getAsString()).close("Point");
        }
        return x.done();
    }

    // ---------------------------------------------------------------- helpers

    private static <T> List<T> page(List<T> l, int from, int size) {
        return from >= l.size() || from < 0 ? new ArrayList<T>() : l.subList(from, Math.min(l.size(), from + size));
    }

    private static LocalDate date(int daysAgo) {
        return LocalDate.now(CHINA).minusDays(daysAgo);
    }

    private static String day(int daysAgo) {
        return date(daysAgo).toString();
    }

    private static YearMonth month(String s) {
        try {
            String[] a = s.trim().split("-");
            return YearMonth.of(Integer.parseInt(a[0]), Integer.parseInt(a[1]));
        } catch (Exception e) {
            return null;
        }
    }

    private static String money(double d) {
        return String.format("%.2f", d);
    }

    private static int number(String s, int dflt) {
        try {
            return Integer.parseInt(s.trim());
        } catch (Exception e) {
            return dflt;
        }
    }

    /** A small XML writer: elements with escaped text, and ICCard's {@code <singleItem name=..>} fields. */
    private static final class Xml {
        final StringBuilder b = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>");
        private final String root;

        Xml(String root) {
            this.root = root;
            open(root);
        }

        Xml open(String name) {
            b.append('<').append(name).append('>');
            return this;
        }

        Xml close(String name) {
            b.append("</").append(name).append('>');
            return this;
        }

        Xml el(String name, String text) {
            return open(name).text(text).close(name);
        }

        Xml item(String name, String text) {
            b.append("<singleItem name=\"").append(esc(name)).append("\">");
            return text(text).close("singleItem");
        }

        private Xml text(String s) {
            b.append(esc(s == null ? "" : s));
            return this;
        }

        String done() {
            return close(root).b.toString();
        }
    }
}
