/*
 * Serializable record keyed by orderid, with three double amounts, the ints invoicestatus and
 * totall, and Strings for the rest. The fixed serialVersionUID keeps data that was already
 * serialized readable across compatible changes.
 */
package net.sourceforge.gallarel.bean;

import java.io.Serializable;

public class AddOilHistory implements Serializable {
    private static final long serialVersionUID = 1L;
    public String orderid;
    public double totalprice;
    public double oilrealprice;
    public double discountPrice;
    public String gasStationname;
    public String createtime;
    public String invoicename;
    public String address;
    public String paytype;
    public String oilname;
    public String gunid;
    public int invoicestatus;
    public int totall;
}
