/*
 * Serializable entry with oilname, oilid and two float prices, price and preprice.
 */
package net.sourceforge.gallarel.bean;

import java.io.Serializable;

public class OilList_stt implements Serializable{
    public String oilname;
    public float price;
    public float preprice;
    public String oilid;
}
