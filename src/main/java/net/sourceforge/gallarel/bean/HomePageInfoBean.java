/*
 * Serializable aggregate holding a list of AdInfo, one Info, and the lists mode and hot, which
 * both use ModuleInfo.
 */
package net.sourceforge.gallarel.bean;

import java.io.Serializable;
import java.util.List;

public class HomePageInfoBean implements Serializable {
    public List<AdInfo> ad;
    public List<ModuleInfo> mode;
    public Info info;
    public List<ModuleInfo> hot;

    /**
     * Static nested, so it needs no enclosing HomePageInfoBean. Unlike ModuleInfo, its funid is a
     * String and its showindicatior is an int.
     */
    public static class AdInfo implements Serializable {
        public String userid;
        public String funid;
        public String param;
        public String type;
        public String link;
        public String title;
        public String detailtitle;
        public int showindicatior;
        public String image;
        public boolean isopen;
    }

    /**
     * Has the same fields and types as AdInfo but is a separate class, so the two cannot be
     * assigned to each other.
     */
    public static class Info implements Serializable {
        public String userid;
        public String funid;
        public String param;
        public String type;
        public String link;
        public String title;
        public String detailtitle;
        public int showindicatior;
        public String image;
        public boolean isopen;
    }
}
