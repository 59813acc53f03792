/*
 * Serializable record made only of public fields. oilPrice and payAmout are doubles, sort is an
 * int, and every other field, oilAmount included, is a String.
 */
package net.sourceforge.gallarel.bean;

import java.io.Serializable;

public class AddOilRecordBean implements Serializable {

    public String id;
    public String orderno;
    /**
     * 加油站code
     */

    public String stationCode;

    /**
     * 加油枪号
     */
    public String gunNo;

    /**
     * 加油站名称
     */
    public String gasStationName;

    /**
     * 油品名称
     */
    public String oilName;

    /**
     * 油品数量
     */
    public String oilAmount;

    /**
     * 油品价格
     */
    public double oilPrice;

    /**
     * 创建时间
     */
    public String createtime;

    /**
     * 最后修改人id
     */
    public String modifier;

    /**
     * 修改时间
     */
    public String modifytime;
    /**
     * A primitive int, so it reads 0 when it is never set.
     */
    public int sort;

    /**
     * 支付时间
     */
    public String payTime;

    /**
     * 支付账号
     */
    public String payAccount;
    /**
     * 支付方式
     */
    public String payMode;
    /**
     * A double like oilPrice, unlike the String oilAmount, so it reads 0.0 when it is never set.
     */
    public double payAmout;
}
