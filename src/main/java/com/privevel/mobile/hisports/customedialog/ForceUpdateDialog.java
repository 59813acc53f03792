/*
 * Shows a non-cancelable, full-width dialog that mirrors the state of a forced app download and
 * forwards button taps to a DownloadInterface. showDialog stores the callback, shows the dialog if
 * needed, and then applies a state code through setState. setState switches the message text and
 * decides which buttons and which progress row are visible. The first show() runs onCreate, which
 * inflates the views, so setState works only after the dialog has been shown once.
 */
package com.privevel.mobile.hisports.customedialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.drarivo.charge.institute.R;

public class ForceUpdateDialog extends Dialog {
	private TextView tv_message;
	private TextView tv_reDownload;
	private LinearLayout ll_pb;
	private ProgressBar pb_download;
	private TextView tv_pb;
	private TextView tv_sure;
	private TextView tv_start, tv_stop;
	private Activity activity;


	public ForceUpdateDialog(Context context, int theme) {
		super(context, theme);
	}

	/**
	 * Only this constructor records the activity. A dialog built with the theme constructor leaves
	 * it null, and showDialog then does nothing. Width matches the parent, with 20-pixel side
	 * padding on the decor view.
	 */
	public ForceUpdateDialog(Activity activity) {
		this(activity, R.style.CustomAlertDialog);
		this.activity = activity;
		/*  自定义宽度 */
		Window win = getWindow();
		win.getDecorView().setPadding(20, 0, 20, 0);
		WindowManager.LayoutParams lp = win.getAttributes();
		lp.width = WindowManager.LayoutParams.MATCH_PARENT; // 设置宽度
		lp.height = WindowManager.LayoutParams.WRAP_CONTENT;// 设置高度
		win.setAttributes(lp);

		setCancelable(false);
		setCanceledOnTouchOutside(false);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_versionupdate_force);
		initView();
		initData();
	}

	private void initView() {
		tv_message = (TextView) findViewById(R.id.tv_message);
		tv_reDownload = (TextView) this.findViewById(R.id.tv_redownload);
		tv_start = (TextView) findViewById(R.id.tv_start);
		tv_stop = (TextView) findViewById(R.id.tv_stop);
		ll_pb = (LinearLayout) findViewById(R.id.ll_pb);
		pb_download = (ProgressBar) this.findViewById(R.id.pb_download);
		tv_pb = (TextView) this.findViewById(R.id.tv_pb);
		tv_sure = (TextView) this.findViewById(R.id.tv_sure);
	}

	private void initData() {

		tv_reDownload.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (downLoadInterface != null) {
					downLoadInterface.onRedownload();
				}

			}
		});

		// Unlike the redownload button, this listener and the next two call the callback without a
		// null check, so a callback must be set before any of them can be tapped.
		tv_sure.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				downLoadInterface.onSure();

			}
		});

		tv_start.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				downLoadInterface.onStart();

			}
		});
		tv_stop.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Stop dismisses the dialog before reporting onStop.
				ForceUpdateDialog.this.dismiss();
				downLoadInterface.onStop();

			}
		});
	}

	/**
	 * Codes 1, 2, 4, 8 and 16 each select a layout; any other value leaves the views as they were.
	 * progress is applied only for code 2, and code 8 forces 100%.
	 */
	public void setState(int state, int progress) {
		switch (state) {
		case 1: // waiting to download
			tv_message.setText("等待下载，请稍后");
			tv_reDownload.setVisibility(View.GONE);
			tv_start.setVisibility(View.GONE);
			ll_pb.setVisibility(View.GONE);
			tv_sure.setVisibility(View.GONE);
			tv_stop.setVisibility(View.GONE);
			break;

		case 2: // downloading
			tv_message.setText("正在下载，请稍后");
			tv_reDownload.setVisibility(View.GONE);
			tv_start.setVisibility(View.GONE);
			ll_pb.setVisibility(View.VISIBLE);
			pb_download.setProgress(progress);
			tv_pb.setText(progress + "%");
			tv_sure.setVisibility(View.GONE);
			tv_stop.setVisibility(View.VISIBLE);
			break;

		// Paused keeps the progress row visible showing its last value, because progress is not
		// applied here, and offers the start button.
		case 4: // paused
			tv_message.setText("暂停下载，请稍后");
			tv_reDownload.setVisibility(View.GONE);
			tv_start.setVisibility(View.VISIBLE);
			ll_pb.setVisibility(View.VISIBLE);
			tv_sure.setVisibility(View.GONE);
			tv_stop.setVisibility(View.GONE);
			break;

		case 8: // complete
			tv_message.setText("下载完成，请更新");
			tv_reDownload.setVisibility(View.GONE);
			tv_start.setVisibility(View.GONE);
			ll_pb.setVisibility(View.VISIBLE);
			pb_download.setProgress(100);
			tv_pb.setText("100%");
			tv_sure.setVisibility(View.VISIBLE);
			tv_stop.setVisibility(View.GONE);
			break;

		case 16: // failed
			tv_message.setText("下载失败，请重试");
			tv_reDownload.setVisibility(View.VISIBLE);
			tv_start.setVisibility(View.GONE);
			ll_pb.setVisibility(View.GONE);
			tv_sure.setVisibility(View.GONE);
			tv_stop.setVisibility(View.GONE);
			break;
		}
	}

	private DownloadInterface downLoadInterface;

	public void setDownloadInterface(DownloadInterface downLoadInterface) {
		this.downLoadInterface = downLoadInterface;
	}

	public interface DownloadInterface {
		void onRedownload();
		void onSure();
		void onStart();
		void onStop();
	}

	/**
	 * Can be called repeatedly with new states: the dialog is shown once, and each later call
	 * replaces the callback and updates the views.
	 */
	public void showDialog(int state, int progress, DownloadInterface downLoadInterface) {
		if (activity == null || activity.isFinishing()) {
			return;
		}
		setDownloadInterface(downLoadInterface);
		if (!isShowing()) {
			show();
		}
		setState(state, progress);
	}

}
