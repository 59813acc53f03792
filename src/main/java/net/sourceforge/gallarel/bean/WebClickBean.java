/*
 * Serializable record of the Strings url and code and four primitive boolean flags, all false
 * until set.
 */
package net.sourceforge.gallarel.bean;

import java.io.Serializable;

public class WebClickBean  implements Serializable{

    public String url;

    public boolean isnativetop;
    public boolean isnative;
    public String code;
    public boolean islogin;
    public boolean isparameters;
}
