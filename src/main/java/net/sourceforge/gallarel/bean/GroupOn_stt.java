/*
 * Serializable record with groupid and title as Strings and four counts and prices as ints.
 */
package net.sourceforge.gallarel.bean;

import java.io.Serializable;

public class GroupOn_stt implements Serializable {

    public String groupid;
    public String title;
    public int totalcount;
    public int soldcount;
    public int totalprice;
    public int saleprice;
}
