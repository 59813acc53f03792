/*
 * Serializable reply with msg, a primitive result flag and two int codes.
 */
package net.sourceforge.gallarel.bean;

import java.io.Serializable;

public class ResultMessage implements Serializable {
    public String msg;
    public boolean result;
    public int resultcode;
    public int cou_state_code;
}
