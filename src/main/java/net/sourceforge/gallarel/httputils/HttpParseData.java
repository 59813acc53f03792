/*
 * Turns server replies, received as xUtils ResponseInfo strings, into maps of named values for the
 * calling screens. A reply arrives in one of two forms. Plain JSON goes through
 * checkUnencrytResponseData. An encrypted reply goes through decrytResponseData, which splits it
 * into an AES-encrypted JSON part and an RSA-encrypted AES key and unwraps both with the client's
 * private key. Nearly every parser then builds a ResultMessage from the result and msg fields and
 * stores it under "resultmsg". Each parser then adds its own entries, such as resultcode, data, or
 * bean lists made by Gson. The parse methods catch every exception, print it, and give back null,
 * so callers must null-check the map before reading keys.
 */
package net.sourceforge.gallarel.httputils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.http.ResponseInfo;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.sourceforge.gallarel.bean.AddOilRecordBean;
import net.sourceforge.gallarel.bean.CertificationTypeBean;
import net.sourceforge.gallarel.bean.GasCardListBean;
import net.sourceforge.gallarel.bean.InnerLetterBean;
import net.sourceforge.gallarel.bean.IntegralRecord;
import net.sourceforge.gallarel.bean.ModuleLayoutBean;
import net.sourceforge.gallarel.bean.MyInterfaceBean;
import net.sourceforge.gallarel.bean.NearbyOilStationInfo;
import net.sourceforge.gallarel.bean.OilPriceBean;
import net.sourceforge.gallarel.bean.OpenCityBean;
import net.sourceforge.gallarel.bean.OpenCityBean_2;
import net.sourceforge.gallarel.bean.OpenProvincebean_2;
import net.sourceforge.gallarel.bean.PayOrderInfo;
import net.sourceforge.gallarel.bean.PointConsumption;
import net.sourceforge.gallarel.bean.RechargeRecord;
import net.sourceforge.gallarel.bean.ResultMessage;
import net.sourceforge.gallarel.bean.UserInfo;
import net.sourceforge.gallarel.bean.UserOpenCityBean;
import net.sourceforge.gallarel.bean.UserOpenProvinceBean;
import net.sourceforge.gallarel.bean.VersionBean;
import net.sourceforge.gallarel.bean.WXPayInfo;
import net.sourceforge.gallarel.bean.WeatherInfo;
import net.sourceforge.gallarel.tools.AESUtils;
import net.sourceforge.gallarel.tools.Base64Utils;
import net.sourceforge.gallarel.tools.RSAUtils;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 解析服务器数据的工具类
 */
public class HttpParseData {

    /**
     * Shared Gson instance; only parseHomePageInfo reads it, and every other method here that uses
     * Gson builds its own local instance instead.
     */
    public static Gson gson = new Gson();

    // 返回数据格式："加密的json,加密的aes密钥"，aes密钥需用客户端私钥解密
    public static String decrytResponseData(String clientprivatekey, String returndate) throws Exception {

        // The reply is expected as exactly two comma-separated parts, and split cuts at every
        // comma. With a reply "A,B", datas[0] is A, the encrypted JSON, and datas[1] is B, the
        // encrypted key. Anything after a second comma is ignored. A reply with no comma, or with
        // nothing after it such as "A,", leaves datas with one element, because split drops
        // trailing empty strings. Then datas[1] throws ArrayIndexOutOfBoundsException, which the
        // calling parser catches, so it reports null. A null reply throws NullPointerException at
        // split.
        String encryDataresult = returndate;
        String[] datas = encryDataresult.split(",");
        String encryjsondata = datas[0];
        // Only this key part is Base64-decoded before RSA decryption with the client's private
        // key. The JSON part goes to AESUtils as the original string.
        String encryaeskey = datas[1];
        // 解密出的是aes的密钥
        byte[] decryptaeskey = RSAUtils.decryptByPrivateKey(
                Base64Utils.decode(encryaeskey), clientprivatekey);
        // The decrypted key bytes are read as UTF-8 text, and AESUtils receives that string, not
        // the raw bytes, as the AES key. If the charset name were unsupported, the checked
        // exception would reach the caller's catch block.
        String AESkey = new String(decryptaeskey, "utf-8");
        // 通过aes密钥解密json串
        String json = AESUtils.aesDecryptByBytes(encryjsondata, AESkey);
        // 解析后的json数据
        return json;
    }

    /**
     * Returns its argument unchanged. The plain-JSON parsers and the encrypted ones therefore
     * differ only in whether decrytResponseData runs before the JSONObject is built.
     */
    public static String checkUnencrytResponseData(String returndate)
            throws Exception {
        return returndate;
    }


    /**
     * Plain-JSON overload that reads only result and msg, so the map carries nothing but
     * "resultmsg": no resultcode and no data. If either key is missing, getBoolean or getString
     * throws JSONException, which is caught, and the method returns null.
     */
    public static Map<String, Object> parseGetValidcode(
            ResponseInfo<String> responseInfo) {

        try {
            JSONObject jsonObject = new JSONObject(
                    checkUnencrytResponseData((responseInfo.result)));

            if (jsonObject != null) {
                Map<String, Object> map = new HashMap<String, Object>();

                ResultMessage resultMessage = new ResultMessage();
                resultMessage.result = jsonObject.getBoolean("result");
                resultMessage.msg = jsonObject.getString("msg");

                map.put("resultmsg", resultMessage);

                return map;
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }


    /**
     * Encrypted overload. On success, data must be an object and only its userid string is kept.
     * For example, {"result":true,"msg":"ok","resultcode":1,"data":{"userid":"u1"}} gives "data" =
     * "u1". On failure, data is read directly as text instead.
     */
    public static Map<String, Object> parseGetValidcode(String rsa_client_private_key, ResponseInfo<String> responseInfo) {

        try {
            JSONObject tmpjsonObject = null;
            tmpjsonObject = new JSONObject(decrytResponseData(rsa_client_private_key, responseInfo.result));

            JSONObject jsonObject = tmpjsonObject;
            if (jsonObject != null) {
                Map<String, Object> map = new HashMap<String, Object>();

                System.out.println("---------Validcode:" + jsonObject);

                ResultMessage resultMessage = new ResultMessage();
                resultMessage.result = jsonObject.getBoolean("result");
                resultMessage.msg = jsonObject.getString("msg");

                // resultcode is mandatory here. A reply that has result and msg but no resultcode
                // throws at this read, and the whole method returns null rather than a partial
                // map.
                map.put("resultcode", jsonObject.getInt("resultcode"));
                map.put("resultmsg", resultMessage);
                if (resultMessage.result == true) {
                    // getJSONObject throws if data is absent or is not an object, so a successful
                    // reply without a data object yields null from the method.
                    map.put("data", jsonObject.getJSONObject("data").getString("userid"));
                } else {
                    map.put("data", jsonObject.getString("data"));
                }

                return map;
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }


    /**
     * Same decryption and header fields as parseGetValidcode. A successful reply adds no "data"
     * entry, though, so callers can expect "data" only when result is false.
     */
    public static Map<String, Object> parseGetValidcodes(String rsa_client_private_key, ResponseInfo<String> responseInfo) {

        try {
            JSONObject tmpJsonObject = null;
            tmpJsonObject = new JSONObject(decrytResponseData(rsa_client_private_key, responseInfo.result));
            JSONObject jsonObject = tmpJsonObject;
            if (jsonObject != null) {
                Map<String, Object> map = new HashMap<String, Object>();

                System.out.println("---------Validcode:" + jsonObject);

                ResultMessage resultMessage = new ResultMessage();
                resultMessage.result = jsonObject.getBoolean("result");
                resultMessage.msg = jsonObject.getString("msg");

                map.put("resultcode", jsonObject.getInt("resultcode"));
                map.put("resultmsg", resultMessage);
                // data is required only on failure. A failed reply without data throws here, and
                // the method returns null.
                if (resultMessage.result == false) {
                    map.put("data", jsonObject.getString("data"));
                }

                return map;
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * Reads exactly the fields parseGetValidcodes reads: resultmsg and resultcode always, and data
     * only when result is false.
     */
    public static Map<String, Object> parseGetValidimgs(String rsa_client_private_key, ResponseInfo<String> responseInfo) {

        try {
            JSONObject tmpJsonObject = null;
            tmpJsonObject = new JSONObject(decrytResponseData(rsa_client_private_key, responseInfo.result));
            JSONObject jsonObject = tmpJsonObject;
            if (jsonObject != null) {
                Map<String, Object> map = new HashMap<String, Object>();

                System.out.println("---------Validcode:" + jsonObject);

                ResultMessage resultMessage = new ResultMessage();
                resultMessage.result = jsonObject.getBoolean("result");
                resultMessage.msg = jsonObject.getString("msg");

                map.put("resultcode", jsonObject.getInt("resultcode"));
                map.put("resultmsg", resultMessage);
                if (resultMessage.result == false) {
                    map.put("data", jsonObject.getString("data"));
                }

                return map;
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * The private key parameter is accepted, but the reply is read as plain JSON through
     * checkUnencrytResponseData, so the key plays no part in the result.
     */
    public static Map<String, Object> parseGetCouponsNum(String rsa_client_private_key, ResponseInfo<String> responseInfo) {

        try {
            JSONObject jsonObject = new JSONObject(checkUnencrytResponseData((responseInfo.result)));
            if (jsonObject != null) {
                Map<String, Object> map = new HashMap<String, Object>();

                System.out.println("---------Validcode:" + jsonObject);

                ResultMessage resultMessage = new ResultMessage();
                resultMessage.result = jsonObject.getBoolean("result");
                resultMessage.msg = jsonObject.getString("msg");

                map.put("resultcode", jsonObject.getInt("resultcode"));
                map.put("resultmsg", resultMessage);
                // optInt never throws. A missing data gives 0, a numeric value such as 3 or "3"
                // gives 3, and a non-numeric value gives 0. The failure branch also stores 0, so
                // "data" always holds an Integer once the map is returned.
                if (resultMessage.result == true) {
                    map.put("data", jsonObject.optInt("data"));
                } else {
                    map.put("data", 0);
                }
                return map;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }


    /**
     * Unlike the JSONObject-based parsers, this one binds the whole plain reply to InnerLetterBean
     * with Gson. It then copies the bean's result, msg and resultcode accessors into the map, next
     * to the bean itself and its image list. Malformed JSON makes Gson throw JsonSyntaxException,
     * which the catch turns into a null return.
     */
    public static Map<String, Object> parseGetMySelfMsg(String rsa_client_private_key, ResponseInfo<String> responseInfo) {

        try {
            String jsonStr = checkUnencrytResponseData((responseInfo.result));
            // A null or empty reply skips parsing entirely and falls through to return null.
            // Callers cannot tell this apart from a parse failure.
            if (jsonStr != null && !jsonStr.equals("")) {
                Map<String, Object> map = new HashMap<String, Object>();

                System.out.println("---------Validcode:" + jsonStr);

                ResultMessage resultMessage = new ResultMessage();

                Gson gson = new Gson();
                InnerLetterBean innerLetterBean = gson.fromJson(jsonStr,InnerLetterBean.class);

                List<InnerLetterBean.ImageBean> imageBeans = innerLetterBean.getImageBeans();
                innerLetterBean.getImageBeans();
                if (innerLetterBean != null) {
                    // Here the ResultMessage is filled from bean accessors, not from JSONObject
                    // getters, so absent keys leave the bean's defaults in place instead of
                    // throwing.
                    resultMessage.result = innerLetterBean.isResult();
                    resultMessage.msg = innerLetterBean.getMsg();
                    map.put("resultcode", innerLetterBean.getResultcode());
                    map.put("resultmsg", resultMessage);
                    map.put("innerLetterBean", innerLetterBean);
                    map.put("imageBeans",imageBeans);
                }
                return map;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }


    /**
     * resultcode, msg and data are all mandatory whatever the result, and data is stored as text.
     * If any of them is absent, the method returns null instead of a partly filled map.
     */
    public static Map<String, Object> parseRestPwd(String rsa_client_private_key, ResponseInfo<String> responseInfo) {

        try {
            JSONObject jsonObject = null;
            jsonObject = new JSONObject(decrytResponseData(rsa_client_private_key, responseInfo.result));
            if (jsonObject != null) {
                Map<String, Object> map = new HashMap<String, Object>();

                ResultMessage resultMessage = new ResultMessage();
                resultMessage.result = jsonObject.getBoolean("result");
                resultMessage.msg = jsonObject.getString("msg");

                map.put("resultmsg", resultMessage);
                map.put("resultcode", jsonObject.getInt("resultcode"));
                map.put("data", jsonObject.getString("data"));
                return map;
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }


    /**
     * Besides result and msg, login requires resultcode and cou_state_code. Both are stored on the
     * ResultMessage itself rather than as separate map entries, so callers read them from
     * "resultmsg".
     */
    public static Map<String, Object> parseLogin(String rsa_client_private_key, ResponseInfo<String> responseInfo) {
        try {

            JSONObject jsonObject = new JSONObject(decrytResponseData(rsa_client_private_key, responseInfo.result));
            if (jsonObject != null) {
                System.out.println("---------parseLogin:" + jsonObject);
                Map<String, Object> map = new HashMap<String, Object>();
                ResultMessage resultMessage = new ResultMessage();
                resultMessage.result = jsonObject.getBoolean("result");
                resultMessage.msg = jsonObject.getString("msg");
                resultMessage.resultcode = jsonObject.getInt("resultcode");
                resultMessage.cou_state_code = jsonObject.getInt("cou_state_code");
                map.put("resultmsg", resultMessage);

                if (resultMessage.result == true) {
                    // On success, data must be an object. parseUserInfo binds it to UserInfo and
                    // stores it under "userinfo", with no "data" entry.
                    JSONObject jsonObject2 = jsonObject.getJSONObject("data");
                    UserInfo userInfo = parseUserInfo(jsonObject2);

                    map.put("userinfo", userInfo);
                } else {

                    map.put("data", jsonObject.getString("data"));
                    // 结果码308时data中同样带有用户信息
                    if (resultMessage.resultcode == RequestStatusCode.RESETPWD) {

                        // For the reset-password code, the same data field is read a second time,
                        // now with getJSONObject, and bound to UserInfo. That branch therefore
                        // needs data to be an object; otherwise it throws and the method returns
                        // null.
                        JSONObject jsonObject2 = jsonObject.getJSONObject("data");
                        UserInfo userInfo = parseUserInfo(jsonObject2);
                        map.put("userinfo", userInfo);
                    }


                }
                return map;
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }


    /**
     * Same shape as parseLogin without cou_state_code. resultcode goes into the map as its own
     * entry. Success yields a "userinfo" bean and failure a "data" string, never both.
     */
    public static Map<String, Object> parseRegister(String rsa_client_private_key, ResponseInfo<String> responseInfo) {
        try {

            JSONObject jsonObject = new JSONObject(decrytResponseData(rsa_client_private_key, responseInfo.result));

            System.out.println("--------parseRegister:" + jsonObject);
            if (jsonObject != null) {
                Map<String, Object> map = new HashMap<String, Object>();
                ResultMessage resultMessage = new ResultMessage();
                resultMessage.result = jsonObject.getBoolean("result");
                resultMessage.msg = jsonObject.getString("msg");

                map.put("resultmsg", resultMessage);
                map.put("resultcode", jsonObject.getInt("resultcode"));

                if (resultMessage.result == true) {

                    JSONObject jsonObject2 = jsonObject.getJSONObject("data");
                    UserInfo userInfo = parseUserInfo(jsonObject2);

                    map.put("userinfo", userInfo);
                } else {

                    map.put("data", jsonObject.getString("data"));

                }

                return map;
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Converts the org.json object to its text form so Gson can bind it to UserInfo. JSON keys
     * with no matching field are skipped, and fields with no matching key keep their default
     * values. Exceptions are not caught here and reach the calling parser's catch block.
     */
    public static UserInfo parseUserInfo(JSONObject jsonObject2) throws Exception {
        Gson gson = new Gson();
        return gson.fromJson(jsonObject2.toString(), UserInfo.class);
    }

    /**
     * 查询充值记录
     *
     * @param rsa_client_private_key
     * @param responseInfo
     * @return
     */
    public static Map<String, Object> parseQueryRecord(String rsa_client_private_key, ResponseInfo<String> responseInfo) {
        // The map is declared before the try. Every normal exit returns from inside the try, and
        // any exception ends at the final return null.
        Map<String, Object> map = null;

        try {
            JSONObject jsonObject = null;
            jsonObject = new JSONObject(decrytResponseData(rsa_client_private_key, responseInfo.result));

            if (jsonObject != null) {
                map = new HashMap<String, Object>();
                ResultMessage resultMessage = new ResultMessage();
                resultMessage.result = jsonObject.getBoolean("result");
                resultMessage.msg = jsonObject.getString("msg");

                map.put("resultmsg", resultMessage);
                map.put("resultcode", jsonObject.getInt("resultcode"));

                // On success the "rows" array is required. Every element must carry all four keys;
                // one missing or mistyped key abandons the whole list, and the method returns
                // null.
                if (resultMessage.result == true) {
                    List<RechargeRecord> recordInfos = new ArrayList<RechargeRecord>();
                    JSONArray jsonArray = jsonObject.getJSONArray("rows");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        RechargeRecord recordInfo = new RechargeRecord();
                        JSONObject json = jsonArray.getJSONObject(i);
                        recordInfo.oilcardno = json.getString("oilcardno");
                        // getDouble also accepts a numeric string, so "50.00" and 50 both become
                        // 50.0. The other three fields are kept as strings.
                        recordInfo.amount = json.getDouble("amount");
                        recordInfo.operatetime = json.getString("operatetime");
                        recordInfo.xuhao = json.getString("xuhao");

                        recordInfos.add(recordInfo);
                    }
                    // An empty rows array gives an empty list under this key, not a missing entry.
                    map.put("RechargeRecordlist", recordInfos);
                    return map;
                } else {

                    map.put("data", jsonObject.getString("data"));

                }
                return map;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 我的积分-积分明细-消费积分
     *
     * @param rsa_client_private_key
     * @param responseInfo
     * @return
     */
    public static Map<String, Object> parsePointConsumption(String rsa_client_private_key, ResponseInfo<String> responseInfo) {
        // Builds PointConsumption records field by field from rows. The list is stored under the
        // same "RechargeRecordlist" key that parseQueryRecord uses, so callers read it by that
        // key, not by a points-specific name.
        Map<String, Object> map = null;

        try {
            JSONObject jsonObject = null;
            jsonObject = new JSONObject(decrytResponseData(rsa_client_private_key, responseInfo.result));

            System.out.println("----parsePointConsumption:");
            System.out.println(jsonObject);
            if (jsonObject != null) {
                map = new HashMap<String, Object>();
                ResultMessage resultMessage = new ResultMessage();
                resultMessage.result = jsonObject.getBoolean("result");
                resultMessage.msg = jsonObject.getString("msg");

                map.put("resultmsg", resultMessage);
                map.put("resultcode", jsonObject.getInt("resultcode"));

                if (resultMessage.result == true) {
                    List<PointConsumption> recordInfos = new ArrayList<PointConsumption>();
                    JSONArray jsonArray = jsonObject.getJSONArray("rows");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        PointConsumption recordInfo = new PointConsumption();
                        JSONObject json = jsonArray.getJSONObject(i);
                        // All five fields are required strings. If any row lacks one, the whole
                        // call returns null.
                        recordInfo.memberno = json.getString("memberno");
                        recordInfo.merchname = json.getString("merchname");
                        recordInfo.merchnum = json.getString("merchnum");
                        recordInfo.orderno = json.getString("orderno");
                        recordInfo.paypoints = json.getString("paypoints");

                        recordInfos.add(recordInfo);
                    }
                    map.put("RechargeRecordlist", recordInfos);
                    return map;

                } else {

                    map.put("data", jsonObject.getString("data"));

                }
                return map;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 我的积分-积分明细-积分变更记录
     *
     * @param rsa_client_private_key
     * @param responseInfo
     * @return
     */
    public static Map<String, Object> parseIntegralChangeRecord(
            String rsa_client_private_key, ResponseInfo<String> responseInfo) {
        // Every row must carry all nine string fields. The resulting IntegralRecord list also goes
        // under "RechargeRecordlist", the key shared with the other record parsers.
        Map<String, Object> map = null;

        try {
            JSONObject jsonObject = null;
            jsonObject = new JSONObject(decrytResponseData(rsa_client_private_key, responseInfo.result));

            System.out.println("----parseIntegralChangeRecord:");
            System.out.println(jsonObject);
            if (jsonObject != null) {
                map = new HashMap<String, Object>();
                ResultMessage resultMessage = new ResultMessage();
                resultMessage.result = jsonObject.getBoolean("result");
                resultMessage.msg = jsonObject.getString("msg");

                map.put("resultmsg", resultMessage);
                map.put("resultcode", jsonObject.getInt("resultcode"));

                if (resultMessage.result == true) {
                    List<IntegralRecord> recordInfos = new ArrayList<IntegralRecord>();
                    JSONArray jsonArray = jsonObject.getJSONArray("rows");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        IntegralRecord recordInfo = new IntegralRecord();
                        JSONObject json = jsonArray.getJSONObject(i);

                        recordInfo.memberno = json.getString("memberno");
                        recordInfo.addbasepoints = json.getString("addbasepoints");
                        recordInfo.addrewardpoints = json.getString("addrewardpoints");
                        recordInfo.changetype = json.getString("changetype");
                        recordInfo.payposition = json.getString("payposition");
                        recordInfo.paysource = json.getString("paysource");
                        recordInfo.updatetime = json.getString("updatetime");
                        recordInfo.usablebasepoints = json.getString("usablebasepoints");
                        recordInfo.usablepoints = json.getString("usablepoints");

                        recordInfos.add(recordInfo);
                    }
                    map.put("RechargeRecordlist", recordInfos);
                    return map;

                } else {

                    map.put("data", jsonObject.getString("data"));

                }
                return map;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 我的积分-会员积分
     *
     * @param rsa_client_private_key
     * @param responseInfo
     * @return
     */
    public static Map<String, Object> parseMyMember(String rsa_client_private_key, ResponseInfo<String> responseInfo) {
        // data is mandatory and stored as text whatever the result. On success, that text is
        // parsed again as an object, and its five point fields become top-level string entries.
        Map<String, Object> map = null;
        try {
            JSONObject jsonObject = null;
            jsonObject = new JSONObject(decrytResponseData(rsa_client_private_key, responseInfo.result));

            System.out.println("----parseMyMember:" + jsonObject);
            if (jsonObject != null) {
                map = new HashMap<String, Object>();
                ResultMessage resultMessage = new ResultMessage();
                resultMessage.result = jsonObject.getBoolean("result");
                resultMessage.msg = jsonObject.getString("msg");

                map.put("resultmsg", resultMessage);
                map.put("resultcode", jsonObject.getInt("resultcode"));
                map.put("data", jsonObject.getString("data"));

                if (resultMessage.result == true) {
                    // Parsing the stored text again means data must be valid JSON object text on
                    // success. For example, "{\"memberno\":\"M1\",\"totalpoints\":\"100\",...}"
                    // gives "memberno" = "M1" and "totalpoints" = "100".
                    JSONObject json = new JSONObject(jsonObject.getString("data"));
                    map.put("memberno", json.getString("memberno"));
                    map.put("totalpoints", json.getString("totalpoints"));
                    map.put("usedpoints", json.getString("usedpoints"));
                    map.put("invalidpoints", json.getString("invalidpoints"));
                    map.put("usablepoints", json.getString("usablepoints"));
                }
                return map;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 获取会员码
     *
     * @param rsa_client_private_key
     * @param responseInfo
     * @return
     */
    public static Map<String, Object> parseMembercode(String rsa_client_private_key, ResponseInfo<String> responseInfo) {
        // The generic shape used by many parsers below: resultmsg, resultcode and data as text,
        // with no branch on result. The map is created before the reads, so the catch block has to
        // clear it.
        Map<String, Object> map = null;
        try {
            JSONObject jsonObject = null;
            jsonObject = new JSONObject(decrytResponseData(rsa_client_private_key, responseInfo.result));

            System.out.println("-------parseMembercode:" + jsonObject);
            if (jsonObject != null) {
                map = new HashMap<String, Object>();
                ResultMessage resultMessage = new ResultMessage();
                resultMessage.result = jsonObject.getBoolean("result");
                resultMessage.msg = jsonObject.getString("msg");

                map.put("resultmsg", resultMessage);
                map.put("resultcode", jsonObject.getInt("resultcode"));
                map.put("data", jsonObject.getString("data"));
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Without this reset, a read that throws after the map was created would hand the
            // caller a half-filled map instead of null.
            map = null;
        }
        return map;
    }

    /**
     * 获取支付码
     *
     * @param rsa_client_private_key
     * @param responseInfo
     * @return
     */
    public static Map<String, Object> parsePaymentcode(String rsa_client_private_key, ResponseInfo<String> responseInfo) {
        // Same fields and failure handling as parseMembercode: all three keys are required, and
        // any exception gives null.
        Map<String, Object> map = null;
        try {
            JSONObject jsonObject = null;
            jsonObject = new JSONObject(decrytResponseData(rsa_client_private_key, responseInfo.result));

            if (jsonObject != null) {
                map = new HashMap<String, Object>();
                ResultMessage resultMessage = new ResultMessage();
                resultMessage.result = jsonObject.getBoolean("result");
                resultMessage.msg = jsonObject.getString("msg");

                map.put("resultmsg", resultMessage);
                map.put("resultcode", jsonObject.getInt("resultcode"));
                map.put("data", jsonObject.getString("data"));
            }
        } catch (Exception e) {
            e.printStackTrace();
            map = null;
        }
        return map;
    }

    /**
     * 获取变更用户信息
     *
     * @param rsa_client_private_key
     * @param responseInfo
     * @return
     */
    public static Map<String, Object> parseChangeUseInfo(String rsa_client_private_key, ResponseInfo<String> responseInfo) {
        // Generic resultmsg/resultcode/data parse. data is required even when result is true.
        Map<String, Object> map = null;
        try {
            JSONObject jsonObject = null;
            jsonObject = new JSONObject(decrytResponseData(rsa_client_private_key, responseInfo.result));

            if (jsonObject != null) {
                map = new HashMap<String, Object>();
                ResultMessage resultMessage = new ResultMessage();
                resultMessage.result = jsonObject.getBoolean("result");
                resultMessage.msg = jsonObject.getString("msg");

                map.put("resultmsg", resultMessage);
                map.put("resultcode", jsonObject.getInt("resultcode"));
                map.put("data", jsonObject.getString("data"));
            }
        } catch (Exception e) {
            e.printStackTrace();
            map = null;
        }
        return map;
    }

    /**
     * 原始密码修改密码
     *
     * @param rsa_client_private_key
     * @param responseInfo
     * @return
     */
    public static Map<String, Object> parseChangePwdByOriginal(String rsa_client_private_key, ResponseInfo<String> responseInfo) {
        // Generic resultmsg/resultcode/data parse, with the map cleared on any failure.
        Map<String, Object> map = null;
        try {
            JSONObject jsonObject = null;
            jsonObject = new JSONObject(decrytResponseData(rsa_client_private_key, responseInfo.result));

            if (jsonObject != null) {
                map = new HashMap<String, Object>();
                ResultMessage resultMessage = new ResultMessage();
                resultMessage.result = jsonObject.getBoolean("result");
                resultMessage.msg = jsonObject.getString("msg");

                map.put("resultmsg", resultMessage);
                map.put("resultcode", jsonObject.getInt("resultcode"));
                map.put("data", jsonObject.getString("data"));
            }
        } catch (Exception e) {
            e.printStackTrace();
            map = null;
        }
        return map;
    }


    /**
     * 获取附近油站信息
     *
     * @param responseInfo
     * @return
     */
    public static Map<String, Object> parseNearbyOilStation(
            ResponseInfo<String> responseInfo) {
        // Plain JSON, and resultcode is not read. On failure the map holds only "resultmsg". On
        // success the rows array becomes a NearbyOilStationInfo list under "list_station".
        Map<String, Object> map = null;

        try {
            JSONObject jsonObject = new JSONObject(
                    checkUnencrytResponseData((responseInfo.result)));

            if (jsonObject != null) {
                map = new HashMap<String, Object>();
                List<NearbyOilStationInfo> oilStationlist = new ArrayList<NearbyOilStationInfo>();

                ResultMessage resultMessage = new ResultMessage();
                resultMessage.result = jsonObject.getBoolean("result");
                resultMessage.msg = jsonObject.getString("msg");

                map.put("resultmsg", resultMessage);

                if (resultMessage.result == true) {
                    JSONArray jsonArray = jsonObject.getJSONArray("rows");
                    Gson gson = new Gson();
                    // The anonymous TypeToken subclass keeps the generic element type that erasure
                    // would otherwise lose. Without it, Gson would build a list of plain maps
                    // instead of NearbyOilStationInfo objects.
                    Type listType = new TypeToken<List<NearbyOilStationInfo>>() {
                    }.getType();
                    List<NearbyOilStationInfo> list_station = gson.fromJson(jsonArray.toString(), listType);

                    map.put("list_station", list_station);
                }

                return map;
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * 获取首页内容顺序
     *
     * @param responseInfo
     * @return
     */
    public static Map<String, Object> parseHomePageInfo(
            ResponseInfo<String> responseInfo) {
        // Stores the layout rows twice: as ModuleLayoutBean objects under
        // "homepagermodulebeanlist" and as the array's JSON text under "homedata". This is the
        // only method that uses the shared static gson field.
        try {
            JSONObject jsonObject = new JSONObject(
                    checkUnencrytResponseData((responseInfo.result)));
            if (jsonObject != null) {
                System.out.println("------parseHomePageInfo:" + jsonObject);
                Map<String, Object> map = new HashMap<String, Object>();

                ResultMessage resultMessage = new ResultMessage();
                resultMessage.result = jsonObject.getBoolean("result");
                resultMessage.msg = jsonObject.getString("msg");
                map.put("resultmsg", resultMessage);

                if (resultMessage.result) {
                    JSONArray jsonArray = jsonObject.getJSONArray("rows");
                    Type listType = new TypeToken<List<ModuleLayoutBean>>() {
                    }.getType();
                    List<ModuleLayoutBean> list = gson.fromJson(jsonArray.toString(), listType);
                    map.put("homepagermodulebeanlist", list);
                    // The text form is the org.json serialisation of rows, not the original reply
                    // substring. Key order and spacing may therefore differ from what the server
                    // sent.
                    map.put("homedata", jsonArray.toString());
                }
                return map;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 获取油卡列表
     *
     * @param rsa_client_private_key
     * @param responseInfo
     * @return
     */
    public static Map<String, Object> parseGasCardList(String rsa_client_private_key, ResponseInfo<String> responseInfo) {
        // Success gives a "gascardlist" of GasCardListBean, and failure gives "data" text. Unlike
        // the methods that return inside the null check, this one falls through to a single final
        // return.
        Map<String, Object> map = null;
        try {
            JSONObject jsonObject = null;
            jsonObject = new JSONObject(decrytResponseData(rsa_client_private_key, responseInfo.result));

            System.out.println("--------parseGasCardList:" + jsonObject);
            if (jsonObject != null) {
                map = new HashMap<String, Object>();
                ResultMessage resultMessage = new ResultMessage();
                resultMessage.result = jsonObject.getBoolean("result");
                resultMessage.msg = jsonObject.getString("msg");

                map.put("resultmsg", resultMessage);
                map.put("resultcode", jsonObject.getInt("resultcode"));

                if (resultMessage.result) {
                    JSONArray array = jsonObject.getJSONArray("rows");
                    Gson gson = new Gson();
                    Type listType = new TypeToken<List<GasCardListBean>>() {
                    }.getType();
                    List<GasCardListBean> gascardlist = gson.fromJson(array.toString(), listType);
                    map.put("gascardlist", gascardlist);
                } else {
                    map.put("data", jsonObject.getString("data"));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            map = null;
        }
        return map;
    }

    /**
     * 绑定油卡
     *
     * @param rsa_client_private_key
     * @param responseInfo
     * @return
     */
    public static Map<String, Object> parseBoundCard(String rsa_client_private_key, ResponseInfo<String> responseInfo) {

        // Generic resultmsg/resultcode/data parse for card binding. All three keys are required,
        // and any exception gives null.
        Map<String, Object> map = null;
        try {
            JSONObject jsonObject = null;
            jsonObject = new JSONObject(decrytResponseData(rsa_client_private_key, responseInfo.result));

            if (jsonObject != null) {
                map = new HashMap<String, Object>();
                ResultMessage resultMessage = new ResultMessage();
                resultMessage.result = jsonObject.getBoolean("result");
                resultMessage.msg = jsonObject.getString("msg");

                map.put("resultmsg", resultMessage);
                map.put("resultcode", jsonObject.getInt("resultcode"));
                map.put("data", jsonObject.getString("data"));
            }
        } catch (Exception e) {
            e.printStackTrace();
            map = null;
        }
        return map;
    }

    /**
     * 解析支付订单
     *
     * @param rsa_client_private_key
     * @param responseInfo
     * @return
     */
    public static Map<String, Object> parsePayOrder(String rsa_client_private_key, ResponseInfo<String> responseInfo) {
        // On success, the reply needs both a nested data object and a top-level rows array. For
        // example,
        // {"result":true,"msg":"","resultcode":1,"data":{"data":"x","paylayout":2},"rows":[]}
        // gives "data" = "x", "paylayout" = 2 and an empty "payorder_list". On failure, data is
        // read as text instead.
        Map<String, Object> map = null;

        try {
            JSONObject jsonObject = null;
            jsonObject = new JSONObject(decrytResponseData(rsa_client_private_key, responseInfo.result));

            System.out.println("-----parsePayOrder:--" + jsonObject);
            if (jsonObject != null) {
                map = new HashMap<String, Object>();
                ResultMessage resultMessage = new ResultMessage();
                resultMessage.result = jsonObject.getBoolean("result");
                resultMessage.msg = jsonObject.getString("msg");

                map.put("resultmsg", resultMessage);
                map.put("resultcode", jsonObject.getInt("resultcode"));

                if (resultMessage.result) {
                    JSONObject jsonObject2 = jsonObject.getJSONObject("data");
                    // The same "data" key holds the inner data.data string on success and the
                    // outer data string on failure, so its meaning depends on result.
                    map.put("data", jsonObject2.getString("data"));
                    map.put("paylayout", jsonObject2.getInt("paylayout"));
                    JSONArray array = jsonObject.getJSONArray("rows");
                    Gson gson = new Gson();
                    Type listType = new TypeToken<List<PayOrderInfo>>() {
                    }.getType();
                    List<PayOrderInfo> payorder_list = gson.fromJson(array.toString(), listType);
                    map.put("payorder_list", payorder_list);
                } else {
                    map.put("data", jsonObject.getString("data"));
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
            map = null;
        }
        return map;
    }

    /**
     * 解析我的页面资讯
     *
     * @param responseInfo
     * @return
     */
    public static Map<String, Object> parseMineInfo(
            ResponseInfo<String> responseInfo) {

        // rows is decoded as a list of lists. Each outer element must itself be a JSON array of
        // RowsEntity objects; for example, [[{..},{..}],[{..}]] becomes two groups holding two
        // entries and one entry.
        Map<String, Object> map = null;

        try {
            JSONObject jsonObject = new JSONObject(
                    checkUnencrytResponseData((responseInfo.result)));

            if (jsonObject != null) {
                map = new HashMap<String, Object>();

                ResultMessage resultMessage = new ResultMessage();
                resultMessage.result = jsonObject.getBoolean("result");
                resultMessage.msg = jsonObject.getString("msg");

                map.put("resultmsg", resultMessage);

                // On failure nothing beyond "resultmsg" is added, and the map is still returned.
                if (resultMessage.result == true) {

                    JSONArray jsonArray = jsonObject.getJSONArray("rows");
                    Type type = new TypeToken<List<List<MyInterfaceBean.RowsEntity>>>() {
                    }.getType();
                    Gson gson = new Gson();
                    List<List<MyInterfaceBean.RowsEntity>> list = gson.fromJson(jsonArray.toString(), type);
                    map.put("rowsentitylist", list);

                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            map = null;
        }

        return map;
    }

    /**
     * 获取认证类型
     *
     * @param responseInfo
     * @return
     */
    public static Map<String, Object> parseCertificationType(ResponseInfo<String> responseInfo) {
        // Plain JSON with no resultcode. On success the rows array becomes a CertificationTypeBean
        // list under "certificationtypelist".
        Map<String, Object> map = null;
        try {
            JSONObject jsonObject = new JSONObject(checkUnencrytResponseData((responseInfo.result)));

            if (jsonObject != null) {
                map = new HashMap<String, Object>();

                ResultMessage resultMessage = new ResultMessage();
                resultMessage.result = jsonObject.getBoolean("result");
                resultMessage.msg = jsonObject.getString("msg");

                map.put("resultmsg", resultMessage);

                if (resultMessage.result == true) {
                    JSONArray jsonArray = jsonObject.getJSONArray("rows");
                    Type type = new TypeToken<List<CertificationTypeBean>>() {
                    }.getType();
                    Gson gson = new Gson();
                    List<CertificationTypeBean> list = gson.fromJson(jsonArray.toString(), type);
                    map.put("certificationtypelist", list);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            map = null;
        }
        return map;
    }

    /**
     * Builds the map right after parsing and needs result, msg and data on success and failure
     * alike. A reply missing any of them produces null.
     */
    public static Map<String, Object> couponShareCallBack(ResponseInfo<String> responseInfo) {
        Map<String, Object> map = null;
        try {
            JSONObject jsonObject = new JSONObject(checkUnencrytResponseData((responseInfo.result)));
            System.out.println("------------couponShareCallBack:" + jsonObject);
            map = new HashMap<String, Object>();

            ResultMessage resultMessage = new ResultMessage();
            resultMessage.result = jsonObject.getBoolean("result");
            resultMessage.msg = jsonObject.getString("msg");

            map.put("resultmsg", resultMessage);
            map.put("data", jsonObject.getString("data"));
        } catch (Exception e) {
            e.printStackTrace();
            map = null;
        }
        return map;
    }

    /**
     * 退出登录
     *
     * @param responseInfo
     * @return
     */
    public static Map<String, Object> parseLogout(ResponseInfo<String> responseInfo) {
        // Only result and msg are read, so the map holds just "resultmsg".
        Map<String, Object> map = null;
        try {
            JSONObject jsonObject = new JSONObject(checkUnencrytResponseData((responseInfo.result)));

            if (jsonObject != null) {
                map = new HashMap<String, Object>();

                ResultMessage resultMessage = new ResultMessage();
                resultMessage.result = jsonObject.getBoolean("result");
                resultMessage.msg = jsonObject.getString("msg");

                map.put("resultmsg", resultMessage);
            }
        } catch (Exception e) {
            e.printStackTrace();
            map = null;
        }
        return map;
    }

    /**
     * 解绑油卡
     *
     * @param rsa_client_private_key
     * @param responseInfo
     * @return
     */
    public static Map<String, Object> parseUnBindOilCard(String rsa_client_private_key, ResponseInfo<String> responseInfo) {

        // Generic encrypted resultmsg/resultcode/data parse, with the map cleared on any failure.
        Map<String, Object> map = null;
        try {
            JSONObject jsonObject = null;
            jsonObject = new JSONObject(decrytResponseData(rsa_client_private_key, responseInfo.result));

            if (jsonObject != null) {
                map = new HashMap<String, Object>();

                ResultMessage resultMessage = new ResultMessage();
                resultMessage.result = jsonObject.getBoolean("result");
                resultMessage.msg = jsonObject.getString("msg");

                map.put("resultmsg", resultMessage);
                map.put("resultcode", jsonObject.getInt("resultcode"));
                map.put("data", jsonObject.getString("data"));
            }
        } catch (Exception e) {
            e.printStackTrace();
            map = null;
        }
        return map;
    }

    /**
     * 取消订单
     *
     * @param rsa_client_private_key
     * @param responseInfo
     * @return
     */
    public static Map<String, Object> parsedelGasOrder(String rsa_client_private_key, ResponseInfo<String> responseInfo) {
        // Reads only resultmsg and resultcode. data is never examined, so a reply without data
        // still parses.
        Map<String, Object> map = null;
        try {
            JSONObject jsonObject = null;
            jsonObject = new JSONObject(decrytResponseData(rsa_client_private_key, responseInfo.result));

            System.out.println("---------delOder:" + jsonObject);
            if (jsonObject != null) {
                map = new HashMap<String, Object>();
                ResultMessage resultMessage = new ResultMessage();
                resultMessage.result = jsonObject.getBoolean("result");
                resultMessage.msg = jsonObject.getString("msg");

                map.put("resultmsg", resultMessage);
                map.put("resultcode", jsonObject.getInt("resultcode"));
            }
        } catch (Exception e) {
            e.printStackTrace();
            map = null;
        }
        return map;
    }

    /**
     * 获取天气信息
     *
     * @param responseInfo
     * @return
     */
    public static Map<String, Object> parseWeatherInfo(ResponseInfo<String> responseInfo) {

        // On success, data must be an object, which Gson binds to WeatherInfo. On failure the map
        // holds only "resultmsg".
        Map<String, Object> map = null;

        try {
            JSONObject jsonObject = new JSONObject(
                    checkUnencrytResponseData((responseInfo.result)));

            if (jsonObject != null) {
                map = new HashMap<String, Object>();

                WeatherInfo weatherinfo;
                ResultMessage resultMessage = new ResultMessage();
                resultMessage.result = jsonObject.getBoolean("result");
                resultMessage.msg = jsonObject.getString("msg");

                map.put("resultmsg", resultMessage);

                if (resultMessage.result == true) {
                    Gson gson = new Gson();
                    weatherinfo = gson.fromJson(jsonObject.getJSONObject("data").toString(), WeatherInfo.class);
                    map.put("weatherinfo", weatherinfo);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            map = null;
        }

        return map;
    }

    /**
     * 现在加油获取微信支付订单
     *
     * @param rsa_client_private_key
     * @param responseInfo
     * @return
     */
    public static Map<String, Object> parseAddOilWxPayInfo(int paywaycode, String rsa_client_private_key, ResponseInfo<String> responseInfo) {
        // paywaycode picks how a successful payload is read: 1 takes the Alipay branch and 2 the
        // WeChat branch. Any other value leaves the map with only resultmsg and resultcode. The
        // decrypted text is kept in responseData so it can be searched before the code decides
        // where the payment fields live.
        Map<String, Object> map = null;
        try {
            String responseData = decrytResponseData(rsa_client_private_key, responseInfo.result);
            JSONObject jsonObject = null;
            jsonObject = new JSONObject(responseData);
            System.out.println("---------parseAddOilWxPayInfo:" + jsonObject);
            if (jsonObject != null) {
                map = new HashMap<String, Object>();
                ResultMessage resultMessage = new ResultMessage();
                resultMessage.result = jsonObject.getBoolean("result");
                resultMessage.msg = jsonObject.getString("msg");

                map.put("resultmsg", resultMessage);
                map.put("resultcode", jsonObject.getInt("resultcode"));

                if (resultMessage.result) {
                    switch (paywaycode) {
                        case 1:
                            // 支付宝支付
                            if (responseData.contains("prepayinfo")) {
                                JSONObject ali_jsonObject2 = jsonObject.getJSONObject("data");
                                map.put("alipayinfo", ali_jsonObject2.getJSONObject("prepayinfo"));
                            } else {
                                // In this branch "alipayinfo" holds a String, while the branch
                                // above stores a JSONObject. Readers of the map must handle both
                                // types.
                                map.put("alipayinfo", jsonObject.getString("data"));
                            }
                            break;
                        case 2:
                            // 微信支付
                            WXPayInfo wxPayInfo = new WXPayInfo();
                            JSONObject json_data = null;
                            if (responseData.contains("prepayinfo")) {
                                // optJSONObject returns null instead of throwing, so a data value
                                // that is not an object leaves json_data null. The optString reads
                                // below then throw, and the outer catch returns null.
                                json_data = jsonObject.optJSONObject("data").optJSONObject("prepayinfo");
                            } else {
                                json_data = jsonObject.optJSONObject("data");
                            }
                            map.put("data", json_data);
                            System.out.println("---------WxPayInfo:" + json_data);
                            // Each WeChat field is read with optString, so a missing key becomes
                            // an empty string rather than an error. The JSON key package is stored
                            // in the field packages because package is a Java keyword.
                            wxPayInfo.sign = json_data.optString("sign");
                            wxPayInfo.partnerid = json_data.optString("partnerid");
                            wxPayInfo.packages = json_data.optString("package");
                            wxPayInfo.noncestr = json_data.optString("noncestr");
                            wxPayInfo.timestamp = json_data.optString("timestamp");
                            wxPayInfo.prepayid = json_data.optString("prepayid");
                            wxPayInfo.appid = json_data.optString("appid");
                            map.put("wxpayinfo", wxPayInfo);
                            // By this point data is known to be an object, since a missing one
                            // would already have thrown above. The order object inside it is
                            // optional; without it, "order", "orderno" and "stationcode" are
                            // simply absent.
                            JSONObject json_order = jsonObject.optJSONObject("data")
                                    .optJSONObject("order");
                            if (json_order != null) {
                                map.put("order", json_order);
                                map.put("orderno", json_order.optString("orderno"));
                                map.put("stationcode", json_order.optString("stationcode"));
                            }

                            break;
                    }
                } else {
                    // Only the UNVALIDSECRETKEY code adds a failure payload, and its data must be
                    // an object, stored as a JSONObject. Other failure codes leave no "data"
                    // entry.
                    if (jsonObject.getInt("resultcode") == RequestStatusCode.UNVALIDSECRETKEY) {
                        map.put("data", jsonObject.getJSONObject("data"));
                    }

                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            map = null;
        }
        return map;
    }

    /**
     * 现在加油获取支付宝支付订单
     *
     * @param rsa_client_private_key
     * @param responseInfo
     * @return
     */
    public static Map<String, Object> parseAddOilALIPayInfo(String rsa_client_private_key, ResponseInfo<String> responseInfo) {
        // A stricter counterpart to the Alipay branch above. On success, data.order is read with
        // get methods, so a missing order, orderno or stationcode makes the whole method return
        // null. data.prepayinfo is stored as text under "data".
        Map<String, Object> map = null;
        try {
            JSONObject jsonObject = null;
            jsonObject = new JSONObject(decrytResponseData(rsa_client_private_key, responseInfo.result));
            System.out.println("---------parseAddOilALIPayInfo:" + jsonObject);
            if (jsonObject != null) {
                map = new HashMap<String, Object>();
                ResultMessage resultMessage = new ResultMessage();
                resultMessage.result = jsonObject.getBoolean("result");
                resultMessage.msg = jsonObject.getString("msg");

                map.put("resultmsg", resultMessage);
                map.put("resultcode", jsonObject.getInt("resultcode"));

                if (resultMessage.result) {
                    JSONObject json_order = jsonObject.getJSONObject("data")
                            .getJSONObject("order");
                    map.put("order", json_order);
                    map.put("orderno", json_order.getString("orderno"));
                    map.put("stationcode", json_order.getString("stationcode"));
                    map.put("data", jsonObject.getJSONObject("data").getString("prepayinfo"));

                } else {
                    if (jsonObject.getInt("resultcode") == RequestStatusCode.UNVALIDSECRETKEY) {
                        map.put("data", jsonObject.getJSONObject("data"));
                    }

                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            map = null;
        }
        return map;
    }


    /**
     * 检查版本更新
     *
     * @param responseInfo
     * @return
     */
    public static Map<String, Object> parseVersionUpdate(ResponseInfo<String> responseInfo) {
        Map<String, Object> map = null;
        try {
            // The map exists before parsing starts, so the catch block must null it, or a failed
            // parse would return an empty map.
            map = new HashMap<String, Object>();
            JSONObject jsonObject = new JSONObject(checkUnencrytResponseData((responseInfo.result)));


            ResultMessage resultMessage = new ResultMessage();
            resultMessage.result = jsonObject.getBoolean("result");
            resultMessage.msg = jsonObject.getString("msg");

            map.put("resultmsg", resultMessage);

            // Reads result from the JSON again instead of from resultMessage; the value is the
            // same.
            if (jsonObject.getBoolean("result")) {
                JSONObject dataObject = jsonObject.getJSONObject("data");
                VersionBean versionBean
                        = new VersionBean();
                versionBean.android_version = dataObject.getString("android_version");
                versionBean.android_download = dataObject.getString("android_download");
                // android_upgrade is read as an int. A numeric string such as "1" is coerced, but
                // a non-numeric value throws, and the whole method returns null.
                versionBean.android_upgrade = dataObject.getInt("android_upgrade");
                versionBean.android_apk_name = dataObject.getString("android_apk_name");
                versionBean.android_update_content = dataObject.getString("android_update_content");

                map.put("versionbean", versionBean);
            }

        } catch (Exception e) {
            e.printStackTrace();
            map = null;
        }

        return map;
    }

    /**
     * 查询开通的城市
     *
     * @param responseInfo
     * @return
     */
    public static Map<String, Object> parseOpenCity(ResponseInfo<String> responseInfo) {
        Map<String, Object> map = null;
        try {
            // Created before parsing, like parseVersionUpdate, so the catch block nulls it. On
            // success the rows array becomes an OpenCityBean list under "opencitylist".
            map = new HashMap<String, Object>();
            JSONObject jsonObject = new JSONObject(checkUnencrytResponseData((responseInfo.result)));

            ResultMessage resultMessage = new ResultMessage();
            resultMessage.result = jsonObject.getBoolean("result");
            resultMessage.msg = jsonObject.getString("msg");

            map.put("resultmsg", resultMessage);

            if (jsonObject.getBoolean("result")) {
                List<OpenCityBean> opencitylist = null;
                JSONArray jsonArray = jsonObject.getJSONArray("rows");
                Gson gson = new Gson();
                Type listType = new TypeToken<List<OpenCityBean>>() {
                }.getType();
                opencitylist = gson.fromJson(jsonArray.toString(), listType);
                map.put("opencitylist", opencitylist);
            }

        } catch (Exception e) {
            e.printStackTrace();
            map = null;
        }

        return map;
    }

    /**
     * 查询用户开通的省份
     *
     * @param responseInfo
     * @return
     */
    public static Map<String, Object> parseUserOpenProvince(ResponseInfo<String> responseInfo) {
        // Plain JSON. On success the rows array becomes a UserOpenProvinceBean list under
        // "provincelist"; otherwise only "resultmsg" is present.
        try {
            JSONObject jsonObject = new JSONObject(
                    checkUnencrytResponseData((responseInfo.result)));
            if (jsonObject != null) {
                Map<String, Object> map = new HashMap<String, Object>();

                ResultMessage resultMessage = new ResultMessage();
                resultMessage.result = jsonObject.getBoolean("result");
                resultMessage.msg = jsonObject.getString("msg");
                map.put("resultmsg", resultMessage);
                if (resultMessage.result == true) {
                    JSONArray jsonArray = jsonObject.getJSONArray("rows");
                    Gson gson = new Gson();
                    Type listType = new TypeToken<List<UserOpenProvinceBean>>() {
                    }.getType();
                    List<UserOpenProvinceBean> list = gson.fromJson(jsonArray.toString(), listType);
                    map.put("provincelist", list);
                }
                return map;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 查询用户开通的城市
     *
     * @param responseInfo
     * @return
     */
    public static Map<String, Object> parseUserOpenCity(ResponseInfo<String> responseInfo) {
        // Plain JSON. On success the rows array becomes a UserOpenCityBean list under "citylist";
        // otherwise only "resultmsg" is present.
        try {
            JSONObject jsonObject = new JSONObject(
                    checkUnencrytResponseData((responseInfo.result)));
            if (jsonObject != null) {
                Map<String, Object> map = new HashMap<String, Object>();

                ResultMessage resultMessage = new ResultMessage();
                resultMessage.result = jsonObject.getBoolean("result");
                resultMessage.msg = jsonObject.getString("msg");
                map.put("resultmsg", resultMessage);
                if (resultMessage.result == true) {
                    JSONArray jsonArray = jsonObject.getJSONArray("rows");
                    Gson gson = new Gson();
                    Type listType = new TypeToken<List<UserOpenCityBean>>() {
                    }.getType();
                    List<UserOpenCityBean> list = gson.fromJson(jsonArray.toString(), listType);
                    map.put("citylist", list);
                }
                return map;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 获取加油记录
     *
     * @param rsa_client_private_key
     * @param responseInfo
     * @return
     */
    public static Map<String, Object> parseAddOilRecord(String rsa_client_private_key, ResponseInfo<String> responseInfo) {
        // Encrypted. On success the rows array becomes an AddOilRecordBean list under
        // "addoilrecordlist". On failure, data is stored as text and resultcode is always
        // required.
        try {
            JSONObject jsonObject = new JSONObject(decrytResponseData(rsa_client_private_key, responseInfo.result));
            if (jsonObject != null) {
                System.out.println("---------parseAddOilRecord:" + jsonObject);
                Map<String, Object> map = new HashMap<String, Object>();
                ResultMessage resultMessage = new ResultMessage();
                resultMessage.result = jsonObject.getBoolean("result");
                resultMessage.msg = jsonObject.getString("msg");

                map.put("resultmsg", resultMessage);
                map.put("resultcode", jsonObject.getInt("resultcode"));

                if (resultMessage.result == true) {
                    JSONArray jsonArray = jsonObject.getJSONArray("rows");
                    Gson gson = new Gson();
                    Type listType = new TypeToken<List<AddOilRecordBean>>() {
                    }.getType();
                    List<AddOilRecordBean> addoilrecord_list = gson.fromJson(jsonArray.toString(), listType);
                    map.put("addoilrecordlist", addoilrecord_list);
                } else {
                    map.put("data", jsonObject.getString("data"));
                }

                return map;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 获取订单状态
     *
     * @param rsa_client_private_key
     * @param responseInfo
     * @return
     */
    public static Map<String, Object> parsegetGasOrderState(String rsa_client_private_key, ResponseInfo<String> responseInfo) {
        // The outcome is carried only by result, msg and resultcode. No data or rows are read, so
        // callers branch on the result code.
        try {
            JSONObject jsonObject = new JSONObject(decrytResponseData(rsa_client_private_key, responseInfo.result));
            System.out.println("-----parsegetGasOrderState-" + jsonObject);
            if (jsonObject != null) {
                Map<String, Object> map = new HashMap<String, Object>();
                ResultMessage resultMessage = new ResultMessage();
                resultMessage.result = jsonObject.getBoolean("result");
                resultMessage.msg = jsonObject.getString("msg");

                map.put("resultmsg", resultMessage);
                map.put("resultcode", jsonObject.getInt("resultcode"));

                return map;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 更新个人头像地址
     *
     * @param rsa_client_private_key
     * @param responseInfo
     * @return
     */
    public static Map<String, Object> parseUpdatePhotoAddress(String rsa_client_private_key, ResponseInfo<String> responseInfo) {
        // Generic encrypted resultmsg/resultcode/data parse that returns from inside the try. data
        // is required whatever the result.
        try {
            JSONObject jsonObject = new JSONObject(decrytResponseData(rsa_client_private_key, responseInfo.result));
            if (jsonObject != null) {
                Map<String, Object> map = new HashMap<String, Object>();
                ResultMessage resultMessage = new ResultMessage();
                resultMessage.result = jsonObject.getBoolean("result");
                resultMessage.msg = jsonObject.getString("msg");

                map.put("resultmsg", resultMessage);
                map.put("resultcode", jsonObject.getInt("resultcode"));
                map.put("data", jsonObject.getString("data"));
                return map;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 加油支付日志
     *
     * @param rsa_client_private_key
     * @param responseInfo
     * @return
     */
    public static Map<String, Object> parseAddOilPayLog(String rsa_client_private_key, ResponseInfo<String> responseInfo) {
        // Like parseLogin, this needs both resultcode and cou_state_code and keeps them on the
        // ResultMessage instead of as map entries. data is also required and kept as text.
        try {
            JSONObject jsonObject = new JSONObject(decrytResponseData(rsa_client_private_key, responseInfo.result));
            if (jsonObject != null) {
                Map<String, Object> map = new HashMap<String, Object>();
                ResultMessage resultMessage = new ResultMessage();

                resultMessage.result = jsonObject.getBoolean("result");
                resultMessage.msg = jsonObject.getString("msg");
                resultMessage.resultcode = jsonObject.getInt("resultcode");
                resultMessage.cou_state_code = jsonObject.getInt("cou_state_code");
                map.put("resultmsg", resultMessage);
                map.put("data", jsonObject.getString("data"));
                return map;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 获取该IP的版本信息
     *
     * @param responseInfo
     * @return
     */
    public static Map<String, Object> parseIpversionInfoFromAppCenter(ResponseInfo<String> responseInfo) {
        // Plain JSON. On success, data must be an object whose ip and version strings become
        // top-level entries. The map is cleared if any read fails.
        Map<String, Object> map = null;

        try {
            JSONObject jsonObject = new JSONObject(checkUnencrytResponseData((responseInfo.result)));
            map = new HashMap<String, Object>();

            ResultMessage resultMessage = new ResultMessage();
            resultMessage.result = jsonObject.getBoolean("result");
            resultMessage.msg = jsonObject.getString("msg");
            map.put("resultmsg", resultMessage);

            if (resultMessage.result) {
                JSONObject data = jsonObject.getJSONObject("data");
                map.put("ip", data.getString("ip"));
                map.put("version", data.getString("version"));
            }

        } catch (Exception e) {
            e.printStackTrace();
            map = null;
        }

        return map;
    }

    /**
     * 查询油卡基本信息
     *
     * @param rsa_client_private_key
     * @param responseInfo
     * @return
     */
    public static Map<String, Object> parseCarCardQuery(String rsa_client_private_key, ResponseInfo<String> responseInfo) {
        // Success binds the single data object to GasCardListBean, the same bean the card-list
        // parsers use for each row, and returns at once. Otherwise execution falls through and
        // stores data as text.
        try {
            JSONObject jsonObject = new JSONObject(decrytResponseData(rsa_client_private_key, responseInfo.result));
            if (jsonObject != null) {
                Map<String, Object> map = new HashMap<String, Object>();
                ResultMessage resultMessage = new ResultMessage();
                resultMessage.result = jsonObject.getBoolean("result");
                resultMessage.msg = jsonObject.getString("msg");

                map.put("resultmsg", resultMessage);
                map.put("resultcode", jsonObject.getInt("resultcode"));
                if (resultMessage.result) {
                    JSONObject data = jsonObject.getJSONObject("data");
                    Gson gson = new Gson();
                    GasCardListBean cardbean = gson.fromJson(data.toString(), GasCardListBean.class);
                    map.put("cardbean", cardbean);
                    return map;
                }

                // Reached only when result is false, so a failed reply must still carry data, or
                // the method returns null.
                map.put("data", jsonObject.getString("data"));
                return map;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 查询开通的省份
     *
     * @param responseInfo
     * @return
     */
    public static Map<String, Object> parseOpenProvince_2(ResponseInfo<String> responseInfo) {
        // Plain JSON. On success the rows array becomes an OpenProvincebean_2 list under
        // "openprovincelist".
        try {
            JSONObject jsonObject = new JSONObject(checkUnencrytResponseData((responseInfo.result)));
            if (jsonObject != null) {
                Map<String, Object> map = new HashMap<String, Object>();

                ResultMessage resultMessage = new ResultMessage();
                resultMessage.result = jsonObject.getBoolean("result");
                resultMessage.msg = jsonObject.getString("msg");
                map.put("resultmsg", resultMessage);
                if (resultMessage.result == true) {
                    JSONArray jsonArray = jsonObject.getJSONArray("rows");
                    Gson gson = new Gson();
                    Type listType = new TypeToken<List<OpenProvincebean_2>>() {
                    }.getType();
                    List<OpenProvincebean_2> list = gson.fromJson(jsonArray.toString(), listType);
                    map.put("openprovincelist", list);
                }
                return map;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 查询开通的城市
     *
     * @param responseInfo
     * @return
     */
    public static Map<String, Object> parseOpenCity_2(ResponseInfo<String> responseInfo) {
        // Uses the same "opencitylist" key as parseOpenCity but with OpenCityBean_2 elements. A
        // caller must know which parser built the map before casting the list.
        try {
            JSONObject jsonObject = new JSONObject(checkUnencrytResponseData((responseInfo.result)));
            if (jsonObject != null) {
                Map<String, Object> map = new HashMap<String, Object>();
                ResultMessage resultMessage = new ResultMessage();
                resultMessage.result = jsonObject.getBoolean("result");
                resultMessage.msg = jsonObject.getString("msg");

                map.put("resultmsg", resultMessage);

                if (resultMessage.result) {
                    JSONArray jsonArray = jsonObject.getJSONArray("rows");
                    Gson gson = new Gson();
                    Type listType = new TypeToken<List<OpenCityBean_2>>() {
                    }.getType();
                    List<OpenCityBean_2> opencitylist = gson.fromJson(jsonArray.toString(), listType);
                    map.put("opencitylist", opencitylist);
                }

                return map;
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * 校验验证码
     *
     * @param responseInfo
     * @return
     */
    public static Map<String, Object> parseCardListCehckCode(ResponseInfo<String> responseInfo) {
        // Plain JSON. resultcode is required but kept only on the ResultMessage, so the map holds
        // a single "resultmsg" entry.
        try {
            JSONObject jsonObject = new JSONObject(
                    checkUnencrytResponseData((responseInfo.result)));
            if (jsonObject != null) {
                Map<String, Object> map = new HashMap<String, Object>();

                ResultMessage resultMessage = new ResultMessage();
                resultMessage.result = jsonObject.getBoolean("result");
                resultMessage.msg = jsonObject.getString("msg");
                resultMessage.resultcode = jsonObject.getInt("resultcode");
                map.put("resultmsg", resultMessage);

                return map;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 校验预留手机号
     *
     * @param rsa_client_private_key
     * @param responseInfo
     * @return
     */
    public static Map<String, Object> parseCheckObligatePhone(String rsa_client_private_key, ResponseInfo<String> responseInfo) {
        // Encrypted card check. On success the rows array becomes a GasCardListBean list under
        // "gascardlist", and on failure data is stored as text. resultcode rides on the
        // ResultMessage.
        Map<String, Object> map = null;
        try {
            JSONObject jsonObject = null;
            jsonObject = new JSONObject(decrytResponseData(rsa_client_private_key, responseInfo.result));
            if (jsonObject != null) {
                map = new HashMap<String, Object>();

                ResultMessage resultMessage = new ResultMessage();
                resultMessage.result = jsonObject.getBoolean("result");
                resultMessage.msg = jsonObject.getString("msg");
                resultMessage.resultcode = jsonObject.getInt("resultcode");
                map.put("resultmsg", resultMessage);

                if (resultMessage.result) {
                    JSONArray jsonArray = jsonObject.getJSONArray("rows");
                    Gson gson = new Gson();
                    Type listType = new TypeToken<List<GasCardListBean>>() {
                    }.getType();
                    List<GasCardListBean> gascardlist = gson.fromJson(jsonArray.toString(), listType);
                    map.put("gascardlist", gascardlist);
                } else {
                    map.put("data", jsonObject.getString("data"));
                }
                return map;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 绑定油卡的发送验证码
     *
     * @param rsa_client_private_key
     * @param responseInfo
     * @return
     */
    public static Map<String, Object> parseBindCardCheckCode(String rsa_client_private_key, ResponseInfo<String> responseInfo) {
        // Encrypted. resultcode goes onto the ResultMessage, and data is required and stored as
        // text whatever the result. The map is cleared on failure.
        Map<String, Object> map = null;
        try {
            JSONObject jsonObject = null;
            jsonObject = new JSONObject(decrytResponseData(rsa_client_private_key, responseInfo.result));
            if (jsonObject != null) {
                map = new HashMap<String, Object>();

                ResultMessage resultMessage = new ResultMessage();
                resultMessage.result = jsonObject.getBoolean("result");
                resultMessage.msg = jsonObject.getString("msg");
                resultMessage.resultcode = jsonObject.getInt("resultcode");
                map.put("resultmsg", resultMessage);
                map.put("data", jsonObject.getString("data"));
            }
        } catch (Exception e) {
            e.printStackTrace();
            map = null;
        }
        return map;
    }

    /**
     * 查询优惠券分享信息
     *
     * @param responseInfo
     * @return
     */
    public static Map<String, Object> parseCouponShareQueryJY(ResponseInfo<String> responseInfo) {
        // Plain JSON. On success, data must be an object with all five string fields; linkMaxNum
        // is kept as a string, not a number. On failure, data is stored as text.
        Map<String, Object> map = null;
        try {
            JSONObject jsonObject = new JSONObject(checkUnencrytResponseData((responseInfo.result)));

            System.out.println("---------parseCouponShareQueryJY:" + jsonObject);
            if (jsonObject != null) {
                map = new HashMap<String, Object>();

                ResultMessage resultMessage = new ResultMessage();
                resultMessage.result = jsonObject.getBoolean("result");
                resultMessage.msg = jsonObject.getString("msg");
                resultMessage.resultcode = jsonObject.getInt("resultcode");
                map.put("resultmsg", resultMessage);

                if (resultMessage.result) {
                    JSONObject jsonObject2 = jsonObject.getJSONObject("data");
                    System.out.println("---------parseCouponShareQuery:" + jsonObject2);
                    map.put("imgurl", jsonObject2.getString("imgurl"));
                    map.put("link", jsonObject2.getString("link"));
                    map.put("linkMaxNum", jsonObject2.getString("linkMaxNum"));
                    map.put("typename", jsonObject2.getString("typename"));
                    map.put("typetitle", jsonObject2.getString("typetitle"));

                } else {
                    map.put("data", jsonObject.getString("data"));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            map = null;
        }
        return map;
    }

    /**
     * 油卡充值结果
     *
     * @param rsa_client_private_key
     * @param responseInfo
     * @return
     */
    public static Map<String, Object> parseCardRecharge(String rsa_client_private_key, ResponseInfo<String> responseInfo) {
        // Encrypted. On success, data must be an object whose amount, cardno and phone become
        // string entries; amount is kept as text. On failure, data itself is stored as text.
        Map<String, Object> map = null;
        try {
            JSONObject jsonObject = null;
            jsonObject = new JSONObject(decrytResponseData(rsa_client_private_key, responseInfo.result));
            System.out.println("---------parseCardRecharge:" + jsonObject);
            if (jsonObject != null) {
                map = new HashMap<String, Object>();

                ResultMessage resultMessage = new ResultMessage();
                resultMessage.result = jsonObject.getBoolean("result");
                resultMessage.msg = jsonObject.getString("msg");
                resultMessage.resultcode = jsonObject.getInt("resultcode");
                map.put("resultmsg", resultMessage);

                if (resultMessage.result) {
                    JSONObject jsonObject2 = jsonObject.getJSONObject("data");
                    map.put("amount", jsonObject2.getString("amount"));
                    map.put("cardno", jsonObject2.getString("cardno"));
                    map.put("phone", jsonObject2.getString("phone"));

                } else {
                    map.put("data", jsonObject.getString("data"));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            map = null;
        }
        return map;
    }

    /**
     * 校验验证码
     *
     * @param rsa_client_private_key
     * @param responseInfo
     * @return
     */
    public static Map<String, Object> parseCheckCode(String rsa_client_private_key, ResponseInfo<String> responseInfo) {
        // Encrypted. resultcode goes onto the ResultMessage, and data is required as text. The map
        // is cleared if any read throws.
        Map<String, Object> map = null;
        try {
            JSONObject jsonObject = null;
            jsonObject = new JSONObject(decrytResponseData(rsa_client_private_key, responseInfo.result));
            if (jsonObject != null) {
                map = new HashMap<String, Object>();

                ResultMessage resultMessage = new ResultMessage();
                resultMessage.result = jsonObject.getBoolean("result");
                resultMessage.msg = jsonObject.getString("msg");
                resultMessage.resultcode = jsonObject.getInt("resultcode");
                map.put("resultmsg", resultMessage);
                map.put("data", jsonObject.getString("data"));
            }
        } catch (Exception e) {
            e.printStackTrace();
            map = null;
        }
        return map;
    }

    /**
     * 重置密碼
     *
     * @param rsa_client_private_key
     * @param responseInfo
     * @return
     */
    public static Map<String, Object> parseResetPwd(String rsa_client_private_key, ResponseInfo<String> responseInfo) {
        // Same shape as parseCheckCode, but it returns from inside the try. resultcode travels on
        // the ResultMessage here, unlike parseRestPwd, which stores it as a map entry.
        try {
            JSONObject jsonObject = null;
            jsonObject = new JSONObject(decrytResponseData(rsa_client_private_key, responseInfo.result));
            if (jsonObject != null) {
                Map<String, Object> map = new HashMap<String, Object>();

                ResultMessage resultMessage = new ResultMessage();
                resultMessage.result = jsonObject.getBoolean("result");
                resultMessage.msg = jsonObject.getString("msg");
                resultMessage.resultcode = jsonObject.getInt("resultcode");
                map.put("resultmsg", resultMessage);
                map.put("data", jsonObject.getString("data"));
                return map;

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 修改手机号
     *
     * @param rsa_client_private_key
     * @param responseInfo
     * @return
     */
    public static Map<String, Object> parseModifyPhoneNum(String rsa_client_private_key, ResponseInfo<String> responseInfo) {
        // resultmsg with resultcode attached, plus data as text. All four fields are required, and
        // any failure returns null.
        try {
            JSONObject jsonObject = null;
            jsonObject = new JSONObject(decrytResponseData(rsa_client_private_key, responseInfo.result));
            if (jsonObject != null) {
                Map<String, Object> map = new HashMap<String, Object>();

                ResultMessage resultMessage = new ResultMessage();
                resultMessage.result = jsonObject.getBoolean("result");
                resultMessage.msg = jsonObject.getString("msg");
                resultMessage.resultcode = jsonObject.getInt("resultcode");
                map.put("resultmsg", resultMessage);
                map.put("data", jsonObject.getString("data"));
                return map;

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 检查用户密码状态
     *
     * @param rsa_client_private_key
     * @param responseInfo
     * @return
     */
    public static Map<String, Object> parseCheckUserPwdState(String rsa_client_private_key, ResponseInfo<String> responseInfo) {
        // resultmsg with resultcode attached, plus data as text. The password state reaches
        // callers only through these values.
        try {
            JSONObject jsonObject = null;
            jsonObject = new JSONObject(decrytResponseData(rsa_client_private_key, responseInfo.result));
            if (jsonObject != null) {
                Map<String, Object> map = new HashMap<String, Object>();

                ResultMessage resultMessage = new ResultMessage();
                resultMessage.result = jsonObject.getBoolean("result");
                resultMessage.msg = jsonObject.getString("msg");
                resultMessage.resultcode = jsonObject.getInt("resultcode");
                map.put("resultmsg", resultMessage);
                map.put("data", jsonObject.getString("data"));
                return map;

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    // 绑定新手机号
    public static Map<String, Object> parseUpdatePhoneNum(String rsa_client_private_key, ResponseInfo<String> responseInfo) {
        // resultmsg with resultcode attached, plus data as text. All four fields are required
        // whatever the result.
        try {
            JSONObject jsonObject = null;
            jsonObject = new JSONObject(decrytResponseData(rsa_client_private_key, responseInfo.result));
            if (jsonObject != null) {
                Map<String, Object> map = new HashMap<String, Object>();

                ResultMessage resultMessage = new ResultMessage();
                resultMessage.result = jsonObject.getBoolean("result");
                resultMessage.msg = jsonObject.getString("msg");
                resultMessage.resultcode = jsonObject.getInt("resultcode");
                map.put("resultmsg", resultMessage);
                map.put("data", jsonObject.getString("data"));
                return map;

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }


    /**
     * 查询今日的实时油价
     *
     * @param responseInfo
     * @return
     */
    public static Map<String, Object> parseToadyOilPrice(ResponseInfo<String> responseInfo) {
        try {
            // Built before parsing. Because every exit inside the try returns this map, only an
            // exception leads to the final return null.
            Map<String, Object> map = new HashMap<String, Object>();

            JSONObject jsonObject = new JSONObject(checkUnencrytResponseData((responseInfo.result)));

            ResultMessage resultMessage = new ResultMessage();
            resultMessage.result = jsonObject.getBoolean("result");
            resultMessage.msg = jsonObject.getString("msg");

            map.put("resultmsg", resultMessage);

            if (jsonObject.getBoolean("result")) {
                List<OilPriceBean> oilpricelist = new ArrayList<OilPriceBean>();
                JSONArray jsonArray = jsonObject.getJSONArray("rows");
                // Each row must carry all five string fields; one missing key abandons the whole
                // list. price stays a string as sent.
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject json = jsonArray.getJSONObject(i);
                    OilPriceBean info = new OilPriceBean();
                    info.oucode = json.getString("oucode");
                    info.typename = json.getString("typename");
                    info.gascode = json.getString("gascode");
                    info.gasname = json.getString("gasname");
                    info.price = json.getString("price");
                    oilpricelist.add(info);
                }
                map.put("oilpricelist", oilpricelist);

                // The rows are also stored as JSON text under "oilpricedata", next to the bean
                // list, so callers get both forms from one reply.
                map.put("oilpricedata", jsonArray.toString());

                return map;
            }
            // Reached when result is false; the map then holds only "resultmsg".
            return map;

        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }
}
