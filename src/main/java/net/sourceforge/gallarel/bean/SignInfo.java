/*
 * Serializable record of four Strings, plus day and hassigned as ints.
 */
package net.sourceforge.gallarel.bean;

import java.io.Serializable;

public class SignInfo implements Serializable {

    public String signid;
    public String userid;
    public String points;
    public String reward;
    public int day;

    public int hassigned;

}
