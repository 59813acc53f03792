/*
 * Serializable holder of three public Strings: pdictionaryCode, dictionaryCode and nodeName.
 */
package net.sourceforge.gallarel.bean;

import java.io.Serializable;

public class DicBean implements Serializable {
    public String pdictionaryCode;
    public String dictionaryCode;
    public String nodeName;
}
