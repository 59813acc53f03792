/*
 * Serializable record of seven public Strings. The field is named packages because package is a
 * Java keyword and cannot name a field.
 */
package net.sourceforge.gallarel.bean;

import java.io.Serializable;

public class WXPayInfo implements Serializable {

    public String appid;
    public String noncestr;

    public String packages;
    public String partnerid;
    public String prepayid;
    public String sign;
    public String timestamp;
}
