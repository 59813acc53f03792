/*
 * Same shape as DoSignBean, except that this Data holds reward and points as Strings rather than
 * Doubles.
 */
package net.sourceforge.gallarel.bean;

import java.io.Serializable;

public class DoSignInfoBean implements Serializable {
    public String msg;
    public Boolean result;
    public String rows;
    public String total;
    public Data data;

    /**
     * A non-static inner class, so each Data instance is tied to an enclosing DoSignInfoBean.
     */
    public class Data implements Serializable {
        public int hasSigned;
        public String signid;
        public String userid;
        public int day;
        public String reward;
        public String points;
    }
}
