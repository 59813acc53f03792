/*
 * Serializable record of four Strings, four doubles from account to eablebalance, and the int
 * loyaltybalance.
 */
package net.sourceforge.gallarel.bean;

import java.io.Serializable;

public class GasCardListBean implements Serializable {
    public String gascardnumber;
    public String ownerid;
    public String cardtype;
    public String cityName;
    public double account;
    public double balance;
    public double point;
    public double eablebalance;
    public int loyaltybalance;
}
