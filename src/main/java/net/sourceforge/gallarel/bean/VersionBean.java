/*
 * Serializable record of four Strings and the int android_upgrade, which reads 0 when unset.
 */
package net.sourceforge.gallarel.bean;

import java.io.Serializable;

public class VersionBean implements Serializable {

    public String android_download;
    public String android_version;
    public int android_upgrade;
    public String android_update_content;
    public String android_apk_name;
}
