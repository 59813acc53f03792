/*
 * Serializable record of eight Strings and the boolean controlinfo, which reads false when unset.
 */
package net.sourceforge.gallarel.bean;

import java.io.Serializable;

public class WeatherInfo implements Serializable {

    public String city;
    public String update;
    public String tmp;
    public String code;
    public String description;
    public String img;
    public boolean controlinfo;
    public String banno;
    public String carwash;
}
