/*
 * A settings screen that shows the size of three image cache folders, clears them, and asks for
 * confirmation before logging out. AppUtils does the size and clearing work and reports back
 * through Handlers created here on the main thread, so handleMessage can update the label.
 * Confirming logout sets result 2 and finishes, so the result goes to the activity that started
 * this screen.
 */
package net.sourceforge.gallarel.activity;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.drarivo.charge.institute.R;

import net.sourceforge.gallarel.tools.AppUtils;
import net.sourceforge.gallarel.tools.Constants;

public class Activity_Setting extends BaseActivity implements View.OnClickListener {
	private ImageView iv_left;
	private TextView tv_title, tv_fpname, tv_cacheSize;
	private LinearLayout ll_changePwd, ll_clearCache, ll_exitLogin, ll_fedBack, ll_fapiao;
	private ExitLoginDialog exitLoginDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_setting);
		initView();
		initData();
	}

	private void initView() {
		iv_left = (ImageView) findViewById(R.id.iv_left);
		iv_left.setOnClickListener(this);
		tv_title = (TextView) findViewById(R.id.title_name);
		tv_title.setText("设置");

		ll_fapiao = (LinearLayout) findViewById(R.id.ll_fapiao);
		ll_fapiao.setOnClickListener(this);
		tv_fpname = (TextView) findViewById(R.id.tv_fpname);
		ll_changePwd = (LinearLayout) findViewById(R.id.ll_changepwd);
		ll_changePwd.setOnClickListener(this);
		ll_clearCache = (LinearLayout) findViewById(R.id.ll_clearcache);
		ll_clearCache.setOnClickListener(this);
		ll_fedBack = (LinearLayout) findViewById(R.id.ll_fedback);
		ll_fedBack.setOnClickListener(this);
		ll_exitLogin = (LinearLayout) findViewById(R.id.ll_exitlogin);
		ll_exitLogin.setOnClickListener(this);
		tv_cacheSize = (TextView) findViewById(R.id.tv_cachesize);
	}

	private void initData() {
		// Placeholder text until the Handler receives the size.
		tv_cacheSize.setText("正在计算...");
		AppUtils.computeDIrSize(new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				// msg.obj must be the size string; e.g. "1.25" is shown as "1.25MB".
				tv_cacheSize.setText((String) msg.obj + "MB");
			}
		}, new String[] { Constants.ImageCache_Camera, Constants.ImageCache_Cut, "imagecache_Imageloader" });
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_clearcache:
			tv_cacheSize.setText("清除中...");
			AppUtils.clearDir(imageLoader, new Handler() {
				@Override
				public void handleMessage(Message msg) {
					super.handleMessage(msg);
					// Any message is taken to mean the clearing is done, and 0.00MB is shown
					// without measuring again.
					tv_cacheSize.setText("0.00MB");
				}
			}, new String[] { Constants.ImageCache_Camera, Constants.ImageCache_Cut, "imagecache_Imageloader" });
			break;
		case R.id.ll_exitlogin:
			showExitLoginDialog();
			break;
		case R.id.iv_left:
			finish();
			break;
		default:
			break;
		}
	}

	private void showExitLoginDialog() {
		// A new dialog is built on each tap; the field holds the latest one, which its buttons
		// dismiss.
		exitLoginDialog = new ExitLoginDialog(mContext, R.style.CustomProgressDialog);
		setDialogAttribute(exitLoginDialog);
		exitLoginDialog.setCancelable(true);
		exitLoginDialog.show();
	}

	private void setDialogAttribute(Dialog dialog) {
		Window win = dialog.getWindow();
		// Removes the window's decor padding so the dialog can reach the screen edges; width is
		// set to MATCH_PARENT and height wraps the content.
		win.getDecorView().setPadding(0, 0, 0, 0);
		WindowManager.LayoutParams lp = win.getAttributes();
		lp.width = WindowManager.LayoutParams.MATCH_PARENT;
		lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
		win.setAttributes(lp);
	}

	/**
	 * An inner, non-static class, so its buttons can reach exitLoginDialog and the activity's
	 * setResult and finish.
	 */
	class ExitLoginDialog extends Dialog {
		private TextView tv_cancel, tv_sure;

		public ExitLoginDialog(Context context, int theme) {
			super(context, theme);
		}

		@Override
		protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			setContentView(R.layout.dialog_exitlogin);
			initView();
			initData();
		}

		private void initView() {
			tv_cancel = (TextView) findViewById(R.id.tv_cancel);
			tv_sure = (TextView) findViewById(R.id.tv_sure);
		}

		private void initData() {
			tv_cancel.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					exitLoginDialog.dismiss();
				}
			});
			tv_sure.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					exitLoginDialog.dismiss();
					// Result code 2 tells the activity that started Settings for a result that
					// logout was confirmed.
					setResult(2);
					finish();
				}
			});
		}
	}
}
