/*
 * The public code constants are aliases of seven package-private lists, so query types in the same
 * category send identical codes. PERSONAL_TYPE_CHONGZHI, COMPANY_TYPE_CHONGZHI and
 * CHARGE_STATISTIC_CHONGZHI all equal "110,111". Changing one base list changes every alias built
 * from it.
 */
package com.prinoro.recharge.domain;


/** 登录用户（单例），以及查询时发送的用户类型与交易类型代码（逗号分隔） */
public class UserInfo {
	/** 查询接口的访问密钥 */
	public static final String KEY = "YOUR_ICCARD_KEY";
	/** 用户类型：个人、司机、单位 */
	public static final String PERSONAL = "1", DRIVER = "2", COMPANY = "3";
	static final String CHONGZHI = "110,111", QUANCUN = "120,121", FENPEI = "130", QITA = "190",
			XIAOFEI = "150,151,152,153,155", LEIJI = "160", DUIHUAN = "170";
	public static final String PERSONAL_TYPE_CHONGZHI = CHONGZHI, PERSONAL_TYPE_QUANCUN = QUANCUN,
			PERSONAL_TYPE_QITA = QITA;
	public static final String COMPANY_TYPE_CHONGZHI = CHONGZHI, COMPANY_TYPE_QUANCUN = QUANCUN,
			COMPANY_TYPE_FENPEI = FENPEI, COMPANY_TYPE_QITA = QITA;
	public static final String CHARGE_STATISTIC_XIAOFEI = XIAOFEI, CHARGE_STATISTIC_CHONGZHI = CHONGZHI,
			CHARGE_STATISTIC_LEIJI = LEIJI, CHARGE_STATISTIC_DUIHUAN = DUIHUAN;
	public static final String INTEGRAL_TYPE_XIAOFEI = XIAOFEI, INTEGRAL_TYPE_LEIJI = LEIJI,
			INTEGRAL_TYPE_DUIHUAN = DUIHUAN, INTEGRAL_TYPE_QUANCUNQUANTI = QUANCUN, INTEGRAL_TYPE_FENPEI = FENPEI,
			INTEGRAL_TYPE_QITA = QITA;

	/**
	 * Created eagerly when the class loads, so getInstance never returns null and needs no
	 * locking.
	 */
	private static final UserInfo instance = new UserInfo();

	public boolean isLogin;
	public String loginMessage, userId, name, ownerId, cardNum, nickName, email, idType, idNo, userType;

	public static UserInfo getInstance() {
		return instance;
	}
}
