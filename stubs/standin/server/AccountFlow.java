// Stand-in for the app's backend server, which cannot be had: used only for local runs and tests.
// Account endpoints: SMS and picture codes, SMS log-in, register, forgotten / forced / changed
// password, the duplicate-phone check after log-in (310; the 309 card-phone check is CardFlow's), Alipay account binding,
// and the province / city lists of the area picker. SMS codes are single-use; a code checked by
// validateVerificationCode lets one regist / forgetPwd / forceModifyPwd of that phone through.
package standin.server;

import static standin.server.StandInServer.empty;
import static standin.server.StandInServer.fail;
import static standin.server.StandInServer.ok;
import static standin.server.StandInServer.reply;
import static standin.server.StandInServer.str;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;
import javax.imageio.ImageIO;

final class AccountFlow {
    private final StandInServer s;
    /** phone -> the SMS code already used (a code works once). */
    private final Map<String, String> usedSms = new HashMap<String, String>();
    /** phone -> the type ("0" register, "1" forgot, "2" forced reset) its SMS code was checked for. */
    private final Map<String, String> verified = new HashMap<String, String>();

    private AccountFlow(StandInServer s) {
        this.s = s;
    }

    static void register(StandInServer s) {
        AccountFlow f = new AccountFlow(s);
        s.route("/webapi/home/sendCheckCode", true, f::sendCheckCode);
        s.route("/webapi/home/validateCode", false, f::captchaImage);
        s.route("/webapi/home/chkValidateCode", true, f::checkCaptcha);
        s.route("/webapi/home/validateVerificationCode", true, f::checkSms);
        s.route("/webapi/home/loginBySMS", true, f::loginBySms);
        s.route("/webapi/home/regist", true, f::regist);
        s.route("/webapi/home/forgetPwd", true, f::forgetPwd);
        s.route("/webapi/home/forceModifyPwd", true, f::forceModifyPwd);
        s.route("/webapi/home/modifyPwd", true, f::modifyPwd);
        s.route("/webapi/home/updateUserPhone", true, f::updateUserPhone);
        s.route("/webapi/home/bindUser", true, f::bindUser);
        s.route("/webapi/sys/getLocalProvinceList", false, f::provinceList);
        s.route("/webapi/sys/getLocalCityListByProvinceCode", false, f::cityList);
    }

    /** The code sent to phone, once: true when it matches and was not used yet. */
    private boolean takeSms(String phone, String code) {
        String sent = s.lastSmsCode(phone);
        if (empty(code) || sent == null || !sent.equals(code) || sent.equals(usedSms.get(phone))) return false;
        usedSms.put(phone, sent);
        return true;
    }

    /** True once after the phone's SMS code was checked for this type. */
    private boolean takeVerified(String phone, String type) {
        return type.equals(verified.get(phone)) && verified.remove(phone) != null;
    }

    private static JsonObject info(JsonObject user) {
        return user.getAsJsonObject("info");
    }

    /** Types 0 (register), 1 (forgot), 4 (SMS log-in), 2 (reset after 308), 33 (new phone, 310). */
    private JsonObject sendCheckCode(Map<String, String> p) {
        String phone = p.get("phone"), type = p.get("type");
        if (empty(phone) || !phone.matches("1\\d{10}")) return fail(400, "请输入正确的手机号");
        if (!Arrays.asList("0", "1", "2", "4", "33").contains(type)) return fail(400, "未知的验证码类型");
        JsonObject u = s.user("phone", phone);
        if ("0".equals(type) && u != null) return fail(320, "该手机号已注册，请直接登录");
        if (!"0".equals(type) && !"33".equals(type) && u == null) return fail(321, "该手机号未注册");
        s.sendSms(phone);
        JsonObject r = reply(true, 200, "验证码已发送");
        if ("1".equals(type) || "4".equals(type)) {
            JsonObject d = new JsonObject();
            d.addProperty("userid", str(info(u), "userid"));
            r.add("data", d);
        }
        return r;
    }

    /** A new picture code for the device, sent as a PNG drawn here. */
    private JsonObject captchaImage(Map<String, String> p) throws Exception {
        String code = s.newCaptcha(p.get("sys_deviceid"));
        System.setProperty("java.awt.headless", "true");
        BufferedImage img = new BufferedImage(120, 48, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setColor(new Color(0xEEF3FA));
        g.fillRect(0, 0, img.getWidth(), img.getHeight());
        Random rnd = new Random();
        for (int i = 0; i < 6; i++) {
            g.setColor(new Color(rnd.nextInt(0xFFFFFF)));
            g.drawLine(rnd.nextInt(120), rnd.nextInt(48), rnd.nextInt(120), rnd.nextInt(48));
        }
        g.setFont(new Font(Font.SANS_SERIF, Font.BOLD, 30));
        for (int i = 0; i < code.length(); i++) {
            g.setColor(new Color(rnd.nextInt(0x80), rnd.nextInt(0x80), 0x40 + rnd.nextInt(0x80)));
            g.drawString(code.substring(i, i + 1), 10 + i * 27, 36 + rnd.nextInt(6) - 3);
        }
        g.dispose();
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(img, "png", png);
        JsonObject r = new JsonObject();
        r.addProperty(StandInServer.IMAGE, Crypto.b64(png.toByteArray()));
        return r;
    }

    /** result false with code 200 = wrong picture code (the screens' reading). */
    private JsonObject checkCaptcha(Map<String, String> p) {
        String code = s.captchaCode(p.get("sys_deviceid"));
        if (code == null || !code.equalsIgnoreCase(p.get("validateCode"))) return fail(200, "图片验证码错误");
        return ok(null);
    }

    private JsonObject checkSms(Map<String, String> p) {
        String phone = p.get("phone");
        if (!takeSms(phone, p.get("verification_code"))) return fail(400, "短信验证码错误");
        verified.put(phone, p.get("type"));
        return ok(null);
    }

    private JsonObject loginBySms(Map<String, String> p) {
        JsonObject u = s.user("phone", p.get("phone"));
        if (u == null) return fail(321, "该手机号未注册");
        if (!str(info(u), "userid").equals(p.get("userid")) || !takeSms(p.get("phone"), p.get("checkcode"))) {
            return fail(400, "短信验证码错误");
        }
        info(u).addProperty("token", Crypto.randomKey(32));
        return ok(info(u).deepCopy());
    }

    /** A new user with the phone as login name, after its SMS code was checked (type 0). */
    private JsonObject regist(Map<String, String> p) {
        String phone = p.get("phone");
        if (s.user("phone", phone) != null) return fail(320, "该手机号已注册，请直接登录");
        if (empty(p.get("password"))) return fail(400, "请输入密码");
        if (!takeVerified(phone, "0")) return fail(400, "请先验证手机号");
        long id = 100000;
        for (JsonElement e : s.users) id = Math.max(id, Long.parseLong(str(info(e.getAsJsonObject()), "userid")));
        JsonObject i = info(s.users.get(0).getAsJsonObject()).deepCopy();
        for (String k : i.keySet()) if (i.get(k).isJsonPrimitive() && !"bind".equals(k)) i.addProperty(k, "");
        i.addProperty("bind", false);
        i.addProperty("loginname", phone);
        i.addProperty("phone", phone);
        i.addProperty("userid", String.valueOf(id + 1));
        i.addProperty("uniqueid", "U2024" + String.format("%04d", id + 1 - 100000));
        i.addProperty("token", Crypto.randomKey(32));
        i.addProperty("logintype", "1");
        i.addProperty("usertype", "1");
        i.addProperty("provincename", p.get("provincename"));
        i.addProperty("cityname", p.get("cityname"));
        JsonObject u = new JsonObject();
        u.addProperty("password", p.get("password"));
        u.addProperty("forcereset", false);
        u.add("info", i);
        s.users.add(u);
        return ok(i.deepCopy());
    }

    private JsonObject setPassword(JsonObject u, String password, String type) {
        if (u == null) return fail(400, "用户不存在");
        if (empty(password)) return fail(400, "请输入新密码");
        if (type != null && !takeVerified(str(info(u), "phone"), type)) return fail(400, "请先验证手机号");
        u.addProperty("password", password);
        u.addProperty("wrong", 0);
        u.addProperty("forcereset", false);
        return reply(true, 200, "密码修改成功");
    }

    private JsonObject forgetPwd(Map<String, String> p) {
        return setPassword(s.user("userid", p.get("userid")), p.get("password"), "1");
    }

    private JsonObject forceModifyPwd(Map<String, String> p) {
        return setPassword(s.user("uniqueid", p.get("uniqueid")), p.get("password"), "2");
    }

    private JsonObject modifyPwd(Map<String, String> p) {
        JsonObject u = s.user("uniqueid", p.get("uniqueid"));
        if (u != null && !str(u, "password").equals(p.get("oldpassword"))) return fail(400, "原密码错误");
        return setPassword(u, p.get("newpassword"), null);
    }

    /** 310: the user confirms (or changes to) a phone that got an SMS code of type 33. */
    private JsonObject updateUserPhone(Map<String, String> p) {
        JsonObject u = s.user("uniqueid", p.get("uniqueid"));
        if (u == null) return fail(400, "用户不存在");
        JsonObject other = s.user("phone", p.get("phone"));
        if (other != null && other != u) return fail(400, "该手机号已被其他账号使用");
        if (!takeSms(p.get("phone"), p.get("verification_code"))) return fail(400, "短信验证码错误");
        info(u).addProperty("phone", p.get("phone"));
        info(u).addProperty("phonestate", "1");
        u.remove("check");
        return reply(true, 200, "手机号确认成功");
    }

    /** Binds an Alipay user id to the account given by login name (or phone) and password. */
    private JsonObject bindUser(Map<String, String> p) {
        JsonObject u = s.user("loginname", p.get("loginid"));
        if (u == null) u = s.user("phone", p.get("loginid"));
        if (u == null || !str(u, "password").equals(p.get("password"))) return fail(400, "账号或密码错误");
        if (empty(p.get("otherid"))) return fail(400, "缺少支付宝账号");
        u.addProperty("alipayid", p.get("otherid"));
        info(u).addProperty("token", Crypto.randomKey(32));
        return ok(info(u).deepCopy());
    }

    private JsonObject provinceList(Map<String, String> p) {
        JsonArray rows = new JsonArray();
        for (JsonElement e : s.provinces) {
            JsonObject o = e.getAsJsonObject().deepCopy();
            o.remove("cities");
            rows.add(o);
        }
        return StandInServer.rows(rows);
    }

    private JsonObject cityList(Map<String, String> p) {
        for (JsonElement e : s.provinces) {
            JsonObject o = e.getAsJsonObject();
            if (str(o, "provincecode").equals(p.get("provincecode"))) return StandInServer.rows(o.getAsJsonArray("cities").deepCopy());
        }
        return fail(400, "没有该省份");
    }

    /** Login answer for a user whose phone must be checked first (309 card phone, 310 duplicate). */
    static JsonObject phoneCheck(JsonObject u) {
        int check = u.get("check").getAsInt();
        JsonObject r = reply(true, check, check == 309 ? "为保障您的账户安全，请验证加油卡预留手机号" : "您的手机号与其他账号重复，请确认手机号");
        r.add("data", info(u).deepCopy());
        return r;
    }
}
