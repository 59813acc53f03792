/*
 * Serializable pair of a long cid and a String cname.
 */
package net.sourceforge.gallarel.bean;

import java.io.Serializable;

public class UserOpenCityBean implements Serializable {

    public long cid;
    public String cname;
}
