/*
 * Shows a non-cancelable, full-width dialog that reports the progress of an app update download
 * and forwards cancel, redownload and update-now taps to a VersionUpdateOperate callback. The
 * callback comes from the two-argument constructor. onCreate inflates the layout and wires the
 * buttons. updateState then switches the message text and visibility for one of four state codes,
 * so it needs the dialog to have been shown first.
 */
package com.privevel.mobile.hisports.customedialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.drarivo.charge.institute.R;

public class VersionUpdateProgressDialog extends Dialog {
	private TextView tv_cancel;
	private TextView tv_msg;
	private TextView tv_reDown;
	private VersionUpdateOperate operate_interface;
	private ProgressBar pb_download;
	private TextView tv_pb;
	private TextView tv_imediatelyUpdate;

	public interface VersionUpdateOperate {
		void imediatelyUpdate();

		void reDownLoad();

		void cancel();
	}

	/**
	 * This constructor leaves the callback null, and all three button listeners call it without a
	 * null check.
	 */
	public VersionUpdateProgressDialog(Context context, int theme) {
		super(context, theme);
	}

	public VersionUpdateProgressDialog(final Context mContext,
			VersionUpdateOperate operate_interface) {
		// Width matches the parent, with 20-pixel side padding on the decor view.
		this(mContext, R.style.CustomAlertDialog);
		this.operate_interface = operate_interface;
		/*  自定义宽度 */
		Window win = this.getWindow();
		win.getDecorView().setPadding(20, 0, 20, 0);
		WindowManager.LayoutParams lp = win.getAttributes();
		lp.width = WindowManager.LayoutParams.MATCH_PARENT; // 设置宽度
		lp.height = WindowManager.LayoutParams.WRAP_CONTENT;// 设置高度
		win.setAttributes(lp);

		this.setCancelable(false);
		setCanceledOnTouchOutside(false);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_versionupdate);
		initView();
		initData();
	}

	private void initView() {
		tv_cancel = (TextView) this.findViewById(R.id.tv_cancel);
		tv_msg = (TextView) this.findViewById(R.id.tv_message);
		tv_reDown = (TextView) this.findViewById(R.id.tv_redownload);
		pb_download = (ProgressBar) this.findViewById(R.id.pb_download);
		tv_pb = (TextView) this.findViewById(R.id.tv_pb);
		tv_imediatelyUpdate = (TextView) this
				.findViewById(R.id.tv_imediatelyupdate);
	}

	public void initData() {
		tv_cancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Only cancel dismisses the dialog; redownload and update-now leave it open.
				VersionUpdateProgressDialog.this.dismiss();
				operate_interface.cancel();

			}
		});
		tv_reDown.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				operate_interface.reDownLoad();
			}
		});
		tv_imediatelyUpdate.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				operate_interface.imediatelyUpdate();
			}
		});
	}

	/**
	 * Codes 1 to 4 each select a layout, and other values change nothing. progress is a numeric
	 * string shown as text with a percent sign and parsed for the bar, which truncates it: "45.7"
	 * shows 45.7% with a bar value of 45.
	 */
	public void updateState(int state, String progress) {
		switch (state) {
		case 1: // requesting download
			tv_msg.setText("请求下载中，请等待");
			tv_reDown.setVisibility(View.GONE);
			pb_download.setVisibility(View.GONE);
			tv_pb.setVisibility(View.GONE);
			tv_imediatelyUpdate.setVisibility(View.GONE);
			break;

		case 2: // downloading
			tv_msg.setText("下载中");
			tv_reDown.setVisibility(View.GONE);
			pb_download.setVisibility(View.VISIBLE);
			// A null or non-numeric progress string throws here, and likewise in the complete
			// case.
			pb_download.setProgress((int) Double.valueOf(progress).doubleValue());
			tv_pb.setVisibility(View.VISIBLE);
			tv_pb.setText(progress + "%");
			tv_imediatelyUpdate.setVisibility(View.GONE);
			break;
		case 3: // failed
			tv_msg.setText("下载失败，请重试");
			tv_reDown.setVisibility(View.VISIBLE);
			pb_download.setVisibility(View.GONE);
			tv_pb.setVisibility(View.GONE);
			tv_imediatelyUpdate.setVisibility(View.GONE);
			break;
		case 4: // complete
			tv_msg.setText("下载完成，请更新");
			tv_reDown.setVisibility(View.GONE);
			pb_download.setVisibility(View.VISIBLE);
			pb_download.setProgress((int) Double.valueOf(progress).doubleValue());
			tv_pb.setVisibility(View.VISIBLE);
			tv_pb.setText(progress + "%");
			tv_imediatelyUpdate.setVisibility(View.VISIBLE);
			break;
		}
	}
}
