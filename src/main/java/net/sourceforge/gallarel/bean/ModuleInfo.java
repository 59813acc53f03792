/*
 * Serializable entry with the same field names as HomePageInfoBean.AdInfo, except that funid is an
 * int and showindicatior is a String.
 */
package net.sourceforge.gallarel.bean;

import java.io.Serializable;

public class ModuleInfo implements Serializable {
    public String userid;
    public int funid;
    public String param;
    public String type;
    public String link;
    public String title;
    public String detailtitle;
    public String showindicatior;
    public String image;
    public boolean isopen;
}
