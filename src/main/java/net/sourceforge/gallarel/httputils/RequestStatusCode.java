/*
 * Holds the integer status codes a server response can carry, as named constants, so handling code
 * compares against names instead of bare numbers.
 */
package net.sourceforge.gallarel.httputils;

/**
 * Only static final int fields, each with a distinct value; 306 and 307 carry the same meaning in
 * their comments.
 */
public class RequestStatusCode{
	
	/** 成功 */
    public static final int SUCCESS = 200;
    /** 无效的secretKey */
    public static final int UNVALIDSECRETKEY = 300;
    /**未开通支付方式*/
    public static final int UNOPENPAYWAY1 = 306;
    /**未开通支付方式*/
    public static final int UNOPENPAYWAY2 = 307;
    /**
    *修改密码
    */
    public static final int RESETPWD = 308;
    /**
     *验证绑卡手机
     */
     public static final int CHECKBINDCARDPHONE = 309;
     
     /**
     *修改绑卡手机
     */
     public static final int UPDATEPHONENUM = 310;
     
     /**
     *帐号锁定
     */
     public static final int LOCKING = 333;
    
}
