/*
 * Serializable pair of a showTips flag and a versionNo String.
 */
package net.sourceforge.gallarel.bean;

import java.io.Serializable;

public class VersionUpdateinfo implements Serializable {
    public boolean showTips;
    public String versionNo;
}
