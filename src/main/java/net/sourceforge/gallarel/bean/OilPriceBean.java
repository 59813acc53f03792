/*
 * Serializable record of five public Strings with serialVersionUID fixed at 1L.
 * ToadyOilPriceAdapter shows its gasname and price.
 */
package net.sourceforge.gallarel.bean;

import java.io.Serializable;

public class OilPriceBean implements Serializable {
    private static final long serialVersionUID = 1L;
    public String gasname;
    public String price;
    public String typename;
    public String oucode;
    public String gascode;
}
