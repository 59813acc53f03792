/*
 * Builds the full endpoint addresses the app calls by prefixing each path with a base host. The
 * host is chosen once, when the class loads: the app.host system property if it is set, otherwise
 * a built-in default. A second base is kept for testing but is not selected. Because the addresses
 * are instance fields, they are fixed when an instance is constructed, and the shared instance is
 * constructed during class loading, so a later change to the host reaches only instances created
 * afterwards. One field near the end is a complete literal address and does not use the host at
 * all.
 */
package net.sourceforge.gallarel.httputils;

/**
 * There is no declared constructor, so the default one runs the field initializers top to bottom,
 * each reading the static Host at that moment; no field is final, so any caller may overwrite an
 * individual address on the shared instance.
 */
public class Urls {
	// 正式地址
	public static String Host_zhengshi=System.getProperty("app.host", "https://app.fuelcard.example");
	// 测试地址
	public static String Host_ceshi="http://test.fuelcard.example:81";
	
	/**
	 * Public and non-final, so it can be reassigned at runtime; doing so after class loading does
	 * not alter mUrls, whose strings were already built. An instance constructed after Host is set
	 * to Host_ceshi would carry the test base in every host-based field.
	 */
	public static String Host = Host_zhengshi;		//正式地址
	/**
	 * Created during static initialization, after Host, because Java runs static initializers in
	 * textual order; if this line moved above Host, Host would still be null and every address
	 * would begin with the text null.
	 */
	public static Urls mUrls = new Urls();
	
	/**
	 * Plain concatenation with no separator check: the result is the host exactly as given
	 * followed by the path, so a host ending in a slash would yield a double slash, and every path
	 * here must start with one.
	 */
	public  String URL_LOGIN = Host+ "/webapi/home/login";
	//用户名密码注册
	public  String URL_REGIST = Host+ "/webapi/home/regist";
	//获取验证码
	public  String URL_VALIDCODE = Host+ "/webapi/home/sendCheckCode";
	//图片验证码
	public  String URL_VALIDIMG = Host+ "/webapi/home/chkValidateCode";
	//首页优惠券个数查询
	public  String URL_COUPONSNUM =Host+ "/webapi/home/getCouponCount";
	/**
	 * 获取未读的系统和用户消息
	 */
	public String URL_MSGINIT = Host+ "/message/msgInit";
	/**
	 * 获取用户消息列表
	 */
	public String URL_USERMSGLIST = Host+ "/message/userMsgList";
	/**
	 * 获取系统消息列表
	 */
	public String URL_SYSMSGLIST = Host+ "/message/sysMsgList";
	/**
     * 首页修改密码
     */
    public String URL_CHANGEPWD = Host + "/webapi/home/forgetPwd";
    /**
     * 手机验证码登录
     */
    public String URL_loginBySMS = Host + "/webapi/home/loginBySMS";
    /**
	 * 日志上传
	 */
    public String URL_APPLOG = Host + "/webapi/log/applog";
	//根据状态获取APP动态区块信息 新接口
	public  String URL_HOMEPAGEINFO =Host+ "/webapi/sys/getAppDynamicModuleNew";
	//用户接口
	public String URL_UPDATEINFO = Host + "/webapi/user/getUserByUserID";
	//我的接口
	public  String URL_MINEINFO =Host+ "/webapi/user/getMyInterface";
	//充值记录
	public  String URL_QUERYRECHARGERECORD =Host+ "/webapi/card/searchRechargeLog";
	//消费记录
	public  String URL_CONSUMEQUERY =Host+ "/webapi/card/searchConsLog";
	//会员码查询
	public  String URL_MEMBERCODEQUERY =Host+ "/webapi/eretail/getERetailMemberInfo";
	//我的会员
	public  String URL_MYMENBERQUERY =Host+ "/webapi/eretail/getERMPoints";
	//积分消费查询
	public  String URL_PONITCONSUMPTIONQUERY =Host+ "/webapi/eretail/getERMPointsConsumerRcd";
	//积分更改记录
	public  String URL_IntegralChangeRecordQUERY =Host+ "/webapi/eretail/getERMPointsChangeRcd";
	//支付码查询
	public  String URL_PAYMENTCODEQUERY =Host+ "/webapi/eretail/getSpendCode";
	//修改个人信息
	public String Url_CHANGEUSERINFO = Host + "/webapi/user/editUser";
	//修改密码
	public  String URL_CHANGEPWDBYORIGNAL =Host+ "/webapi/home/modifyPwd";
	// 附近油站
	public String URL_NEARBYIOILSTATION = Host + "/webapi/gas/getNearbyGasStationPageList";
	// 加油站详情
	public String URL_STATIONDETAIL = Host + "/webapi/gas/getGasStationDetail";
	// 加油历史记录
	public String URL_ADDOILHISTORY = Host + "/webapi/gas/getPersonalGasRecords";
	// 签到
	public String URL_DOSIGNINFO  = Host + "/webapi/home/getSignInfo";
	/**
	 * Shares the sign-in comment above with URL_DOSIGNINFO; the two differ only in the final path
	 * segment, getSignInfo versus doSign.
	 */
	public String URL_DOSIGN = Host + "/webapi/home/doSign";
	//获取卡的列表
	public String URL_CARDLIST = Host+ "/webapi/card/getCardListByUniqueid";
	//绑定卡
	public String URL_BOUNDCARD = Host+ "/webapi/card/checkVerCodeBindCard";
	// 支付宝微信加油
	public String URL_PAYORDER = Host + "/webapi/gas/getTradeList";
	// 支付宝微信支付结果
	public String URL_PAYRESULT = Host + "/webapi/gas/getPayResult";
	// 解绑卡
	public String URL_UNBINOILDCARD = Host + "/webapi/card/unbindCard";
	//微信平台获取支付信息
	public String URL_ADDOILWXPAYINFO = Host + "/webapi/gas/createOrder";
	//微信协议
	public String URL_PAYPROTOCOL = Host + "/html/recharge-agreement.html";
	//服务协议
	public String URL_AGREEMENT = Host + "/app/agreement";
	//上传图片图片
	public String URL_UPLOADPORTRAIT = Host + "/webapi/card/uploadFile";
	//充值微信
	public String URL_WXPAYINFO = Host + "/webapi/gas/createOrder";
	//注销App
	public String URL_LOGOUT= Host+ "/webapi/home/logout";
	/**
	 * 证件类型
	 * /webapi/dict/getIdCardTypeList
	 */
	public String URL_CERTIFICATIONTYPE= Host+ "/webapi/dict/getIdCardTypeList";
	//版本更新
	public  String URL_VERSIONUPDATE =Host+ "/webapi/home/updateVersion";
	//支持的城市
	public  String URL_OPENCITY =Host+ "/webapi/sys/getOpenCitys";
	//微信充值
	public  String URL_WXCHARGEINFO = Host+"/webapi/card/recharge";
	//绑定支付宝和本平台账号并登录(菜单绑定)
	public  String URL_ALIACCOUNTBINDMENHU = Host+"/webapi/home/bindUser";
	//租客扫码充值
	public  String URL_RechargeByCard = Host+"/webapi/card/rechargeByCard";
	//优惠劵同享计划兑换接口
	public  String URL_couponShareQueryJYK = Host+"/coupon/share/couponShareQueryJYK";
	//优惠劵同享调取优惠券接口
	public  String URL_couponShareCallBack = Host+"/coupon/share/couponShareCallBack";
	//优惠分享使用记录
	public  String URL_couponShareQueryJY = Host+"/coupon/share/couponShareQueryJY";
	//开通地区
	public  String URL_USEROPENPROVINCE = Host+"/webapi/dict/getProvinceList";
	//开通城市
	public  String URL_USEROPENCITY = Host+"/webapi/dict/getCityList";
	//优惠券
	public  String URL_COUPON = Host+"/h5/coupon/toTicketList";//我的优惠券 /h5/coupon/toTicketList
	//加油记录
	public  String URL_ADDOILRECORD = Host+"/webapi/gas/getRefuelRecord";
	//订单查询
	public  String URL_getGasOrderState = Host+"/webapi/gas/getGasOrderState";
	//用户行为日志
	public  String URL_APPUSERLOG = Host+"/webapi/log/record";
	//更新用户头像
	public  String URL_UPDATEPHOTOADDRESS = Host+"/webapi/user/updateUserImage";
	//查询车卡ID
	public  String URL_QUERYCARCARD = Host+"/webapi/card/getFleetCardInfo";
	//版本IP更新
	public  String URL_IPVERSIONINFO = Host+"/webapi/home/getIPInfo";
	
	//IP版本get 请求
	public  String URL_IPVERSIONINFO9504 = "http://www.fuelcard.example/appip.html";
	//办卡指南页面
	public  String URL_BANKAZHINAN = Host+"/html/cardGuide/index.html";
	//开通省 商通2.0
	public  String URL_OPENPROVINCE_2 = Host+"/webapi/sys/getLocalProvinceList";
	//开通城市服务
	public  String URL_OPENCITY_2 = Host+"/webapi/sys/getLocalCityListByProvinceCode";
	// 绑卡手机验证
	public String URL_CARDLISTCHECKCode =Host+ "/webapi/card/checkHasCardUser";
	//判断是否需要验证手机验证码
	public  String URL_CHECKOBLIGATEPHONE = Host+"/webapi/card/checkHasCardUserCheckVerCode";
	//绑卡手机验证码
	public  String URL_BINDCARDCHECKCODE = Host+"/webapi/card/sendBindCardPhoneCode";
	//判断忘记密码图片验证码
	public  String URL_PICTURECODE = Host+"/webapi/home/validateVerificationCode";
	//忘记密码手机验证码
	public  String URL_IMGURL = Host+"/webapi/home/validateCode";
	//重置密码
	public  String URL_RESETPWD = Host+"/webapi/home/forceModifyPwd";
	//修改手机号
	public  String URL_MODIFYPHONENUM = Host+"/webapi/home/modifyPhone";
	//登录修改密码状态
	public  String URL_CHECKUSERPWDSTATE = Host+"/webapi/home/isNeedEnforcePwd";
	//修改手机号
	public  String URL_UPDATEPHONENUM = Host+"/webapi/home/updateUserPhone";
	//加油站今日油价
	public  String URL_TODAYOILPRICE = Host+"/webapi/gas/getCurrentOilPrice";
	//删除加油订单
	public  String URL_delGasOrder = Host+"/webapi/gas/delGasOrder";
	//会员码查询
	public  String URL_MEMBER = Host+"/webapi/eretail/getERMPoints";
	
}
