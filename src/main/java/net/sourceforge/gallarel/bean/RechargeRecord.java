/*
 * Serializable record: xuhao, oilcardno and operatetime are Strings, amount is a double.
 */
package net.sourceforge.gallarel.bean;

import java.io.Serializable;

public class RechargeRecord implements Serializable {
    private static final long serialVersionUID = 1L;
    public String xuhao;
    public String oilcardno;

    public double amount;
    public String operatetime;
}
