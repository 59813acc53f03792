/*
 * Serializable holder of eight public String fields, from amount to partnerPrivKey, with no
 * methods.
 */
package net.sourceforge.gallarel.bean;

import java.io.Serializable;

public class ALiPayInfo implements Serializable {

    public String amount;
    public String tradeno;
    public String productname;
    public String productdescription;
    public String partner;
    public String seller;
    public String notifyurl;
    public String partnerPrivKey;

}
