/*
 * Serializable record of four public String fields, filled by its only constructor.
 */
package net.sourceforge.gallarel.bean;

import java.io.Serializable;

public class OpenCityBean implements Serializable {

    public String cityname;
    public String citycode;
    public String provincecode;
    public String provincename;

    /**
     * Declaring this constructor removes the implicit no-argument one, so every instance has to be
     * built with all four values.
     */
    public OpenCityBean(String cityname,
                         String citycode,
                         String provincecode,
                         String provincename){
        this.cityname=cityname;
        this.citycode=citycode;
        this.provincecode=provincecode;
        this.provincename=provincename;
    }
}
