/*
 * Serializable tree made only of public fields. A ModuleLayoutBean holds one ModuleItemBean in
 * moreurl and a list of them in list. Each item nests three TextContentBean values, an Alert and
 * an AppControl.
 */
package net.sourceforge.gallarel.bean;

import java.io.Serializable;
import java.util.List;

public class ModuleLayoutBean implements Serializable {
    public String imageurl;
    public String title;
    public String bgcolor;
    public String aspectratio;
    public String moduledataurl;

    /**
     * layouttype, column and showsep are ints, so each reads 0 when it is absent.
     */
    public int layouttype;
    public int column;
    public ModuleItemBean moreurl;
    public List<ModuleItemBean> list;
    public boolean isshow;
    public int showsep;
    public String pleaseurl;

    /**
     * This is the only class in the file that fixes a serialVersionUID. Its font field is an int
     * and every other field is a String.
     */
    public static class TextContentBean implements Serializable {
        private static final long serialVersionUID = 1L;
        public String text;
        public int font;
        public String textcolor;
        public String bgcolor;
        public String bgtype;
        public String imageurl;
    }

    /**
     * All of the flags here are primitive booleans, so any flag left unset reads false. title,
     * subtitle and promotion are separate TextContentBean objects and may each be null.
     */
    public static class ModuleItemBean implements Serializable {
        public String imageurl;
        public String tagurl;
        public String code;
        public TextContentBean title;
        public TextContentBean subtitle;
        public TextContentBean promotion;

        public String weburl;
        public boolean isopen;
        public String aspectratio;
        public String remark;
        public boolean isnative;
        public boolean islocation;
        public boolean islogin;
        public Alert alert;
        public boolean isnativetop;
        public boolean isparameters;
        public String time;
        public boolean isnew;
        public String subtitlelinethrough;
        public AppControl appcontrol;
    }

    /**
     * App-side settings of a tile: the hint shown on it.
     */
    public static class AppControl implements Serializable {
        public String hello;
    }

    /**
     * isalert reads false and alerttype reads 0 until they are set.
     */
    public static class Alert implements Serializable {
        public boolean isalert;
        public String alertcontent;
        public int alerttype;
    }
}
