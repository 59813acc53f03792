/*
 * Plain, non-Serializable pair of the Strings provincecode and provincename.
 */
package net.sourceforge.gallarel.bean;

public class OpenProvincebean_2 {
    public String provincecode;
    public String provincename;
}
