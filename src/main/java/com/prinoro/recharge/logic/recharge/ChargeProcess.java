/*
 * Turns each charge callback into a short toast on the given activity. Success and failure show
 * the server message unchanged. defaultError ignores the code and shows a fixed network or server
 * error text.
 */
package com.prinoro.recharge.logic.recharge;

import android.support.v4.app.FragmentActivity;
import android.widget.Toast;

/** 充值页的流程控制：接收充值请求（SendChargeRequestBak）的结果并提示 */
public class ChargeProcess implements IChargeListener {
	private final FragmentActivity context;

	public ChargeProcess(FragmentActivity context) {
		this.context = context;
	}

	@Override
	public void chargeSuccess(String message) {
		Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
	}

	@Override
	public void chargeError(String message) {
		Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
	}

	@Override
	public void defaultError(int errorCode) {
		Toast.makeText(context, "网络或服务器错误", Toast.LENGTH_SHORT).show();
	}
}
