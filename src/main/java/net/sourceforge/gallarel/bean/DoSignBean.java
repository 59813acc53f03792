/*
 * Serializable reply holding msg, a Boolean result, and rows and total as Strings. Its nested Data
 * holds reward and points as Double, so either can be null.
 */
package net.sourceforge.gallarel.bean;

import java.io.Serializable;

public class DoSignBean implements Serializable {
    public String msg;
    public Boolean result;
    public String rows;
    public String total;
    public Data data;

    /**
     * A non-static inner class, so each Data instance carries a reference to an enclosing
     * DoSignBean.
     */
    public class Data implements Serializable {
        public int hasSigned;
        public String signid;
        public String userid;
        public int day;
        public Double reward;
        public Double points;
    }
}
