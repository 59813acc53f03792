package net.sourceforge.gallarel.httputils;

import android.graphics.Bitmap;

import com.lidroid.xutils.http.callback.RequestCallBack;

import java.util.Map;

/** 
 * @分装常用的请求内容
 */
public class HttpRequestHelper {
	
	/** 
	 * @功能:提交日志
	 * @传参:* @param isencrypt  :是否需要加密  否("0")
	 * @传参:* @param aeskey      :加密串
	 * @传参:* @param clientkey   :流水号
	 * @传参:* @param serverkey   :请求时间戳
	 * @传参:* @param userid      :用户id   必传
	 * @传参:* @param uniqueid    :唯一识别码
	 * @传参:* @param loginname  :手机号（必传）
	 * @传参:* @param phone      :手机号（必传）
	 * @传参:* @param realname   :真实姓名
	 * @传参:* @param longitude  :经度
	 * @传参:* @param latitude   :纬度
	 * @传参:* @param userprovince :省
	 * @传参:* @param usercity   :市
	 * @传参:* @param currprovince :省
	 * @传参:* @param currcity   :市
	 * @传参:* @param opertype :日志类型   (无网络：0,首页：5,温馨提示：6,闲置油卡:7,途中加油:8,油卡绑定:9,油卡查询:10,油卡充值:11,加油记录:12,油价查询:13,单购：14,次日购:15,天天免费送油:16,预售:17,预售详情 ：18,预约加油:19,预约记录：20,预约详情：21,承兑加油：22,承兑记录：23,点数充值：24,充值记录：25,违章查询：26,车牌绑定：27,年检提醒：28,出行地图：29,足迹：30,分享车友：31,免费充值送加油券：32,办理加油卡：33,登录页：34,注册页：35）必传
	 * @传参:* @param opername  日志操作内容 :必传
	 * @传参:* @param callBack
	 */
	public static void postApplog(String isencrypt, String aeskey,
			String clientkey, String serverkey, String userid,
			String uniqueid, String loginname, String phone, String realname,
			String longitude, String latitude, String userprovince,
			String usercity, String currprovince, String currcity,
			String opertype, String opername,
			RequestCallBack<String> callBack) {
		// Every wrapper here builds the map first and then sends it. The map goes to the helper
		// exactly as built, and nothing in this class adds entries afterwards. All seventeen
		// values are Strings, so the compiler cannot catch two swapped arguments. Keep this order
		// in step with packageApplog's signature.
		Map<String, String> params = HttpPackageParams.packageApplog(isencrypt, aeskey, clientkey, serverkey, userid, uniqueid, loginname, phone, realname, longitude, latitude, userprovince, usercity, currprovince, currcity, opertype, opername);
		// Nothing is returned; the outcome reaches the caller only through callBack. The second
		// argument is null in every request this class makes.
		HttpRequestUtils.xHttpPost(Urls.mUrls.URL_APPLOG, null, params, callBack);
	}
    
	/** 
	 * @功能:手机验证码:focustype = 1:注册    2:忘记密码
	 * @传参:* @param isencrypt
	 * @传参:* @param aeskey
	 * @传参:* @param clientkey
	 * @传参:* @param serverkey
	 * @传参:* @param codeType
	 * @传参:* @param phone
	 * @传参:* @param loginname
	 * @传参:* @param phonestate
	 * @传参:* @param callBack
	 */
	  public static void postValidCode(String isencrypt,String aeskey,String clientkey,
	    		String serverkey,String codeType,String phone,String loginname,String phonestate,
	    		RequestCallBack<String> callBack){
    	// postValidCode and postsendCheckCode post to the same URL_VALIDCODE. What tells them
    	// apart is only the set of fields each packer puts in the map.
    	Map<String, String> params = HttpPackageParams.packageGetValidcode(isencrypt, aeskey, clientkey, serverkey, codeType, phone, loginname, phonestate);
    	HttpRequestUtils.xHttpPost(Urls.mUrls.URL_VALIDCODE, null, params, callBack);
       }
	  /** 
	 * @功能:发送检查验证码
	 * @传参:* @param isencrypt
	 * @传参:* @param aeskey
	 * @传参:* @param clientkey
	 * @传参:* @param serverkey
	 * @传参:* @param type         1 忘记密码   2 注册   3登录
	 * @传参:* @param phone        手机号
	 * @传参:* @param callBack
	 */
	  public static void postsendCheckCode(String isencrypt,String aeskey,String clientkey,
	    		String serverkey,String type,String phone,
	    		RequestCallBack<String> callBack){
	    	Map<String, String> params = HttpPackageParams.sendCheckCode(isencrypt, aeskey, clientkey, serverkey, type, phone);
	    	// The documented codes for type here (1 forgot password, 2 register, 3 login) do not
	    	// match focustype in postValidCode (1 register, 2 forgot password). A value meant for
	    	// one method cannot be passed to the other as is.
	    	HttpRequestUtils.xHttpPost(Urls.mUrls.URL_VALIDCODE, null, params, callBack);
	       }

	  /** 
	 * @功能:发送验证码图片
	 * @传参:* @param isencrypt
	 * @传参:* @param aeskey
	 * @传参:* @param clientkey
	 * @传参:* @param serverkey
	 * @传参:* @param imgStr
	 * @传参:* @param callBack
	 */
	  public static void postsendCheckImg(String isencrypt,String aeskey,String clientkey,
	    		String serverkey,String imgStr,
	    		RequestCallBack<String> callBack){
	    	Map<String, String> params = HttpPackageParams.sendCheckImg(isencrypt, aeskey, clientkey, serverkey, imgStr);
	    	// imgStr is passed through untouched. Any encoding of the image has to happen before
	    	// this call.
	    	HttpRequestUtils.xHttpPost(Urls.mUrls.URL_VALIDIMG, null, params, callBack);
	       }
	  /** 
	   * @功能:获取优惠券剩余数量
	   * @传参:* @param isencrypt
	   * @传参:* @param aeskey
	   * @传参:* @param clientkey
	   * @传参:* @param serverkey
	   * @传参:* @param num
	   * @传参:* @param callBack
	   */
	  public static void postGetCouponsNum(String isencrypt,String aeskey,String clientkey,
	    		String serverkey,String num,
	    		RequestCallBack<String> callBack){
	    	Map<String, String> params = HttpPackageParams.sendGetCoupons(isencrypt, aeskey, clientkey, serverkey, num);
	    	// num is handed to the packer as a String with no check here.
	    	HttpRequestUtils.xHttpPost(Urls.mUrls.URL_COUPONSNUM, null, params, callBack);
	       }
	  /** 
	 * @功能:获取信的数量信息
	 * @传参:* @param isencrypt
	 * @传参:* @param aeskey
	 * @传参:* @param clientkey
	 * @传参:* @param serverkey
	 * @传参:* @param num  0或者 1
	 * @传参:* @param callBack
	 */
	  public static void postGetInnerLetterNum(String isencrypt,String aeskey,String clientkey,
	    		String serverkey,String num,
	    		RequestCallBack<String> callBack){
	    	// This uses the same packer as postGetCouponsNum, so the two requests carry the same
	    	// fields. Only the endpoint differs, URL_MSGINIT instead of URL_COUPONSNUM.
	    	Map<String, String> params = HttpPackageParams.sendGetCoupons(isencrypt, aeskey, clientkey, serverkey, num);
	    	HttpRequestUtils.xHttpPost(Urls.mUrls.URL_MSGINIT, null, params, callBack);
	       }
	  /** 
	   * @功能:系统消息往来消息获取
	   * @传参:* @param isencrypt
	   * @传参:* @param aeskey
	   * @传参:* @param clientkey
	   * @传参:* @param serverkey
	   * @传参:* @param num  0或者 1
	   * @传参:* @param pageNum
	   * @传参:* @param callBack
	   */
	  public static void postGetMessageForMy(String isencrypt,String aeskey,String clientkey,
	    		String serverkey,String num,int pageNum,
	    		RequestCallBack<String> callBack){
	    	// pageNum is an int in this method and in postGetMessageForSys. Other paging wrappers
	    	// in this class take pagenum and pagesize as Strings.
	    	Map<String, String> params = HttpPackageParams.sendGetMyMsg(isencrypt, aeskey, clientkey, serverkey, num,pageNum);
	    	HttpRequestUtils.xHttpPost(Urls.mUrls.URL_USERMSGLIST, null, params, callBack);
	       }
	  
	  /** 
	   * @功能:系统消息往来消息获取
	   * @传参:* @param isencrypt
	   * @传参:* @param aeskey
	   * @传参:* @param clientkey
	   * @传参:* @param serverkey
	   * @传参:* @param num  0或者 1
	   * @传参:* @param pageNum
	   * @传参:* @param callBack
	   */
	  public static void postGetMessageForSys(String isencrypt,String aeskey,String clientkey,
	    		String serverkey,String num,int pageNum,
	    		RequestCallBack<String> callBack){
	    	// This differs from postGetMessageForMy only in the endpoint, URL_SYSMSGLIST instead
	    	// of URL_USERMSGLIST. The arguments and the packer are the same.
	    	Map<String, String> params = HttpPackageParams.sendGetMyMsg(isencrypt, aeskey, clientkey, serverkey, num,pageNum);
	    	HttpRequestUtils.xHttpPost(Urls.mUrls.URL_SYSMSGLIST, null, params, callBack);
	       }
	  
	    /** 
	 * @功能:校验验证码
	 * @传参:* @param isencrypt
	 * @传参:* @param aeskey
	 * @传参:* @param clientkey
	 * @传参:* @param serverkey
	 * @传参:* @param type
	 * @传参:* @param phone
	 * @传参:* @param verification_code
	 * @传参:* @param callBack
	 */
	  public static void postvalidateVerificationCode(String isencrypt,String aeskey,String clientkey,
	    		String serverkey,String type,String phone,String verification_code,
	    		RequestCallBack<String> callBack){
	    	// postCheckCode also posts to URL_PICTURECODE. Here the order is type, phone,
	    	// verification_code. postCheckCode takes phone, verification_code, type, so calls
	    	// cannot be switched between the two without reordering.
	    	Map<String, String> params = HttpPackageParams.validateVerificationCode(isencrypt, aeskey, clientkey, serverkey, type, phone, verification_code);
	    	HttpRequestUtils.xHttpPost(Urls.mUrls.URL_PICTURECODE, null, params, callBack);
	       }
	  /** 
	 * @功能:图片验证码获取
	 * @传参:* @param isencrypt
	 * @传参:* @param aeskey
	 * @传参:* @param clientkey
	 * @传参:* @param serverkey
	 * @传参:* @return
	 */
	  public static Bitmap postvalidateVerificationImg(String isencrypt,String aeskey,String clientkey,
	    		String serverkey){
	    	Map<String, String> params = HttpPackageParams.validateVerificationImg(isencrypt, aeskey, clientkey, serverkey);
	    	// This is the only method here that gets its result as a return value instead of
	    	// through a RequestCallBack. The caller receives whatever xHttpPostForBitmap produces, and
	    	// no callback fires.
	    	return HttpRequestUtils.xHttpPostForBitmap(Urls.mUrls.URL_IMGURL, null, params);
	       }
	  
	  /** 
	 * @Title: postRegist 
	 * @Description:注册 
	 * @param isencrypt
	 * @param aeskey
	 * @param clientkey
	 * @param serverkey
	 * @param password
	 * @param phone
	 * @param provincename
	 * @param cityname
	 * @param callBack
	 */
   public static void postRegist(String isencrypt,String aeskey,String clientkey,
	    		String serverkey,String password,String phone,String provincename,
	    		String cityname,
	    		RequestCallBack<String> callBack){
	    	// There are two postRegist overloads and both post to URL_REGIST. This one takes eight
	    	// Strings before the callback and the other takes twelve, and Java picks the overload
	    	// by that count. The two use different packers.
	    	Map<String, String> params = HttpPackageParams.Regist(isencrypt, aeskey, clientkey, serverkey, password, phone, provincename, cityname);
	    	HttpRequestUtils.xHttpPost(Urls.mUrls.URL_REGIST, null, params, callBack);
	       }
   
   /** 
   * @Title: postforgetPwd 
   * @Description: 忘记密码
   * @param isencrypt
   * @param aeskey
   * @param clientkey
   * @param serverkey
   * @param password
   * @param phone
   * @param callBack
   */
  public static void postforgetPwd(String isencrypt,String aeskey,String clientkey,
   		String serverkey,String password,String phone,
   		RequestCallBack<String> callBack){
   	Map<String, String> params = HttpPackageParams.forgetPwd(isencrypt, aeskey, clientkey, serverkey, password, phone);
   	// Three methods post to URL_CHANGEPWD, each with its own packer: postforgetPwd, the
   	// eight-String postResetpwd and changePwd.
   	HttpRequestUtils.xHttpPost(Urls.mUrls.URL_CHANGEPWD, null, params, callBack);
      }
  /** 
  * @Title: postloginBySMS 
  * @Description:  短信登陆
  * @param isencrypt
  * @param aeskey
  * @param clientkey
  * @param serverkey
  * @param userid
  * @param phone
  * @param provincename
  * @param cityname
  * @param checkcode
  * @param callBack
  */
 public static void postloginBySMS(String isencrypt,String aeskey,String clientkey,
  		String serverkey,String userid,String phone,String provincename,
  		String cityname, String checkcode,
  		RequestCallBack<String> callBack){
  	Map<String, String> params = HttpPackageParams.loginBySMS(isencrypt, aeskey, clientkey, serverkey, userid, phone, provincename, cityname, checkcode);
  	// userid is sent together with checkcode, so the caller must already hold a user id before an
  	// SMS login.
  	HttpRequestUtils.xHttpPost(Urls.mUrls.URL_loginBySMS, null, params, callBack);
     }
  	  /** 
	* @Title: postResetpwd 
	* @Description: 忘记密码 
	* @param isencrypt
	* @param aeskey
	* @param clientkey
	* @param serverkey
	* @param phone
	* @param checkCode
	* @param newPassWord
	* @param loginname 手机号
	* @param callBack
	*/
	public static void postResetpwd(String isencrypt,String aeskey,String clientkey,
	    		String serverkey,String phone,String checkCode,String newPassWord,String loginname,
	    		RequestCallBack<String> callBack){
	    	Map<String, String> params = HttpPackageParams.packageResetPwd(isencrypt, aeskey, clientkey, serverkey, phone, checkCode, newPassWord, loginname);
	    	// This overload posts to URL_CHANGEPWD. The three-String postResetpwd below posts to
	    	// URL_RESETPWD. A call can reach a different endpoint just by how many arguments it
	    	// passes.
	    	HttpRequestUtils.xHttpPost(Urls.mUrls.URL_CHANGEPWD, null, params, callBack);
	       }
	  public static void postLogin(String isencrypt, String aeskey, String clientkey, String serverkey, String logintype, String loginid,
			 String pwd, String provincename, String cityname,RequestCallBack<String> requestCallBack) {

		   // loginid and pwd are passed as given. Any hashing or encryption is left to the packer,
		   // or to the caller before this point.
		   Map<String, String> params = HttpPackageParams.packageLogin(isencrypt, aeskey, clientkey, serverkey, logintype, loginid, pwd, provincename, cityname);
		   HttpRequestUtils.xHttpPost(Urls.mUrls.URL_LOGIN, null, params, requestCallBack);
	   }
	  public static void postRegist(String isencrypt, String aeskey, String clientkey, String serverkey, String otherid, String registtype,String loginname,
				  String phone, String pwd, String validcode, String provincename, String cityname,RequestCallBack<String> requestCallBack) {

			   // This is the twelve-String overload of postRegist and posts to the same
			   // URL_REGIST. otherid and registtype come before loginname here.
			   Map<String, String> params = HttpPackageParams.packageRegist(isencrypt, aeskey, clientkey, serverkey, otherid, registtype, loginname, phone, pwd, validcode, provincename, cityname);
			   HttpRequestUtils.xHttpPost(Urls.mUrls.URL_REGIST, null, params, requestCallBack);
	   }
	  /** 
	   * @功能:获取用户信息
	   * @传参:* @param isencrypt
	   * @传参:* @param aeskey
	   * @传参:* @param clientkey
	   * @传参:* @param serverkey
	   * @传参:* @param uniqueid   账号登录代表用户id  用户名密码登陆代表登陆名 
	   * @传参:* @param logintype
	   * @传参:* @param requestCallBack
	   */
	  public static void postGetUserInfo(String isencrypt, String aeskey, String clientkey, 
			  String serverkey, String uniqueid, String logintype,RequestCallBack<String> requestCallBack) {
	  	   // As documented, uniqueid means the user id for account login and the login name for
	  	   // password login. It has to be read together with logintype.
	  	   Map<String, String> params = HttpPackageParams.packageGetUserInfo(isencrypt, aeskey, clientkey, serverkey, uniqueid, logintype);
		   // Reading user info goes to URL_UPDATEINFO. Changing user info uses Url_CHANGEUSERINFO,
		   // which is a different constant with a lowercase prefix.
		   HttpRequestUtils.xHttpPost(Urls.mUrls.URL_UPDATEINFO, null, params, requestCallBack);
		} 
	  
	  public static void postQueryRechargeRecord(String isencrypt, String aeskey, String clientkey, String serverkey,
			  String logintype, String cardNo, String ownerid, String startdate, String enddate, String cardtype,RequestCallBack<String> requestCallBack) {
  
			   Map<String, String> params = HttpPackageParams.packageRechargeQuery(isencrypt, aeskey, clientkey, serverkey, logintype, cardNo, ownerid, startdate, enddate, cardtype);
			   // postConsumeQuesy takes the same ten arguments in the same order. Only the packer
			   // and the endpoint differ. The dates are Strings, and this method does not check
			   // their format.
			   HttpRequestUtils.xHttpPost(Urls.mUrls.URL_QUERYRECHARGERECORD, null, params, requestCallBack);
	   }
	  /** 
	   * @功能:油卡消费查询
	   * @传参:* @param isencrypt
	   * @传参:* @param aeskey
	   * @传参:* @param clientkey
	   * @传参:* @param serverkey
	   * @传参:* @param logintype
	   * @传参:* @param cardno
	   * @传参:* @param ownerid
	   * @传参:* @param startdate
	   * @传参:* @param enddate
	   * @传参:* @param cardtype
	   * @传参:* @param requestCallBack
	   */
	  public static void postConsumeQuesy(String isencrypt, String aeskey, String clientkey, String serverkey,
			  String logintype, String cardno, String ownerid, String startdate,
			  String enddate, String cardtype,RequestCallBack<String> requestCallBack) {
  
			   Map<String, String> params = HttpPackageParams.packageConsumeQuery(isencrypt, aeskey, clientkey, serverkey, logintype, cardno, ownerid, startdate, enddate, cardtype);
			   HttpRequestUtils.xHttpPost(Urls.mUrls.URL_CONSUMEQUERY, null, params, requestCallBack);
	   }
	  /** 
	   * @功能:会员信息获取
	   * @传参:* @param isencrypt
	   * @传参:* @param aeskey
	   * @传参:* @param clientkey
	   * @传参:* @param serverkey
	   * @传参:* @param logintype
	   * @传参:* @param mobile
	   * @传参:* @param requestCallBack
	   */
	  public static void postMyMember(String isencrypt, String aeskey, String clientkey, String serverkey,
			  String logintype, String mobile,RequestCallBack<String> requestCallBack) {
  
			   Map<String, String> params = HttpPackageParams.packageMyMember(isencrypt, aeskey, clientkey, serverkey, logintype, mobile);
			   // postMembercode takes the same (logintype, mobile) pair and differs only in packer
			   // and endpoint.
			   HttpRequestUtils.xHttpPost(Urls.mUrls.URL_MYMENBERQUERY, null, params, requestCallBack);
	   }
	  /** 
	   * @功能:点数消费查询
	   * @传参:* @param isencrypt
	   * @传参:* @param aeskey
	   * @传参:* @param clientkey
	   * @传参:* @param serverkey
	   * @传参:* @param logintype
	   * @传参:* @param membercode
	   * @传参:* @param startdate
	   * @传参:* @param enddate
	   * @传参:* @param requestCallBack
	   */
	  public static void postPointConsumption(String isencrypt, String aeskey, String clientkey, String serverkey,
			  String logintype, String membercode, String startdate,
			  String enddate,RequestCallBack<String> requestCallBack) {
				   Map<String, String> params = HttpPackageParams.packagePointConsumption(isencrypt, aeskey, clientkey, serverkey, logintype, membercode, startdate, enddate);
		    	   // postIntegralChangeRecord has the same shape plus changetype. That field sits
		    	   // between membercode and startdate, not at the end.
		    	   HttpRequestUtils.xHttpPost(Urls.mUrls.URL_PONITCONSUMPTIONQUERY, null, params, requestCallBack);
	   }
	  /** 
	   * @功能:积分兑换查询
	   * @传参:* @param isencrypt
	   * @传参:* @param aeskey
	   * @传参:* @param clientkey
	   * @传参:* @param serverkey
	   * @传参:* @param logintype
	   * @传参:* @param membercode
	   * @传参:* @param changetype
	   * @传参:* @param startdate
	   * @传参:* @param enddate
	   * @传参:* @param requestCallBack
	   */
		   public static void postIntegralChangeRecord(String isencrypt, String aeskey, String clientkey, String serverkey,
				   String logintype, String membercode, String changetype,
				   String startdate, String enddate, RequestCallBack<String> requestCallBack) {
					   Map<String, String> params = HttpPackageParams.packageIntegralChangeRecord(isencrypt, aeskey, clientkey, serverkey, logintype, membercode, changetype, startdate, enddate);
				   	   // changetype is the seventh argument. Moving it would shift the dates into
				   	   // the wrong positions without any compile error.
				   	   HttpRequestUtils.xHttpPost(Urls.mUrls.URL_IntegralChangeRecordQUERY, null, params, requestCallBack);
	  }
	   /** 
	   * @功能:获取会员码
	   * @传参:* @param isencrypt
	   * @传参:* @param aeskey
	   * @传参:* @param clientkey
	   * @传参:* @param serverkey
	   * @传参:* @param logintype
	   * @传参:* @param mobile
	   * @传参:* @param requestCallBack
	   */
	  public static void postMembercode(String isencrypt, String aeskey, String clientkey, String serverkey,
			  String logintype, String mobile,RequestCallBack<String> requestCallBack) {
 
			   Map<String, String> params = HttpPackageParams.packageMembercode(isencrypt, aeskey, clientkey, serverkey, logintype, mobile);
			   // mobile is the lookup key here. The payment code request that follows takes
			   // membercode instead.
			   HttpRequestUtils.xHttpPost(Urls.mUrls.URL_MEMBERCODEQUERY, null, params, requestCallBack);
	   }
	  /** 
	   * @功能:付款码
	   * @传参:* @param isencrypt
	   * @传参:* @param aeskey
	   * @传参:* @param clientkey
	   * @传参:* @param serverkey
	   * @传参:* @param logintype
	   * @传参:* @param membercode
	   * @传参:* @param requestCallBack
	   */
	  public static void postPaymentcode(String isencrypt, String aeskey, String clientkey, String serverkey,
			  String logintype, String membercode,RequestCallBack<String> requestCallBack) {
 
			   Map<String, String> params = HttpPackageParams.packagePaymentcode(isencrypt, aeskey, clientkey, serverkey, logintype, membercode);
			   // The membercode passed here is the value the caller got back from a member code
			   // request.
			   HttpRequestUtils.xHttpPost(Urls.mUrls.URL_PAYMENTCODEQUERY, null, params, requestCallBack);
	   }
	  /** 
	 * @功能:修改密码
	 * @传参:* @param isencrypt
	 * @传参:* @param aeskey
	 * @传参:* @param clientkey
	 * @传参:* @param serverkey
	 * @传参:* @param phone
	 * @传参:* @param checkCode
	 * @传参:* @param newPassWord
	 * @传参:* @param callBack
	 */
	public static void changePwd(String isencrypt,String aeskey,String clientkey,
	    		String serverkey,String phone,String checkCode,String newPassWord,
	    		RequestCallBack<String> callBack){
	    	Map<String, String> params = HttpPackageParams.changePwd(isencrypt, aeskey, clientkey, serverkey, phone, checkCode, newPassWord);
	    	// This is the third URL_CHANGEPWD sender. Its arguments match the eight-String
	    	// postResetpwd except that loginname is left out.
	    	HttpRequestUtils.xHttpPost(Urls.mUrls.URL_CHANGEPWD, null, params, callBack);
	       }
	
	  /** 
	 * @功能:修改用户资料接口
	 * @传参:* @param isencrypt
	 * @传参:* @param aeskey
	 * @传参:* @param clientkey
	 * @传参:* @param serverkey
	 * @传参:* @param uniqueid
	 * @传参:* @param logintype
	 * @传参:* @param realname
	 * @传参:* @param headimage
	 * @传参:* @param gender
	 * @传参:* @param email
	 * @传参:* @param address
	 * @传参:* @param usertype
	 * @传参:* @param province
	 * @传参:* @param city
	 * @传参:* @param postalcode
	 * @传参:* @param idtype
	 * @传参:* @param idnum
	 * @传参:* @param callBack
	 */
		public static void postChangeUserInfo(String isencrypt,String aeskey,String clientkey,
		    		String serverkey,String uniqueid,String logintype,String realname,
		    		String headimage,String gender,String email,String address,String usertype,
		    		String province,String city,String postalcode,String idtype,String idnum,
		    		RequestCallBack<String> callBack){
		    	// Seventeen Strings go through in declaration order, uniqueid and logintype first.
		    	// headimage is a String here and is sent as whatever the caller provides.
		    	Map<String, String> params = HttpPackageParams.packageChangeUserInfo(isencrypt, aeskey, clientkey, serverkey,uniqueid, logintype, realname, headimage, gender, email, address, usertype, province, city, postalcode, idtype, idnum);
		    	HttpRequestUtils.xHttpPost(Urls.mUrls.Url_CHANGEUSERINFO, null, params, callBack);
		       }

		 /** 
		 * @功能:根据用户原始密码修改密码接口
		 * @传参:* @param isencrypt
		 * @传参:* @param aeskey
		 * @传参:* @param clientkey
		 * @传参:* @param serverkey
		 * @传参:* @param uniqueid
		 * @传参:* @param logintype
		 * @传参:* @param oldPassWord
		 * @传参:* @param newPassWord
		 * @传参:* @param callBack
		 */
			public static void postChangePwdByOriginalPwd(String isencrypt,String aeskey,String clientkey,
			   		String serverkey,String uniqueid,String logintype,String oldPassWord,
			   		String newPassWord,
			   		RequestCallBack<String> callBack){
			   	Map<String, String> params = HttpPackageParams.packageChangePwdByoriginal(isencrypt, aeskey, clientkey, serverkey, uniqueid, logintype, oldPassWord, newPassWord);
			   	// uniqueid and logintype come before the two passwords, the same leading pair most
			   	// account wrappers in this class use.
			   	HttpRequestUtils.xHttpPost(Urls.mUrls.URL_CHANGEPWDBYORIGNAL, null, params, callBack);
			      }
			public static void postHomePageInfo(String isencrypt,String aeskey,String clientkey,
			   		String serverkey,String provincename,String cityname,
					String alias, String uniqueid,
			   		RequestCallBack<String> callBack){
			   	// alias and uniqueid follow the location pair. Swapping them with provincename or
			   	// cityname would not be caught, since all are Strings.
			   	Map<String, String> params = HttpPackageParams.packageHomePageInfo(isencrypt, aeskey, clientkey, serverkey, provincename, cityname,alias,uniqueid);
			   	HttpRequestUtils.xHttpPost(Urls.mUrls.URL_HOMEPAGEINFO, null, params, callBack);
			      }
			
			/** 
			 * @功能:获取附近加油站列表
			 * @传参:* @param isencrypt
			 * @传参:* @param aeskey
			 * @传参:* @param clientkey
			 * @传参:* @param serverkey
			 * @传参:* @param longitude
			 * @传参:* @param latitude
			 * @传参:* @param pagenum
			 * @传参:* @param pagesize
			 * @传参:* @param callBack
			 */
			public static void getNearbyOilStation(String isencrypt,String aeskey,String clientkey,
					String serverkey,String longitude,String latitude,
					String pagenum,String pagesize,
					RequestCallBack<String> callBack){
				Map<String, String> params = HttpPackageParams.packageNearbyOilSatation(isencrypt, aeskey, clientkey, serverkey, longitude, latitude, pagenum, pagesize);
				// pagenum and pagesize are Strings here. Any number has to be converted by the
				// caller.
				HttpRequestUtils.xHttpPost(Urls.mUrls.URL_NEARBYIOILSTATION, null, params, callBack);
			   }
			
			/**
			 * @功能:加油站详情
			 * @传参:* @param isencrypt
			 * @传参:* @param aeskey
			 * @传参:* @param clientkey
			 * @传参:* @param serverkey
			 * @传参:* @param gasStationid
			 * @传参:* @param callBack
			 */
			public static void getNearbyStationDetail(String isencrypt,String aeskey,String clientkey,
					String serverkey,String gasStationid,
					RequestCallBack<String> callBack){
				Map<String, String> params = HttpPackageParams.packageNearbyStationDetail(isencrypt, aeskey, clientkey, serverkey, gasStationid);
				// The station id given here is the only field besides the four common values.
				HttpRequestUtils.xHttpPost(Urls.mUrls.URL_STATIONDETAIL, null, params, callBack);
			   }
			
			/**
			 * @功能:获取油卡列表
			 * @传参:* @param isencrypt
			 * @传参:* @param aeskey
			 * @传参:* @param clientkey
			 * @传参:* @param serverkey
			 * @传参:* @param uniqueid
			 * @传参:* @param logintype
			 * @传参:* @param callBack
			 */
			    public static void postGetCardList(String isencrypt,String aeskey,String clientkey,
					String serverkey,String uniqueid,String logintype,
					RequestCallBack<String> callBack){
				Map<String, String> params = HttpPackageParams.packageGetCardList(isencrypt, aeskey, clientkey, serverkey, uniqueid, logintype);
				// postCardListCheckCode takes the same arguments but posts to
				// URL_CARDLISTCHECKCode with its own packer.
				HttpRequestUtils.xHttpPost(Urls.mUrls.URL_CARDLIST, null, params, callBack);
			   }
			
			/**
			 * @功能:绑定油卡
			 * @传参:* @param isencrypt
			 * @传参:* @param aeskey
			 * @传参:* @param clientkey
			 * @传参:* @param serverkey
			 * @传参:* @param uniqueid
			 * @传参:* @param logintype
			 * @传参:* @param username
			 * @传参:* @param idcardtype
			 * @传参:* @param idcardnumber
			 * @传参:* @param gascardnumber
			 * @传参:* @param validcode
			 * @传参:* @param phone
			 * @传参:* @param callBack
			 */
			public static void postBoundCard(String isencrypt,String aeskey,String clientkey,
					String serverkey,String uniqueid,String logintype,String username,
					String idcardtype,String idcardnumber,String gascardnumber,
					String validcode,String phone,
					RequestCallBack<String> callBack){
				// Here username comes before idcardtype. postBindCardCheckCode takes idcardtype
				// before username, so the two calls cannot share an argument list unchanged.
				Map<String, String> params = HttpPackageParams.packageBoundCard(isencrypt, aeskey, clientkey, serverkey, uniqueid, logintype, username, idcardtype, idcardnumber, gascardnumber, validcode, phone);
				HttpRequestUtils.xHttpPost(Urls.mUrls.URL_BOUNDCARD, null, params, callBack);
			   }

			/**
			 * @功能:获取加油订单支付信息
			 * @传参:* @param isencrypt
			 * @传参:* @param aeskey
			 * @传参:* @param clientkey
			 * @传参:* @param serverkey
			 * @传参:* @param gasstationid
			 * @传参:* @param oilgun
			 * @传参:* @param callBack
			 */
			public static void postGetPayOrder(String isencrypt,String aeskey,String clientkey,
					String serverkey,String gasstationid,String oilgun,
					RequestCallBack<String> callBack){
				Map<String, String> params = HttpPackageParams.packageGetPayOrder(isencrypt, aeskey, clientkey, serverkey, gasstationid, oilgun);
				// gasstationid and oilgun are the only order-specific fields. No amount is sent
				// from here.
				HttpRequestUtils.xHttpPost(Urls.mUrls.URL_PAYORDER, null, params, callBack);
			   }
			
			   /** 
			 * @功能:0:支付宝1：微信
			 * @传参:* @param isencrypt
			 * @传参:* @param aeskey
			 * @传参:* @param clientkey
			 * @传参:* @param serverkey
			 * @传参:* @param orderid
			 * @传参:* @param paytype
			 * @传参:* @param callBack
			 */
				public static void postGetPayResult(String isencrypt,String aeskey,String clientkey,
						String serverkey,String orderid,String paytype,
						RequestCallBack<String> callBack){
					Map<String, String> params = HttpPackageParams.packageGetPayOrder(isencrypt, aeskey, clientkey, serverkey, orderid, paytype);
					HttpRequestUtils.xHttpPost(Urls.mUrls.URL_PAYRESULT, null, params, callBack);
				   }
				
				/**
				 * @功能:我的页面
				 * @传参:* @param isencrypt
				 * @传参:* @param aeskey
				 * @传参:* @param clientkey
				 * @传参:* @param serverkey
				 * @传参:* @param callBack
				 */
				public static void postMineInfo(String isencrypt,String aeskey,String clientkey,
						String serverkey,
						RequestCallBack<String> callBack){
					Map<String, String> params = HttpPackageParams.packageMineInfo(isencrypt, aeskey, clientkey, serverkey);
					// Only the four common values are sent. The request carries no user field from
					// this method.
					HttpRequestUtils.xHttpPost(Urls.mUrls.URL_MINEINFO, null, params, callBack);
				   }
				/**
				 * @功能:用户信息认证证件类型
				 * @传参:* @param isencrypt
				 * @传参:* @param aeskey
				 * @传参:* @param clientkey
				 * @传参:* @param serverkey
				 * @传参:* @param callBack
				 */
				public static void postCertificationType(String isencrypt,String aeskey,String clientkey,
						String serverkey,
						RequestCallBack<String> callBack){
					Map<String, String> params = HttpPackageParams.packageCertificationType(isencrypt, aeskey, clientkey, serverkey);
					// This is another request made only from the four common values.
					HttpRequestUtils.xHttpPost(Urls.mUrls.URL_CERTIFICATIONTYPE, null, params, callBack);
				   }
				public static void logout(String isencrypt,String aeskey,String clientkey,
						String serverkey,String token,
						RequestCallBack<String> callBack){
					Map<String, String> params = HttpPackageParams.packageLogOut(isencrypt, aeskey, clientkey, serverkey, token);
					// Logout is sent with xHttpGet, not xHttpPost. token is its only extra field.
					HttpRequestUtils.xHttpGet(Urls.mUrls.URL_LOGOUT, null, params, callBack);
				   }
				/**
				 * @功能:解绑油卡
				 * @传参:* @param isencrypt
				 * @传参:* @param aeskey
				 * @传参:* @param clientkey
				 * @传参:* @param serverkey
				 * @传参:* @param uniqueid
				 * @传参:* @param logintype
				 * @传参:* @param gascardnumber
				 * @传参:* @param callBack
				 */
				public static void unBindOilCard(String isencrypt,String aeskey,String clientkey,
						String serverkey,String uniqueid,String logintype,String gascardnumber,
						RequestCallBack<String> callBack){
			    	// gascardnumber identifies the card to unbind. uniqueid and logintype identify
			    	// the account.
			    	Map<String, String> params = HttpPackageParams.packageUnBindOilCard(isencrypt, aeskey, clientkey, serverkey, uniqueid, logintype, gascardnumber);
			    	HttpRequestUtils.xHttpPost(Urls.mUrls.URL_UNBINOILDCARD, null, params, callBack);
			       }
				
				/** 
				 * @功能:获取天气资料信息
				 * @传参:* @param isencrypt
				 * @传参:* @param aeskey
				 * @传参:* @param clientkey
				 * @传参:* @param serverkey
				 * @传参:* @param url
				 * @传参:* @param cityname
				 * @传参:* @param citycode
				 * @传参:* @param callBack
				 */
				 public static void getWeatherInfo(String isencrypt,String aeskey,String clientkey,
						 String serverkey,String url,String cityname,String citycode,
						 RequestCallBack<String> callBack){
				    	// url is not taken from Urls.mUrls; whatever address the caller passes is
				    	// used.
				    	Map<String, String> params = HttpPackageParams.packageWeatherInfo(isencrypt, aeskey, clientkey, serverkey, cityname,citycode);
				    	// This is a GET like logout, so the packed fields go to a caller-chosen
				    	// address.
				    	HttpRequestUtils.xHttpGet(url, null, params, callBack);
				       }
				  /** 
				 * @功能:加油记录
				 * @传参:* @param isencrypt
				 * @传参:* @param aeskey
				 * @传参:* @param clientkey
				 * @传参:* @param serverkey
				 * @传参:* @param uniqueid
				 * @传参:* @param orderstate
				 * @传参:* @param pagenum
				 * @传参:* @param pagesize
				 * @传参:* @param callBack
				 */
				 public static void getRefuelRecord(String isencrypt,String aeskey,String clientkey,
						 String serverkey,String uniqueid,String orderstate,String pagenum,
						 String pagesize,
						 RequestCallBack<String> callBack){
				    	Map<String, String> params = HttpPackageParams.packagegetRefuelRecord(isencrypt, aeskey, clientkey, serverkey, uniqueid, orderstate, pagenum, pagesize);
				    	// postAddOilRecord posts to the same URL_ADDOILRECORD. This method also
				    	// sends orderstate.
				    	HttpRequestUtils.xHttpPost(Urls.mUrls.URL_ADDOILRECORD, null, params, callBack);
				       }
				  /** 
				 * @功能:获取加油订单的状态
				 * @传参:* @param isencrypt
				 * @传参:* @param aeskey
				 * @传参:* @param clientkey
				 * @传参:* @param serverkey
				 * @传参:* @param orderno
				 * @传参:* @param stationcode
				 * @传参:* @param callBack
				 */
				 public static void getGasOrderState(String isencrypt,String aeskey,String clientkey,
						 String serverkey,String orderno,String stationcode,
						 RequestCallBack<String> callBack){
				    	Map<String, String> params = HttpPackageParams.packagegetGasOrderState(isencrypt, aeskey, clientkey, serverkey, orderno, stationcode);
				    	// orderno and stationcode go together. An order number alone is not what
				    	// this request sends.
				    	HttpRequestUtils.xHttpPost(Urls.mUrls.URL_getGasOrderState, null, params, callBack);
				       }
				 /** 
				 * @功能:创建加油订单
				 * @传参:* @param isencrypt
				 * @传参:* @param aeskey
				 * @传参:* @param clientkey
				 * @传参:* @param serverkey
				 * @传参:* @param orderno
				 * @传参:* @param gasstationno
				 * @传参:* @param gasstationname
				 * @传参:* @param oilcode
				 * @传参:* @param oilname
				 * @传参:* @param oilgunno
				 * @传参:* @param price
				 * @传参:* @param quantity
				 * @传参:* @param amount
				 * @传参:* @param paymode
				 * @传参:* @param loginname
				 * @传参:* @param realname
				 * @传参:* @param phone
				 * @传参:* @param uniqueid
				 * @传参:* @param data
				 * @传参:* @param callBack
				 */
				 public static void createOrder(String isencrypt,String aeskey,String clientkey,
						 String serverkey,String orderno,String gasstationno,
						 String gasstationname,String oilcode,String oilname,
						 String oilgunno,String price,String quantity,
						 String amount,String paymode,String loginname,
						 String realname,String phone,String uniqueid,String data,
						 RequestCallBack<String> callBack){
				    	// Nineteen Strings go to packagecreateOrder in declaration order. price,
				    	// quantity and amount are Strings, so no arithmetic check between them
				    	// happens here.
				    	Map<String, String> params = HttpPackageParams.packagecreateOrder(isencrypt, aeskey, clientkey, serverkey, orderno, gasstationno, gasstationname, oilcode, oilname, oilgunno, price, quantity, amount, paymode, loginname, realname, phone, uniqueid, data);
				    	HttpRequestUtils.xHttpPost(Urls.mUrls.URL_ADDOILWXPAYINFO, null, params, callBack);
				       }
				    /** 
				 * @功能:加油微信支付信息
				 * @传参:* @param isencrypt
				 * @传参:* @param aeskey
				 * @传参:* @param clientkey
				 * @传参:* @param serverkey
				 * @传参:* @param orderno
				 * @传参:* @param gasstationno
				 * @传参:* @param oilgunno
				 * @传参:* @param amount
				 * @传参:* @param data
				 * @传参:* @param paymode
				 * @传参:* @param callBack
				 */
				 public static void postAddOilWxPayInfo(String isencrypt,String aeskey,String clientkey,
						 String serverkey,String orderno,String gasstationno,String oilgunno,
						 String amount,String data,String paymode,
						 RequestCallBack<String> callBack){
				    	// amount and data are passed as given. paymode is last here but comes
				    	// before loginname in createOrder.
				    	Map<String, String> params = HttpPackageParams.packageAddOilWxPayInfo(isencrypt, aeskey, clientkey, serverkey, orderno, gasstationno, oilgunno, amount, data, paymode);
				    	HttpRequestUtils.xHttpPost(Urls.mUrls.URL_ADDOILWXPAYINFO, null, params, callBack);
				       }
				 	/** 
					 * @功能:加油ZUFB支付信息
					 * @传参:* @param isencrypt
					 * @传参:* @param aeskey
					 * @传参:* @param clientkey
					 * @传参:* @param serverkey
					 * @传参:* @param orderno
					 * @传参:* @param gasstationno
					 * @传参:* @param oilgunno
					 * @传参:* @param amount
					 * @传参:* @param data
					 * @传参:* @param paymode
					 * @传参:* @param callBack
					 */
					 public static void postAddOilALIPayInfo(String isencrypt,String aeskey,String clientkey,
							 String serverkey,String orderno,String gasstationno,String oilgunno,
							 String amount,String data,String paymode,
							 RequestCallBack<String> callBack){
					    	Map<String, String> params = HttpPackageParams.packageAddOilALIPayInfo(isencrypt, aeskey, clientkey, serverkey, orderno, gasstationno, oilgunno, amount, data, paymode);
					    	HttpRequestUtils.xHttpPost(Urls.mUrls.URL_ADDOILWXPAYINFO, null, params, callBack);
					       }
				 	/** 
					 * @功能:油卡充值获取充值流水号
					 * @传参:* @param isencrypt
					 * @传参:* @param aeskey
					 * @传参:* @param clientkey
					 * @传参:* @param serverkey
					 * @传参:* @param uniqueid
					 * @传参:* @param logintype
					 * @传参:* @param gascardnumber
					 * @传参:* @param amount
					 * @传参:* @param invoice
					 * @传参:* @param phone
					 * @传参:* @param rechargemode
					 * @传参:* @param callBack
					 */
					 public static void getReChargeInfo(String isencrypt,String aeskey,String clientkey,
							 String serverkey,String uniqueid,String logintype,String gascardnumber,
							 String amount,String invoice,String phone,
							 String rechargemode,
							 RequestCallBack<String> callBack){
					    	// amount, invoice and phone come after gascardnumber. rechargemode is
					    	// last.
					    	Map<String, String> params = HttpPackageParams.packageReChargeInfo(isencrypt, aeskey, clientkey, serverkey, uniqueid, logintype, gascardnumber, amount, invoice, phone, rechargemode);
					    	HttpRequestUtils.xHttpPost(Urls.mUrls.URL_WXCHARGEINFO, null, params, callBack);
					       }
					
					/**
					 * @功能:油卡充值
					 * @传参:* @param isencrypt
					 * @传参:* @param aeskey
					 * @传参:* @param clientkey
					 * @传参:* @param serverkey
					 * @传参:* @param uniqueid
					 * @传参:* @param phone
					 * @传参:* @param rechargeablecard
					 * @传参:* @param cardno
					 * @传参:* @param logintype
					 * @传参:* @param callBack
					 */
					public static void reChargeInfo(String isencrypt,String aeskey,String clientkey,
							String serverkey,String uniqueid,String phone,String rechargeablecard,
							String cardno, String logintype,
							RequestCallBack<String> callBack){
						Map<String, String> params = HttpPackageParams.packageReCharge(isencrypt, aeskey, clientkey, serverkey, uniqueid, phone, rechargeablecard, cardno, logintype);
						// This posts to URL_RechargeByCard. The request carries rechargeablecard
						// and cardno, and logintype is last rather than after uniqueid.
						HttpRequestUtils.xHttpPost(Urls.mUrls.URL_RechargeByCard, null, params, callBack);
					   }
					
					/**
					 * @功能:优惠券分享回调接口
					 * @传参:* @param isencrypt
					 * @传参:* @param aeskey
					 * @传参:* @param clientkey
					 * @传参:* @param serverkey
					 * @传参:* @param userid
					 * @传参:* @param link
					 * @传参:* @param callBack
					 */
					public static void couponShareCallBack(String isencrypt,String aeskey,String clientkey,
							String serverkey,String userid,String link,
							RequestCallBack<String> callBack){
						Map<String, String> params = HttpPackageParams.couponShareCallBack(isencrypt, aeskey, clientkey, serverkey, userid, link);
						// link is sent as given. No check that it is a well-formed address is done
						// here.
						HttpRequestUtils.xHttpPost(Urls.mUrls.URL_couponShareCallBack, null, params, callBack);
					   }
					/**
					 * @功能:判断加油读取是否有金油 金柴 总包
					 * @传参:* @param isencrypt
					 * @传参:* @param aeskey
					 * @传参:* @param clientkey
					 * @传参:* @param serverkey
					 * @传参:* @param stationno
					 * @传参:* @param payorderno
					 * @传参:* @param callBack
					 */
						public static void hasQuan(String isencrypt,String aeskey,String clientkey,
								String serverkey,String stationno,String payorderno,
								RequestCallBack<String> callBack){
							Map<String, String> params = HttpPackageParams.hasQuan(isencrypt, aeskey, clientkey, serverkey, stationno, payorderno);
							// stationno and payorderno are both required by the packer's
							// signature.
							HttpRequestUtils.xHttpPost(Urls.mUrls.URL_couponShareQueryJY, null, params, callBack);
						   }
						/**
						 * @功能:查询并返回中石化,中石油金油卡(查询得到的多少张金油卡) 每50加油送一张券
						 * @传参:* @param isencrypt
						 * @传参:* @param aeskey
						 * @传参:* @param clientkey
						 * @传参:* @param serverkey
						 * @传参:* @param limitorg
						 * @传参:* @param payorderno
						 * @传参:* @param callBack
						 */
							public static void couponShareQueryJYK(String isencrypt,String aeskey,String clientkey,
									String serverkey,String limitorg,String payorderno,
									RequestCallBack<String> callBack){
								Map<String, String> params = HttpPackageParams.couponShareQueryJYK(isencrypt, aeskey, clientkey, serverkey, limitorg, payorderno);
								// limitorg comes first and payorderno second. This matches the
								// order in hasQuan, where stationno is first.
								HttpRequestUtils.xHttpPost(Urls.mUrls.URL_couponShareQueryJYK, null, params, callBack);
							   }
							/**
							 * @功能:版本更新
							 * @传参:* @param isencrypt
							 * @传参:* @param aeskey
							 * @传参:* @param clientkey
							 * @传参:* @param serverkey
							 * @传参:* @param callBack
							 */
								public static void postVersionUpdate(String isencrypt,String aeskey,String clientkey,
										String serverkey,
										RequestCallBack<String> callBack){
							    	// The last packer argument is always the literal "1". Callers
							    	// cannot choose it. The request is a GET.
							    	Map<String, String> params = HttpPackageParams.packageVersionUpdate(isencrypt, aeskey, clientkey, serverkey, "1");
							    	HttpRequestUtils.xHttpGet(Urls.mUrls.URL_VERSIONUPDATE, null, params, callBack);
							       }
								/**
								 * @功能:获取开启城市列表
								 * @传参:* @param isencrypt
								 * @传参:* @param aeskey
								 * @传参:* @param clientkey
								 * @传参:* @param serverkey
								 * @传参:* @param callBack
								 */
								public static void postOpenCity(String isencrypt,String aeskey,String clientkey,
										String serverkey,
										RequestCallBack<String> callBack){
							    	Map<String, String> params = HttpPackageParams.packageOpenCity(isencrypt, aeskey, clientkey, serverkey);
							    	// postUserOpenCity, postOpenCity_2 and this method each hit a
							    	// different city endpoint. Only postUserOpenCity and
							    	// postOpenCity_2 take a parent province value.
							    	HttpRequestUtils.xHttpPost(Urls.mUrls.URL_OPENCITY, null, params, callBack);
							       }
								/**
								 * @功能:支付宝第三方绑定接口
								 * @传参:* @param isencrypt
								 * @传参:* @param aeskey
								 * @传参:* @param clientkey
								 * @传参:* @param serverkey
								 * @传参:* @param otherid
								 * @传参:* @param loginid
								 * @传参:* @param password
								 * @传参:* @param bindusertype
								 * @传参:* @param logintype
								 * @传参:* @param provincename
								 * @传参:* @param cityname
								 * @传参:* @param callBack
								 */
								public static void postAliaccountBind(String isencrypt,String aeskey,String clientkey,
										String serverkey,String otherid,String loginid,
										String password,String bindusertype,String logintype,
										String provincename,String cityname,
										RequestCallBack<String> callBack){
							    	Map<String, String> params = HttpPackageParams.packageAliAccountBind(isencrypt, aeskey, clientkey, serverkey, otherid, loginid, password, bindusertype, logintype, provincename, cityname);
							    	// otherid, loginid and password come before bindusertype and
							    	// logintype. The location pair is last.
							    	HttpRequestUtils.xHttpPost(Urls.mUrls.URL_ALIACCOUNTBINDMENHU, null, params, callBack);
							       }
								/**
								 * @功能:获取开启省份列表
								 * @传参:* @param isencrypt
								 * @传参:* @param aeskey
								 * @传参:* @param clientkey
								 * @传参:* @param serverkey
								 * @传参:* @param callBack
								 */
								public static void postUserOpenProvince(String isencrypt, String aeskey,
								String clientkey, String serverkey, RequestCallBack<String> callBack) {
					   Map<String, String> params = HttpPackageParams.packageOpenProvince(isencrypt, aeskey, clientkey, serverkey);
					   // This is the province counterpart of postOpenCity. Only the four common
					   // values are sent.
					   HttpRequestUtils.xHttpPost(Urls.mUrls.URL_USEROPENPROVINCE, null, params, callBack);
					   }
						/**
						 * @功能:获取开启城市列表
						 * @传参:* @param isencrypt
						 * @传参:* @param aeskey
						 * @传参:* @param clientkey
						 * @传参:* @param serverkey
						 * @传参:* @param pid
						 * @传参:* @param callBack
						 */
						public static void postUserOpenCity(String isencrypt, String aeskey,
						String clientkey, String serverkey,String pid, RequestCallBack<String> callBack) {
					    Map<String, String> params = HttpPackageParams.packageUserOpenCity(isencrypt, aeskey, clientkey, serverkey,pid);
					    // pid selects the province whose cities are returned. It is sent as given,
					    // with no check here.
					    HttpRequestUtils.xHttpPost(Urls.mUrls.URL_USEROPENCITY, null, params, callBack);
					   }
						/**
						 * @功能:加油记录
						 * @传参:* @param isencrypt
						 * @传参:* @param aeskey
						 * @传参:* @param clientkey
						 * @传参:* @param serverkey
						 * @传参:* @param uniqueid
						 * @传参:* @param pagenum
						 * @传参:* @param pagesize
						 * @传参:* @param callBack
						 */
						public static void postAddOilRecord(String isencrypt, String aeskey,
						String clientkey, String serverkey,String uniqueid,String pagenum
						,String pagesize, RequestCallBack<String> callBack) {
					    Map<String, String> params = HttpPackageParams.packageAddOilRecord(isencrypt, aeskey, clientkey, serverkey,uniqueid,pagenum,pagesize);
					    // This shares URL_ADDOILRECORD with getRefuelRecord but sends no
					    // orderstate.
					    HttpRequestUtils.xHttpPost(Urls.mUrls.URL_ADDOILRECORD, null, params, callBack);
					   }
						/**
						 * @功能:提交用户访问日志
						 * @传参:* @param isencrypt
						 * @传参:* @param aeskey
						 * @传参:* @param clientkey
						 * @传参:* @param serverkey
						 * @传参:* @param uniqueid
						 * @传参:* @param loginname
						 * @传参:* @param url
						 * @传参:* @param callBack
						 */
						public static void postAppUserLog(String isencrypt,String aeskey,String clientkey,
								String serverkey,String uniqueid,String loginname,String url,
								RequestCallBack<String> callBack){
							Map<String, String> params = HttpPackageParams.packageAppUserLog(isencrypt, aeskey, clientkey, serverkey, uniqueid, loginname, url);
							// url is sent as a field in the map, not used as the request address.
							// The endpoint stays URL_APPUSERLOG.
							HttpRequestUtils.xHttpPost(Urls.mUrls.URL_APPUSERLOG, null, params, callBack);
						   }
						/**
						 * @功能:上传头像作址存到本地
						 * @传参:* @param isencrypt
						 * @传参:* @param aeskey
						 * @传参:* @param clientkey
						 * @传参:* @param serverkey
						 * @传参:* @param uniqueid
						 * @传参:* @param logintype
						 * @传参:* @param imgurl
						 * @传参:* @param callBack
						 */
						public static void postPhotoAddress(String isencrypt,String aeskey,String clientkey,
								String serverkey,String uniqueid,String logintype,String imgurl,
								RequestCallBack<String> callBack){
							Map<String, String> params = HttpPackageParams.packagePhotoAddress(isencrypt, aeskey, clientkey, serverkey, uniqueid, logintype, imgurl);
							// imgurl is passed as given. This method does not upload the image.
							HttpRequestUtils.xHttpPost(Urls.mUrls.URL_UPDATEPHOTOADDRESS, null, params, callBack);
						   }

				 /** 
				 * @功能:车牌绑定接口
				 * @传参:* @param isencrypt
				 * @传参:* @param aeskey
				 * @传参:* @param clientkey
				 * @传参:* @param serverkey
				 * @传参:* @param cardno
				 * @传参:* @param uniqueid
				 * @传参:* @param logintype
				 * @传参:* @param cardtype
				 * @传参:* @param callBack
				 */
					public static void postQueryCarCard(String isencrypt,String aeskey,String clientkey,
							String serverkey,String cardno,String uniqueid,String logintype,
							String cardtype,
							RequestCallBack<String> callBack){
				  Map<String, String> params = HttpPackageParams.packageQueryCarCard(isencrypt, aeskey, clientkey, serverkey, cardno, uniqueid, logintype,cardtype);
				  // The documented purpose is binding a plate, and the endpoint constant is
				  // URL_QUERYCARCARD. cardno comes before uniqueid here.
				  HttpRequestUtils.xHttpPost(Urls.mUrls.URL_QUERYCARCARD, null, params, callBack);
				   }

					/**
					 * @功能:获取IP的版本信息业务信息
					 * @传参:* @param isencrypt
					 * @传参:* @param aeskey
					 * @传参:* @param clientkey
					 * @传参:* @param serverkey
					 * @传参:* @param callBack
					 */

				public static void getIpVersioninfoFromAppCenter(String isencrypt,String aeskey,String clientkey,
						String serverkey,
						RequestCallBack<String> callBack){
					Map<String, String> params = HttpPackageParams.packageIpVersionInfoFronAppCenter(isencrypt,aeskey,clientkey,serverkey);
					// This is a GET built from only the four common values.
					HttpRequestUtils.xHttpGet(Urls.mUrls.URL_IPVERSIONINFO, null, params, callBack);
		}

					/**
					 * @功能:获取IP的版本信息业务信息(无请求参数)
					 * @传参:
					 * callBack
					 */
						public static void getIpVersioninfoFrom9504(
							RequestCallBack<String> callBack){
						// The parameter map is null, so none of the four common values are sent by
						// this request.
						HttpRequestUtils.xHttpGet(Urls.mUrls.URL_IPVERSIONINFO9504, null, null, callBack);
					}
	/**
	 * 功能：获取省份
	 * @param isencrypt
	 * @param aeskey
	 * @param clientkey
	 * @param serverkey
	 * @param type
	 * @param callBack
	 */
		public static void postOpenProvince_2(String isencrypt,String aeskey,String clientkey,
											String serverkey,String type,
											RequestCallBack<String> callBack){
		Map<String, String> params = HttpPackageParams.packageOpenProvince_2(isencrypt, aeskey, clientkey, serverkey, type);
		// type is the only extra field. postOpenCity_2 sends the same type along with
		// provincecode.
		HttpRequestUtils.xHttpPost(Urls.mUrls.URL_OPENPROVINCE_2, null, params, callBack);
	}
	/**
	 * 功能：获取城市
	 * @param isencrypt
	 * @param aeskey
	 * @param clientkey
	 * @param serverkey
	 * @param provincecode
	 * @param type
	 * @param callBack
	 */
		public static void postOpenCity_2(String isencrypt,String aeskey,String clientkey,
									String serverkey,String provincecode,String type,
									RequestCallBack<String> callBack){
		Map<String, String> params = HttpPackageParams.packageOpenCity_2(isencrypt, aeskey, clientkey, serverkey, provincecode,type);
		// provincecode comes before type. Both are sent as given.
		HttpRequestUtils.xHttpPost(Urls.mUrls.URL_OPENCITY_2, null, params, callBack);
	}

	public static void postCardListCheckCode(String isencrypt,String aeskey,String clientkey,
										  String serverkey,String uniqueid,String logintype,
										  RequestCallBack<String> callBack){
		// This has the same arguments as postGetCardList but goes to URL_CARDLISTCHECKCode with a
		// different packer.
		Map<String, String> params = HttpPackageParams.packageCardListCheckCode(isencrypt, aeskey, clientkey, serverkey, uniqueid, logintype);
		HttpRequestUtils.xHttpPost(Urls.mUrls.URL_CARDLISTCHECKCode, null, params, callBack);
	}
	/**
	 * 功能：检查手机号是否符合规则
	 * @param isencrypt
	 * @param aeskey
	 * @param clientkey
	 * @param serverkey
	 * @param uniqueid
	 * @param logintype
	 * @param validcode
	 * @param type
	 * @param callBack
	 */
		public static void postCheckObligatePhone(String isencrypt,String aeskey,String clientkey,
										  String serverkey,String uniqueid, String logintype,
										  String validcode,
										  String type,
										  RequestCallBack<String> callBack){
		// validcode comes before type. Reordering these two Strings would go unnoticed by the
		// compiler.
		Map<String, String> params = HttpPackageParams.packageCheckObligatePhone(isencrypt, aeskey, clientkey, serverkey, uniqueid,
				logintype,validcode,type);
		HttpRequestUtils.xHttpPost(Urls.mUrls.URL_CHECKOBLIGATEPHONE, null, params, callBack);
	}
	/**
	 * 功能：绑定油卡前检查
	 * @param isencrypt
	 * @param aeskey
	 * @param clientkey
	 * @param serverkey
	 * @param uniqueid
	 * @param logintype
	 * @param idcardtype
	 * @param username
	 * @param idcardnumber
	 * @param gascardnumber
	 * @param callBack
	 */
	public static void postBindCardCheckCode(String isencrypt,String aeskey,String clientkey,
											 String serverkey,
											 String uniqueid, String logintype,String idcardtype, String username,
											 String idcardnumber,String gascardnumber,
											 RequestCallBack<String> callBack) {
		// This comes before postBoundCard, but it sends no validcode or phone. Note that
		// idcardtype comes before username here.
		Map<String, String> params = HttpPackageParams.packageBindCardCheckCode(isencrypt, aeskey, clientkey, serverkey,
				uniqueid, logintype, idcardtype, username, idcardnumber,gascardnumber);
		HttpRequestUtils.xHttpPost(Urls.mUrls.URL_BINDCARDCHECKCODE, null, params, callBack);
	}
	/**
	 *
	 * 功能：检查验证码
	 * @param isencrypt
	 * @param aeskey
	 * @param clientkey
	 * @param serverkey
	 * @param phone
	 * @param verification_code
	 * @param type
	 * @param callBack
	 */
		 public static void postCheckCode(String isencrypt,String aeskey,String clientkey,
									  String serverkey,String phone,String verification_code,
									  String type,
									  RequestCallBack<String> callBack){
		// This is the second sender to URL_PICTURECODE. phone, verification_code and type are
		// passed in this order.
		Map<String, String> params = HttpPackageParams.packageCheckCode(isencrypt, aeskey, clientkey, serverkey, phone, verification_code,type);
		HttpRequestUtils.xHttpPost(Urls.mUrls.URL_PICTURECODE, null, params, callBack);
	}

	/**
	 * 功能：修改密码
	 * @param isencrypt
	 * @param aeskey
	 * @param clientkey
	 * @param serverkey
	 * @param uniqueid
	 * @param password
	 * @param callBack
	 */
	public static void postResetpwd(String isencrypt,String aeskey,String clientkey,
			  String serverkey,String uniqueid,String password,
			  RequestCallBack<String> callBack){
	// This is the three-String postResetpwd overload. It sends only uniqueid and password, with no
	// check code.
	Map<String, String> params = HttpPackageParams.packageResetPwd(isencrypt, aeskey, clientkey, serverkey, uniqueid, password);
		// This overload posts to URL_RESETPWD, not the URL_CHANGEPWD used by the eight-String
		// overload.
		HttpRequestUtils.xHttpPost(Urls.mUrls.URL_RESETPWD, null, params, callBack);
}

	/**
	 * 功能：修改手机号
	 * @param isencrypt
	 * @param aeskey
	 * @param clientkey
	 * @param serverkey
	 * @param uniqueid
	 * @param phone
	 * @param verification_code
	 * @param callBack
	 */
		public static void postModifyPhoneNum(String isencrypt,String aeskey,String clientkey,
										String serverkey,String uniqueid,String phone,
										String verification_code,RequestCallBack<String> callBack){
		// postUpdatePhoneNum also carries a phone and a verification code but posts to
		// URL_UPDATEPHONENUM with phonestate added.
		Map<String, String> params = HttpPackageParams.packageModifyPhoneNum(isencrypt, aeskey, clientkey, serverkey, uniqueid, phone,verification_code);
		HttpRequestUtils.xHttpPost(Urls.mUrls.URL_MODIFYPHONENUM, null, params, callBack);
	}
	/**
	 * @功能:修改密码之前的检查
	 * @传参:* @param isencrypt
	 * @传参:* @param aeskey
	 * @传参:* @param clientkey
	 * @传参:* @param serverkey
	 * @传参:* @param uniqueid
	 * @传参:* @param logintype
	 * @传参:* @param callBack
	 */
		public static void postCheckUserPwdState(String isencrypt,String aeskey,String clientkey,
										  String serverkey,String uniqueid,String logintype,
										  RequestCallBack<String> callBack){
		Map<String, String> params = HttpPackageParams.packageCheckUserPwdState(isencrypt, aeskey, clientkey, serverkey, uniqueid, logintype);
		// Only uniqueid and logintype are sent. The password state comes back through the
		// callback.
		HttpRequestUtils.xHttpPost(Urls.mUrls.URL_CHECKUSERPWDSTATE, null, params, callBack);
	}

	/**
	 * @功能:更换手机号前检查
	 * @传参:* @param isencrypt
	 * @传参:* @param aeskey
	 * @传参:* @param clientkey
	 * @传参:* @param serverkey
	 * @传参:* @param phone
	 * @传参:* @param phonestate
	 * @传参:* @param verification_code
	 * @传参:* @param uniqueid
	 * @传参:* @param callBack
	 */
		public static void postUpdatePhoneNum(String isencrypt,String aeskey,String clientkey,
											  String serverkey,String phone,String phonestate,
											  String verification_code,String uniqueid,RequestCallBack<String> callBack){
		// The order here is phone, phonestate, verification_code, uniqueid. postModifyPhoneNum
		// puts uniqueid first.
		Map<String, String> params = HttpPackageParams.packageUpdatePhoneNum(isencrypt, aeskey, clientkey, serverkey, phone, phonestate,verification_code,uniqueid);
		HttpRequestUtils.xHttpPost(Urls.mUrls.URL_UPDATEPHONENUM, null, params, callBack);
	}

	/**
	 *  功能：获取今日油价
	 * @param isencrypt
	 * @param aeskey
	 * @param clientkey
	 * @param serverkey
	 * @param provincename
	 * @param cityname
	 * @param callBack
	 */
		public static void postTodayOilPrice(String isencrypt,String aeskey,String clientkey,
											  String serverkey,String provincename,
											 String cityname,RequestCallBack<String> callBack){
		// provincename and cityname are sent as given. No check that they form a valid pair is
		// done here.
		Map<String, String> params = HttpPackageParams.packageTodayOilPrice(isencrypt, aeskey, clientkey, serverkey, provincename,cityname);
		HttpRequestUtils.xHttpPost(Urls.mUrls.URL_TODAYOILPRICE, null, params, callBack);
	}

	/**
	 *  功能：关闭订单接口
	 */
		public static void delGasOrder(String isencrypt,String aeskey,String clientkey,
										 String serverkey,String orderid,
										 RequestCallBack<String> callBack){
		Map<String, String> params = HttpPackageParams.packagedelGasOrder(isencrypt, aeskey, clientkey, serverkey, orderid);
		// orderid is the only extra field.
		HttpRequestUtils.xHttpPost(Urls.mUrls.URL_delGasOrder, null, params, callBack);
		}

}
