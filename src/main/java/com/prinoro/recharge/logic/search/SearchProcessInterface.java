/*
 * Runs a login off the UI thread and reports the outcome to an ISearchLoginListener.
 * clickLoginButton starts a SearchLoginTask only when no task is held. The task shows a progress
 * overlay and calls DataUtils.login in the background. It then reads the login flag and message
 * from the UserInfo singleton to choose between loginSuccess and loginError. Clearing the task
 * field at the end of onPostExecute lets the next click start a new login.
 */
package com.prinoro.recharge.logic.search;

import android.app.AlertDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.util.Log;

import com.prinoro.recharge.domain.UserInfo;
import com.prinoro.recharge.logic.utils.AlertUtils;
import com.prinoro.recharge.logic.utils.DataUtils;
import com.prinoro.recharge.ui.search.ISearchLoginListener;

public class SearchProcessInterface {
	private static final String TAG = "SearchProcessInterface";
	private ISearchLoginListener iSearchLoginListener;
	private FragmentActivity context;
	/**
	 * Non-null while a login is in flight; it acts as the guard against starting two logins at
	 * once.
	 */
	SearchLoginTask loginTask;

	public SearchProcessInterface(FragmentActivity context,
			ISearchLoginListener iSearchLoginListener) {
		this.context = context;
		this.iSearchLoginListener = iSearchLoginListener;
	}

	public void clickSearchButton(String cardNo, String idNo) {

	}

	public void clickLoginButton(String username, String password, String isEmail) {
		// A second click while a login runs is ignored rather than queued.
		if (loginTask == null) {
			Log.i(TAG, "begin login");
			loginTask = new SearchLoginTask();
			loginTask.execute(username, password, isEmail);
		}
	}

	private class SearchLoginTask extends AsyncTask<String, Void, Void> {

		private DialogFragment overlayProgress;
		private volatile boolean running = true;

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			if (overlayProgress != null && overlayProgress.isVisible()) {
				overlayProgress.dismiss();
			}
			// The outcome is not returned by the task; it depends on DataUtils.login having set
			// isLogin and loginMessage on the shared UserInfo instance.
			if (UserInfo.getInstance().isLogin) {
				iSearchLoginListener.loginSuccess();
				Log.i(TAG, "login success");
			} else {
				Log.i(TAG, "login error");
				iSearchLoginListener
						.loginError(UserInfo.getInstance().loginMessage);
			}
			// Reset last, after the listener has run, so a new login can only begin once this one
			// has been reported.
			loginTask = null;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			overlayProgress = AlertUtils.showDialog(context, "正在查询请稍候...",
					this, running);
		}

		@Override
		protected Void doInBackground(String... obj) {
			// The three arguments arrive in the order passed to execute: username, password,
			// isEmail.
			DataUtils.login(obj[0], obj[1], obj[2]);
			return null;
		}

	}

	public void showErrorMessage(Context context, String title, String message) {
		// A null listener means the button just dismisses the dialog.
		new AlertDialog.Builder(context).setTitle(title).setMessage(message)
				.setPositiveButton("确定", null).show();
	}
}
