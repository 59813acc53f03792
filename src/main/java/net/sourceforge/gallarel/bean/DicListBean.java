/*
 * Serializable entry with the Strings name and value and four int fields, from sort to parentid.
 */
package net.sourceforge.gallarel.bean;

import java.io.Serializable;

public class DicListBean implements Serializable {
    public String name;
    public String value;
    public int sort;
    public int curversion;
    public int dictid;
    public int parentid;
}
