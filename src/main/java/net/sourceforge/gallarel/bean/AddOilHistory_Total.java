/*
 * Serializable sums: two double totals and the int totalsize, all zero until assigned.
 */
package net.sourceforge.gallarel.bean;

import java.io.Serializable;

public class AddOilHistory_Total implements Serializable {
    public double totalDiscountPrice;
    public double totalPayPrice;
    public int totalsize;
}
