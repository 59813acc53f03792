/*
 * Serializable pair of a long pid and a String pname.
 */
package net.sourceforge.gallarel.bean;

import java.io.Serializable;

public class UserOpenProvinceBean implements Serializable {

    public long pid;
    public String pname;
}
