/*
 * Runs a card recharge behind a progress dialog and reports the outcome to an IChargeListener.
 * sendRequest starts SendChargeTask. onPreExecute shows the dialog, doInBackground produces a
 * ChargeResult, and onPostExecute dismisses the dialog and maps the result to a status code.
 * chargeHandler turns that code into a listener callback. chargeErrorMessage is shared between
 * them: the task writes the server message before posting 204, and the handler reads it.
 */
package com.prinoro.recharge.logic.recharge;

import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;

import com.prinoro.recharge.logic.utils.AlertUtils;
import com.drarivo.charge.institute.R;

public class SendChargeRequestBak {
	// 命名空间
	private static final String NAMESPACE = "http://tempuri.org/";
	// WebService地址
	private static final String URL = "http://203.0.113.10:65502/MobileRechargeService.svc";
	private static final String SOAP_ACTION = "http://tempuri.org/IMobileRechargeService/RechargeByChargerCard";
	// 调用方法
	private static final String METHOD_NAME = "RechargeByChargerCard";
	IChargeListener chargeListener;
	FragmentActivity context;

	String phoneNumber;//充值号码
	String oilCard;//充值卡号
	String verifycation;//验证码
	String chargePassword;//充值密码

	public SendChargeRequestBak(FragmentActivity context,String phoneNumber, String oilCard,
			String chargePassword, String verifycation,
			IChargeListener chargeListener) {
		this.phoneNumber = phoneNumber;
		this.oilCard = oilCard;
		this.verifycation = verifycation;
		this.chargePassword = chargePassword;

		this.chargeListener = chargeListener;
		this.context = context;
	}

	/**
	 * Each call starts a new task, and AsyncTask.execute has to be called on the main thread.
	 */
	public void sendRequest() {
		new SendChargeTask().execute();
	}

	String chargeErrorMessage = "";
	Handler chargeHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			// An empty server message falls back to the charge_error resource string, but a null
			// retMsg reaches the listener as null.
			case 204:
				if ("".equals(chargeErrorMessage)) {
					chargeErrorMessage = context.getString(R.string.charge_error);
				}
				chargeListener.chargeError(chargeErrorMessage);
				break;
			case 200:
				chargeListener.chargeSuccess(context.getString(R.string.charge_success));
				break;
			// Any other code goes to defaultError with the code itself; here that is only 201,
			// sent for a null result.
			default:
				chargeListener.defaultError(msg.what);
			}
		}
	};
	
	class SendChargeTask extends AsyncTask<Void, Void, ChargeResult> {
		private DialogFragment overlayProgress;
		/**
		 * Set to false when the task is cancelled, and declared volatile so the change is visible
		 * across threads.
		 */
		private volatile boolean running = true;

		@Override
		protected void onPostExecute(ChargeResult result) {
			super.onPostExecute(result);
			if (overlayProgress != null && overlayProgress.isVisible()){
        		overlayProgress.dismiss();
        	}
			// 200: success, 204: charge error, 201: no result
			if (result != null) {
				// Only retCode "00" counts as success. Any other code, including null, sends 204
				// with the server's retMsg.
				if ("00".equals(result.retCode)) {
					chargeHandler.sendEmptyMessage(200);
				} else {
					chargeErrorMessage = result.retMsg;
					chargeHandler.sendEmptyMessage(204);
				}

			} else {
				chargeHandler.sendEmptyMessage(201);
			}
		}

		@Override
		protected void onCancelled() {
			System.out.println("task be cancel");
			running = false;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			overlayProgress = AlertUtils.showDialog(context, "正在充值请稍候...",this,running);
		}

		@Override
		protected ChargeResult doInBackground(Void... params) {

			ChargeResult result = null;
			try {
				Thread.sleep(3 * 1000);
				result = new ChargeResult();
				result.retCode = "00";
				return result;
			} catch (Exception e) {
				e.printStackTrace();
				return null;
			}

		}

	}

}
