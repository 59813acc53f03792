/*
 * Serializable record of five public Strings, from memberno to merchname.
 */
package net.sourceforge.gallarel.bean;

import java.io.Serializable;

public class PointConsumption implements Serializable {
    public String memberno ;
    public String orderno ;
    public String paypoints ;
    public String merchnum ;
    public String merchname ;
}
