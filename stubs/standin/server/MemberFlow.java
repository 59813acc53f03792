// Stand-in for the app's backend server, which cannot be had: used only for local runs and tests.
// The retail member (electronic fuel card): points, points changes by date range and type, points
// spent (the exchange changes), the member code looked up by mobile and a fresh payment code.
// Points and balances are computed from the change records of data/member_points.json, which are
// dated relative to today ("daysago").
package standin.server;

import static standin.server.StandInServer.empty;
import static standin.server.StandInServer.fail;
import static standin.server.StandInServer.ok;
import static standin.server.StandInServer.str;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Map;

final class MemberFlow {
    private static final String EXCHANGE = "01", RETURN = "02", ADD = "03", EXPIRE = "04";

    private final JsonArray members = StandInServer.load("member_points.json").getAsJsonArray();

    static void register(StandInServer s) {
        MemberFlow f = new MemberFlow();
        s.route("/webapi/eretail/getERMPoints", true, f::points);
        s.route("/webapi/eretail/getERMPointsChangeRcd", true, p -> f.records(p, p.get("changetype")));
        s.route("/webapi/eretail/getERMPointsConsumerRcd", true, p -> f.records(p, null));
        s.route("/webapi/eretail/getERetailMemberInfo", true, f::memberCode);
        s.route("/webapi/eretail/getSpendCode", true, f::spendCode);
    }

    private JsonObject member(String field, String value) {
        for (JsonElement e : members) {
            if (!empty(value) && value.equals(str(e.getAsJsonObject(), field))) return e.getAsJsonObject();
        }
        return null;
    }

    private JsonObject points(Map<String, String> p) {
        JsonObject m = member("membercode", p.get("membercode"));
        if (m == null) return fail(400, "会员不存在");
        int total = 0, used = 0, invalid = 0;
        for (JsonElement e : m.getAsJsonArray("changes")) {
            JsonObject c = e.getAsJsonObject();
            int n = delta(c);
            String type = str(c, "changetype");
            if (type.equals(EXCHANGE)) used -= n;
            else if (type.equals(EXPIRE)) invalid -= n;
            else if (type.equals(ADD) || type.equals(RETURN)) total += n;
        }
        JsonObject d = new JsonObject();
        d.addProperty("memberno", str(m, "memberno"));
        d.addProperty("totalpoints", String.valueOf(total));
        d.addProperty("usedpoints", String.valueOf(used));
        d.addProperty("invalidpoints", String.valueOf(invalid));
        d.addProperty("usablepoints", String.valueOf(total - used - invalid));
        return ok(d);
    }

    /**
     * Changes from starttime to endtime (yyyy-M-d, both days included), oldest first, each with the
     * balances after it; changetype "" means all. type null: the points spent (exchanges) instead.
     */
    private JsonObject records(Map<String, String> p, String type) {
        JsonObject m = member("membercode", p.get("membercode"));
        if (m == null) return fail(400, "会员不存在");
        SimpleDateFormat day = new SimpleDateFormat("yyyy-M-d");
        Date from, to;
        try {
            from = day.parse(p.get("starttime"));
            to = day.parse(p.get("endtime"));
        } catch (ParseException | NullPointerException e) {
            return fail(400, "日期格式有误");
        }
        if (to.before(from)) return fail(400, "起始时间应该小于截止时间");
        Calendar end = Calendar.getInstance();
        end.setTime(to);
        end.add(Calendar.DAY_OF_MONTH, 1);
        JsonArray rows = new JsonArray();
        int usable = 0, base = 0;
        for (JsonElement e : m.getAsJsonArray("changes")) {
            JsonObject c = e.getAsJsonObject();
            usable += delta(c);
            base += Integer.parseInt(str(c, "addbasepoints"));
            Calendar at = Calendar.getInstance();
            at.add(Calendar.DAY_OF_MONTH, -c.get("daysago").getAsInt());
            String kind = str(c, "changetype");
            if (at.getTime().before(from) || !at.getTime().before(end.getTime())) continue;
            if (type == null ? !kind.equals(EXCHANGE) : !empty(type) && !kind.equals(type)) continue;
            JsonObject r = new JsonObject();
            r.addProperty("memberno", str(m, "memberno"));
            if (type == null) {
                r.addProperty("merchname", str(c, "payposition"));
                r.addProperty("merchnum", str(c, "merchnum"));
                r.addProperty("orderno", str(c, "orderno"));
                r.addProperty("paypoints", String.valueOf(-delta(c)));
            } else {
                for (String k : new String[] {"addbasepoints", "addrewardpoints", "changetype", "payposition", "paysource"}) {
                    r.addProperty(k, str(c, k));
                }
                r.addProperty("updatetime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(at.getTime()));
                r.addProperty("usablebasepoints", String.valueOf(base));
                r.addProperty("usablepoints", String.valueOf(usable));
            }
            rows.add(r);
        }
        return StandInServer.rows(rows);
    }

    private static int delta(JsonObject c) {
        return Integer.parseInt(str(c, "addbasepoints")) + Integer.parseInt(str(c, "addrewardpoints"));
    }

    private JsonObject memberCode(Map<String, String> p) {
        JsonObject m = member("mobile", p.get("mobile"));
        return m == null ? fail(400, "该手机号不是会员") : ok(str(m, "membercode"));
    }

    /** A new 18-digit payment code each time. */
    private JsonObject spendCode(Map<String, String> p) {
        if (member("membercode", p.get("membercode")) == null) return fail(400, "会员不存在");
        return ok("28" + Crypto.randomDigits(16));
    }
}
