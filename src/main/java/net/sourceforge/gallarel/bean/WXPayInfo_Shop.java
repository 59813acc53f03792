/*
 * Serializable record with the same String fields as WXPayInfo plus backurl and appkey, nine in
 * all.
 */
package net.sourceforge.gallarel.bean;

import java.io.Serializable;

public class WXPayInfo_Shop implements Serializable {

    public String appid;

    public String backurl;
    public String appkey;
    public String noncestr;

    public String packages;
    public String partnerid;
    public String prepayid;
    public String sign;
    public String timestamp;
}
