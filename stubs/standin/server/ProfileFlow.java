// Stand-in for the app's backend server, which cannot be had: used only for local runs and tests.
// Endpoints of 我的 and the profile: edit the user, ID types, provinces and cities, avatar upload
// (multipart, images kept in memory and served back under /upload/), avatar address, log-out,
// sign-in info (a bare form without the protocol's fields) and the update package under /app/download/.
package standin.server;

import static standin.server.StandInServer.GSON;
import static standin.server.StandInServer.empty;
import static standin.server.StandInServer.fail;
import static standin.server.StandInServer.ok;
import static standin.server.StandInServer.str;
import static standin.server.StartFlow.bare;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Pattern;

final class ProfileFlow {
    private static final Pattern EMAIL = Pattern.compile("^[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+$");
    private static final Pattern ID_CARD = Pattern.compile("^(\\d{17}[\\dXx]|\\d{15})$");
    private static final String[] EDITABLE = {"realname", "headimage", "gender", "email", "address", "usertype",
        "postalcode", "idtype", "idnum"};

    private final StandInServer s;
    private final JsonArray idTypes = StandInServer.load("profile_idtypes.json").getAsJsonArray();
    private final JsonObject signs = StandInServer.load("profile_signin.json").getAsJsonObject();
    private final Map<String, byte[]> images = new HashMap<String, byte[]>();

    private ProfileFlow(StandInServer s) {
        this.s = s;
    }

    static void register(final StandInServer s) {
        ProfileFlow f = new ProfileFlow(s);
        s.users.addAll(StandInServer.load("profile_users.json").getAsJsonArray());
        s.route("/webapi/user/editUser", true, f::editUser);
        s.route("/webapi/user/updateUserImage", true, f::updateImage);
        s.route("/webapi/dict/getIdCardTypeList", false, p -> StandInServer.rows(f.idTypes.deepCopy()));
        s.route("/webapi/dict/getProvinceList", false, f::provinceList);
        s.route("/webapi/dict/getCityList", false, f::cityList);
        s.route("/webapi/home/logout", false, f::logout);
        s.rawRoute("/webapi/card/uploadFile", f::upload);
        s.rawRoute("/upload/", f::image);
        s.rawRoute("/webapi/home/getSignInfo", f::signInfo);
        s.rawRoute("/app/download/", f::download);
    }

    /** Saves the profile: the e-mail and a 身份证 number must be well formed; province and city by code or name. */
    private JsonObject editUser(Map<String, String> p) {
        JsonObject u = s.user("uniqueid", p.get("uniqueid"));
        if (u == null) return fail(400, "用户不存在");
        String email = p.get("email"), idtype = p.get("idtype"), idnum = p.get("idnum");
        if (!empty(email) && !EMAIL.matcher(email).matches()) return fail(400, "邮箱格式不正确");
        String idtypename = "";
        for (JsonElement t : idTypes) {
            if (str(t.getAsJsonObject(), "key").equals(idtype)) idtypename = str(t.getAsJsonObject(), "value");
        }
        if (!empty(idtype) && idtypename.isEmpty()) return fail(400, "证件类型不存在");
        if ("1".equals(idtype) && !empty(idnum) && !ID_CARD.matcher(idnum).matches()) return fail(400, "身份证号码不正确");
        JsonObject info = u.getAsJsonObject("info");
        for (String k : EDITABLE) {
            if (p.get(k) != null) info.addProperty(k, p.get(k));
        }
        if (!empty(idtype)) info.addProperty("idtypename", idtypename);
        JsonObject province = find(s.provinces, "provincecode", "provincename", p.get("province"));
        if (province != null) {
            place(info, "province", "provincename", province, "provincecode");
            JsonObject city = find(province.getAsJsonArray("cities"), "citycode", "cityname", p.get("city"));
            if (city != null) place(info, "city", "cityname", city, "citycode");
        } else if (!empty(p.get("province"))) {
            info.addProperty("province", p.get("province"));
            info.addProperty("provincename", bare(p.get("province")));
            info.addProperty("city", p.get("city"));
            info.addProperty("cityname", bare(p.get("city")));
        }
        return ok(null);
    }

    private static void place(JsonObject info, String codeKey, String nameKey, JsonObject from, String fromCode) {
        info.addProperty(codeKey, str(from, fromCode));
        info.addProperty(nameKey, str(from, nameKey));
    }

    /** The entry whose code equals value, or whose name equals it without 省/市/自治区. */
    private static JsonObject find(JsonArray list, String codeKey, String nameKey, String value) {
        if (empty(value)) return null;
        for (JsonElement e : list) {
            JsonObject o = e.getAsJsonObject();
            if (value.equals(str(o, codeKey)) || bare(value).equals(str(o, nameKey))) return o;
        }
        return null;
    }

    private JsonObject updateImage(Map<String, String> p) {
        JsonObject u = s.user("uniqueid", p.get("uniqueid"));
        if (u == null) return fail(400, "用户不存在");
        if (empty(p.get("imgurl"))) return fail(400, "缺少头像地址");
        u.getAsJsonObject("info").addProperty("headimage", p.get("imgurl"));
        return ok(p.get("imgurl"));
    }

    private JsonObject provinceList(Map<String, String> p) {
        JsonArray rows = new JsonArray();
        for (JsonElement e : s.provinces) {
            JsonObject row = new JsonObject();
            row.addProperty("pid", Long.parseLong(str(e.getAsJsonObject(), "provincecode")));
            row.addProperty("pname", str(e.getAsJsonObject(), "provincename"));
            rows.add(row);
        }
        return StandInServer.rows(rows);
    }

    private JsonObject cityList(Map<String, String> p) {
        for (JsonElement e : s.provinces) {
            if (!str(e.getAsJsonObject(), "provincecode").equals(p.get("pid"))) continue;
            JsonArray rows = new JsonArray();
            for (JsonElement c : e.getAsJsonObject().getAsJsonArray("cities")) {
                JsonObject row = new JsonObject();
                row.addProperty("cid", Long.parseLong(str(c.getAsJsonObject(), "citycode")));
                row.addProperty("cname", str(c.getAsJsonObject(), "cityname"));
                rows.add(row);
            }
            return StandInServer.rows(rows);
        }
        return fail(400, "省份不存在");
    }

    /** Ends the session of the token: the token no longer names the user. */
    private JsonObject logout(Map<String, String> p) {
        if (empty(p.get("token"))) return fail(400, "缺少token");
        JsonObject u = s.user("token", p.get("token"));
        if (u != null) u.getAsJsonObject("info").addProperty("token", "");
        return ok(null);
    }

    /** multipart/form-data: text part "userid" (the uniqueid) and file part "file"; replies the image's address. */
    private void upload(HttpExchange ex, String base) throws Exception {
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        int b = type == null ? -1 : type.indexOf("boundary=");
        JsonObject r;
        if (!"POST".equalsIgnoreCase(ex.getRequestMethod()) || b < 0) {
            r = fail(400, "需要multipart/form-data");
        } else {
            Map<String, byte[]> parts = multipart(StandInServer.readBytes(ex.getRequestBody()), type.substring(b + 9));
            byte[] userid = parts.get("userid");
            byte[] file = parts.get("file");
            if (userid == null || s.user("uniqueid", StandInServer.dec(new String(userid, StandardCharsets.UTF_8))) == null) {
                r = fail(400, "用户不存在");
            } else if (file == null || file.length == 0) {
                r = fail(400, "没有上传文件");
            } else {
                String name = (images.size() + 1) + ".jpg";
                images.put(name, file);
                r = ok(base + "/upload/" + name);
            }
        }
        StandInServer.send(ex, 200, "application/json; charset=utf-8", GSON.toJson(r));
    }

    /** Parts by name; the body is read as ISO-8859-1 so that offsets are byte offsets. */
    private static Map<String, byte[]> multipart(byte[] body, String boundary) {
        Map<String, byte[]> parts = new HashMap<String, byte[]>();
        String text = new String(body, StandardCharsets.ISO_8859_1);
        String delimiter = "--" + boundary.replace("\"", "").trim();
        int at = text.indexOf(delimiter);
        while (at >= 0) {
            int start = at + delimiter.length();
            int next = text.indexOf("\r\n" + delimiter, start);
            if (next < 0 || text.startsWith("--", start)) break;
            int head = text.indexOf("\r\n\r\n", start);
            if (head > 0 && head < next) {
                String headers = text.substring(start, head);
                int n = headers.indexOf("name=\"");
                if (n >= 0) {
                    String name = headers.substring(n + 6, headers.indexOf('"', n + 6));
                    parts.put(name, Arrays.copyOfRange(body, head + 4, next));
                }
            }
            at = next + 2;
        }
        return parts;
    }

    private void image(HttpExchange ex, String base) throws Exception {
        byte[] img = images.get(ex.getRequestURI().getPath().substring("/upload/".length()));
        if (img == null) StandInServer.send(ex, 404, "text/plain; charset=utf-8", "no such image");
        else StandInServer.send(ex, 200, "image/jpeg", img);
    }

    /** A plain form with "userid" only (the screen sends no protocol fields): that user's sign-in record. */
    private void signInfo(HttpExchange ex, String base) throws Exception {
        String body = new String(StandInServer.readBytes(ex.getRequestBody()), StandardCharsets.UTF_8);
        String userid = "";
        for (String pair : body.split("&")) {
            if (pair.startsWith("userid=")) userid = StandInServer.dec(pair.substring(7));
        }
        JsonObject r = signs.has(userid) ? ok(signs.get(userid).deepCopy()) : fail(400, "没有签到信息");
        StandInServer.send(ex, 200, "application/json; charset=utf-8", GSON.toJson(r));
    }

    /** The update package: bytes made from its name (the stand-in cannot sign a real newer build). */
    private void download(HttpExchange ex, String base) throws Exception {
        String name = ex.getRequestURI().getPath().substring("/app/download/".length());
        if (!name.endsWith(".apk")) {
            StandInServer.send(ex, 404, "text/plain; charset=utf-8", "no such package");
            return;
        }
        byte[] unit = ("stand-in package " + name + "\n").getBytes(StandardCharsets.UTF_8);
        byte[] apk = new byte[64 * 1024];
        for (int i = 0; i < apk.length; i++) apk[i] = unit[i % unit.length];
        StandInServer.send(ex, 200, "application/vnd.android.package-archive", apk);
    }
}
