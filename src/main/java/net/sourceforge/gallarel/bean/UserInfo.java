/*
 * Serializable record of public fields, all Strings except the boolean bind, with serialVersionUID
 * fixed at 1L. bind reads false until it is set.
 */
package net.sourceforge.gallarel.bean;

import java.io.Serializable;

public class UserInfo implements Serializable {
    private static final long serialVersionUID = 1L;
    public String loginname;
    public String password;
    public String userid;
    public String token;
    public String phone;
    public String email;
    public String headimage;
    public String realname;
    public String gender;
    public String usertype;
    public String uniqueid;
    public String province;
    public String city;
    public String address;
    public String postalcode;

    /**
     * 0: 手机登陆 1：微信登陆
     */
    public String logintype;

    /**
     * 0:手机号已经认证 2：微信绑定手机号
     */
    public String phonestate;


    /**
     * 是否绑定手机号
     */
    public boolean bind;
    public String wxopenid;

    /**
     * Separate from province above. The class keeps no link between the two, so each one has to be
     * set on its own, as do city and cityname.
     */
    public String provincename;
    /**
     * 身份证类型(001为身份证)
     */
    public String idtypename;

    public String idnum;
    /**
     * 身份证类型
     */
    public String idtype;

    public String cityname;
}
