/*
 * Serializable record of nine public String fields. The point values are text, so any arithmetic
 * on them must parse them first.
 */
package net.sourceforge.gallarel.bean;

import java.io.Serializable;

public class IntegralRecord implements Serializable {
    public String memberno;
    public String paysource;
    public String payposition;
    public String changetype;
    public String updatetime;
    public String usablepoints;
    public String usablebasepoints;
    public String addbasepoints;
    public  String addrewardpoints;
}
