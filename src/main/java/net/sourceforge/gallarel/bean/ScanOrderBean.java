/*
 * Not Serializable, unlike most beans here. paylayout is an int and the other ten fields are
 * Strings.
 */
package net.sourceforge.gallarel.bean;

public class ScanOrderBean {

    public String stationname;

    public String stationno;

    public String oilname;

    public String orderid;

    public String createtime;

    public String totall;

    public String gunid;
    public String price;

    public int paylayout;

    public String payway;

    public String totalprice;


}
