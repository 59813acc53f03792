/*
 * Plain holder in which both the code and the message are strings.
 */
package com.prinoro.recharge.logic.login;

/** 登录接口的返回：结果码与错误信息 */
public class ResultData {
	public String resultCode, resultMessage;
}
