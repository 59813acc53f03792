/*
 * Plain, non-Serializable pair of the Strings cityname and citycode.
 */
package net.sourceforge.gallarel.bean;

public class OpenCityBean_2 {

    public String cityname;
    public String citycode;

}
