/*
 * Serializable record whose single constructor fills all eight public String fields.
 */
package net.sourceforge.gallarel.bean;

import java.io.Serializable;

public class PayOrderInfo implements Serializable {
    public String tradeno;
    public String totalprice;
    public String totall;
    public String gunid;
    public String oilname;
    public String createtime;
    public String price;
    public String oilcode;

    /**
     * The first parameter is named orderid but is stored in tradeno. The parameters are all
     * Strings in field order, so swapping two of them at a call site still compiles.
     */
    public PayOrderInfo(String orderid,
                        String totalprice,
                        String totall,
                        String gunid,
                        String oilname,
                        String createtime,
                        String price,
                        String oilcode) {
        this.tradeno = orderid;
        this.totalprice = totalprice;
        this.totall = totall;
        this.gunid = gunid;
        this.oilname = oilname;
        this.createtime = createtime;
        this.price = price;
        this.oilcode = oilcode;
    }
}
