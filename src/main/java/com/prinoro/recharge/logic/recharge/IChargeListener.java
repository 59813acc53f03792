/*
 * Implemented by ChargeProcess, which shows each outcome as a toast.
 */
package com.prinoro.recharge.logic.recharge;

/** 充值请求的结果回调 */
public interface IChargeListener {
	void chargeSuccess(String message);

	void chargeError(String message);

	void defaultError(int errorCode);
}
