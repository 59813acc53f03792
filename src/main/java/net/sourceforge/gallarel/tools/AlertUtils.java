/*
 * Every dialog is built with AlertDialog.Builder and cannot be dismissed by the back key or an
 * outside touch, so a button press is the only way out. The confirm variants all lead to the
 * six-argument showConfirmDialog, and the version dialog is built on its own.
 */
package net.sourceforge.gallarel.tools;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.CheckBox;

import net.sourceforge.gallarel.bean.VersionBean;
import net.sourceforge.gallarel.listener.IDialogClickListener;
import net.sourceforge.gallarel.listener.VersionUpdateListener;

/**
 * 提示对话框
 */
public class AlertUtils {

	public static void showConfirmDialog(Activity activity, String msg, boolean showCancel, IDialogClickListener listener) {
		showConfirmDialog(activity, msg, showCancel, listener, null, null);
	}

	/** cancelText、confirmText为空时用“取消”“确定” */
	public static void showConfirmDialog(Activity activity, String msg, boolean showCancel,
			final IDialogClickListener listener, String cancelText, String confirmText) {
		// When the activity is missing or finishing, no dialog appears and the listener is never
		// called.
		if (activity == null || activity.isFinishing()) {
			return;
		}
		// Because the dialog is not cancelable, each dismissal goes through a button, which calls
		// the matching listener method if a listener is given.
		AlertDialog.Builder builder = new AlertDialog.Builder(activity).setMessage(msg).setCancelable(false)
				.setPositiveButton(confirmText == null ? "确定" : confirmText, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						if (listener != null) {
							listener.onConfirm();
						}
					}
				});
		// With showCancel false the dialog has only the confirm button, so only onConfirm can
		// fire.
		if (showCancel) {
			builder.setNegativeButton(cancelText == null ? "取消" : cancelText, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					if (listener != null) {
						listener.onCancel();
					}
				}
			});
		}
		builder.show();
	}

	/** 缺少权限的提示：去设置 / 取消 */
	public static void showPermissionDialog(Activity activity, String msg, IDialogClickListener listener) {
		// onConfirm is the go-to-settings choice here.
		showConfirmDialog(activity, msg, true, listener, "取消", "去设置");
	}

	/** 支付结果：status 0 成功，-1 失败 */
	public static void showWxPayDialog(Activity activity, int status, String title, String subTitle, boolean showCancel,
			IDialogClickListener listener) {
		// Any status other than 0 gets the cross mark. Example: status 0 with a null subTitle
		// shows the check mark and the title on one line.
		showConfirmDialog(activity, (status == 0 ? "✔ " : "✘ ") + title + (subTitle == null ? "" : "\n" + subTitle),
				showCancel, listener);
	}

	/** 版本更新提示，showCheckBox时可勾选“不再提示” */
	public static void showConfirmDialogVersion(Activity activity, SPManager spm, VersionBean version, boolean showCheckBox,
			final VersionUpdateListener listener) {
		// version and listener must not be null, unlike in showConfirmDialog, which checks its
		// listener.
		if (activity == null || activity.isFinishing()) {
			return;
		}
		// Always created, but shown only when showCheckBox is set. When hidden, it stays
		// unchecked, so onCancel gets false.
		final CheckBox checkBox = new CheckBox(activity);
		checkBox.setText("不再提示");
		AlertDialog.Builder builder = new AlertDialog.Builder(activity).setTitle("发现新版本 " + version.android_version)
				.setMessage(version.android_update_content).setCancelable(false)
				.setPositiveButton("立即更新", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						listener.onConfirm();
					}
				}).setNegativeButton("以后再说", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						listener.onCancel(checkBox.isChecked());
					}
				});
		if (showCheckBox) {
			builder.setView(checkBox);
		}
		builder.show();
	}
}
