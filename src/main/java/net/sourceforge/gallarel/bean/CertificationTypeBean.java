/*
 * Serializable key and value pair of public Strings, with no methods.
 */
package net.sourceforge.gallarel.bean;

import java.io.Serializable;

public class CertificationTypeBean implements Serializable {
    public String key;
    public String value;

}
