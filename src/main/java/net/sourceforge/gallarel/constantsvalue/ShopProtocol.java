package net.sourceforge.gallarel.constantsvalue;

import java.io.Serializable;

/**
 * HTML5<->Java scheme 定义协议
 */
public class ShopProtocol implements Serializable {
    /** 进入 个人中心页面 */
    public static final String PERSONALCENTER = "app://type=personalcenter";
    /** 进入 重新加载页面 */
    public static final String NEWPATGE = "app://type=newpage";
    /** 进入 登录页面 */
    public static final String LOGIN = "app://type=login";
    /** 进入 首页 */
    public static final String INDEX = "app://type=index";
    /** 进入 卡列表页面 */
    public static final String CARDLIST = "app://type=cardlist";
    /** 进入 分享 页面 */
    public static final String SHARE = "app://type=share";
    /** 进入 返回页面 */
    public static final String TURNBACK = "app://type=turnback";
    /** 进入 支付宝支付 */
    public static final String PAYVIAALIPAY = "app://type=payViaAlipay";
    /** 进入 微信支付 */
    public static final String PAYVIAWECHAT = "app://type=payViaWeChat";
    /** 进入 获取站信息列表 */
    public static final String STATIONLIST = "app://type=stationlist";
}
